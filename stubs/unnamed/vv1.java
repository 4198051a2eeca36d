// Stand-in for the realtime database client's database (obfuscated library class). A small working
// replacement: its data is the JSON file named by the system property "stubs.database".
package unnamed;

public class vv1 {
    private static final vv1 INSTANCE = new vv1();

    /** The one database. */
    public static vv1 a() {
        return INSTANCE;
    }

    /** The root reference. */
    public tv1 b() {
        return new tv1(new String[0]);
    }
}
