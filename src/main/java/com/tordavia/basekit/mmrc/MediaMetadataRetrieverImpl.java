/*
 * IMediaMetadataRetriever implementation that declares no members of its own.
 */
package com.tordavia.basekit.mmrc;

public class MediaMetadataRetrieverImpl implements IMediaMetadataRetriever {
}
