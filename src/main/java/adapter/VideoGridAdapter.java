/*
 * Feeds a GridView from a list of VideoItem: getView inflates item_video only when the grid offers
 * no recycled cell, then fills the thumbnail through the ImageLoader from the item's Uri string,
 * the name and the duration, and binds a click that passes the item's file path to
 * OnVideoClickListener. Count and items come straight from the held list, and each id is the
 * item's position.
 */
package adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import model.VideoItem;
import tools.soft.videovoicechanger.R;

/**
 * The gallery's cells: each video's thumbnail, name and duration. A tap on a cell hands its file
 * path to the listener.
 */
public class VideoGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<VideoItem> videoList;
    private final ImageLoader imageLoader;
    private final OnVideoClickListener listener;

    public interface OnVideoClickListener {
        void onVideoClick(String path);
    }

    public VideoGridAdapter(Context context, List<VideoItem> videoList, ImageLoader imageLoader, OnVideoClickListener listener) {
        this.context = context;
        this.videoList = videoList;
        this.imageLoader = imageLoader;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell still shows its last item, so every view below is set again on each
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        }
        // Final so the click listener can capture it; the media store duration is milliseconds as
        // text and is divided by 1000 for formatElapsedTime, so "65000" shows as 01:05.
        final VideoItem item = videoList.get(position);
        imageLoader.displayImage(item.getUri().toString(), (ImageView) convertView.findViewById(R.id.thumbnail));
        ((TextView) convertView.findViewById(R.id.name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.duration)).setText(DateUtils.formatElapsedTime(Long.parseLong(item.getDuration()) / 1000));
        // A new listener per bind keeps a recycled cell from reporting the path of the item it
        // showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVideoClick(item.getPath());
            }
        });
        return convertView;
    }
}
