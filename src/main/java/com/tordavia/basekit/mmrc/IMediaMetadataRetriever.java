package com.tordavia.basekit.mmrc;

/**
 * A media metadata retriever implementation, told apart by MetadataTransform.
 */
public interface IMediaMetadataRetriever {
}
