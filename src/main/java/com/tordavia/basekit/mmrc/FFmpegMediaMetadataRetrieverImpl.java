/*
 * Another IMediaMetadataRetriever implementation, with no members of its own.
 */
package com.tordavia.basekit.mmrc;

public class FFmpegMediaMetadataRetrieverImpl implements IMediaMetadataRetriever {
}
