// Stand-in for the ad SDK's ad request (obfuscated library class) and its builder.
package unnamed;

public class er {
    public static class a {
        /** Builds the request. */
        public er a() {
            return new er();
        }
    }
}
