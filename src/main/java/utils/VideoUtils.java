package utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.ClippedTrack;

/**
 * Cuts and splits MP4 files by stream copy, without re-encoding.
 */
public class VideoUtils {
    private static final String TAG = "VideoUtils";

    // The range that trimVideo cuts, in milliseconds
    public static String startPosition;
    public static String trimDuration;

    // The app's external files folder, with its Trim and Audio subfolders made
    public static File getOutputFolder(Context context) {
        File folder = context.getExternalFilesDir(null);
        new File(folder, "Trim").mkdirs();
        new File(folder, "Audio").mkdirs();
        return folder;
    }

    // Writes the range of every track of src into dst; the audio file is extractAudio's to write.
    public static void trimVideo(String src, String dst, String audioOutputPath) {
        try {
            Movie movie = MovieCreator.build(src);
            long startMs = Long.parseLong(startPosition);
            long endMs = startMs + Long.parseLong(trimDuration);
            // A stream copy can only begin at a keyframe: the cut starts at the video's keyframe at
            // or before the chosen start.
            for (Track track : movie.getTracks()) {
                if (track.getSyncSamples() != null) {
                    long[] startTimes = sampleStartTimes(track);
                    long keyframeMs = 0;
                    for (long sample : track.getSyncSamples()) {
                        long sampleMs = startTimes[(int) sample - 1] * 1000 / track.getTrackMetaData().getTimescale();
                        if (sampleMs <= startMs) {
                            keyframeMs = sampleMs;
                        }
                    }
                    startMs = keyframeMs;
                }
            }
            Movie trimmed = new Movie();
            for (Track track : movie.getTracks()) {
                trimmed.addTrack(new ClippedTrack(track, samplesBefore(track, startMs), samplesBefore(track, endMs)));
            }
            write(trimmed, dst);
        } catch (Exception e) {
            Log.e(TAG, "trimVideo: " + src, e);
        }
    }

    // Writes the audio track of src, alone, into dst
    public static void extractAudio(String src, String dst) {
        try {
            Movie movie = MovieCreator.build(src);
            Movie audio = new Movie();
            for (Track track : movie.getTracks()) {
                if ("soun".equals(track.getHandler())) {
                    audio.addTrack(track);
                }
            }
            write(audio, dst);
        } catch (Exception e) {
            Log.e(TAG, "extractAudio: " + src, e);
        }
    }

    // The start time of each sample, in the track's timescale
    private static long[] sampleStartTimes(Track track) {
        long[] durations = track.getSampleDurations();
        long[] startTimes = new long[durations.length];
        for (int i = 1; i < durations.length; i++) {
            startTimes[i] = startTimes[i - 1] + durations[i - 1];
        }
        return startTimes;
    }

    // How many samples of the track begin before the time, in milliseconds
    private static long samplesBefore(Track track, long timeMs) {
        long timescale = track.getTrackMetaData().getTimescale();
        long count = 0;
        for (long startTime : sampleStartTimes(track)) {
            if (startTime * 1000 < timeMs * timescale) {
                count++;
            }
        }
        return count;
    }

    private static void write(Movie movie, String dst) throws Exception {
        try (FileOutputStream out = new FileOutputStream(dst)) {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
    }
}
