// Stand-in for the PLDroid streaming SDK's StreamingProfile (com.qiniu.pili.droid.streaming): takes
// the settings the app chains and does not use them; the DnsManager resolves nothing.
package com.qiniu.pili.droid.streaming;

import com.qiniu.android.dns.DnsManager;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Every setter ignores its argument and returns this, and the enums hold fewer values. The SDK's
 * profile keeps these settings for encoding and publishing.
 */
public class StreamingProfile {
    public enum ENCODING_ORIENTATION {
        PORT
    }

    public enum BitrateAdjustMode {
        Auto
    }

    public enum EncoderRCModes {
        QUALITY_PRIORITY
    }

    public static class StreamStatusConfig {
        public StreamStatusConfig(int intervalSeconds) {
        }
    }

    public static class SendingBufferProfile {
        public SendingBufferProfile(float lowThreshold, float highThreshold, float durationLimit, long lowThresholdTimeout) {
        }
    }

    /** Status reported to a StreamStatusCallback; this stand-in never sends any. */
    public static class StreamStatus {
    }

    public StreamingProfile setVideoQuality(int videoQuality) {
        return this;
    }

    public StreamingProfile setAudioQuality(int audioQuality) {
        return this;
    }

    public StreamingProfile setDnsManager(DnsManager dnsManager) {
        return this;
    }

    public StreamingProfile setQuicEnable(boolean quicEnable) {
        return this;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        return this;
    }

    public StreamingProfile setBitrateAdjustMode(BitrateAdjustMode mode) {
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        return this;
    }

    public StreamingProfile setStreamStatusConfig(StreamStatusConfig config) {
        return this;
    }

    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) {
        return this;
    }

    /** Checks the publish address: a malformed one throws, as the app expects. */
    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        new URI(url);
        return this;
    }
}
