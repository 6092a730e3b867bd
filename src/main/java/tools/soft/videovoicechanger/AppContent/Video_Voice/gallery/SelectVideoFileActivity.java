/*
 * Shows the device's .mp4 videos in a grid and opens the trim screen for the video the user taps.
 * onCreate starts a native ad load, configures the shared image loader, and runs LoadVideosTask.
 * That task queries the media store on a background thread to fill videoList, then installs the
 * grid adapter on the main thread. A tap starts Video_TrimActivity for a result; when that returns
 * OK, this screen also returns OK and finishes. While the screen is resumed it holds a full wake
 * lock, acquired in onResume and released in onPause.
 */
package tools.soft.videovoicechanger.AppContent.Video_Voice.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import adapter.VideoGridAdapter;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import database.CursorUtils;

import java.io.File;
import java.util.ArrayList;

import model.VideoItem;

import tools.soft.videovoicechanger.AppContent.Video_Voice.Activity.Video_TrimActivity;
import tools.soft.videovoicechanger.R;

public class SelectVideoFileActivity extends AppCompatActivity implements View.OnClickListener {
    GridView videoGrid;
    /**
     * loadVideos appends to this list on the background thread. The adapter only receives the list
     * in onPostExecute, after loading has finished, so the two never touch it at the same time.
     */
    ArrayList<VideoItem> videoList = new ArrayList<>();
    ImageLoader imageLoader;
    /**
     * Created in onCreate. onResume acquires it and onPause releases it, so acquires and releases
     * stay balanced over the lifecycle.
     */
    private PowerManager.WakeLock wakeLock;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lay_select_videofile);

        final CardView cv_native_ad = findViewById(R.id.cv_native_ad);
        final LinearLayout smallNativeAdContainer = findViewById(R.id.native_ad_container);
        loadNativeAd(cv_native_ad, smallNativeAdContainer);

        videoGrid = findViewById(R.id.VideogridView);

        // This must run before the task starts, because onPostExecute passes imageLoader to the
        // adapter.
        initImageLoader();

        new LoadVideosTask().execute();

        final PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // A full wake lock keeps the screen on at full brightness for as long as it is held.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");


    }

    @SuppressLint("NewApi")
    private class LoadVideosTask extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog progressDialog = null;

        @Override
        protected Boolean doInBackground(Void... params) {
            // Returns true whenever the query returned at least one row, even if every row was
            // filtered out; in that case the grid gets an empty adapter.
            return loadVideos();
        }

        @Override
        protected void onPreExecute() {

            // Show the ProgressDialog on this thread
            progressDialog = new ProgressDialog(SelectVideoFileActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean isVideoLoad) {
            progressDialog.dismiss();
            // When this is false the grid gets no adapter and stays blank.
            if (isVideoLoad) {
                videoGrid.setAdapter(new VideoGridAdapter(SelectVideoFileActivity.this, videoList, imageLoader, new VideoGridAdapter.OnVideoClickListener() {
                    @Override
                    public void onVideoClick(String path) {
                        Intent intent = new Intent(SelectVideoFileActivity.this, Video_TrimActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("path", path);
                        intent.putExtras(bundle);
                        // Request code 1023 is the value onActivityResult checks for.
                        startActivityForResult(intent, 1023);
                    }
                }));
            }
        }
    }

    // Collects the playable .mp4 videos from the media store
    private boolean loadVideos() {
        ContentResolver contentResolver = getContentResolver();

        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Requests only the file path, id, display name and duration columns, sorted by descending
        // _ID.
        Cursor cursor = contentResolver.query(videoUri,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION},
                null,
                null,
                MediaStore.Video.Media._ID + " DESC");

        int count = cursor.getCount();

        int duration;
        if (count > 0) {
            cursor.moveToFirst();
            // Visits each row once. moveToNext is called at the end of every pass whether or not
            // the row was kept.
            for (int i = 0; i < count; i++) {
                // Builds the row's content URI by appending the value CursorUtils.getId returns to
                // the collection URI; for example, "42" becomes ".../video/media/42".
                Uri videoCpath = Uri.withAppendedPath(videoUri, CursorUtils.getId(cursor));

                String fName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

                // Paths containing ":" are skipped. The extension test uses contains, so
                // "clip.mp4" and "CLIP.MP4" pass, "clip.Mp4" fails, and "a.mp4.bak" passes.
                if (!path.contains(":")) {
                    if ((path.contains(".mp4") || path.contains(".MP4"))) {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        try {
                            mediaMetadataRetriever.setDataSource(this, Uri.fromFile(new File(path)));
                            // A missing duration makes parseInt(null) throw, so an unreadable file
                            // ends up with duration 0 and is left out.
                            duration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            mediaMetadataRetriever.release();
                        } catch (Exception e) {
                            duration = 0;
                            // The release call inside the try is skipped when an earlier step
                            // throws, so the retriever is released here instead.
                            try {
                                mediaMetadataRetriever.release();
                            } catch (Exception ignored) {
                            }
                        }
                        if (duration > 0) {
                            // The retriever only checks that the file is playable; the duration
                            // stored in the item comes from the cursor's "duration" column.
                            videoList.add(new VideoItem(fName, videoCpath, path, CursorUtils.getColumnValue(cursor, "duration")));
                        }
                    }
                }
                cursor.moveToNext();
            }
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Disk-cache file names are MD5 hashes, and images are cached in memory and on disk. RGB_565
     * uses 2 bytes per pixel instead of 4, and corners are rounded with radius 20. The
     * configuration is applied to the ImageLoader singleton.
     */
    private void initImageLoader() {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());

        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        optionsBuilder.displayer(new RoundedBitmapDisplayer(20));
        builder.defaultDisplayImageOptions(optionsBuilder.build());

        ImageLoaderConfiguration config = builder.build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; any other view id is ignored.
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the trim screen finishes with OK, this screen passes OK on and closes too. Any
        // other result leaves the grid open.
        if (resultCode == Activity.RESULT_OK && requestCode == 1023) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the keep-screen-on window flag before the activity is torn down.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        wakeLock.release();
        super.onPause();
    }

    @Override
    protected void onResume() {
        wakeLock.acquire();
        super.onResume();
    }

    /**
     * Builds a loader for the native ad unit named in resources. A loaded ad is inflated into the
     * small ad layout, filled, and replaces whatever the container held. The listener hides the
     * card when loading fails and shows it when loading succeeds. Exceptions while inflating or
     * filling are swallowed, so the container keeps its earlier contents.
     */
    public void loadNativeAd(final CardView cardView, final LinearLayout nativeView) {
        AdLoader.Builder builder = new AdLoader.Builder(
                this, getString(R.string.admob_native));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                try {
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.s_ad_unit_admob_small, null);
                    populateNativeAdView(ad, adView);
                    nativeView.removeAllViews();
                    nativeView.addView(adView);
                } catch (Exception e) {
                }
            }
        });
        // Default video options; nothing is customised.
        VideoOptions videoOption =
                new VideoOptions.Builder().build();
        NativeAdOptions.Builder adOptionsbuilder = new NativeAdOptions.Builder();
        adOptionsbuilder.setVideoOptions(videoOption);
        builder.withNativeAdOptions(adOptionsbuilder.build());
        builder.withAdListener(new AdListener() {
                      @Override
                      public void onAdFailedToLoad(int errorCode) {
                          cardView.setVisibility(View.GONE);
                          Log.i("dsityadmobnative", "onAdFailedToLoad: " + errorCode);
                      }

                      @Override
                      public void onAdLoaded() {
                          super.onAdLoaded();
                          cardView.setVisibility(View.VISIBLE);
                      }
                  }
        );

        // Each call sends one ad request.
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers every asset view on the ad view, fills the ones the ad provides, and calls
     * setNativeAd last so the SDK binds the ad to views that are already registered.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();

        // The callback only calls the superclass method, so the end of a video has no effect here.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                  @Override
                  public void onVideoEnd() {
                      super.onVideoEnd();
                  }
              }
        );
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);
        // When the ad has video content, the media view is used. Otherwise the first image is shown,
        // which requires the ad to carry at least one image.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }

        // These registrations must come before the getters below, since each getHeadlineView-style
        // call returns the view registered here.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A missing icon uses GONE, so its space collapses. Missing price, store, rating and
        // advertiser use INVISIBLE instead, so they keep their space in the layout.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Hands the ad to the view only after all assets are set, which lets the SDK track
        // impressions and clicks on the registered views.
        adView.setNativeAd(nativeAd);
    }

}
