/*
 * Runs the trim screen under Robolectric: its range starts as the whole clip and then follows the
 * trimmer's bars, Done writes the trimmed video and its audio and starts ChangeVoiceActivity, and
 * VideoUtils.trimVideo pulls a start between keyframes back to the earlier keyframe. open gives
 * the clip a 4000 ms duration through the shadow retriever before the activity is built;
 * background steps run inline, and what they post runs only when the main looper is idled.
 */
package tools.soft.videovoicechanger.AppContent.Video_Voice.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.VideoView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import tools.soft.videovoicechanger.AppContent.Video_Voice.videotrimmer.K4LVideoTrimmer;
import tools.soft.videovoicechanger.R;

import utils.VideoUtils;

@RunWith(RobolectricTestRunner.class)
public class Video_TrimActivityTest {
    // 4 s of H.264 and AAC, with a keyframe each second
    private final String clip = new File("src/test/resources/sample.mp4").getAbsolutePath();

    @Before
    public void runBackgroundStepsInPlace() {
        // AsyncTasks do their background step at once; what they post waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void rangeIsTheWholeClipThenWhatTheControlsChoose() {
        Video_TrimActivity activity = open();
        assertEquals(0, K4LVideoTrimmer.getLeftPos());
        // Whole clip: start 0 and length 4000 ms, the duration that open registers.
        assertEquals(4000, K4LVideoTrimmer.getDiffrence());

        // 1000 to 3000 gives start 1000 and length 2000.
        ViewGroup timeLine = choose(activity, 1000, 3000);
        assertEquals(1000, K4LVideoTrimmer.getLeftPos());
        assertEquals(2000, K4LVideoTrimmer.getDiffrence());
        // Moving the start seeks the preview, child 0, to 1000.
        assertEquals(1000, ((VideoView) timeLine.getChildAt(0)).getCurrentPosition());

        // The end does not go before the start.
        ((SeekBar) timeLine.getChildAt(2)).setProgress(500);
        assertEquals(1000, K4LVideoTrimmer.getLeftPos());
        // The end is set back to the start, 1000, so the length is 0.
        assertEquals(0, K4LVideoTrimmer.getDiffrence());
    }

    @Test
    public void doneTrimsTheRangeExtractsItsAudioAndOpensTheVoiceChanger() throws Exception {
        Video_TrimActivity activity = open();
        choose(activity, 1000, 3000);
        activity.findViewById(R.id.icDone).performClick();
        // Runs what the background step posted to the main thread before anything is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // The trim screen closes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeVoiceActivity.class.getName(), started.getComponent().getClassName());
        String trimmed = started.getStringExtra("trimvideo");
        String audio = started.getStringExtra("audioOutputPath");
        // Outputs go under the Trim and Audio folders with the Trim_ and MP3_ prefixes.
        assertTrue(trimmed, trimmed.contains("/Trim/Trim_"));
        assertTrue(audio, audio.contains("/Audio/MP3_"));

        String handlers = "";
        for (Track track : MovieCreator.build(trimmed).getTracks()) {
            handlers += track.getHandler();
            // Each track lasts about the 2 s chosen, within 0.15 s for sample boundaries; the
            // start at 1 s is already on a keyframe, so it is not moved.
            assertEquals(2.0, track.getDuration() / (double) track.getTrackMetaData().getTimescale(), 0.15);
        }
        // Handlers joined in track order: video, then sound.
        assertEquals("videsoun", handlers);
        List<Track> audioTracks = MovieCreator.build(audio).getTracks();
        // The audio file holds a single sound track.
        assertEquals(1, audioTracks.size());
        assertEquals("soun", audioTracks.get(0).getHandler());

        // ChangeVoiceActivity must get through setup with the intent it was started with.
        Robolectric.buildActivity(ChangeVoiceActivity.class, started).setup();
    }

    @Test
    public void cutStartsAtTheKeyframeBeforeAStartBetweenKeyframes() throws Exception {
        File trimmed = File.createTempFile("Trim_", ".mp4");
        VideoUtils.startPosition = "1500";
        // trimVideo parses these strings as milliseconds.
        VideoUtils.trimDuration = "1000";

        // The clip has a keyframe each second: the cut runs from 1 s to the chosen end at 2.5 s.
        VideoUtils.trimVideo(clip, trimmed.getPath(), null);

        for (Track track : MovieCreator.build(trimmed.getPath()).getTracks()) {
            // The start 1500 falls back to the keyframe at 1000 while the end stays 1500 + 1000 =
            // 2500, so each track is about 1.5 s.
            assertEquals(1.5, track.getDuration() / (double) track.getTrackMetaData().getTimescale(), 0.15);
        }
    }

    private Video_TrimActivity open() {
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(clip)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        return Robolectric.buildActivity(Video_TrimActivity.class, new Intent().putExtra("path", clip)).setup().get();
    }

    // Moves the trimmer's own controls: its start SeekBar, then its end SeekBar
    private static ViewGroup choose(Video_TrimActivity activity, int start, int end) {
        // The trimmer's children are video 0, start bar 1, end bar 2.
        ViewGroup timeLine = activity.findViewById(R.id.timeLine);
        ((SeekBar) timeLine.getChildAt(1)).setProgress(start);
        ((SeekBar) timeLine.getChildAt(2)).setProgress(end);
        return timeLine;
    }
}
