// Stand-in for the ad network's SDK: a request's position id and banner refresh interval. The sizes
// and policies are taken and left to the layout, as the stand-in renders plain blocks.
package com.vivo.mobilead.unified.base;

public class AdParams {
    private final String positionId;
    private final int refreshIntervalSeconds;

    private AdParams(String positionId, int refreshIntervalSeconds) {
        this.positionId = positionId;
        this.refreshIntervalSeconds = refreshIntervalSeconds;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getRefreshIntervalSeconds() {
        return refreshIntervalSeconds;
    }

    public static class Builder {
        private final String positionId;
        private int refreshIntervalSeconds;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            refreshIntervalSeconds = seconds;
            return this;
        }

        public Builder setNativeExpressWidth(int widthDp) {
            return this;
        }

        public Builder setNativeExpressHegiht(int heightDp) {
            return this;
        }

        public Builder setVideoPolicy(int policy) {
            return this;
        }

        public AdParams build() {
            return new AdParams(positionId, refreshIntervalSeconds);
        }
    }
}
