package io.cyvebex.school.android.sdk.player

import android.media.AudioManager
import android.util.Log

/**
 * The focus listener of the Android O and later request: a loss of focus stops the player.
 */
class AudioFocusChangeListener(private val player: AudioPlayer) : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        Log.d(AudioPlayer.TAG, "audio focus change : $focusChange")
        if (focusChange <= AudioManager.AUDIOFOCUS_LOSS) {
            player.stop()
        }
    }
}
