// Stand-in for the ad SDK's entry point (obfuscated library class); no ads are fetched or shown.
package unnamed;

import android.content.Context;

public class rj {
    static String appId;

    /** Initialises the SDK with an app id. */
    public static void Q(Context context, String id) {
        appId = id;
    }
}
