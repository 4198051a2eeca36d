/*
 * Checks three things: deck B's equalizer button, pressed while both decks play, starts the
 * equalizer screen with deck B's audio session; leaving the mixer for that screen keeps both decks
 * playing; and a band's bar sets that band's level. DeviceEqualizer replaces Robolectric's
 * equalizer shadow, so the level range and band levels take the fixed values the numbers below are
 * traced from.
 */
package org.dalvivex.dj_mixer_3d_studio_player_pro.app_offline.MonbonSpaseevzigsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import org.dalvivex.dj_mixer_3d_studio_player_pro.app_offline.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EqualizerTest.DeviceEqualizer.class)
public class EqualizerTest {

    /** The host's equalizer, answering as a device does: levels from -1500 to 1500 mB, each band at 0. */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // The first int of the request, read in native byte order, is the parameter id.
            switch (parameter.order(ByteOrder.nativeOrder()).getInt(0)) {
                case Equalizer.PARAM_LEVEL_RANGE:
                    return Optional.of(shorts((short) -1500, (short) 1500));
                case Equalizer.PARAM_BAND_LEVEL:
                    return Optional.of(shorts((short) 0));
                default:
                    return super.getDefaultParameter(parameter);
            }
        }

        private static ByteBuffer shorts(short... values) {
            ByteBuffer buffer = ByteBuffer.allocate(values.length * 2).order(ByteOrder.nativeOrder());
            for (short value : values) buffer.putShort(value);
            // Rewound so the reader starts at the first short.
            return (ByteBuffer) buffer.rewind();
        }
    }

    @Test
    public void aBandBarSetsThatBandOnTheDecksSessionWhileTheMixerPlays() {
        ActivityController<MonbonSpasejMAZi> controller = Launch.mixer();
        MonbonSpasejMAZi mixer = controller.get();
        Launch.touch(mixer, R.id.iv_playA);
        Launch.touch(mixer, R.id.iv_playB);
        mixer.findViewById(R.id.btn_eqB).performClick();
        Intent sent = shadowOf(mixer).getNextStartedActivityForResult().intent;
        int sessionB = MonbonSpasejMAZi.deckPlayers[1].getAudioSessionId();
        assertEquals(sessionB, sent.getIntExtra(MonbonSpasejMAZi.pack + "audioSessionId", 0));
        // The mixer is paused and stopped, as when the equalizer screen covers it.
        controller.pause().stop();
        assertTrue(MonbonSpasejMAZi.deckPlayers[0].isPlaying());
        assertTrue(MonbonSpasejMAZi.deckPlayers[1].isPlaying());

        MonbonSpasevVZig screen = Robolectric.buildActivity(MonbonSpasevVZig.class, sent).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // content holds the ScrollView, whose single child is the band list.
        ViewGroup bands = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // Ten children: five bands, each a label and a bar.
        assertEquals(10, bands.getChildCount());
        // Children alternate label and bar, so index 5 is the bar of band 2.
        SeekBar band2 = (SeekBar) bands.getChildAt(5);
        // Max is 1500 - (-1500) = 3000, and level 0 shows as 0 - (-1500) = 1500.
        assertEquals(3000, band2.getMax());
        assertEquals(1500, band2.getProgress());
        band2.setProgress(2500);

        // Progress 2500 maps back to 2500 + (-1500) = 1000 mB.
        assertEquals(1000, screen.equalizer.getBandLevel((short) 2));
    }
}
