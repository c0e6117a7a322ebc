/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: what a renderer has loaded (GetMediaInfo) */
package org.teleal.cling.support.model;

/**
 * Keeps only the current URI, its metadata, the track count and the duration text, with no
 * next-URI fields.
 */
public class MediaInfo {
    private final String currentURI;
    private final String currentURIMetaData;
    private final long numberOfTracks;
    private final String mediaDuration;

    public MediaInfo(String currentURI, String currentURIMetaData, long numberOfTracks, String mediaDuration) {
        this.currentURI = currentURI;
        this.currentURIMetaData = currentURIMetaData;
        this.numberOfTracks = numberOfTracks;
        this.mediaDuration = mediaDuration;
    }

    public String getCurrentURI() {
        return currentURI;
    }

    public String getCurrentURIMetaData() {
        return currentURIMetaData;
    }

    public long getNumberOfTracks() {
        return numberOfTracks;
    }

    public String getMediaDuration() {
        return mediaDuration;
    }
}
