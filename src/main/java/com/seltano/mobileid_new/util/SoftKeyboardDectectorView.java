package com.seltano.mobileid_new.util;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * An empty full-size view laid over the screen: when the window shrinks by more than a quarter of
 * its height the soft keyboard has opened, and when it grows back the keyboard has closed.
 */
public class SoftKeyboardDectectorView extends View {
    private boolean keyboardShown = false;

    public SoftKeyboardDectectorView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh > 0 && oldh - h > oldh / 4) {
            keyboardShown = true;
        } else if (oldh > 0 && h - oldh > h / 4) {
            keyboardShown = false;
        }
        Log.d("SoftKeyboard", "keyboard shown = " + keyboardShown);
    }
}
