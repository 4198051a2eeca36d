// Stand-in for the ad SDK's interstitial ad (obfuscated library class). Loading finishes on the main
// looper; showing only logs the unit id.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class jr {
    private String unitId;
    private cr listener;
    private boolean loaded;

    public jr(Context context) {
    }

    /** Sets the ad unit id. */
    public void d(String id) {
        unitId = id;
    }

    /** Sets the listener. */
    public void c(cr l) {
        listener = l;
    }

    /** Loads an ad: it is loaded when the SDK is initialised and a unit id is set. */
    public void b(er request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (rj.appId == null || unitId == null) return;
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        });
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void f() {
        Log.i("jr", "interstitial shown: " + unitId);
        loaded = false;
    }
}
