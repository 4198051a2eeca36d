/*
 * Opens an Equalizer at priority 0 on the audio session id passed in the intent, and shows one
 * label and one bar per band in a scrolling vertical list. Moving a bar writes that band's level
 * back at once.
 */
package org.dalvivex.dj_mixer_3d_studio_player_pro.app_offline.MonbonSpaseevzigsf;

import android.app.Activity;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The equalizer of one deck: a bar per band of an Equalizer on the audio session handed in.
 */
public class MonbonSpasevVZig extends Activity {

    public Equalizer equalizer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is pack plus "audioSessionId", matching what the mixer sends; a missing extra
        // gives session 0.
        equalizer = new Equalizer(0, getIntent().getIntExtra(MonbonSpasejMAZi.pack + "audioSessionId", 0));
        equalizer.setEnabled(true);
        short[] range = equalizer.getBandLevelRange();
        final short minLevel = range[0];

        LinearLayout bands = new LinearLayout(this);
        bands.setOrientation(LinearLayout.VERTICAL);
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            TextView label = new TextView(this);
            // getCenterFreq reports milliHertz, so dividing by 1000 gives whole Hz.
            label.setText(equalizer.getCenterFreq(band) / 1000 + " Hz");
            bands.addView(label);

            final short thisBand = band;
            SeekBar bar = new SeekBar(this);
            // Bars start at 0, so levels are shifted by minLevel: with a range of -1500 to 1500 mB
            // the bar runs from 0 to 3000, and a level of 0 shows as 1500.
            bar.setMax(range[1] - minLevel);
            bar.setProgress(equalizer.getBandLevel(band) - minLevel);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    equalizer.setBandLevel(thisBand, (short) (progress + minLevel));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) { }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) { }
            });
            bands.addView(bar);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(bands);
        setContentView(scroll);
    }
}
