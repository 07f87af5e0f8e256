package com.tordavia.basekit.mmrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prinotia.thermometer.AppTestBase;

import org.junit.Test;

public class MetadataTransformTest extends AppTestBase {

    // Job 14: FFmpeg's retriever gets the key name, the platform one the key number, any other class null.
    @Test
    public void transformGivesEachRetrieverItsKey() {
        assertEquals("album", MetadataTransform.transform(FFmpegMediaMetadataRetrieverImpl.class, 1));
        assertEquals("1", MetadataTransform.transform(MediaMetadataRetrieverImpl.class, 1));
        assertNull(MetadataTransform.transform(IMediaMetadataRetriever.class, 1));
    }
}
