// Stand-in for the realtime database client's error (obfuscated library class): why a read failed.
package unnamed;

public class rv1 {
    public final String reason;

    public rv1(String reason) {
        this.reason = reason;
    }
}
