package com.tordavia.basekit.mmrc;

import android.util.SparseArray;

/**
 * Maps a numeric metadata key to the key string each retriever implementation expects.
 */
public class MetadataTransform {

    /**
     * Keys absent from this table, such as 6, 8 or 11, map to no entry.
     */
    private static SparseArray<MetadataKey> METADATA_KEYS = new SparseArray<>();

    static {
        METADATA_KEYS.put(1, new MetadataKey("album", String.valueOf(1)));
        METADATA_KEYS.put(2, new MetadataKey("artist", String.valueOf(2)));
        METADATA_KEYS.put(3, new MetadataKey("album_artist", String.valueOf(3)));
        METADATA_KEYS.put(4, new MetadataKey("composer", String.valueOf(4)));
        METADATA_KEYS.put(5, new MetadataKey("date", String.valueOf(5)));
        METADATA_KEYS.put(7, new MetadataKey("title", String.valueOf(7)));
        METADATA_KEYS.put(9, new MetadataKey("duration", String.valueOf(9)));
        METADATA_KEYS.put(10, new MetadataKey("track", String.valueOf(10)));
        // Keys 3 and 13 both map to the name "album_artist" but keep their own numeric key
        // strings.
        METADATA_KEYS.put(13, new MetadataKey("album_artist", String.valueOf(13)));
        METADATA_KEYS.put(14, new MetadataKey("disc", String.valueOf(14)));
        METADATA_KEYS.put(18, new MetadataKey("video_width", String.valueOf(18)));
        METADATA_KEYS.put(19, new MetadataKey("video_height", String.valueOf(19)));
        METADATA_KEYS.put(24, new MetadataKey("rotate", String.valueOf(24)));
        METADATA_KEYS.put(25, new MetadataKey("framerate", String.valueOf(25)));
    }

    /**
     * An unknown key yields a null metadataKey, so either matching branch then throws
     * NullPointerException; a class matching neither branch returns null.
     */
    public static String transform(Class<? extends IMediaMetadataRetriever> cls, int key) {
        MetadataKey metadataKey = METADATA_KEYS.get(key);
        // Compared by name, so only these exact classes match and subclasses fall through to null.
        if (cls.getName().equals(FFmpegMediaMetadataRetrieverImpl.class.getName())) {
            return metadataKey.getFfmpegMetadatakey();
        }

        if (cls.getName().equals(MediaMetadataRetrieverImpl.class.getName())) {
            return metadataKey.getMetadatakey();
        }

        return null;
    }
}
