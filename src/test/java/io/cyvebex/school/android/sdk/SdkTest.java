/*
 * Exercises the sound SDK under Robolectric: GeneratorSdk playback with its audio focus and volume
 * handling, a round trip through the native generator and decoder, and DeviceInfo. Two shadows
 * change platform behaviour: LoopPoints records the loop end that the player sets on its
 * AudioTrack, and DoNotDisturb makes volume changes throw. freshProcess clears the AudioPlayer
 * singleton by reflection before each test, so no player from an earlier test is reused.
 */
package io.cyvebex.school.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.provider.Settings;

import io.cyvebex.school.android.sdk.GeneratorSdk.PlayStartErrorCode;
import io.cyvebex.school.android.sdk.module.JniDecoder;
import io.cyvebex.school.android.sdk.module.JniGenerator;
import io.cyvebex.school.android.sdk.player.AudioPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowAudioTrack;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private Application app;
    private AudioManager audio;
    private GeneratorSdk sdk;

    /** Keeps the loop end the player gives its track. */
    @Implements(AudioTrack.class)
    public static class LoopPoints extends ShadowAudioTrack {
        /**
         * Static, so tests can read it without reaching the shadow instance; it keeps the last
         * value between tests.
         */
        static int end;

        @Implementation
        protected int native_set_loop(int start, int end, int loopCount) {
            LoopPoints.end = end;
            return AudioTrack.SUCCESS;
        }
    }

    /** A phone in Do Not Disturb whose app may not change it: the volume can't be set. */
    @Implements(AudioManager.class)
    public static class DoNotDisturb extends ShadowAudioManager {
        @Implementation
        @Override
        protected void setStreamVolume(int streamType, int index, int flags) {
            // SecurityException is what the platform throws when an app may not change the Do Not
            // Disturb state through the volume, and it leads to the DO_NOT_CHANGE_DISTURB_STATE
            // result.
            throw new SecurityException("Not allowed to change Do Not Disturb state");
        }
    }

    @Before
    public void freshProcess() throws Exception {
        // The player is a process-wide singleton; each test is a new process with a new context.
        Field instance = AudioPlayer.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // A null receiver sets the static field, so the singleton reference becomes null.
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        audio = app.getSystemService(AudioManager.class);
        sdk = new GeneratorSdk("api-key", app);
    }

    private static double[] samples(byte[] pcm) {
        // Converts 16-bit little-endian PCM to doubles in [-1, 1). The high byte keeps its sign,
        // the low byte is masked to 0..255, and the short is divided by 32768. For example, bytes
        // 0x00, 0x80 give -32768, which is -1.0; an odd trailing byte is dropped.
        double[] samples = new double[pcm.length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((pcm[2 * i + 1] << 8) | (pcm[2 * i] & 0xff)) / 32768.0;
        }
        return samples;
    }

    private static JniDecoder decoder() {
        JniDecoder decoder = new JniDecoder();
        // The first two values match the ones passed to getSound below, which the round trip
        // needs.
        decoder.initValue(15900, 50, 44100, 4410);
        // The native library's settings live as long as the process: set the noise floor anew.
        decoder.setNoise(0.001);
        return decoder;
    }

    @Test
    @Config(shadows = LoopPoints.class)
    public void playSoundPlaysAtFullVolumeUntilStopped() {
        // Starting at volume 3 shows that playback raises the stream to its maximum and that
        // stopSound puts 3 back.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        assertEquals(PlayStartErrorCode.SUCCESS, sdk.playSound(0.5, 0x2A5L, true));
        assertTrue(sdk.isPlaying());
        assertEquals(44100, LoopPoints.end); // the whole second of 16-bit frames repeats
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(PlayStartErrorCode.PLAYER_BUSY, sdk.playSound(0.5, 1L, false));

        sdk.stopSound();
        assertFalse(sdk.isPlaying());
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Stopping also abandons the focus request that playback made.
        assertNotNull(shadowOf(audio).getLastAbandonedAudioFocusRequest());
    }

    @Test
    public void playSoundRefusesABadPowerAndStopsOnAFocusLoss() {
        // Powers outside 0..1, here -0.1 and 1.5, are refused before anything plays, while 1.0 is
        // accepted.
        assertEquals(PlayStartErrorCode.RECOMMEND_POWER_ERROR, sdk.playSound(-0.1, 1L, false));
        assertEquals(PlayStartErrorCode.RECOMMEND_POWER_ERROR, sdk.playSound(1.5, 1L, false));
        assertFalse(sdk.isPlaying());

        assertEquals(PlayStartErrorCode.SUCCESS, sdk.playSound(1.0, 1L, false));
        // Calling the last request's listener with AUDIOFOCUS_LOSS shows that the player stops
        // itself when it loses focus.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(sdk.isPlaying());

        // A refused focus request ends playSound with AUDIO_FOCUS_REQUEST_FAIL; the response is
        // then set back to granted so the last call succeeds.
        shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        assertEquals(PlayStartErrorCode.AUDIO_FOCUS_REQUEST_FAIL, sdk.playSound(1.0, 1L, false));
        assertFalse(sdk.isPlaying());
        shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        assertEquals(PlayStartErrorCode.SUCCESS, sdk.playSound(1.0, 1L, false));
    }

    @Test
    @Config(shadows = DoNotDisturb.class)
    public void aVolumeThatMayNotChangeLeavesNoTrackNorFocus() {
        // When the volume change throws, playSound starts nothing and gives up focus. The next
        // call, with false as the third argument, succeeds, since it does not touch the volume.
        assertEquals(PlayStartErrorCode.DO_NOT_CHANGE_DISTURB_STATE, sdk.playSound(0.5, 1L, true));
        assertFalse(sdk.isPlaying());
        assertNotNull(shadowOf(audio).getLastAbandonedAudioFocusRequest());
        assertEquals(PlayStartErrorCode.SUCCESS, sdk.playSound(0.5, 1L, false));
    }

    @Test
    public void theDecoderGivesBackWhatTheGeneratorEncoded() {
        JniDecoder decoder = decoder();
        // 0 means the secret was accepted; an empty key in the next test gives a non-zero result.
        assertEquals(0, decoder.setSecretCode("secret", "tag", app.getPackageName(), "api-key"));
        long sonicData = 0x8000_0001L | 0x00F0_5A00L;
        // Generates 16-bit PCM for the value at amplitude 0.8, converts it with samples and
        // expects the decoder to return that same value.
        assertEquals(sonicData, decoder.decodeSound(samples(new JniGenerator().getSound(sonicData, 15900, 50, 0.8))));
    }

    @Test
    public void theDecoderRefusesBadSettingsAndFindsNothingInSilenceOrNoise() {
        JniDecoder decoder = decoder();
        assertNotEquals(0, decoder.setSecretCode("secret", "tag", app.getPackageName(), ""));
        assertFalse(decoder.setNoise(1.5));
        assertFalse(decoder.setThreshold(0.0));
        // A second of silence decodes to -1, meaning nothing was found.
        assertEquals(-1L, decoder.decodeSound(new double[44100]));

        // A quiet signal at 0.05 is still found with the 0.001 noise floor that decoder sets, but
        // raising the floor to 0.1 hides it.
        double[] quiet = samples(new JniGenerator().getSound(0x1234L, 15900, 50, 0.05));
        assertEquals(0x1234L, decoder.decodeSound(quiet));
        assertTrue(decoder.setNoise(0.1));
        assertEquals(-1L, decoder.decodeSound(quiet));
    }

    @Test
    public void deviceInfoTellsTheDeviceAndTheApp() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", DeviceInfo.INSTANCE.getAndroidId(app));
        assertEquals("1.0", DeviceInfo.INSTANCE.getAppVersionName(app));
        assertEquals(Build.MODEL, DeviceInfo.INSTANCE.getModel());
        assertEquals(Build.VERSION.RELEASE, DeviceInfo.INSTANCE.getReleaseVersion());
        // The expected SDK level 35 holds only for the API level this test runs at.
        assertEquals(35, DeviceInfo.INSTANCE.getSdkInt());
    }
}
