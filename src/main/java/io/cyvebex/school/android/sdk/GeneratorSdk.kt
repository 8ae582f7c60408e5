/*
 * Wraps the shared AudioPlayer for SDK callers. It checks the recommended power before starting a
 * tone and turns the player's result into the SDK's own error codes. Every instance sends play,
 * stop and busy checks to the same process-wide player.
 */
package io.cyvebex.school.android.sdk

import android.content.Context
import android.util.Log
import io.cyvebex.school.android.sdk.player.AudioPlayer

class GeneratorSdk(private val apiKey: String, context: Context) {
    /**
     * Each constant's ordinal equals its value argument, so fromOrdinal(3) gives
     * TIME_VALIDATION_FAIL and an ordinal outside 0 to 11 gives null.
     */
    enum class PlayStartErrorCode(value: Int) {
        SUCCESS(0),
        NOT_INIT(1),
        SECRET_CODE_ERROR(2),
        TIME_VALIDATION_FAIL(3),
        PACKAGE_NAME_ERROR(4),
        SONIC_ID_RANGE_ERROR(5),
        API_KEY_ERROR(6),
        PARSE_ERROR(7),
        PLAYER_BUSY(8),
        DO_NOT_CHANGE_DISTURB_STATE(9),
        RECOMMEND_POWER_ERROR(10),
        AUDIO_FOCUS_REQUEST_FAIL(11);

        companion object {
            private val map = values().associateBy(PlayStartErrorCode::ordinal)
            fun fromOrdinal(ordinal: Int) = map[ordinal]
        }
    }

    /**
     * Because getInstance returns one player per process, a second GeneratorSdk gets PLAYER_BUSY
     * while another one is playing.
     */
    private val player: AudioPlayer = AudioPlayer.getInstance(context)
    private var lastRecommendPower : Double = 0.0
    fun isPlaying(): Boolean = player.isPlaying()


    fun playSound(recommendPower: Double, sonicData: Long, adjustVolume: Boolean): PlayStartErrorCode {
        // The range is inclusive: 0.0 and 1.0 pass, while 1.01 or -0.1 return before the player or
        // lastRecommendPower is touched.
        if (recommendPower < 0 || 1 < recommendPower) {
            // 추천 출력 값이 범위 외 값
            return PlayStartErrorCode.RECOMMEND_POWER_ERROR
        }

        lastRecommendPower = recommendPower
        val playResult = player.play (sonicData, 15900, 50, recommendPower, adjustVolume)
        // The when covers every PlayResult and maps each to the code of the same name;
        // RECOMMEND_POWER_ERROR comes only from the check above.
        return when (playResult) {
            AudioPlayer.PlayResult.SUCCESS -> {
                Log.v("GeneratorSdk", "Generator initialize - 1.1.9 2")
                PlayStartErrorCode.SUCCESS
            }
            AudioPlayer.PlayResult.SECRET_CODE_ERROR -> PlayStartErrorCode.SECRET_CODE_ERROR
            AudioPlayer.PlayResult.TIME_VALIDATION_FAIL -> PlayStartErrorCode.TIME_VALIDATION_FAIL
            AudioPlayer.PlayResult.PACKAGE_NAME_ERROR -> PlayStartErrorCode.PACKAGE_NAME_ERROR
            AudioPlayer.PlayResult.SONIC_ID_RANGE_ERROR -> PlayStartErrorCode.SONIC_ID_RANGE_ERROR
            AudioPlayer.PlayResult.API_KEY_ERROR -> PlayStartErrorCode.API_KEY_ERROR
            AudioPlayer.PlayResult.PARSE_ERROR -> PlayStartErrorCode.PARSE_ERROR
            AudioPlayer.PlayResult.PLAYER_BUSY -> PlayStartErrorCode.PLAYER_BUSY
            AudioPlayer.PlayResult.DO_NOT_CHANGE_DISTURB_STATE -> PlayStartErrorCode.DO_NOT_CHANGE_DISTURB_STATE
            AudioPlayer.PlayResult.AUDIO_FOCUS_REQUEST_FAIL -> PlayStartErrorCode.AUDIO_FOCUS_REQUEST_FAIL
        }
    }

    fun stopSound() {
        player.stop()
    }
}
