// Stand-in for the ad SDK's ad listener (obfuscated library class).
package unnamed;

public interface cr {
    void onAdLoaded();
}
