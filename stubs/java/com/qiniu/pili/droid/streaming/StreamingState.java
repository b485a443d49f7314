// Stand-in for the PLDroid streaming SDK's StreamingState (com.qiniu.pili.droid.streaming).
package com.qiniu.pili.droid.streaming;

/**
 * Holds fewer states than the SDK's enum, which also has values such as UNKNOWN and
 * OPEN_MICROPHONE_FAIL.
 */
public enum StreamingState {
    PREPARING,
    READY,
    CONNECTING,
    STREAMING,
    SHUTDOWN,
    IOERROR,
    OPEN_CAMERA_FAIL,
    DISCONNECTED,
    TORCH_INFO
}
