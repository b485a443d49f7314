// Stand-in for the PLDroid streaming SDK's MediaStreamingManager (com.qiniu.pili.droid.streaming).
// Camera capture and the RTMP push are a device and a server, not rebuilt: this needs a prepared
// profile to start, and reports the state changes (on the main thread) that the app's streaming
// screen reacts to; the session, status and audio callbacks get nothing.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class MediaStreamingManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private StreamingProfile profile;
    private StreamingStateChangedListener stateListener;
    private volatile boolean resumed;

    /**
     * Context, view and codec type are ignored, and no camera preview is drawn, unlike the SDK.
     */
    public MediaStreamingManager(Context context, GLSurfaceView view, AVCodecType codecType) {
    }

    public boolean prepare(CameraStreamingSetting setting, StreamingProfile profile) {
        this.profile = profile;
        return true;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        this.stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
    }

    public void setAudioSourceCallback(AudioSourceCallback callback) {
    }

    /**
     * Reports PREPARING then READY without opening any camera.
     */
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

    /**
     * Reports CONNECTING then STREAMING without contacting any server.
     */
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
