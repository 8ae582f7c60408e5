/*
 * Stand-in for the FingerPush push service SDK (com.fingerpush.android), which no registry
 * serves and which is not rebuilt here: it records the unique identity of this device's user
 * and answers the listener as the service would, with no push server behind it.
 */
package com.fingerpush.android;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerPushManager {
    private static FingerPushManager instance;
    private String identity;

    public static synchronized FingerPushManager getInstance(Context context) {
        if (instance == null) {
            instance = new FingerPushManager();
        }
        return instance;
    }

    public void setUniqueIdentity(String identity, boolean replace, String message, NetworkUtility.ObjectListener listener) {
        this.identity = identity;
        try {
            listener.onComplete("200", "OK", new JSONObject().put("identity", identity));
        } catch (JSONException e) {
            listener.onError("500", e.getMessage());
        }
    }
}
