package tools.soft.videovoicechanger.AppContent.Video_Voice.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import tools.soft.videovoicechanger.R;

/**
 * The voice changer screen. It receives the trimmed video and its audio from Video_TrimActivity;
 * the voice effects are not part of this code.
 */
public class ChangeVoiceActivity extends AppCompatActivity {
    private String trimmedVideoPath;
    private String audioPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_voice);

        trimmedVideoPath = getIntent().getStringExtra("trimvideo");
        audioPath = getIntent().getStringExtra("audioOutputPath");
    }
}
