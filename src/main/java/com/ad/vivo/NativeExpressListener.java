/*
 * Receives the SDK's native express ad callbacks for one ADParam and turns them into the mediation
 * layer's status calls. On ready it wraps the view in a NativeAdData and forwards video events to
 * whichever media listener the consumer attaches. It also wires close and register listeners that
 * route back through the shared NativeExpressManager. Non-splash ads, and splash ads with an id,
 * are stored in the manager's nativeViews under that id until shown. An id of -1 marks a splash
 * with no param record: it is reported through splashTrack and shown at once.
 */
package com.ad.vivo;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.core.common.ui.DipUtils;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.kinetic.api.CoreManager;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

class NativeExpressListener implements UnifiedVivoNativeExpressAdListener {
    /**
     * The close and register listeners reach the manager and the param through these two fields.
     */
    final NativeExpressManager manager;
    final ADParam param;

    NativeExpressListener(NativeExpressManager manager, ADParam param) {
        this.manager = manager;
        this.param = param;
    }

    @Override
    public void onAdClick(VivoNativeExpressView nativeExpressView) {
        LogUtil.d("ad-vv", "VivoNativeMAgent native ad onClick");
        // For interstitial (plaque) ads, a click resets the close button to 20dp. This undoes any
        // smaller size that the layout listener in setupNativeView applied from closeViewSize.
        if (TextUtils.equals(param.getValue("strategyType"), "plaque")) {
            VivoNativeExpressView storedView = manager.nativeViews.get(param.getId());
            RelativeLayout relativeLayout = manager.findCloseContainer(storedView);
            if (relativeLayout != null) {
                ViewGroup.LayoutParams childLp = relativeLayout.getLayoutParams();
                if (childLp instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) childLp;
                    childParams.height = childParams.width = DipUtils.dip2px(CoreManager.getInstance().getApplication(), 20.0f);
                    childParams.gravity = Gravity.CENTER_VERTICAL;
                    LogUtil.d("ad-vv", "VivoNativeMAgent 插屏样式关闭按钮还原成20dp");
                }
            }
        }
        // Id -1 has no tracked param record, so events go to splashTrack with the ad code instead
        // of the param callbacks. The same split recurs in the load, fail and show callbacks.
        if (param.getId() != -1) {
            param.onClicked();
        } else {
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.CLICKED, param.getCode());
        }
    }

    @Override
    public void onAdClose(VivoNativeExpressView nativeExpressView) {
        LogUtil.d("ad-vv", "VivoNativeMAgent native onAdClose");
        // Splash closes go through the manager, which cancels the countdown and removes the splash
        // container. Every other type is closed by position name.
        if (!TextUtils.equals(param.getValue("strategyType"), "splash")) {
            SDKManager.getInstance().closeYuansAD(param.getPositionName());
        } else {
            manager.closeSplash(param);
        }
        // Interstitial ads report open success only here on close. onAdShow reports it for every
        // type other than plaque and splash.
        if (TextUtils.equals(param.getOpenType(), "plaque")) {
            param.openSuccess();
        }
        param.setStatusClosed();
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        LogUtil.d("ad-vv", "VivoNativeMAgent native ad load onNoAD: code=" + error.getCode() + " -- msg=" + error.getMsg());
        // Load failures use error type -20 with the SDK code passed as a string. For id -1, both a
        // data-load failure and a load failure are logged.
        if (param.getId() != -1) {
            param.setStatusLoadFail("-20", "", error.getCode() + "", error.getMsg());
        } else {
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADDATAFAIL, param.getCode());
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADFAIL, param.getCode());
        }
    }

    @Override
    public void onAdReady(VivoNativeExpressView nativeExpressView) {
        // A ready callback without a view is reported as load failure -5, and nothing is stored.
        if (nativeExpressView == null) {
            param.setStatusLoadFail("-5", "vivoNativeExpressView is null", "", "");
            return;
        }
        final NativeAdData adData = new NativeAdData(
                SDKManager.getInstance().getApplication(), param);
        adData.setRenderType("model");
        adData.setMediaView(nativeExpressView);
        // The consumer's media listener is read on each event rather than captured now, so a
        // listener attached after this point still receives events. A start maps to both video
        // load and start play.
        nativeExpressView.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
                LogUtil.i("ad-vv", "VivoNativeMAgent native video start");
                if (adData.getMediaListener() != null) {
                    adData.getMediaListener().onVideoLoad();
                    adData.getMediaListener().onVideoAdStartPlay();
                }
            }

            @Override
            public void onVideoPause() {
                LogUtil.i("ad-vv", "VivoNativeMAgent native video pause");
                if (adData.getMediaListener() != null) {
                    adData.getMediaListener().onVideoAdPaused();
                }
            }

            @Override
            public void onVideoPlay() {
                LogUtil.i("ad-vv", "VivoNativeMAgent native video play");
                if (adData.getMediaListener() != null) {
                    adData.getMediaListener().onVideoAdContinuePlay();
                }
            }

            @Override
            public void onVideoCompletion() {
                LogUtil.e("ad-vv", "VivoNativeMAgent native video complete");
                if (adData.getMediaListener() != null) {
                    adData.getMediaListener().onVideoAdComplete();
                }
            }

            @Override
            public void onVideoError(VivoAdError error) {
                LogUtil.e("ad-vv", "VivoNativeMAgent native video error," +
                        "errorCode=" + error.getCode() + "," +
                        "errorMsg=" + error.getMsg());
                if (adData.getMediaListener() != null) {
                    adData.getMediaListener().onVideoError(error.getCode(), error.getMsg());
                }
            }

            @Override
            public void onVideoCached() {
                LogUtil.e("ad-vv", "VivoNativeMAgent native video onVideoCached");
            }
        });
        // The close and register listeners keep this instance, so they can reach the manager and
        // param when the consumer later closes or places the ad.
        param.setmNativeDataColseListener(new NativeCloseListener(this));
        adData.setRegisterViewListener(new NativeRegisterViewListener(this, nativeExpressView));
        adData.setRegisterListener(new NativeRegisterListener(this, nativeExpressView));
        // Non-splash ads are stored and handed over as data for the consumer to render. A splash
        // with an id is stored for a later showSplash call. An id -1 splash is kept in
        // pendingSplashView and shown immediately with a null container, so SDKManager hosts it.
        if (!TextUtils.equals(param.getValue("strategyType"), "splash")) {
            LogUtil.e("ad-vv", "VivoNativeMAgent setNativeDataLoadSuccess id = " + param.getId());
            manager.nativeViews.put(param.getId(), nativeExpressView);
            param.setNativeDataLoadSuccess(adData);
        } else {
            LogUtil.e("ad-vv", "VivoNativeMAgent setStatusLoadSuccess id = " + param.getId());
            if (param.getId() != -1) {
                manager.nativeViews.put(param.getId(), nativeExpressView);
                param.setStatusLoadSuccess();
            } else {
                manager.pendingSplashView = nativeExpressView;
                ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADDATA, param.getCode());
                manager.showSplash(param, null);
            }
        }
    }

    @Override
    public void onAdShow(VivoNativeExpressView nativeExpressView) {
        LogUtil.d("ad-vv", "VivoNativeMAgent native onAdShow");
        if (param.getId() != -1) {
            param.onADShow();
        } else {
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.SELFSHOW, param.getCode());
        }
        if (!TextUtils.equals(param.getOpenType(), "plaque") && !TextUtils.equals(param.getOpenType(), "splash")) {
            param.openSuccess();
        }
    }
}
