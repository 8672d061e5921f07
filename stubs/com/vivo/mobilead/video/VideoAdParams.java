// Stand-in for the ad network's SDK: a rewarded video request's position id.
package com.vivo.mobilead.video;

public class VideoAdParams {
    private final String positionId;

    private VideoAdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public VideoAdParams build() {
            return new VideoAdParams(positionId);
        }
    }
}
