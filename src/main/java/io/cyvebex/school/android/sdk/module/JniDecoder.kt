package io.cyvebex.school.android.sdk.module

/**
 * Each external method is bound to a native function in the library loaded by the companion init,
 * so the first use of this class loads it before any call.
 */
class JniDecoder
{
    /**
     * 초기값설정
     *
     * @param startFrequency            고주파
     * @param interval                  간격
     * @param sampleRate                샘플/초
     * @param blockSize                 블록 크기
     */
    external fun initValue(startFrequency: Int, interval: Int, sampleRate: Int, blockSize: Int)

    /**
     * 오디오에서 디코딩된 음파데이터를 가져온다.
     *
     * @param soundData 디코딩 데이터
     * @return 디코딩 결과
     */
    external fun decodeSound(soundData: DoubleArray): Long

    /**
     * 디코딩에 사용할 비밀 코드와 앱 정보를 설정한다.
     *
     * @param secretCode    입력데이터
     * @param secretTag     입력데이터
     * @param packageName   입력데이터
     * @param apiKey        앱 키를 입력한다.
     * @return 결과 코드
     */
    external fun setSecretCode(secretCode: String, secretTag: String, packageName: String, apiKey: String): Int
    // The native return value reports whether the noise value was accepted.
    external fun setNoise(noise: Double): Boolean
    // The native return value reports whether the threshold was accepted.
    external fun setThreshold(power: Double): Boolean

    companion object
    {
        init
        {
            // An UnsatisfiedLinkError is thrown here if the library is absent.
            System.loadLibrary("CyvebexAndroidNativeDecoder")
        }

    }
}
