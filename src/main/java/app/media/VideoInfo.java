/*
 * Immutable holder for four display strings of a video, any of which may be null. Equality,
 * hashing and toString all use the four fields in constructor order.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class VideoInfo {

    public VideoInfo(String resolution, String videoSize, String duration, String fileName) {
        this.resolution = resolution;
        this.videoSize = videoSize;
        this.duration = duration;
        this.fileName = fileName;
    }

    public final String getResolution() {
        return this.resolution;
    }

    public final String getVideoSize() {
        return this.videoSize;
    }

    public final String getDuration() {
        return this.duration;
    }

    public final String getFileName() {
        return this.fileName;
    }

    /**
     * component1 to component4 return the fields in constructor order (resolution, videoSize,
     * duration, fileName), the order used for positional unpacking.
     */
    public final String component1() { return this.resolution; }

    public final String component2() { return this.videoSize; }

    public final String component3() { return this.duration; }

    public final String component4() { return this.fileName; }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof VideoInfo)) {
            return false;
        } else {
            VideoInfo info = (VideoInfo) other;
            // areEqual is null-safe: two null fields count as equal, while a null and a non-null
            // field do not.
            if (!Intrinsics.areEqual(this.resolution, info.resolution)) {
                return false;
            } else if (!Intrinsics.areEqual(this.videoSize, info.videoSize)) {
                return false;
            } else if (!Intrinsics.areEqual(this.duration, info.duration)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.fileName, info.fileName);
            }
        }
    }

    @Override
    public int hashCode() {
        // Each null field adds 0, and the running total is multiplied by 31 before the next field
        // is added, in int arithmetic that wraps on overflow; with only fileName "a" set the hash
        // is 97, with only resolution "a" set it is 97 × 29791 = 2889727.
        return ((((this.resolution == null ? 0 : this.resolution.hashCode()) * 31 + (this.videoSize == null ? 0 : this.videoSize.hashCode())) * 31 + (this.duration == null ? 0 : this.duration.hashCode())) * 31 + (this.fileName == null ? 0 : this.fileName.hashCode()));
    }

    @Override
    public String toString() {
        return "VideoInfo(resolution=" + this.resolution + ", videoSize=" + this.videoSize + ", duration=" + this.duration + ", fileName=" + this.fileName + ')';
    }

    private final String resolution;
    private final String videoSize;
    private final String duration;
    private final String fileName;
}
