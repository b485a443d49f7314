/*
 * Sets up a live camera stream: builds an encoding profile and camera settings, prepares a
 * MediaStreamingManager on the preview view, and registers this Activity for its session, status,
 * state and audio callbacks. initViews finds the preview view and runs init, which creates the
 * manager that onResume, onPause and onDestroy then drive. Streaming is not started directly: it
 * starts on a background thread once the manager reports READY, and again whenever the session
 * asks for a restart.
 */
package com.zalrivel.zyjt.zhongyiachievement.activitys;

import android.hardware.Camera;
import android.util.Log;

import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.http.DnspodFree;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseActivity;
import com.zalrivel.zyjt.zhongyiachievement.ui.CameraPreviewFrameView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.List;

public class StreamingByCameraActivity extends BaseActivity implements StreamingSessionListener, StreamStatusCallback,
        StreamingStateChangedListener, AudioSourceCallback {
    private String TAG = "StreamingByCameraActivity";

    /**
     * Publish address that init copies into the profile; changing it here changes where every
     * session of this screen pushes.
     */
    private String url = "rtmp://publish.media.example/live/test06";
    /**
     * Created in init and shared by the lifecycle methods and both background start threads; the
     * threads check it for null before starting.
     */
    private MediaStreamingManager mMediaStreamingManager;
    CameraPreviewFrameView mCameraPreviewSurfaceView;
    private StreamingProfile mProfile;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_streamingbycamerar;
    }

    @Override
    protected void setLisener() {

    }

    @Override
    protected void initViews() {
        mCameraPreviewSurfaceView = (CameraPreviewFrameView) this.findViewById(R.id.cameraPreview_surfaceView);
        init();
    }

    /**
     * Builds the profile and camera settings first, because prepare needs both, then attaches the
     * listeners to the prepared manager.
     */
    private void init() {

        //  视频流地址
        String publishUrl = url;

        try {
            // Settings apply in call order, so the second setVideoQuality (10) replaces the first
            // (20) and 10 is what the profile keeps.
            mProfile = new StreamingProfile();
            //设置视频质量
            mProfile.setVideoQuality(20)
                    .setAudioQuality(11)
                    .setDnsManager(getMyDnsManager())
                    .setQuicEnable(false)
                    .setVideoQuality(10)
                    .setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT)// 编码方向
                    .setEncodingSizeLevel(1)// 编码后的视频大小
                    .setBitrateAdjustMode(StreamingProfile.BitrateAdjustMode.Auto)
                    .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                    .setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(3))
                    .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000))
                    .setPublishUrl(publishUrl);

            /**
             * 配置推流的相关设置
             */
            CameraStreamingSetting cameraStreamingSetting = new CameraStreamingSetting();
            // Front camera with continuous focus and a medium preview at a 16:9 ratio; the preview
            // size and fps callbacks below do not override this choice.
            cameraStreamingSetting
                    .setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT)// 摄像头类型   前置:1   后置:0
                    .setContinuousFocusModeEnabled(true)
                    .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                    .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);// 预览尺寸

            /**
             * new一个媒体流管理器的实例，同时设置它的一些相关设置
             */
            mMediaStreamingManager = new MediaStreamingManager(this, mCameraPreviewSurfaceView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);

            // Hands both the camera settings and the profile to the manager; state changes from
            // here on arrive in onStateChanged.
            mMediaStreamingManager.prepare(cameraStreamingSetting, mProfile);

            mMediaStreamingManager.setStreamingStateListener(this);// 直播状态监听
            mMediaStreamingManager.setStreamingSessionListener(this);
            mMediaStreamingManager.setStreamStatusCallback(this);
            mMediaStreamingManager.setAudioSourceCallback(this);

        } catch (URISyntaxException e) {
            // The exception is only printed, so any steps after the throwing call inside the try,
            // including prepare and the listener setup, are skipped.
            e.printStackTrace();
        }

    }

    /**
     * Builds the DNS manager handed to the profile from three resolvers: one bound to a fixed
     * address, the DnspodFree HTTP resolver and the system default.
     */
    private static DnsManager getMyDnsManager() {
        DnspodFree free = new DnspodFree();
        IResolver system = AndroidDnsServer.defaultResolver();
        Resolver dnspodResolver = null;
        try {
            dnspodResolver = new Resolver(InetAddress.getByName("119.29.29.29"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The array order is the order the resolvers are given to DnsManager. The first slot holds
        // null if the address lookup above threw.
        return new DnsManager(NetworkInfo.normal, new IResolver[]{dnspodResolver, free, system});
    }

    @Override
    protected void initDatas() {

    }

    /**
     * Returns null and does not choose a size from the list.
     */
    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        return null;
    }

    /**
     * Returns -1 and does not choose a rate from the list.
     */
    @Override
    public int onPreviewFpsSelected(List<int[]> list) {
        return -1;
    }

    /**
     * 推流断开后在后台线程重新开始推流。
     */
    @Override
    public boolean onRestartStreamingHandled(int code) {
        // startStreaming runs off the callback thread, the same way as on READY.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mMediaStreamingManager != null) {
                    mMediaStreamingManager.startStreaming();
                }
            }
        }).start();
        // Returns false after starting the thread; the restart itself runs in that thread.
        return false;
    }

    @Override
    public boolean onRecordAudioFailedHandled(int i) {
        return false;
    }

    @Override
    public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {

    }

    @Override
    public void onAudioSourceAvailable(ByteBuffer byteBuffer, int i, long l, boolean b) {

    }

    @Override
    public void onStateChanged(StreamingState streamingState, Object o) {
        // Every state is only logged except READY, which also starts streaming; states not named
        // here pass silently.
        switch (streamingState) {
            case PREPARING:
                Log.e(TAG, "PREPARING");
                break;
            // READY follows prepare, so this is the point where the stream first begins pushing.
            case READY:
                Log.e(TAG, "READY");
                // start streaming when READY
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (mMediaStreamingManager != null) {
                            mMediaStreamingManager.startStreaming();
                        }
                    }
                }).start();
                break;
            case CONNECTING:
                Log.e(TAG, "连接中");
                break;
            case STREAMING:
                Log.e(TAG, "推流中");
                break;
            case SHUTDOWN:
                Log.e(TAG, "直播中断");
                break;
            case IOERROR:
                Log.e(TAG, "网络连接失败");
                break;
            case OPEN_CAMERA_FAIL:
                Log.e(TAG, "摄像头打开失败");
                break;
            case DISCONNECTED:
                Log.e(TAG, "已经断开连接");
                break;
            case TORCH_INFO:
                Log.e(TAG, "开启闪光灯");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Assumes init() assigned the manager; pause() and destroy() below make the same assumption.
        mMediaStreamingManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resume above, so the camera and stream stop while the screen is hidden.
        mMediaStreamingManager.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the manager after the Activity's own teardown.
        mMediaStreamingManager.destroy();
    }
}
