/*
 * Plays a generated tone through one shared AudioTrack while holding transient audio focus and,
 * when asked, raising the music stream to its maximum. play fetches the audio and media router
 * services on first use and builds a static track filled from JniGenerator. It then requests focus
 * and may maximize the volume before starting an endless loop. A non-null track marks the player
 * busy; stop releases it, writes the saved volume back and abandons focus. play and stop are
 * synchronized on the instance, and getInstance gives every caller the same instance.
 */
package io.cyvebex.school.android.sdk.player

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.media.MediaRouter
import android.os.Build
import android.util.Log
import io.cyvebex.school.android.sdk.module.JniGenerator

class AudioPlayer(private val context: Context) {
    private var audioManager: AudioManager? = null
    private var mediaRouter: MediaRouter? = null

    private var savedRoute: MediaRouter.RouteInfo? = null   // 이전 라우트 정보를 저장 및 복원할 때 사용
    private var speakerRoute: MediaRouter.RouteInfo? = null // 선택할 라우트 정보(speakerRoute == mediaRouter.getRouteAt(0))
    private var savedVolume: Int? = 0 // 볼륨 조절 전 값 저장 및 복원시 사용

    /**
     * Set once maximizeVolume has written the maximum; restoreVolume writes savedVolume back only
     * while this is true.
     */
    private var volumeChanged = false

    private var audioTrack: AudioTrack? = null
    private val generator: JniGenerator = JniGenerator()

    private var focusRequest: AudioFocusRequest? = null
    private var focusListener : AudioManager.OnAudioFocusChangeListener? = DefaultFocusListener

