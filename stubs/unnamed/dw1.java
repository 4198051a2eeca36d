// Stand-in for the realtime database client's value listener (obfuscated library class).
package unnamed;

public interface dw1 {
    void onDataChange(qv1 snapshot);

    void onCancelled(rv1 error);
}
