/*
 * Builds in code a vertical layout of a video preview, a start SeekBar, an end SeekBar and an
 * information line, and keeps the chosen range in milliseconds. setVideoURI reads the video's
 * duration, makes it both bars' maximum and selects the whole video; onProgressChanged then keeps
 * the end at or after the start, stores the range statically, seeks the preview when the start
 * moves and rewrites the information line. Being static, the range the getters report is the one
 * last set by any instance. The prepare and error callbacks call the listeners given to the
 * setters, so those are set before a video is loaded.
 */
package tools.soft.videovoicechanger.AppContent.Video_Voice.videotrimmer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import listeners.OnK4LVideoListener;
import listeners.OnTrimVideoListener;

/**
 * Trimming view: a preview of the video, a SeekBar for the start and one for the end of the chosen
 * range, and a line with the range's start, end and length.
 */
public class K4LVideoTrimmer extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    // The chosen range in milliseconds, which Video_TrimActivity reads statically
    private static int leftPos;
    private static int rightPos;

    private final VideoView videoView;
    private final SeekBar startSeekBar;
    private final SeekBar endSeekBar;
    private final TextView videoInformation;
    private OnK4LVideoListener onK4LVideoListener;
    private OnTrimVideoListener onTrimVideoListener;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are added in a fixed order, video at index 0, start bar 1, end bar 2,
        // information 3, which the tests rely on.
        setOrientation(VERTICAL);
        videoView = new VideoView(context);
        // Zero height with weight 1 gives the preview all the height the other children leave.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        startSeekBar = new SeekBar(context);
        addView(startSeekBar);
        endSeekBar = new SeekBar(context);
        addView(endSeekBar);
        videoInformation = new TextView(context);
        addView(videoInformation);
        // Both bars report to onProgressChanged, which tells them apart by identity.
        startSeekBar.setOnSeekBarChangeListener(this);
        endSeekBar.setOnSeekBarChangeListener(this);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onK4LVideoListener.onVideoPrepared(mp);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false leaves the error unhandled, so VideoView carries on with its own
                // handling.
                onTrimVideoListener.onError("Something went wrong reason : " + what);
                return false;
            }
        });
    }

    // Loads the video into the preview and chooses the whole video
    public void setVideoURI(Uri videoURI) {
        videoView.setVideoURI(videoURI);

        // Read as the gallery reads it: a video without a readable duration gets an empty range.
        int duration;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(getContext(), videoURI);
            // A missing or non-numeric duration makes parseInt throw, which the catch turns into
            // 0.
            duration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            mediaMetadataRetriever.release();
        } catch (Exception e) {
            duration = 0;
            try {
                // release is guarded too, so a failed read never escapes this method.
                mediaMetadataRetriever.release();
            } catch (Exception ignored) {
            }
        }

        // Maximums go first because a SeekBar clamps progress to its maximum; for a 4000 ms video
        // the range becomes 0 to 4000.
        startSeekBar.setMax(duration);
        endSeekBar.setMax(duration);
        startSeekBar.setProgress(0);
        endSeekBar.setProgress(duration);
        // setProgress calls back only when a value changes, so this direct call stores the range
        // and text even when the bars already held these values.
        onProgressChanged(endSeekBar, duration, false);
    }

    public void setOnK4LVideoListener(OnK4LVideoListener onK4LVideoListener) {
        this.onK4LVideoListener = onK4LVideoListener;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener onTrimVideoListener) {
        this.onTrimVideoListener = onTrimVideoListener;
    }

    public void setVideoInformationVisibility(boolean visible) {
        videoInformation.setVisibility(visible ? VISIBLE : GONE);
    }

    public static int getLeftPos() {
        return leftPos;
    }

    public static int getDiffrence() {
        return rightPos - leftPos;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The end never goes before the start: the bar just moved is put back, which calls this again.
        if (endSeekBar.getProgress() < startSeekBar.getProgress()) {
            // For example, start at 1000 and end dragged to 500: the end bar is set back to 1000
            // and the range becomes 1000 to 1000.
            seekBar.setProgress(seekBar == startSeekBar ? endSeekBar.getProgress() : startSeekBar.getProgress());
            return;
        }
        leftPos = startSeekBar.getProgress();
        rightPos = endSeekBar.getProgress();
        if (seekBar == startSeekBar) {
            // Moving the end leaves the preview where it is.
            videoView.seekTo(leftPos);
        }
        showVideoInformation();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void showVideoInformation() {
        // formatElapsedTime takes seconds and integer division drops the rest, so 1000 to 3000
        // reads 00:01 - 00:03 (00:02).
        videoInformation.setText(DateUtils.formatElapsedTime(leftPos / 1000) + " - " + DateUtils.formatElapsedTime(rightPos / 1000)
                + " (" + DateUtils.formatElapsedTime(getDiffrence() / 1000) + ")");
    }
}
