/*
 * Launches the mixer through the launcher button, then checks where its bars start and where Back
 * leads.
 */
package org.dalvivex.dj_mixer_3d_studio_player_pro.app_offline.MonbonSpaseevzigsf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherButtonOpensTheMixerWithItsBarsSet() {
        MonbonSpasejMAZi mixer = Launch.mixer().get();
        int max = ((AudioManager) mixer.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(max, mixer.levelABar.getMax());
        // The expected values use the same truncating int cast of 0.85 and 0.15 times the stream
        // maximum, so they match whatever maximum the AudioManager reports.
        assertEquals((int) (0.85f * max), mixer.levelABar.getProgress());
        assertEquals((int) (0.15f * max), mixer.levelBBar.getProgress());
        assertEquals(50, mixer.abVolumeBar.getProgress());
    }

    @Test
    public void backFromTheMixerReturnsToTheLauncher() {
        MonbonSpasejMAZi mixer = Launch.mixer().get();
        Launch.back(mixer);
        Intent started = shadowOf(mixer).getNextStartedActivity();
        assertEquals(MonbonSpasevMain.class.getName(), started.getComponent().getClassName());
        // Masking with the flag checks that it is set, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
