// Stand-in for the PLDroid streaming SDK's MediaStreamingManager (com.qiniu.pili.droid.streaming).
// Camera capture and the RTMP push are a device and a server, not rebuilt: this keeps the settings
// and reports the state changes (on the main thread) that the app's streaming screen reacts to.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class MediaStreamingManager {
    private final Context context;
    private final GLSurfaceView view;
    private final AVCodecType codecType;
    private final Handler main = new Handler(Looper.getMainLooper());
    private CameraStreamingSetting cameraSetting;
    private StreamingProfile profile;
    private StreamingStateChangedListener stateListener;
    private StreamingSessionListener sessionListener;
    private StreamStatusCallback statusCallback;
    private AudioSourceCallback audioSourceCallback;
    private volatile boolean resumed;

    public MediaStreamingManager(Context context, GLSurfaceView view, AVCodecType codecType) {
        this.context = context;
        this.view = view;
        this.codecType = codecType;
    }

    public boolean prepare(CameraStreamingSetting setting, StreamingProfile profile) {
        this.cameraSetting = setting;
        this.profile = profile;
        return true;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        this.stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        this.sessionListener = listener;
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        this.statusCallback = callback;
    }

    public void setAudioSourceCallback(AudioSourceCallback callback) {
        this.audioSourceCallback = callback;
    }

    public boolean resume() {
        resumed = true;
        report(StreamingState.PREPARING);
        report(StreamingState.READY);
        return true;
    }

    public void pause() {
        resumed = false;
        report(StreamingState.SHUTDOWN);
    }

    /** Ends the session: no more state reports reach the screen. */
    public void destroy() {
        resumed = false;
        stateListener = null;
    }

    public boolean startStreaming() {
        if (!resumed || profile == null) {
            return false;
        }
        report(StreamingState.CONNECTING);
        report(StreamingState.STREAMING);
        return true;
    }

    private void report(final StreamingState state) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onStateChanged(state, null);
                }
            }
        });
    }
}
