/*
 * A fragment that inflates a fixed layout and, while LOG is on, writes a banner of debug lines
 * each time its view is created; its only state is the index argument it is built with.
 */
package com.seltano.mobileid_new.SavaFile;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.orhanobut.logger.Logger;

import kr.ac.inhatc.mobileid_new.R;

public class NonMemberFregment extends Fragment {
    private static final String TAG = NonMemberFregment.class.getSimpleName();
    private final boolean LOG = true;

    /**
     * Builds the fragment and stores the index in its arguments under the key "position", so the
     * value outlives re-creation by the fragment manager.
     */
    public static NonMemberFregment newInstance(int index) {
        NonMemberFregment f = new NonMemberFregment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("position", index);
        f.setArguments(args);

        return f;
    }

    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // LOG is a final true constant, so this banner is always written unless the constant is
        // changed.
        if(LOG) {
            Log.d("---", "---");
            Log.d("//===========//",
                    "================================================");
            Log.d("", "\n[" + TAG + " > onViewCreated()" + " 메소드 : 액티비티 실행 실시]");
            Log.d("//===========//",
                    "================================================");
            Log.d("---", "---");
        }
        Logger.e("onCreateView(webview)");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.test, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
