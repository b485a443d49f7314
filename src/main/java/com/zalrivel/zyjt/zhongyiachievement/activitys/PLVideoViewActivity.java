/*
 * Plays one video from the "videoPath" intent extra, and loops it when the "loop" extra is true.
 * BaseActivity calls initViews, then initDatas, then setLisener, so the extras and the VideoView
 * are in place before playback is set up. initDatas wires the prepared and error listeners, gives
 * the path to VideoView and requests start. onDestroy stops playback before the base class tears
 * the screen down.
 */
package com.zalrivel.zyjt.zhongyiachievement.activitys;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.gyf.immersionbar.ImmersionBar;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseActivity;
import com.zalrivel.zyjt.zhongyiachievement.utils.ToastUtils;

/**
 * 视频播放界面：播放 videoPath，loop 为 true 时循环播放
 */
public class PLVideoViewActivity extends BaseActivity implements View.OnClickListener {
    //    头部引用变量
    private RelativeLayout titlebarview;
    private RelativeLayout reback_btn;
    private TextView titlebar_title_tv;

    private VideoView plvideo_videoview;
    /**
     * Replaced in initViews by the extra, which is null when the extra is absent; initDatas treats
     * null and "" the same way.
     */
    private String videoPath = "";
    private boolean loop = false;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_plvideoview;
    }

    @Override
    protected void initViews() {
        videoPath = getIntent().getStringExtra("videoPath");
        loop = getIntent().getBooleanExtra("loop", false);

        titlebarview = (RelativeLayout) findViewById(R.id.titlebarview);
        ImmersionBar.with(this).keyboardEnable(true).titleBar(titlebarview).statusBarDarkFont(true, 0.1f).init();
        reback_btn = (RelativeLayout) findViewById(R.id.reback_btn);
        titlebar_title_tv = (TextView) findViewById(R.id.titlebar_title_tv);
        titlebar_title_tv.setText("视频播放");

        plvideo_videoview = (VideoView) findViewById(R.id.plvideo_videoview);
    }

    @Override
    protected void initDatas() {
        // An empty or absent path returns before any listener or source is set, so the screen
        // stays blank after the toast.
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtils.popUpToast("视频地址为空!");
            return;
        }
        plvideo_videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The MediaPlayer exists only once VideoView has prepared it, so looping is set
                // here. The start() call made before preparation is recorded by VideoView and
                // carried out once the player is ready.
                mp.setLooping(loop);
            }
        });
        plvideo_videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtils.popUpToast("视频播放失败!");
                // Returning true marks the error as handled, so VideoView shows no default error
                // dialog and the completion listener is not called.
                return true;
            }
        });
        plvideo_videoview.setVideoPath(videoPath);
        plvideo_videoview.start();
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reback_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        plvideo_videoview.stopPlayback();
        super.onDestroy();
    }
}
