// Stand-in for the PLDroid streaming SDK's StreamingStateChangedListener (com.qiniu.pili.droid.streaming).
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState streamingState, Object extra);
}
