/*
 * Wraps the SDK's interstitial, banner and rewarded video ads. Each ad object is stored in a
 * SparseArray under its ADParam id, from the time it is loaded until it is released or closed. The
 * SDK listener callbacks are turned into status changes on that ADParam: load success or failure,
 * show, click, open success or failure, and closed. The video fields videoComplete and
 * currentVideoId are shared by all video ads, so they describe only the video opened most
 * recently. activityBridge, taken from the last video shown, receives the pause, resume and
 * back-press events.
 */
package com.ad.vivo;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.core.common.ui.UIConmentUtil;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.kinetic.api.CoreManager;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

public class VivoAdLoader {
    /**
     * All of the arrays are keyed by ADParam id.
     */
    private SparseArray<UnifiedVivoInterstitialAd> interstitialAds = new SparseArray<>();
    private SparseArray<UnifiedVivoBannerAd> bannerAds = new SparseArray<>();
    /**
     * Holds the view handed over in onAdReady, so that closeBanner can remove it from its parent.
     */
    private SparseArray<View> bannerViews = new SparseArray<>();
    /**
     * Set when any banner is shown and cleared by closeBanner. onAdClose closes a banner only
     * while this is true.
     */
    private boolean bannerShown;
    /**
     * The bridge returned by showAd for the most recently opened video. It is null when that open
     * found no loaded ad.
     */
    ActivityBridge activityBridge = null;
    private SparseArray<VivoVideoAd> videoAds = new SparseArray<>();
    /**
     * Reset in openVideo and set by onVideoCompletion or onRewardVerify. The close callbacks read
     * it to decide between openSuccess and openFail.
     */
    private boolean videoComplete = false;
    /**
     * The id of the video being shown, or -1 when none is. onVideoError uses it to tell a playback
     * failure from a load failure.
     */
    private int currentVideoId = -1;


    /**
     * Only the banner ad is destroyed; the interstitial and video entries are simply dropped.
     * Removing an id that is not present does nothing.
     */
    public void release(ADParam param) {
        UnifiedVivoBannerAd banner = bannerAds.get(param.getId());
        if (banner != null) {
            banner.destroy();
            bannerAds.remove(param.getId());
        }
        interstitialAds.remove(param.getId());
        videoAds.remove(param.getId());
    }

    public void resumeBridge() {
        if (activityBridge != null) {
            activityBridge.onResume();
        }
    }

    public void pauseBridge() {
        if (activityBridge != null) {
            activityBridge.onPause();
        }
    }

    public boolean handleBackPressed() {
        return activityBridge != null && activityBridge.onBackPressed();
    }

    /**
     * An interstitial that closes must have been shown, so openSuccess is reported before the
     * status is set to closed. Removing the entry means the next show needs a fresh load.
     */
    public void closeInterstitial(final ADParam adParam) {
        if (null != adParam) {
            adParam.openSuccess();
            adParam.setStatusClosed();
            interstitialAds.remove(adParam.getId());
        }
    }

    public void markBannerLoaded(final ADParam adParam) {
        adParam.setStatusLoadSuccess();
    }

