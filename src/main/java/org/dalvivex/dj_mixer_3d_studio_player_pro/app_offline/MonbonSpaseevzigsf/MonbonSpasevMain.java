/*
 * Launcher screen: onCreate records the package name, which later intent extra keys are built
 * from, then shows its layout; openMixer starts the mixer.
 */
package org.dalvivex.dj_mixer_3d_studio_player_pro.app_offline.MonbonSpaseevzigsf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.dalvivex.dj_mixer_3d_studio_player_pro.app_offline.R;

public class MonbonSpasevMain extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MonbonSpasejMAZi.pack = getPackageName();
        setContentView(R.layout.monbonspasemain);
    }

    public void openMixer(View v) {
        startActivity(new Intent(this, MonbonSpasejMAZi.class));
    }
}
