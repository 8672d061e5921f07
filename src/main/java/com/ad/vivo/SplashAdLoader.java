/*
 * Creates one vivo splash ad per request and keeps the ad and its ready view by ADParam id until
 * the splash ends. The listener adds the view to the given container, or through SDKManager when
 * there is none. Skip, time-over and a resume after a pause all end in closeSplash, which reports
 * the outcome, removes the view and calls release. release destroys the ad, forgets both map
 * entries and clears shownParam, so a later resume cannot close the same splash twice.
 */
package com.ad.vivo;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.ui.UIConmentUtil;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.kinetic.api.CoreManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

/**
 * Requests and shows vivo splash ads, keyed by ADParam id. As in NativeExpressListener, id -1
 * reports through ADParam.splashTrack instead of the param's status calls.
 */
public class SplashAdLoader {
    /**
     * Ads by ADParam id, from showSplash until a failure or release.
     */
    private SparseArray<UnifiedVivoSplashAd> splashAds = new SparseArray<>();
    /**
     * Ready views by id, kept so closeSplash can take the view off screen.
     */
    private SparseArray<View> splashViews = new SparseArray<>();
    //splash on screen, and whether the host activity paused while it was
    private ADParam shownParam;
    private boolean paused;

    public void showSplash(String code, final ADParam param, final ADContainer container) {
        LogUtil.i("ad-vv", "VivoSplashAgent showSplash code:" + code);
        // With no container the ad is built on CoreManager's current activity, and onAdReady then
        // adds its view through SDKManager.
        Activity activity = container != null ? container.getActivity() : CoreManager.getInstance().getActivity();
        UnifiedVivoSplashAd ad = new UnifiedVivoSplashAd(activity, new AdParams.Builder(code).build(), new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View view) {
                LogUtil.i("ad-vv", "VivoSplashAgent splash ready");
                splashViews.put(param.getId(), view);
                if (param.getId() == -1) {
                    ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADDATA, param.getCode());
                }
                if (container != null) {
                    container.addADView(view, "splash");
                } else {
                    SDKManager.getInstance().addADView(view, "splash");
                }
            }

            @Override
            public void onAdFailed(VivoAdError adError) {
                LogUtil.i("ad-vv", "VivoSplashAgent splash fail " + adError);
                // The failed ad leaves the map, so a later release finds nothing to destroy.
                splashAds.remove(param.getId());
                if (param.getId() == -1) {
                    ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADFAIL, param.getCode());
                } else {
                    // For a normal id a failed splash reports openFail then closed, which the
                    // splash test sees as "openFail -20", "closed".
                    param.openFail("-20", "", "" + adError.getCode(), adError.getMsg());
                    param.setStatusClosed();
                }
            }

            @Override
            public void onAdShow() {
                LogUtil.i("ad-vv", "VivoSplashAgent splash show");
                // Recorded so pause and resume know which splash is on screen.
                shownParam = param;
                if (param.getId() == -1) {
                    ADParam.splashTrack("vivo", ADParam.EVENTStatus.SELFSHOW, param.getCode());
                } else {
                    param.onADShow();
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.i("ad-vv", "VivoSplashAgent splash clicked");
                if (param.getId() == -1) {
                    ADParam.splashTrack("vivo", ADParam.EVENTStatus.CLICKED, param.getCode());
                } else {
                    param.onClicked();
                }
            }

            @Override
            public void onAdSkip() {
                LogUtil.i("ad-vv", "VivoSplashAgent splash skip");
                // Skip and time-over end the same way, so a skipped splash still counts as opened.
                closeSplash(param);
            }

            @Override
            public void onAdTimeOver() {
                LogUtil.i("ad-vv", "VivoSplashAgent splash time over");
                closeSplash(param);
            }
        });
        splashAds.put(param.getId(), ad);
        ad.loadAd();
    }

    /**
     * For a normal id reports openSuccess then closed; for id -1 the load success, show and close
     * tracks are sent together, in that order.
     */
    private void closeSplash(ADParam param) {
        if (param.getId() != -1) {
            param.openSuccess();
            param.setStatusClosed();
        } else {
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADSUCC, param.getCode());
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.SHOW, param.getCode());
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.CLOSE, param.getCode());
        }
        // The view is looked up before release, because release forgets the view's entry and the
        // lookup would then return null.
        UIConmentUtil.removeView(splashViews.get(param.getId()));
        release(param);
    }

    public void pause() {
        // A pause counts only while a splash is shown; with nothing shown, resume has nothing to
        // close.
        paused = shownParam != null;
    }

    /**
     * Back from the ad the user followed while the splash was on screen: it closes as on skip.
     */
    public void resume() {
        if (paused && shownParam != null) {
            closeSplash(shownParam);
        }
        // Cleared in every case, so one pause leads to at most one close.
        paused = false;
    }

    public void release(ADParam param) {
        UnifiedVivoSplashAd ad = splashAds.get(param.getId());
        if (ad != null) {
            ad.destroy();
        }
        // Both entries are removed even when no ad was held, so an unknown or failed id leaves no
        // view entry behind.
        splashAds.remove(param.getId());
        splashViews.remove(param.getId());
        // Compared by reference: only the same ADParam object that showed clears the shown splash.
        if (shownParam == param) {
            shownParam = null;
        }
    }
}
