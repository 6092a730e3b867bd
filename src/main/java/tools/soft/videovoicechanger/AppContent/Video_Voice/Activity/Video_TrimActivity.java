/*
 * Lets the user pick a range of the video named by the "path" extra, then, when the done button is
 * tapped, runs two background tasks in a chain. TrimVideoTask writes the trimmed clip to a
 * timestamped file in the output folder's Trim directory. When it finishes, it starts
 * ExtractAudioTask, which writes an MP3 to the Audio directory and then opens ChangeVoiceActivity
 * with both paths. The tasks pass work to each other through the activity's progressDialog,
 * timestamp, trimmedPath and audioOutputPath fields. An interstitial is rebuilt and loaded on
 * every resume, and it is shown after the voice changer is launched if it has loaded by then.
 */
package tools.soft.videovoicechanger.AppContent.Video_Voice.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;

import listeners.OnK4LVideoListener;
import listeners.OnTrimVideoListener;

import tools.soft.videovoicechanger.AppContent.Video_Voice.videotrimmer.K4LVideoTrimmer;
import tools.soft.videovoicechanger.R;

import utils.VideoUtils;

public class Video_TrimActivity extends AppCompatActivity implements View.OnClickListener, OnK4LVideoListener, OnTrimVideoListener {
    private K4LVideoTrimmer timeLine;
    /**
     * Static, so the path set in onCreate is shared by every instance of this class and can be
     * read by other classes; TrimVideoTask reads it on its background thread.
     */
    public static String videoPath;
    private ProgressDialog progressDialog;
    /**
     * Each task's onPreExecute overwrites this, so the trimmed video and the MP3 get separate
     * millisecond stamps.
     */
    private String timestamp;
    /**
     * Assigned in TrimVideoTask.onPreExecute. ExtractAudioTask later reads it as its input and
     * forwards it to ChangeVoiceActivity.
     */
    private String trimmedPath;
    /**
     * Assigned only in ExtractAudioTask.onPreExecute.
     */
    private String audioOutputPath;

    private Interstitial interstitialAd;

    /**
     * Each call builds a new Interstitial and replaces the previous one. The callbacks do nothing
     * except log load errors.
     */
    private void setupInterstitialAd(Context context) {
        interstitialAd = new Interstitial(context, getString(R.string.appnext_inter));
        interstitialAd.setOnAdClickedCallback(new OnAdClicked() {
            public void adClicked() {
                // Ad Clicked
            }
        });

        interstitialAd.setOnAdClosedCallback(new OnAdClosed() {
            public void onAdClosed() {
                // Ad Closed
            }
        });

        interstitialAd.setOnAdErrorCallback(new OnAdError() {
            public void adError(String error) {
                Log.e("Dsityyyy", "adError: " + error);
            }
        });
    }

    private void loadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    /**
     * An ad that is still loading or failed to load is skipped without a retry, so the user simply
     * sees no ad.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.showAd();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video__trim);

        videoPath = getIntent().getStringExtra("path");

        timeLine = findViewById(R.id.timeLine);
        if (timeLine != null) {
            timeLine.setVideoURI(Uri.parse(videoPath));
            timeLine.setOnK4LVideoListener(this);
            timeLine.setOnTrimVideoListener(this);
            timeLine.setVideoInformationVisibility(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icBack:
                onBackPressed();
                break;
            case R.id.icDone:
                // Each tap starts a new task. The non-cancelable dialog shown in onPreExecute
                // covers the screen while the task runs.
                new TrimVideoTask().execute();
                break;
        }
    }

    // Trims the selected range of the video, then starts the audio extraction
    class TrimVideoTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Video_TrimActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.pd_trimming_video));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            timestamp = String.valueOf(System.currentTimeMillis());

            // The trimmer's left position and difference are copied as strings into VideoUtils'
            // static fields. This happens here on the main thread, before doInBackground starts.
            VideoUtils.startPosition = String.valueOf(K4LVideoTrimmer.getLeftPos());
            VideoUtils.trimDuration = String.valueOf(K4LVideoTrimmer.getDiffrence());

            // With a timestamp of 1234, this gives "<output folder>/Trim/Trim_1234.mp4".
            trimmedPath = VideoUtils.getOutputFolder(Video_TrimActivity.this) + "/Trim/Trim_" + timestamp + ".mp4";

        }

        @Override
        protected String doInBackground(String... params) {

            // Runs off the main thread; the task's result is always null and is not used.
            VideoUtils.trimVideo(videoPath, trimmedPath, audioOutputPath);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Starting extraction from onPostExecute means it only begins after trimVideo has
            // returned and this task's dialog is gone.
            new ExtractAudioTask().execute();
        }
    }

    // Extracts the audio track of the trimmed video and opens the voice changer
    class ExtractAudioTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Video_TrimActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.pd_trimming_video));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            timestamp = String.valueOf(System.currentTimeMillis());

            // With a timestamp of 5678, this gives "<output folder>/Audio/MP3_5678.mp3".
            audioOutputPath = VideoUtils.getOutputFolder(Video_TrimActivity.this) + "/Audio/MP3_" + timestamp + ".mp3";

        }

        @Override
        protected String doInBackground(String... params) {
            VideoUtils.extractAudio(trimmedPath, audioOutputPath);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            Intent intent = new Intent(getApplicationContext(), ChangeVoiceActivity.class).putExtra("trimvideo", trimmedPath)
                    .putExtra("audioOutputPath", audioOutputPath);
            startActivity(intent);
            // onPostExecute already runs on the UI thread, so runOnUiThread calls
            // showInterstitialAd right away.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showInterstitialAd();
                }
            });
            // Finishing removes the trim screen from the back stack, and the OK result closes the
            // grid as well, so Back from the voice changer skips both.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Both trimmer callbacks post empty runnables, so trimmer errors and the prepared event change
     * nothing on screen.
     */
    @Override
    public void onError(String message) {
        Video_TrimActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onVideoPrepared(MediaPlayer mp) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume creates a fresh interstitial and starts loading it, including the resume
        // after a previous ad closes.
        setupInterstitialAd(this);
        loadInterstitialAd();

    }
}
