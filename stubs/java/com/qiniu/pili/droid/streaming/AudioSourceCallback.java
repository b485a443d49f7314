// Stand-in for the PLDroid streaming SDK's AudioSourceCallback (com.qiniu.pili.droid.streaming).
package com.qiniu.pili.droid.streaming;

import java.nio.ByteBuffer;

public interface AudioSourceCallback {
    void onAudioSourceAvailable(ByteBuffer srcBuffer, int size, long tsInNanoTime, boolean isEof);
}
