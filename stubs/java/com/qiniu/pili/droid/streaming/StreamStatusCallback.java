// Stand-in for the PLDroid streaming SDK's StreamStatusCallback (com.qiniu.pili.droid.streaming).
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus);
}
