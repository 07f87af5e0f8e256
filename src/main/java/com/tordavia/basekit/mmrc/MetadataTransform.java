/*
 * Translates an Android MediaMetadataRetriever key constant into the key string that a given
 * IMediaMetadataRetriever implementation expects. A static SparseArray, filled once at class load,
 * maps each supported constant to a MetadataKey. Each MetadataKey holds a text name and the
 * constant's number as a string. transform looks up the constant and then picks one of those
 * strings based on the implementation class passed in.
 */
package com.tordavia.basekit.mmrc;

import android.util.SparseArray;

import static android.media.MediaMetadataRetriever.METADATA_KEY_ALBUM;
import static android.media.MediaMetadataRetriever.METADATA_KEY_ARTIST;
import static android.media.MediaMetadataRetriever.METADATA_KEY_AUTHOR;
import static android.media.MediaMetadataRetriever.METADATA_KEY_COMPOSER;
import static android.media.MediaMetadataRetriever.METADATA_KEY_DATE;
import static android.media.MediaMetadataRetriever.METADATA_KEY_TITLE;
import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_NUM_TRACKS;
import static android.media.MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST;
import static android.media.MediaMetadataRetriever.METADATA_KEY_DISC_NUMBER;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE;

public class MetadataTransform {

    /**
     * Keyed by the retriever's int constants; the static block below is the only code that fills
     * it, with fourteen entries.
     */
    private static SparseArray<MetadataKey> METADATA_KEYS = new SparseArray<>();

    static {
        METADATA_KEYS.put(METADATA_KEY_ALBUM, new MetadataKey("album", String.valueOf(METADATA_KEY_ALBUM)));
        METADATA_KEYS.put(METADATA_KEY_ARTIST, new MetadataKey("artist", String.valueOf(METADATA_KEY_ARTIST)));
        METADATA_KEYS.put(METADATA_KEY_AUTHOR, new MetadataKey("album_artist", String.valueOf(METADATA_KEY_AUTHOR)));
        METADATA_KEYS.put(METADATA_KEY_COMPOSER, new MetadataKey("composer", String.valueOf(METADATA_KEY_COMPOSER)));
        METADATA_KEYS.put(METADATA_KEY_DATE, new MetadataKey("date", String.valueOf(METADATA_KEY_DATE)));
        METADATA_KEYS.put(METADATA_KEY_TITLE, new MetadataKey("title", String.valueOf(METADATA_KEY_TITLE)));
        METADATA_KEYS.put(METADATA_KEY_DURATION, new MetadataKey("duration", String.valueOf(METADATA_KEY_DURATION)));
        METADATA_KEYS.put(METADATA_KEY_NUM_TRACKS, new MetadataKey("track", String.valueOf(METADATA_KEY_NUM_TRACKS)));
        // AUTHOR (3) and ALBUMARTIST (13) both map to the name "album_artist" but keep their own
        // numeric key strings.
        METADATA_KEYS.put(METADATA_KEY_ALBUMARTIST, new MetadataKey("album_artist", String.valueOf(METADATA_KEY_ALBUMARTIST)));
        METADATA_KEYS.put(METADATA_KEY_DISC_NUMBER, new MetadataKey("disc", String.valueOf(METADATA_KEY_DISC_NUMBER)));
        METADATA_KEYS.put(METADATA_KEY_VIDEO_WIDTH, new MetadataKey("video_width", String.valueOf(METADATA_KEY_VIDEO_WIDTH)));
        METADATA_KEYS.put(METADATA_KEY_VIDEO_HEIGHT, new MetadataKey("video_height", String.valueOf(METADATA_KEY_VIDEO_HEIGHT)));
        METADATA_KEYS.put(METADATA_KEY_VIDEO_ROTATION, new MetadataKey("rotate", String.valueOf(METADATA_KEY_VIDEO_ROTATION)));
        METADATA_KEYS.put(METADATA_KEY_CAPTURE_FRAMERATE, new MetadataKey("framerate", String.valueOf(METADATA_KEY_CAPTURE_FRAMERATE)));
    }

    public static String transform(Class<? extends IMediaMetadataRetriever> cls, int key) {
        // A constant not in the table gives null here, and the getter call below then throws
        // NullPointerException whenever cls matches one of the two classes.
        MetadataKey metadataKey = METADATA_KEYS.get(key);
        // Matching compares full class names, so only these exact classes match; a subclass of
        // either falls through to null. The FFmpeg implementation gets one of the two strings
        // stored in MetadataKey, and the platform implementation gets the other.
        if (cls.getName().equals(FFmpegMediaMetadataRetrieverImpl.class.getName())) {
            return metadataKey.getFfmpegMetadatakey();
        }

        if (cls.getName().equals(MediaMetadataRetrieverImpl.class.getName())) {
            return metadataKey.getMetadatakey();
        }

        // Any other implementation class has no mapping, and the table lookup above is not used.
        return null;
    }
}
