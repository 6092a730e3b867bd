package model;

import android.net.Uri;

/**
 * One video of the gallery: its display name, its media store Uri, its file path and its duration
 * in milliseconds, as the media store gives it.
 */
public class VideoItem {
    private final String name;
    private final Uri uri;
    private final String path;
    private final String duration;

    public VideoItem(String name, Uri uri, String path, String duration) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public String getDuration() {
        return duration;
    }
}
