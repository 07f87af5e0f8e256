package com.tordavia.basekit.mmrc;

/**
 * A metadata key as FFmpegMediaMetadataRetriever names it and as MediaMetadataRetriever numbers it.
 */
public class MetadataKey {

    private final String ffmpegMetadatakey;
    private final String metadatakey;

    public MetadataKey(String ffmpegMetadatakey, String metadatakey) {
        this.ffmpegMetadatakey = ffmpegMetadatakey;
        this.metadatakey = metadatakey;
    }

    public String getFfmpegMetadatakey() {
        return ffmpegMetadatakey;
    }

    public String getMetadatakey() {
        return metadatakey;
    }
}
