/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: where a renderer is in its track (GetPositionInfo) */
package org.teleal.cling.support.model;

public class PositionInfo {
    private final long track;
    private final String trackDuration;
    private final String trackURI;
    private final String relTime;

    public PositionInfo(long track, String trackDuration, String trackURI, String relTime) {
        this.track = track;
        this.trackDuration = trackDuration;
        this.trackURI = trackURI;
        this.relTime = relTime;
    }

    public long getTrack() {
        return track;
    }

    public String getTrackDuration() {
        return trackDuration;
    }

    public String getTrackURI() {
        return trackURI;
    }

    public String getRelTime() {
        return relTime;
    }

    public long getTrackElapsedSeconds() {
        return seconds(relTime);
    }

    public long getTrackDurationSeconds() {
        return seconds(trackDuration);
    }

    /** "H:MM:SS" (a fraction after a dot is dropped) in seconds; 0 when it isn't a time. */
    static long seconds(String time) {
        try {
            String[] parts = time.split("\\.")[0].split(":");
            long seconds = 0;
            for (String part : parts) {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
            return seconds;
        } catch (Exception e) {
            return 0;
        }
    }
}
