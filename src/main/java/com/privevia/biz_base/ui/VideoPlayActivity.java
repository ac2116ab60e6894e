/*
 * Plays a video from the extra_url intent extra in a VideoView while a loading dialog is shown.
 * The dialog is dismissed once the player is prepared or reports an error, and an empty URL
 * finishes the activity at once.
 */
package com.privevia.biz_base.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import loading.LoadingDialog;
import util.StatusBarUtil;
import com.brilavio.fruit_vegetable_charge_account.R;

public class VideoPlayActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_p);
        StatusBarUtil.setStatusBar(VideoPlayActivity.this);

        // The dialog is created here but shown only after start at the end, so an early finish for
        // a missing URL never leaves it on screen.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage("加载中，请稍等");


        VideoView videoView = findViewById(R.id.videoView);
        String videoUrl = getIntent().getStringExtra("extra_url");

        // Null and empty strings both finish the activity; the return stops player setup on an
        // activity that is already finishing.
        if (TextUtils.isEmpty(videoUrl)) {
            finish();
            return;
        }

        videoView.setVideoPath(videoUrl);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Prepared means the stream can play, so the loading dialog is dismissed here;
                // playback errors dismiss it in the error listener below.
                dialog.dismiss();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                dialog.dismiss();
                // Returning false reports the error as unhandled, so VideoView's default error
                // handling still runs after the dialog is dismissed.
                return false;
            }
        });

        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

            }
        });

        // start() only requests playback; the dialog shown next stays up until onPrepared or onError runs.
        videoView.start();
        dialog.show();
    }
}
