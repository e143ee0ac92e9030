/*
 * Plays a video bundled in the app's raw resources as soon as the screen opens, with the standard
 * media controls.
 */
package telvotia.com.quickbookprinting.photoq.others;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import telvotia.com.quickbookprinting.R;

/**
 * Plays the frames' video.
 */
public class VideoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        // An android.resource URI built from the package name and the raw resource id addresses
        // the bundled file.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.frame_video));
        // Playback starts at once; the MediaController lets the user pause and seek.
        videoView.start();
    }
}
