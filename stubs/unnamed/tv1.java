// Stand-in for the realtime database client's reference to a path (obfuscated library class).
// a(dw1) reads the JSON tree from the file named by the system property "stubs.database" and
// answers on the main looper.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class tv1 {
    private final String[] path;

    tv1(String[] path) {
        this.path = path;
    }

    /** The reference to a child of this path. */
    public tv1 b(String child) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = child;
        return new tv1(childPath);
    }

    /** Reads the value at this path once and hands it to the listener. */
    public void a(final dw1 listener) {
        Handler main = new Handler(Looper.getMainLooper());
        final qv1 snapshot;
        try {
            String file = System.getProperty("stubs.database");
            if (file == null) throw new java.io.IOException("stubs.database is not set");
            qv1 node = new qv1(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
            for (String child : path) node = node.a(child);
            snapshot = node;
        } catch (Exception e) {
            final rv1 error = new rv1(e.toString());
            main.post(() -> listener.onCancelled(error));
            return;
        }
        main.post(() -> listener.onDataChange(snapshot));
    }
}
