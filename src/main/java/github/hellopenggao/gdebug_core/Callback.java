/*
 * Callback interface that receives every message passed to GDebug.showToast, including messages
 * that are never toasted.
 */
package github.hellopenggao.gdebug_core;

public interface Callback {
    public void onResult(String message);
}
