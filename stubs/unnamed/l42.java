// Stand-in for a paint holder (obfuscated library class): it keeps its arguments.
package unnamed;

import android.graphics.Paint;

public class l42 {
    public final Paint outer, inner;
    public final boolean flag;

    public l42(Paint outer, Paint inner, boolean flag) {
        this.outer = outer;
        this.inner = inner;
        this.flag = flag;
    }
}
