package org.dalvivex.dj_mixer_3d_studio_player_pro.app_offline.MonbonSpaseevzigsf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.dalvivex.dj_mixer_3d_studio_player_pro.app_offline.R;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the app as Android does: the launcher intent, then a tap on the launcher's button. */
final class Launch {

    /** Gives the host media info for every source, and launches the launcher activity. */
    static ActivityController<MonbonSpasevMain> app() {
        // Every source the players open reports 10000 ms and prepares without delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup runs create, start, resume and makes the window visible.
        return Robolectric.buildActivity(MonbonSpasevMain.class, launch).setup();
    }

    /** Launches the app, taps its button and starts the mixer from the intent it sent. */
    static ActivityController<MonbonSpasejMAZi> mixer() {
        MonbonSpasevMain main = app().get();
        main.findViewById(R.id.btn_mixer).performClick();
        ActivityController<MonbonSpasejMAZi> mixer =
                Robolectric.buildActivity(MonbonSpasejMAZi.class, shadowOf(main).getNextStartedActivity()).setup();
        // This runs work posted to the main looper, such as the stubs' ad load and database read.
        shadowOf(Looper.getMainLooper()).idle();
        return mixer;
    }

    /** Touches a view as a finger does. */
    static void touch(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Only ACTION_DOWN is sent, so this reaches views that act on touch down, not click
        // listeners waiting for ACTION_UP.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** Presses and releases the Back key. */
    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both events are sent, since Back is handled on release.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The resource a view's image was made from. */
    static int image(Activity activity, int id) {
        return shadowOf(((android.widget.ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
