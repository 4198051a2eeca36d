// Stand-in for the realtime database client's snapshot of a value (obfuscated library class).
package unnamed;

import org.json.JSONObject;

public class qv1 {
    private final Object value;

    qv1(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    /** The snapshot of a child; its value is null where there is no such child. */
    public qv1 a(String child) {
        return new qv1(value instanceof JSONObject ? ((JSONObject) value).opt(child) : null);
    }

    /** The value, or null. */
    public Object b() {
        return value;
    }
}