    /**
     * The ad is built against the core activity at load time, and it is stored under the param id
     * only after loadAd has been called.
     */
    public void loadVideo(final ADParam adParam) {
        VideoAdParams params =
                new VideoAdParams.Builder(adParam.getCode()).build();
        VivoVideoAd ad = new VivoVideoAd(CoreManager.getInstance().getActivity(), params, new VideoAdListener() {
            @Override
            public void onAdLoad() {
                LogUtil.i("ad-vv", "VivoAgent Video load success.paramId=" + adParam.getId());
                adParam.onDataLoaded();
                adParam.setStatusLoadSuccess();
            }


            @Override
            public void onAdFailed(String errorMsg) {
                LogUtil.i("ad-vv", "VivoAgent Video load fail,msg=" + errorMsg + ", paramId=" + adParam.getId());
                adParam.setStatusLoadFail("-5", errorMsg, "", errorMsg);

            }


            @Override
            public void onVideoStart() {
                LogUtil.i("ad-vv", "VivoAgent Video  onVideoStart");
                adParam.onADShow();
            }

            @Override
            public void onVideoError(String errorMsg) {
                LogUtil.i("ad-vv", "VivoAgent Video play fail. errorMsg=" + errorMsg + ", paramId=" + adParam.getId());
                // If param 7 is on screen (currentVideoId is 7), the error counts as an open
                // failure and the ad is closed. Otherwise the error happened while loading and is
                // reported as a load failure.
                if (currentVideoId == adParam.getId()) {
                    currentVideoId = -1;
                    adParam.openFail("-5", errorMsg, "", errorMsg);
                    adParam.setStatusClosed();
                } else {
                    adParam.setStatusLoadFail("-5", errorMsg, "", errorMsg);
                }
            }

            @Override
            public void onVideoCompletion() {
                videoComplete = true;
                LogUtil.i("ad-vv", "VivoAgent Video completed.paramId=" + adParam.getId());
            }


            @Override
            public void onVideoClose(int i) {
                LogUtil.i("ad-vv", "VivoAgent Video closed. i=" + i + "  paramId=" + adParam.getId() + " isVideoComplete:" + videoComplete);

                // The open succeeds only if onVideoCompletion or onRewardVerify set the flag after
                // openVideo cleared it. Otherwise it fails with code "-17".
                currentVideoId = -1;
                if (videoComplete) {
                    adParam.openSuccess();
                } else {
                    adParam.openFail("-17", "The video didn't finish", "", "");
                }
                adParam.setStatusClosed();
            }

            @Override
            public void onVideoCloseAfterComplete() {
                LogUtil.i("ad-vv", "VivoAgent Video closed after complete.paramId=" + adParam.getId());
                currentVideoId = -1;
                if (videoComplete) {
                    adParam.openSuccess();
                } else {
                    adParam.openFail("-17", "The video didn't finish", "", "");
                }
                adParam.setStatusClosed();
            }

            @Override
            public void onVideoCached() {
                LogUtil.i("VivoAgent", "Video onVideoCached");

            }

            @Override
            public void onNetError(String s) {
                LogUtil.i("ad-vv", "VivoAgent Video net error.errorMsg=" + s + "  paramId=" + adParam.getId());
                adParam.setStatusLoadFail("-5", "Video net error.errorMsg=" + s, "", s);
            }

            @Override
            public void onFrequency() {
                LogUtil.i("ad-vv", "VivoAgent Video load frequency  adParam.paramId=" + adParam.getId());
                // This uses the two-argument form of setStatusLoadFail, with only a code and a
                // message.
                adParam.setStatusLoadFail("-5", "Video load frequency");

            }

            @Override
            public void onRequestLimit() {

                // Hitting the request limit is only logged; the param's status is left unchanged.
                LogUtil.i("VivoAgent", "Video onRequestLimit");
            }

            @Override
            public void onRewardVerify() {
                LogUtil.i("ad-vv", "VivoAgent Video onRewardVerify");
                videoComplete = true;
            }
        });

        ad.loadAd();
        videoAds.put(adParam.getId(), ad);
    }

    public void openVideo(ADParam param, ADContainer container) {
        // The flag is cleared before the show, so a completion from an earlier video cannot count
        // for this one.
        videoComplete = false;
        LogUtil.d("ad-vv", "VivoAgent Open video .paramId=" + param.getId());
        VivoVideoAd ad = videoAds.get(param.getId());
        if (ad != null) {
            currentVideoId = param.getId();
            activityBridge = ad.showAd(container.getActivity());
        } else {
            // When no ad is loaded, the bridge is cleared so that pause, resume and back press no
            // longer reach an earlier video. The open then fails with "-18" and the ad is marked
            // closed.
            activityBridge = null;
            param.openFail("-18", "VivoVideoAd is null", "", "");
            param.setStatusClosed();
        }
    }

