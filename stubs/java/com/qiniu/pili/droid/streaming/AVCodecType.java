// Stand-in for the PLDroid streaming SDK's AVCodecType (com.qiniu.pili.droid.streaming).
package com.qiniu.pili.droid.streaming;

/**
 * Only one of the SDK's codec types.
 */
public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC
}
