/*
 * Stand-in for the SDK's native library CyvebexAndroidNativeDecoder, which can't be had. It finds
 * the tones that the generator stand-in writes (a pilot at startFrequency, bit k-1 of sonicData at
 * startFrequency + k * interval) in the first blockSize samples (-1..1) with the Goertzel
 * filter, and gives back sonicData, or -1 when no pilot stands above the noise.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

#define BITS 32
#define NONE (-1LL)

static int start_frequency, interval, sample_rate, block_size;
static double noise = 0.001;    /* pilot amplitude below which the samples hold no signal */
static double threshold = 0.5;  /* share of the pilot's amplitude at which a data tone counts */
static char *secret[4];         /* secret code, secret tag, package name, api key */

static double amplitude(const jdouble *x, int n, double frequency)
{
    double c = 2 * cos(2 * M_PI * frequency / sample_rate), s1 = 0, s2 = 0;
    for (int i = 0; i < n; i++) {
        double s0 = x[i] + c * s1 - s2;
        s2 = s1;
        s1 = s0;
    }
    return 2 * sqrt(fmax(s1 * s1 + s2 * s2 - c * s1 * s2, 0)) / n;
}

JNIEXPORT void JNICALL
Java_io_cyvebex_school_android_sdk_module_JniDecoder_initValue(JNIEnv *env, jobject self,
        jint startFrequency, jint step, jint sampleRate, jint blockSize)
{
    start_frequency = startFrequency;
    interval = step;
    sample_rate = sampleRate;
    block_size = blockSize;
}

JNIEXPORT jlong JNICALL
Java_io_cyvebex_school_android_sdk_module_JniDecoder_decodeSound(JNIEnv *env, jobject self,
        jdoubleArray soundData)
{
    int n = (*env)->GetArrayLength(env, soundData);
    if (sample_rate <= 0 || block_size <= 0 || n == 0) {
        return NONE;
    }
    if (n > block_size) {
        n = block_size;
    }
    jdouble *x = (*env)->GetDoubleArrayElements(env, soundData, NULL);
    jlong result = NONE;
    double pilot = amplitude(x, n, start_frequency);
    if (pilot >= noise) {
        result = 0;
        for (int k = 0; k < BITS; k++) {
            if (amplitude(x, n, start_frequency + (k + 1) * (double) interval) >= threshold * pilot) {
                result |= 1LL << k;
            }
        }
    }
    (*env)->ReleaseDoubleArrayElements(env, soundData, x, JNI_ABORT);
    return result;
}

JNIEXPORT jint JNICALL
Java_io_cyvebex_school_android_sdk_module_JniDecoder_setSecretCode(JNIEnv *env, jobject self,
        jstring secretCode, jstring secretTag, jstring packageName, jstring apiKey)
{
    /* the error numbers follow the player's: 1 secret code, 3 package name, 5 api key */
    static const int errors[4] = {1, 1, 3, 5};
    jstring given[4] = {secretCode, secretTag, packageName, apiKey};
    for (int i = 0; i < 4; i++) {
        if (given[i] == NULL || (*env)->GetStringUTFLength(env, given[i]) == 0) {
            return errors[i];
        }
    }
    for (int i = 0; i < 4; i++) {
        const char *text = (*env)->GetStringUTFChars(env, given[i], NULL);
        free(secret[i]);
        secret[i] = strdup(text);
        (*env)->ReleaseStringUTFChars(env, given[i], text);
    }
    return 0;
}

JNIEXPORT jboolean JNICALL
Java_io_cyvebex_school_android_sdk_module_JniDecoder_setNoise(JNIEnv *env, jobject self, jdouble value)
{
    if (!(value >= 0 && value < 1)) {
        return JNI_FALSE;
    }
    noise = value;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_io_cyvebex_school_android_sdk_module_JniDecoder_setThreshold(JNIEnv *env, jobject self, jdouble value)
{
    if (!(value > 0 && value <= 1)) {
        return JNI_FALSE;
    }
    threshold = value;
    return JNI_TRUE;
}