    public void loadInterstitial(ADParam adParam) {
        AdParams params =
                new AdParams.Builder(adParam.getCode()).build();
        UnifiedVivoInterstitialAd ad = new UnifiedVivoInterstitialAd(CoreManager.getInstance().getActivity(), params, new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                LogUtil.i("ad-vv", "VivoAgent plaque load success hasCache");

                if (null != adParam) {
                    adParam.onDataLoaded();
                    adParam.setStatusLoadSuccess();
                }

            }

            @Override
            public void onAdShow() {
                LogUtil.i("ad-vv", "VivoAgent Plaque show");
                if (null != adParam) {
                    adParam.onADShow();
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.i("ad-vv", "VivoAgent plaque clicked");
                if (null != adParam) {
                    adParam.onClicked();
                }
            }

            @Override
            public void onAdClose() {
                LogUtil.i("ad-vv", "VivoAgent plaque closed");
                if (null != adParam) {
                    closeInterstitial(adParam);
                }

            }

            @Override
            public void onAdFailed(VivoAdError adError) {
                LogUtil.i("ad-vv", "VivoAgent plaque load fail" + adError.toString());
                if (null != adParam) {
                    // The SDK's numeric error code is passed as a string in the third argument.
                    adParam.setStatusLoadFail("-20", "", "" + adError.getCode(), adError.getMsg());
                    interstitialAds.remove(adParam.getId());
                }
            }

        });
        // The ad is stored before the load starts so that showInterstitial can find it. It is
        // removed again on failure or on close.
        interstitialAds.put(adParam.getId(), ad);
        ad.loadAd();
    }

    public void showInterstitial(final ADParam adParam) {
        UnifiedVivoInterstitialAd ad = interstitialAds.get(adParam.getId());
        if (ad != null) {
            ad.showAd();
        } else {
            // A missing ad reports openFail with "-18" but, unlike the video path, does not set
            // the status to closed.
            if (null != adParam) {
                adParam.openFail("-18", "UnifiedVivoInterstitialAd is null", "", "");
            }
        }
    }

    /**
     * Reached from closeAd and from the banner's onAdClose. It removes the stored view and marks
     * the param closed, then calls release to destroy the banner ad.
     */
    public void closeBanner(final ADParam adParam) {
        if (bannerViews.get(adParam.getId()) != null) {
            View view = bannerViews.get(adParam.getId());
            bannerViews.remove(adParam.getId());
            UIConmentUtil.removeView(view);

            if (null != adParam) {
                adParam.setStatusClosed();
            }
        }
        release(adParam);

        bannerShown = false;
    }

    public void openBanner(final ADParam adParam, final ADContainer container) {
        // Releasing first destroys any banner already held under this id, so each id keeps at most
        // one banner. The banner refreshes every 30 seconds.
        release(adParam);
        AdParams.Builder builder = new AdParams.Builder(adParam.getCode());
        builder.setRefreshIntervalSeconds(30);
        UnifiedVivoBannerAd ad = new UnifiedVivoBannerAd(container.getActivity(), builder.build(), new UnifiedVivoBannerAdListener() {

            @Override
            public void onAdShow() {
                LogUtil.i("ad-vv", "VivoAgent banner opened");
                bannerShown = true;
                if (null != adParam) {
                    adParam.onADShow();
                    // A banner has no separate open step, so being shown counts as both the show
                    // and a successful open.
                    adParam.openSuccess();
                }

            }

            @Override
            public void onAdFailed(VivoAdError adError) {
                LogUtil.i("ad-vv", "VivoAgent banner load fail::" + adError);
                if (null != adParam) {
                    adParam.openFail("-20", "", "" + adError.getCode(), adError.getMsg());
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.i("ad-vv", "VivoAgent Banner clicked");
                if (null != adParam) {
                    adParam.onClicked();
                }
            }

            @Override
            public void onAdClose() {
                LogUtil.i("ad-vv", "VivoAgent Banner closed");

                // The banner is closed only if its view was stored and a banner has been shown;
                // closeBanner then clears bannerShown.
                if (bannerViews.get(adParam.getId()) != null && bannerShown) {
                    closeBanner(adParam);
                }
            }
            
            @Override
            public void onAdReady(View view) {
                LogUtil.i("ad-vv", "VivoAgent Banner load success");
                // The view is stored even when there is no container, so that closeBanner can
                // still remove it later.
                bannerViews.put(adParam.getId(), view);
                if (null != container) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    // The banner is sized to its content and placed at the bottom centre of the
                    // container.
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    view.setLayoutParams(params);
                    container.addADView(view, "natBanner");
                }

            }
        });

        // The ad is stored before its load starts, so release and closeBanner can destroy it at
        // any time afterwards.
        bannerAds.put(adParam.getId(), ad);
        ad.loadAd();
    }
}
