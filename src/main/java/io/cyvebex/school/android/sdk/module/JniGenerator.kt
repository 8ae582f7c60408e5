package io.cyvebex.school.android.sdk.module

class JniGenerator {
    /**
     * 입력데이터를 음파데이터로 생성한다.
     *
     * @param sonicData         입력데이터
     * @param startFrequency    고주파
     * @param interval          간격
     * @param volume            출력 볼륨 조정
     * @return                  음파생성된 데이터 반환
     */
    external fun getSound(sonicData: Long, startFrequency: Int, interval: Int, volume: Double): ByteArray



    companion object{
        /**
         * Runs once when the class is first used, before getSound can be called.
         */
        init {

            // Must succeed before getSound works; an absent library throws UnsatisfiedLinkError.
            System.loadLibrary("CyvebexAndroidNativeGenerator")
        }
    }
}
