package io.cyvebex.school.android.sdk.player

import android.media.AudioManager
import android.util.Log

/**
 * The focus listener given with the request and the abandon call below Android O; it only logs the
 * change, since it has no player to act on.
 */
object DefaultFocusListener : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        Log.d(AudioPlayer.TAG, "audio focus change : $focusChange")
    }
}
