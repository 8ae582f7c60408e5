/*
 * Stand-in for the SDK's native library CyvebexAndroidNativeGenerator, which can't be had.
 * getSound writes sonicData as tones into one second of 16-bit little-endian mono PCM at 44100 Hz:
 * a pilot tone at startFrequency is always there, and the tone at startFrequency + k * interval
 * (k = 1..32) is there when bit k-1 of sonicData is set. volume (0..1) scales the whole signal.
 */
#include <jni.h>
#include <math.h>

#define SAMPLE_RATE 44100
#define BITS 32

JNIEXPORT jbyteArray JNICALL
Java_io_cyvebex_school_android_sdk_module_JniGenerator_getSound(JNIEnv *env, jobject self,
        jlong sonicData, jint startFrequency, jint interval, jdouble volume)
{
    double frequency[BITS + 1];
    int count = 0;
    frequency[count++] = startFrequency;
    for (int k = 0; k < BITS; k++) {
        if ((sonicData >> k) & 1) {
            frequency[count++] = startFrequency + (k + 1) * (double) interval;
        }
    }
    volume = volume < 0 ? 0 : volume > 1 ? 1 : volume;
    double amplitude = 32767.0 * volume / count;

    jbyteArray sound = (*env)->NewByteArray(env, SAMPLE_RATE * 2);
    jbyte *pcm = (*env)->GetByteArrayElements(env, sound, NULL);
    for (int i = 0; i < SAMPLE_RATE; i++) {
        double value = 0;
        for (int t = 0; t < count; t++) {
            value += sin(2 * M_PI * frequency[t] * i / SAMPLE_RATE);
        }
        short sample = (short) lrint(value * amplitude);
        pcm[2 * i] = (jbyte) (sample & 0xff);
        pcm[2 * i + 1] = (jbyte) ((sample >> 8) & 0xff);
    }
    (*env)->ReleaseByteArrayElements(env, sound, pcm, 0);
    return sound;
}
