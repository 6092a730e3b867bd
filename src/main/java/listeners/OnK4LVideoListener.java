/*
 * Callback that receives the MediaPlayer once the trimmer's preview is prepared.
 */
package listeners;

import android.media.MediaPlayer;

public interface OnK4LVideoListener {
    void onVideoPrepared(MediaPlayer mp);
}
