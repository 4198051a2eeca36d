/*
 * Exercises the mixer as a user would, through touches and clicks. It checks the players in the
 * static deckPlayers and loopPlayers arrays, the sound pools, the recorder, the timer text and the
 * interstitial ad. Each test opens the mixer through Launch.mixer(), where every media source is
 * given a 10000 ms length with no preparation delay. The main looper's clock moves only when
 * idled, so the tests idle wherever a playback position or the timer must advance.
 */
package org.dalvivex.dj_mixer_3d_studio_player_pro.app_offline.MonbonSpaseevzigsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.dalvivex.dj_mixer_3d_studio_player_pro.app_offline.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class MixerTest {

    /**
     * Moves the main looper's clock forward by ms and runs the work due by then; idle(0) runs only
     * what is already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playPauseAndStopADeck() {
        MonbonSpasejMAZi mixer = Launch.mixer().get();
        MediaPlayer deckA = MonbonSpasejMAZi.deckPlayers[0];
        // A touch on the play button toggles the deck and swaps its image between s_pause and pl.
        Launch.touch(mixer, R.id.iv_playA);
        assertTrue(deckA.isPlaying());
        assertEquals(R.drawable.s_pause, Launch.image(mixer, R.id.iv_playA));
        Launch.touch(mixer, R.id.iv_playA);
        assertFalse(deckA.isPlaying());
        assertEquals(R.drawable.pl, Launch.image(mixer, R.id.iv_playA));

        Launch.touch(mixer, R.id.iv_playA);
        // Lets playback advance, so that position 0 after stop shows a rewind rather than an
        // untouched start.
        idle(500);
        Launch.touch(mixer, R.id.iv_stopA);
        // Runs what the stop touch left queued before the checks.
        idle(0);
        assertFalse(deckA.isPlaying());
        assertEquals(0, deckA.getCurrentPosition());
        assertEquals(R.drawable.pl, Launch.image(mixer, R.id.iv_playA));
    }

    @Test
    public void loopsToggleOnAndOff() {
        MonbonSpasejMAZi mixer = Launch.mixer().get();
        // Index 2 is the player behind iv_loop3.
        MediaPlayer loop = MonbonSpasejMAZi.loopPlayers[2];
        Launch.touch(mixer, R.id.iv_loop3);
        assertTrue(loop.isPlaying());
        assertEquals(R.drawable.btn_loop_on, Launch.image(mixer, R.id.iv_loop3));
        // The position must move first, so that 0 after the second touch shows a rewind.
        idle(500);
        Launch.touch(mixer, R.id.iv_loop3);
        idle(0);
        assertFalse(loop.isPlaying());
        assertEquals(0, loop.getCurrentPosition());
        assertEquals(R.drawable.btn_loop_off, Launch.image(mixer, R.id.iv_loop3));
    }

    @Test
    public void fxNamesWrapAndTheFxButtonPlaysTheChosenSound() {
        MonbonSpasejMAZi mixer = Launch.mixer().get();
        String[] names = mixer.getResources().getStringArray(R.array.fx_array);
        // Left from the first name wraps to the last, and right from there wraps back to the
        // first.
        Launch.touch(mixer, R.id.iv_fx_left);
        assertEquals(names[names.length - 1], mixer.fxButton.getText().toString());
        Launch.touch(mixer, R.id.iv_fx_right);
        assertEquals(names[0], mixer.fxButton.getText().toString());

        // One more step right selects the second name, whose sound fx2 is played only when the FX
        // button is touched.
        Launch.touch(mixer, R.id.iv_fx_right);
        assertFalse(shadowOf(mixer.fxPool).wasResourcePlayed(R.raw.fx2));
        Launch.touch(mixer, R.id.btn_fx);
        assertTrue(shadowOf(mixer.fxPool).wasResourcePlayed(R.raw.fx2));
    }

    @Test
    public void scratchPlaysOnlyWhileItsDeckPlays() {
        MonbonSpasejMAZi mixer = Launch.mixer().get();
        // iv_record2 scratches deck B; with B stopped, nothing is played.
        Launch.touch(mixer, R.id.iv_record2);
        assertFalse(shadowOf(mixer.scratchPoolB).wasResourcePlayed(R.raw.scratch4));
        Launch.touch(mixer, R.id.iv_playB);
        // Once B plays, the same touch plays scratch4 from B's pool, while A's pool stays silent.
        Launch.touch(mixer, R.id.iv_record2);
        assertTrue(shadowOf(mixer.scratchPoolB).wasResourcePlayed(R.raw.scratch4));
        assertFalse(shadowOf(mixer.scratchPoolA).wasResourcePlayed(R.raw.scratch3));
    }

    @Test
    public void syncRewindsAndRestartsOnlyWhatPlays() {
        MonbonSpasejMAZi mixer = Launch.mixer().get();
        Launch.touch(mixer, R.id.iv_playA);
        Launch.touch(mixer, R.id.iv_loop1);
        // Both players move away from 0 before sync, so the 0 checks below show a rewind.
        idle(500);
        Launch.touch(mixer, R.id.btn_sync);
        idle(0);
        for (MediaPlayer p : new MediaPlayer[] {MonbonSpasejMAZi.deckPlayers[0], MonbonSpasejMAZi.loopPlayers[0]}) {
            assertTrue(p.isPlaying());
            assertEquals(0, p.getCurrentPosition());
        }
        // Deck B and loop 2 were never started, and sync must not start them.
        assertFalse(MonbonSpasejMAZi.deckPlayers[1].isPlaying());
        assertFalse(MonbonSpasejMAZi.loopPlayers[1].isPlaying());
    }

    @Test
    public void deckVolumeIsLevelTimesCrossfaderShareWhicheverBarMoved() {
        MonbonSpasejMAZi mixer = Launch.mixer().get();
        Launch.touch(mixer, R.id.iv_playB);
        int max = mixer.levelBBar.getMax();
        // Each deck's volume is its level bar over the bar max, times its crossfader share: at 70,
        // B gets 0.7 and A gets 0.3.
        mixer.abVolumeBar.setProgress(70);
        assertVolume(mixer.levelABar.getProgress() * 0.3f / max, 0);
        assertVolume(mixer.levelBBar.getProgress() * 0.7f / max, 1);
        // Level B at max gives 1 × 0.7 = 0.7; the crossfader at 100 then gives B 1 and A 0.
        mixer.levelBBar.setProgress(max);
        assertVolume(0.7f, 1);
        mixer.abVolumeBar.setProgress(100);
        assertVolume(1f, 1);
        assertVolume(0f, 0);
        assertTrue(MonbonSpasejMAZi.deckPlayers[1].isPlaying());
    }

    private static void assertVolume(float expected, int deck) {
        ShadowMediaPlayer player = shadowOf(MonbonSpasejMAZi.deckPlayers[deck]);
        // Both channels must carry the same volume, within 1e-4.
        assertEquals(expected, player.getLeftVolume(), 1e-4);
        assertEquals(expected, player.getRightVolume(), 1e-4);
    }

    @Test
    public void recordingWritesATimestampedFileAndTimesItself() throws Exception {
        MonbonSpasejMAZi mixer = Launch.mixer().get();
        mixer.findViewById(R.id.start).performClick();
        ShadowMediaRecorder recorder = shadowOf(mixer.mRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // Recordings go to the YOBrowser121 folder in the public Downloads folder, which exists
        // once recording starts.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "YOBrowser121");
        File output = new File(recorder.getOutputPath());
        assertEquals(dir, output.getParentFile());
        // The name is eight digits, an underscore, nine digits and .mp3.
        assertTrue(output.getName().matches("\\d{8}_\\d{9}\\.mp3"));
        assertTrue(dir.isDirectory());

        // 75300 ms is 75.3 s, shown as 1 minute and 15.3 seconds.
        idle(75300);
        assertEquals("1:15.3", mixer.timerText.getText().toString());

        // A second start while recording keeps the same recorder.
        mixer.findViewById(R.id.start).performClick();
        assertSame(recorder, shadowOf(mixer.mRecorder));
        assertTrue(output.createNewFile()); // what the real recorder would have written
        mixer.findViewById(R.id.stop).performClick();
        // Stop releases the recorder, drops it and freezes the timer: a further second leaves the
        // text as it was.
        assertNull(mixer.mRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        idle(1000);
        assertEquals("1:15.3", mixer.timerText.getText().toString());
        assertTrue(output.exists());
    }

    @Test
    public void leavingPausesWhatPlayedAndComingBackRestartsExactlyThat() {
        ActivityController<MonbonSpasejMAZi> controller = Launch.mixer();
        MonbonSpasejMAZi mixer = controller.get();
        Launch.touch(mixer, R.id.iv_playA);
        // Deck A and loop 2 play while deck B and loop 1 stay stopped, so the resume checks show
        // that only what played is restarted.
        Launch.touch(mixer, R.id.iv_loop2);
        controller.pause().stop();
        assertFalse(MonbonSpasejMAZi.deckPlayers[0].isPlaying());
        assertFalse(MonbonSpasejMAZi.loopPlayers[1].isPlaying());
        controller.restart().resume();
        assertTrue(MonbonSpasejMAZi.deckPlayers[0].isPlaying());
        assertTrue(MonbonSpasejMAZi.loopPlayers[1].isPlaying());
        assertFalse(MonbonSpasejMAZi.deckPlayers[1].isPlaying());
        assertFalse(MonbonSpasejMAZi.loopPlayers[0].isPlaying());

        // With deck B's picker requested, leaving the mixer does not pause what plays.
        Launch.touch(mixer, R.id.iv_loadB);
        controller.pause().stop();
        assertTrue(MonbonSpasejMAZi.deckPlayers[0].isPlaying());
        assertTrue(MonbonSpasejMAZi.loopPlayers[1].isPlaying());
    }

    @Test
    public void theInterstitialIsShownOnceAfterTheMixerStarts() {
        MonbonSpasejMAZi mixer = Launch.mixer().get();
        // One ad is shown, logged under tag jr with its unit id, and showing it clears its loaded
        // state.
        assertEquals(1, ShadowLog.getLogsForTag("jr").size());
        assertTrue(ShadowLog.getLogsForTag("jr").get(0).msg.contains("local-interstitial-1"));
        assertFalse(mixer.interstitialAd.a());
    }

    @Test
    public void anUnreadableDatabaseShowsNoAdAndTheMixerStillOpens() {
        // Points the database stub at a missing file, so its read reports onCancelled; finally
        // restores the property for the other tests.
        String database = System.getProperty("stubs.database");
        System.setProperty("stubs.database", database + ".missing");
        try {
            MonbonSpasejMAZi mixer = Launch.mixer().get();
            assertFalse(mixer.isFinishing());
            // With no data, no ad object is made and nothing is shown, yet the mixer keeps
            // running.
            assertNull(mixer.interstitialAd);
            assertTrue(ShadowLog.getLogsForTag("jr").isEmpty());
        } finally {
            System.setProperty("stubs.database", database);
        }
    }

    @Test
    public void closingTheMixerReleasesItsPlayersAndEndsARecording() {
        ActivityController<MonbonSpasejMAZi> controller = Launch.mixer();
        // The players are held before destroy, since destroy clears their array slots.
        MediaPlayer deck = MonbonSpasejMAZi.deckPlayers[1];
        MediaPlayer loop = MonbonSpasejMAZi.loopPlayers[5];
        controller.get().findViewById(R.id.start).performClick();
        ShadowMediaRecorder recorder = shadowOf(controller.get().mRecorder);
        // Destroy must release the recorder, remove the pending timer tick, end both players and
        // null their slots.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertFalse(controller.get().mHandler.hasCallbacks(controller.get().mTickExecutor));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(deck).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(loop).getState());
        assertNull(MonbonSpasejMAZi.deckPlayers[1]);
        assertNull(MonbonSpasejMAZi.loopPlayers[5]);
    }
}
