/*
 * Callback through which the trimmer reports a playback error as text.
 */
package listeners;

public interface OnTrimVideoListener {
    void onError(String message);
}
