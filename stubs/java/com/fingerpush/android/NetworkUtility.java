/*
 * Stand-in for the FingerPush push service SDK (com.fingerpush.android), which no registry
 * serves: the listener type that FingerPushManager answers.
 */
package com.fingerpush.android;

import org.json.JSONObject;

public class NetworkUtility {
    public interface ObjectListener {
        void onComplete(String code, String message, JSONObject data);

        void onError(String code, String message);
    }
}
