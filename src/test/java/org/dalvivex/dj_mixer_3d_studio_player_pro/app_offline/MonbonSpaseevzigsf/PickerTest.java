/*
 * Checks the track picker as opened from a deck's load button: a picked file replaces that deck's
 * track and keeps its play state, an unreadable one is reported, Back changes nothing, and a
 * missing Music folder gives an empty list. pick() plays out the whole round trip, delivering the
 * picker's result to the stopped mixer before restarting it.
 */
package org.dalvivex.dj_mixer_3d_studio_player_pro.app_offline.MonbonSpaseevzigsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import org.dalvivex.dj_mixer_3d_studio_player_pro.app_offline.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    private File song;
    private ActivityController<MonbonSpasejMAZi> controller;
    private MonbonSpasejMAZi mixer;

    /**
     * The Music folder gets one song and one text file; the picker's extension filter drops the
     * text file, so the list has exactly one row.
     */
    @Before
    public void setUp() throws Exception {
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        new File(music, "notes.txt").createNewFile();
        song = new File(music, "song.mp3");
        song.createNewFile();
        controller = Launch.mixer();
        mixer = controller.get();
    }

    /** Taps a deck's load button and, in the picker, taps the first row, or presses Back. */
    private void pick(int loadId, boolean tapRow) {
        Launch.touch(mixer, loadId);
        Intent sent = shadowOf(mixer).getNextStartedActivityForResult().intent;
        // The mixer is paused and stopped, as when the picker covers it.
        controller.pause().stop();
        DalviVexVAo picker = Robolectric.buildActivity(DalviVexVAo.class, sent).setup().get();
        if (tapRow) {
            assertEquals(1, picker.getListView().getCount());
            picker.getListView().performItemClick(null, 0, 0);
        } else {
            Launch.back(picker);
        }
        // Both a row tap and Back finish the picker.
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent to the mixer as Android would, before it
        // restarts.
        shadowOf(mixer).receiveResult(sent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.restart().resume();
    }

    @Test
    public void aPickedFileReplacesThatDeckAndKeepsItsPlayState() {
        MediaPlayer deckA = MonbonSpasejMAZi.deckPlayers[0];
        // Deck B plays before the pick, so the new player for song.mp3 must play too, while deck A
        // keeps its player and stays stopped.
        Launch.touch(mixer, R.id.iv_playB);
        pick(R.id.iv_loadB, true);
        MediaPlayer deckB = MonbonSpasejMAZi.deckPlayers[1];
        assertEquals(DataSource.toDataSource(song.getAbsolutePath()), shadowOf(deckB).getDataSource());
        assertTrue(deckB.isPlaying());
        assertSame(deckA, MonbonSpasejMAZi.deckPlayers[0]);
        assertFalse(deckA.isPlaying());

        // With B paused, a second pick leaves the new track paused.
        Launch.touch(mixer, R.id.iv_playB);
        pick(R.id.iv_loadB, true);
        assertFalse(MonbonSpasejMAZi.deckPlayers[1].isPlaying());
    }

    @Test
    public void anUnreadableFileIsReportedAndTheDeckPlaysItsBeatAgain() {
        // Setting song.mp3 as a data source throws an IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(song.getAbsolutePath()), new IOException("unreadable"));
        // The next player, the picked track's, throws from prepare() as on a device once its source failed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            ShadowMediaPlayer.setCreateListener(null);
        });
        Launch.touch(mixer, R.id.iv_playA);
        pick(R.id.iv_loadA, true);
        // The toast names the file, and deck A, which played before the pick, plays again.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(song.getName()));
        assertTrue(MonbonSpasejMAZi.deckPlayers[0].isPlaying());
    }

    @Test
    public void backOutOfThePickerLeavesTheDeckAsItWas() {
        MediaPlayer deckA = MonbonSpasejMAZi.deckPlayers[0];
        Launch.touch(mixer, R.id.iv_playA);
        pick(R.id.iv_loadA, false);
        // After Back, the deck keeps the same player, still playing, and the mixer is no longer
        // picking.
        assertSame(deckA, MonbonSpasejMAZi.deckPlayers[0]);
        assertTrue(deckA.isPlaying());
        assertFalse(mixer.pickingSource);
    }

    @Test
    public void aMissingMusicFolderShowsAnEmptyList() {
        File music = song.getParentFile();
        // With the folder gone, listFiles returns null and the picker shows no rows.
        for (File f : music.listFiles()) f.delete();
        assertTrue(music.delete());
        Launch.touch(mixer, R.id.iv_loadA);
        Intent sent = shadowOf(mixer).getNextStartedActivityForResult().intent;
        assertEquals(0, Robolectric.buildActivity(DalviVexVAo.class, sent).setup().get().getListView().getCount());
    }
}