    /**
     * On API 26 and above this needs the focusRequest built by requestAudioFocus, so it must come
     * after a request, and it clears that request afterwards.
     */
    private fun abandonAudioFocus() {
        audioManager?.apply {
            val result = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                abandonAudioFocus(focusListener)
            } else {
                val r = abandonAudioFocusRequest(focusRequest!!)
                focusRequest = null
                r
            }
            Log.d(TAG, "audio abandon result : $result")
        }
    }

    /**
     * Asks for transient focus and returns an AudioManager request constant. Delayed gain is
     * refused on API 26 and above, so the answer is granted or failed at once, which is what play
     * checks.
     */
    private fun requestAudioFocus() : Int {
        val result = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            audioManager!!
                // DO NOT CHANGE API
                .requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        } else {
            focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).apply {
                val attr = AudioAttributes.Builder().apply {
                    setUsage(AudioAttributes.USAGE_MEDIA)
                    setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                }.build()
                setAudioAttributes(attr)
                setAcceptsDelayedFocusGain(false)
                setOnAudioFocusChangeListener(AudioFocusChangeListener(this@AudioPlayer))
            }.build()
            audioManager!!.requestAudioFocus(focusRequest!!)
        }
        Log.d(TAG, "audio focus result : $result")
        return result
    }

    // RESTORE VOLUME
    private fun restoreVolume() {
        if (savedVolume == null) {
            Log.e("Player", "call saveOrigVolume first")
            return
        }

        // VOLUME RESTORE
        if (volumeChanged) {
            if (audioManager != null) {
                Log.e("Player", "setVolume $savedVolume")
                // DO NOT CHANGE API
                audioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume!!, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE)
            }
            savedVolume = null
        }
    }

    // 저장된 라우팅 정보 복원
    private fun restoreRoute() {
        if (savedRoute != null) {
            mediaRouter!!.selectRoute(MediaRouter.ROUTE_TYPE_LIVE_AUDIO, savedRoute)
            savedRoute = null
            speakerRoute = null
        }
    }

    /**
     * Remembers the current live-audio route in savedRoute and switches to the route at index 0;
     * restoreRoute selects the saved route again. mediaRouter must already have been set by play.
     */
    private fun selectSpeakerRoute() {
        savedRoute = mediaRouter!!.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_AUDIO)
        speakerRoute = mediaRouter!!.getRouteAt(0)
        mediaRouter!!.selectRoute(MediaRouter.ROUTE_TYPE_LIVE_AUDIO, speakerRoute)
    }

    // MAXIMUM VOLUME
    private fun maximizeVolume(): Boolean {
        if (audioManager != null) {
            // DO NOT CHANGE API
            val maxVolume = if (audioManager != null) audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC) else 10

            Log.e("Player", "maxVolume $maxVolume")

            // VOLUME PRE-SETTING
            savedVolume = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
            try {
                // VOLUME SETTING
                // DO NOT CHANGE API
                audioManager!!.setStreamVolume(
                    AudioManager.STREAM_MUSIC, maxVolume,
                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
                )
                volumeChanged = true
            } catch (e: Exception) {
                return false
            }

        }
        return true
    }

    /**
     * GeneratorSdk maps each of these to the PlayStartErrorCode of the same name.
     */
    enum class PlayResult(value: Int) {
        SUCCESS(0), // 성공
        SECRET_CODE_ERROR(1), // 시크릿 코드가 일치하지 않는 경우
        TIME_VALIDATION_FAIL(2), // 시간 검증 실패
        PACKAGE_NAME_ERROR(3), // 패키지 네임이 일치하지 않는 경우
        SONIC_ID_RANGE_ERROR(4), // 소닉 아이디가 유효 소닉 아이디 범위를 벗어난 경우
        API_KEY_ERROR(5), // api 키를 사용할수 없는 경우
        PARSE_ERROR(6), // 문자열 파싱 에러
        PLAYER_BUSY(7),  // 플레이어 사용중
        DO_NOT_CHANGE_DISTURB_STATE(8), // 방해 금지 설정을 바꿀수 없는 경우
        AUDIO_FOCUS_REQUEST_FAIL(9)
    }

    @Synchronized
    fun play(sonicData: Long, startFrequency: Int,
             interval: Int, power: Double, adjustVolume: Boolean): PlayResult {
        // A non-null track means a play is still active. Only stop, or a play that fails after
        // creating it, sets it back to null.
        if (audioTrack != null)
            return PlayResult.PLAYER_BUSY

        if (audioTrack != null) {
            audioTrack!!.flush()
            audioTrack!!.release()
        }

        if (audioManager == null) {
            audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }

        if (mediaRouter == null) {
            mediaRouter = context.getSystemService(Context.MEDIA_ROUTER_SERVICE) as MediaRouter
        }

        // A static track at 44100 Hz, mono and 16-bit with a 441000-byte buffer holds 220500
        // frames, which is five seconds of sound.
        audioTrack = AudioTrack(AudioManager.STREAM_MUSIC,
                44100,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                441000, AudioTrack.MODE_STATIC)

        val buffer = generator.getSound(sonicData, startFrequency, interval, power)

        // Focus is requested after the track exists. On failure the track is released and set to
        // null, so the next play is not reported busy.
        val result = requestAudioFocus()
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.e("Player", "audio focus request fail")
            audioTrack?.release()
            audioTrack = null
            return PlayResult.AUDIO_FOCUS_REQUEST_FAIL
        }

        // Focus has already been granted at this point, so a volume failure abandons it as well as
        // releasing the track.
        if (adjustVolume) {
            if (!maximizeVolume()) {
                Log.e("Player", "Not allowed to change Do Not Disturb state")
                audioTrack?.release()
                audioTrack = null
                abandonAudioFocus()
                return PlayResult.DO_NOT_CHANGE_DISTURB_STATE
            }
        }

        // In static mode the data must be written before play. A loop count of -1 repeats until
        // stop. A mono 16-bit frame is 2 bytes, so a 1000-byte buffer loops over frames 0 to 500.
        audioTrack?.write(buffer, 0, buffer.size)
        audioTrack?.setLoopPoints(0, buffer.size / 2, -1)
        audioTrack?.play()

        return PlayResult.SUCCESS
    }

    /**
     * True from a successful play until stop clears the track; it reads the field without taking
     * the lock.
     */
    fun isPlaying(): Boolean {
        return audioTrack != null
    }

    /**
     * Does nothing when idle. Volume is restored and focus abandoned before the track is cleared,
     * so isPlaying stays true until cleanup ends.
     */
    @Synchronized
    fun stop() {
        if (audioTrack == null)
            return

        audioTrack!!.flush()
        if (audioTrack != null) {
            audioTrack!!.release()
        }

        restoreVolume()
        abandonAudioFocus()
        audioTrack = null
    }

    companion object {
        const val TAG = "PLAYER"

        @Volatile
        private var INSTANCE: AudioPlayer? = null

        /**
         * Uses double-checked locking on the volatile INSTANCE. The context from the first call is
         * kept for the life of the process, and later contexts are ignored.
         */
        fun getInstance(context: Context): AudioPlayer {
            var localInstance = INSTANCE
            if (localInstance == null) {
                synchronized(this) {
                    localInstance = INSTANCE
                    if (localInstance == null) {
                        localInstance = AudioPlayer(context)
                        INSTANCE = localInstance
                    }
                }
            }
            return localInstance!!
        }
    }
}
