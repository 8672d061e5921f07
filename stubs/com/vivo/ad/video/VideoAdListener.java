// Stand-in for the ad network's SDK: what a rewarded video ad answers.
package com.vivo.ad.video;

public interface VideoAdListener {
    void onAdLoad();

    void onAdFailed(String errorMsg);

    void onVideoStart();

    void onVideoError(String errorMsg);

    void onVideoCompletion();

    void onVideoClose(int position);

    void onVideoCloseAfterComplete();

    void onVideoCached();

    void onNetError(String errorMsg);

    void onFrequency();

    void onRequestLimit();

    void onRewardVerify();
}
