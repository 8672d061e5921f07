/*
 * Loads native express ads and video interstitial ads through the SDK and shows them. Loaded
 * native views are kept in nativeViews and loaded video ads in interstitialAds, both keyed by
 * ADParam id. Native requests are sized by resolveSize, which falls back to widths that
 * setupNativeView saved through SPUtil after an earlier render, so each layout feeds the next
 * request. Splash ads are inflated into a full-screen container with a 4-second skip countdown,
 * and showSplash and closeSplash share splashContainer, splashCountDown and pendingSplashView.
 * playingView is the single view that pause and resume act on; it is set whenever a native view is
 * placed.
 */
package com.ad.vivo;

import android.app.Application;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.ui.DipUtils;
import com.vimedia.core.common.ui.UIConmentUtil;
import com.vimedia.core.common.utils.DeviceUtil;
import com.vimedia.core.common.utils.HandlerUtil;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.common.utils.SPUtil;
import com.vimedia.core.common.utils.Size;
import com.vimedia.core.kinetic.api.CoreManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

public class NativeExpressManager {
    /**
     * Holds video ads waiting to be shown. An entry is removed when it is shown, when its load
     * fails, or by destroyAd, so each stored ad is shown at most once through showVideoAd.
     */
    private SparseArray<UnifiedVivoInterstitialAd> interstitialAds = new SparseArray<>();
    /**
     * Holds loaded native views by param id. NativeExpressListener.onAdReady fills it; destroyAd
     * and the close listener clear entries.
     */
    SparseArray<VivoNativeExpressView> nativeViews = new SparseArray<>();

    /**
     * The most recently placed native view, set by setupNativeView. pause and resume forward to
     * it, and the close listener nulls it.
     */
    VivoNativeExpressView playingView;
    private ViewGroup splashContainer;
    private CountDownTimer splashCountDown;

    /**
     * Holds a splash loaded for id -1, which has no slot in nativeViews. Only showSplash reads it,
     * and closeSplash clears it.
     */
    VivoNativeExpressView pendingSplashView;

    /**
     * Only the first loadNativeAd call on this manager checks how long ago the SDK was
     * initialised.
     */
    private boolean firstLoad = true;
    boolean videoShown;

    /**
     * Returns the pixel size for a native request. Explicit width and height values are used only
     * when both are nonzero. Otherwise the width comes from the saved yuansWidth for the strategy
     * type, or a per-type default. The height is then 100dp for banner, the screen height for
     * splash, and 0 for anything else. A non-numeric width or height makes parseInt throw
     * NumberFormatException.
     */
    private Size resolveSize(final ADParam param) {
        String strategyType = param.getValue("strategyType");
        if (TextUtils.isEmpty(strategyType)) {
            strategyType = "yuans";
        }
        int width = !TextUtils.isEmpty(param.getValue("width"))
                ? Integer.parseInt(param.getValue("width"))
                : 0;
        int height = !TextUtils.isEmpty(param.getValue("height"))
                ? Integer.parseInt(param.getValue("height"))
                : 0;
        // For example, a plaque on a 1080x2340 screen with nothing saved gets width min(2340,
        // 1080) * 9 / 10 = 972 and height 0, so the request sends no height.
        if (width == 0 || height == 0) {
            Size size = DeviceUtil.getDisplaySize(CoreManager.getInstance().getApplication());

            // Only the width falls back to a saved value. The yuansHeight that setupNativeView
            // also saves is not read here.
            width = SPUtil.getInt(strategyType, "yuansWidth", 0);
            height = TextUtils.equals(strategyType, "banner")
                    ? DipUtils.dip2px(CoreManager.getInstance().getActivity(), 100.0f)
                    : TextUtils.equals(strategyType, "splash")
                    ? size.getHeight()
                    : 0;
            if (width == 0) {
                if (TextUtils.equals(strategyType, "banner")) {
                    width = Math.min(size.getHeight(), size.getWidth()) * 9 / 10;
                } else if (TextUtils.equals(strategyType, "plaque")) {
                    width = Math.min(size.getHeight(), size.getWidth()) * 9 / 10;
                } else if (TextUtils.equals(strategyType, "splash")) {
                    width = size.getWidth();
                } else {
                    width = DipUtils.dip2px(CoreManager.getInstance().getActivity(), 240);
                }
            }
            // Written back into param, so a later call where both values are nonzero takes the
            // explicit path and skips this block.
            param.setValue("width", width + "");
            param.setValue("height", height + "");
        }
        LogUtil.i("ad-vv", "VivoNativeMAgent geModelSize " +
                "strategyType:" + strategyType +
                " -- width:" + width +
                " -- height:" + height);
        return new Size(width, height);
    }

    /**
     * Converts resolveSize's pixels to dp for the request builder. The height is omitted when it
     * resolved to 0.
     */
    private void requestNativeAd(final ADParam param) {
        LogUtil.i("ad-vv", "VivoNativeMAgent loadModelMsg code:" + param.getCode());
        AdParams.Builder builder = new AdParams.Builder(param.getCode());
        Size size = resolveSize(param);
        int px2dip = DipUtils.px2dip(CoreManager.getInstance().getApplication(), size.getWidth());
        builder.setNativeExpressWidth(px2dip);
        if (size.getHeight() > 0) {
            builder.setNativeExpressHegiht(DipUtils.px2dip(CoreManager.getInstance().getApplication(), size.getHeight()));
        }
        builder.setVideoPolicy(1);
        // A fresh NativeExpressListener per request binds the SDK's result callbacks to this
        // param.
        new UnifiedVivoNativeExpressAd(CoreManager.getInstance().getActivity(),
                builder.build(), new NativeExpressListener(this, param)).loadAd();
    }

    /**
     * Starts a native request, deferring only the first one after init if it comes too soon.
     */
    public void loadNativeAd(final ADParam param) {
        LogUtil.i("ad-vv", "VivoNativeMAgent loadMsg adParam:" + param.getId());
        if (firstLoad) {
            LogUtil.d("ad-vv", "VivoNativeMAgent It's the first time to loadAD, delay 5s");
            long gap = System.currentTimeMillis() - VivoInitState.getInstance().getInitTime();
            // Cleared before the timing check, so later calls never wait, even while the first
            // request is still pending.
            firstLoad = false;
            // the first request waits until the SDK has been initialised for a moment
            if (gap < 3 * 1000 && gap > 0) {
                HandlerUtil.postDelayed(
                        new Runnable() {
                            public void run() {
                                LogUtil.d("ad-vv", "VivoNativeMAgent 5s gone, loadVivoMsgPlaque");
                                requestNativeAd(param);
                            }
                        },
                        3 * 1000 - gap
                );
                return;
            }
        }
        requestNativeAd(param);
    }

    /**
     * Creates the video ad and stores it under the param id before loading, so showVideoAd can
     * find it once onAdReady reports success. A load failure drops the stored entry.
     */
    public void loadVideoAd(final ADParam param) {
        AdParams.Builder builder = new AdParams.Builder(param.getCode());
        final UnifiedVivoInterstitialAd ad = new UnifiedVivoInterstitialAd(CoreManager.getInstance().getActivity(),
                builder.build(), new UnifiedVivoInterstitialAdListener() {
            public void onAdClick() {
                LogUtil.i("ad-vv", "VivoNativeMAgent video clicked");
                param.onClicked();
            }

            public void onAdClose() {
                LogUtil.i("ad-vv", "VivoNativeMAgent video closed");
                // Closing a video counts as a successful open, and then closes the param.
                param.openSuccess();
                param.setStatusClosed();
            }

            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtil.i("ad-vv", "VivoNativeMAgent video load fail" + vivoAdError.toString());
                interstitialAds.remove(param.getId());
                param.setStatusLoadFail("-20", "", vivoAdError.getCode() + "", vivoAdError.getMsg());
            }

            public void onAdReady() {
                LogUtil.i("ad-vv", "VivoNativeMAgent video load success");
                param.onDataLoaded();
                param.setStatusLoadSuccess();
            }

            public void onAdShow() {
                LogUtil.i("ad-vv", "VivoNativeMAgent video show");
                // Set on the first video show and not reset anywhere in this class.
                videoShown = true;
                param.onADShow();
            }
        });
        ad.setMediaListener(new MediaListener() {
            public void onVideoCached() {
            }

            public void onVideoCompletion() {
                LogUtil.i("ad-vv", "VivoNativeMAgent video Completion");
            }

            // A playback error is reported as open failure -20 with the SDK code, and the param is
            // closed.
            public void onVideoError(VivoAdError vivoAdError) {
                LogUtil.i("ad-vv", "VivoNativeMAgent video error" + vivoAdError.toString());
                param.openFail("-20", "", vivoAdError.getCode() + "", vivoAdError.getMsg());
                param.setStatusClosed();
            }

            public void onVideoPause() {
                LogUtil.i("ad-vv", "VivoNativeMAgent video Pause");
            }

            public void onVideoPlay() {
                LogUtil.i("ad-vv", "VivoNativeMAgent video Play");
            }

            public void onVideoStart() {
                LogUtil.i("ad-vv", "VivoNativeMAgent video Start");
            }
        });
        interstitialAds.put(param.getId(), ad);
        ad.loadVideoAd();
    }

    /**
     * Non-positive heights are stored as 180, so a zero measurement never overwrites the saved
     * value with 0.
     */
    private void saveYuansHeight(String tagName, int height) {
        SPUtil.setInt(tagName, "yuansHeight", height > 0 ? height : 180);
    }

    /**
     * Non-positive widths are stored as 240.
     */
    private void saveYuansWidth(String tagName, int width) {
        SPUtil.setInt(tagName, "yuansWidth", width > 0 ? width : 240);
    }

    /**
     * Shows a stored video ad, removing it first so it cannot be shown twice. A missing ad, or a
     * container without an activity, is reported as open failure -18 and the param is closed.
     */
    public void showVideoAd(ADParam param, ADContainer container) {
        LogUtil.d("ad-vv", "VivoNativeMAgent Open video .paramId=" + param.getId());
        UnifiedVivoInterstitialAd videoAd = interstitialAds.get(param.getId());
        if (videoAd != null && container.getActivity() != null) {
            interstitialAds.remove(param.getId());
            videoAd.showVideoAd(container.getActivity());
        } else {
            param.openFail("-18", "VivoVideoAd is null", "", "");
            param.setStatusClosed();
        }
    }

    /**
     * Id -1 uses pendingSplashView and reports through splashTrack. Other ids take the view loaded
     * into nativeViews. Any earlier splash container is removed and its countdown cancelled first,
     * so at most one is on screen.
     */
    public void showSplash(final ADParam param, ADContainer container) {
        VivoNativeExpressView nativeExpressView;
        if (param.getId() == -1) {
            nativeExpressView = pendingSplashView;
        } else {
            nativeExpressView = nativeViews.get(param.getId());

        }
        if (nativeExpressView == null) {
            if (param.getId() == -1) {
                ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADFAIL, param.getCode());
            } else {
                param.openFail("-19", "VivoNativeExpressView is null", "", "");
            }
            return;
        }
        Application app = CoreManager.getInstance().getApplication();
        if (splashContainer != null) {
            UIConmentUtil.removeView(splashContainer);
        }
        if (splashCountDown != null) {
            splashCountDown.cancel();
        }
        // A fresh container is inflated for each show. Adding the view to its media frame gives
        // the view a parent, so setupNativeView later leaves it there instead of adding it to the
        // outer container.
        splashContainer = (ViewGroup) LayoutInflater.from(app).inflate(R.layout.vivo_splash_portrait, null);
        final TextView closeView = splashContainer.findViewById(com.vimedia.mediation.ad.manager.R.id.close_view);
        FrameLayout mediaViewContainer = splashContainer.findViewById(R.id.fl_mediaViewContainer);
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaParams.gravity = Gravity.CENTER;
        mediaViewContainer.addView(nativeExpressView, mediaParams);
        closeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeSplash(param);
            }
        });
        // A 4000 ms countdown that ticks every 100 ms. The label shows whole seconds plus one: for
        // example, 2300 ms left gives second 2 and shows 3s. onFinish closes the splash.
        splashCountDown = new CountDownTimer(4 * 1000, 100) {
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                // A tick reporting 4000 ms or more would give second 4, which is skipped, so the
                // label never shows 5s.
                if (closeView != null && second < 4) {
                    closeView.setVisibility(View.VISIBLE);
                    closeView.setText("跳过|" + (second + 1) + "s");
                }
            }

            public void onFinish() {
                closeView.setText("跳过|0s");
                closeSplash(param);
            }
        };
        // Param-backed splashes report self show, opening and show. Id -1 logs only a self-show
        // track here and defers the rest to closeSplash.
        if (param.getId() != -1) {
            param.onSelfShow();
            param.setStatusOpening();
            param.onADShow();
        } else {
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.SELFSHOW, param.getCode());
        }
        // Runs after the view has been added to the media frame, so setupNativeView only records
        // playingView and installs the layout listener, which for splash just centres the rendered
        // view.
        setupNativeView(nativeExpressView, splashContainer, param);
        splashContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With no container, the splash is attached through SDKManager; this is the case for id -1
        // splashes shown from onAdReady.
        if (container != null) {
            container.addADView(splashContainer, "splash");
        } else {
            SDKManager.getInstance().addADView(splashContainer, "splash");
        }
        // Started last, after the container is attached, so the first tick can update a visible
        // label.
        splashCountDown.start();
    }

    /**
     * Called from the skip button, the countdown's onFinish and the SDK's close callback. The
     * timer is cancelled first so a pending onFinish cannot close a second time. The method then
     * reports, detaches the container and clears both splash fields.
     */
    void closeSplash(ADParam param) {
        if (splashCountDown != null) {
            splashCountDown.cancel();
        }
        if (param.getId() != -1) {
            param.openSuccess();
        } else {
            // Id -1 logs load success, show and close together at close time, tagged with the
            // param's adAgentName rather than a fixed name.
            ADParam.splashTrack(param.getValue("adAgentName"), ADParam.EVENTStatus.LOADSUCC, param.getCode());
            ADParam.splashTrack(param.getValue("adAgentName"), ADParam.EVENTStatus.SHOW, param.getCode());
            ADParam.splashTrack(param.getValue("adAgentName"), ADParam.EVENTStatus.CLOSE, param.getCode());
        }
        UIConmentUtil.removeView(splashContainer);
        splashContainer = null;
        pendingSplashView = null;
        param.setNativeDataClosedStatus();
    }

    /**
     * Forwards to playingView and catches any throwable from the view's resume call. pause has no
     * such catch.
     */
    public void resume() {
        if (playingView != null) {
            LogUtil.i("ad-vv", "VivoNativeMAgent onResume");
            try {
                playingView.resume();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Makes this view the pause and resume target and adds it to the container unless it already
     * has a parent (the splash media container). A banner container is forced to 100dp tall. The
     * layout listener saves the measured size under the strategy type, and resolveSize uses it on
     * the next request.
     */
    void setupNativeView(final VivoNativeExpressView nativeExpressView, final ViewGroup container, final ADParam param) {
        playingView = nativeExpressView;
        if (nativeExpressView.getParent() == null) {
            container.addView(nativeExpressView);
        }
        if (TextUtils.equals(param.getValue("strategyType"), "banner")) {
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height = DipUtils.dip2px(CoreManager.getInstance().getApplication(), 100.0f);
            container.setLayoutParams(layoutParams);
        }
        // once laid out, remember the rendered size per strategy type
        nativeExpressView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                try {
                    View parent = (View) nativeExpressView.getParent();
                    // Waits until the parent is laid out at more than 1px in each direction. Only
                    // then is the listener removed, so earlier layout passes keep retrying.
                    if (parent != null && parent.getWidth() > 1 && parent.getHeight() > 1) {
                        nativeExpressView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int maxWidth = parent.getWidth();
                        int maxHeight = parent.getHeight();
                        if (nativeExpressView.getChildCount() > 0) {
                            View childView = nativeExpressView.getChildAt(0);
                            if (childView != null && (childView instanceof ViewGroup)) {
                                View renderView = ((ViewGroup) childView).getChildAt(0);
                                if (renderView != null) {
                                    // A splash only centres the rendered view and returns before
                                    // the save step, so no splash size is ever stored.
                                    if (TextUtils.equals(param.getValue("strategyType"), "splash")) {
                                        centerView(renderView);
                                        return;
                                    } else if (TextUtils.equals(param.getValue("strategyType"), "plaque")) {
                                        RelativeLayout relativeLayout = findCloseContainer(nativeExpressView);
                                        if (relativeLayout != null) {
                                            ViewGroup.LayoutParams childLp = relativeLayout.getLayoutParams();
                                            if (childLp instanceof LinearLayout.LayoutParams) {
                                                LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) childLp;
                                                // close button size in dp, clamped to 10..20, 20 when unset
                                                int size = SDKManager.getInstance().getAdParam(param.getId()).getIntValue("closeViewSize");
                                                // Examples: a closeViewSize of 5 becomes 10, 15
                                                // stays 15, and 0 or 30 become 20.
                                                if (size <= 20 && size != 0) {
                                                    if (size < 10) {
                                                        size = 10;
                                                    }
                                                } else {
                                                    size = 20;
                                                }
                                                childParams.height = childParams.width = DipUtils.dip2px(CoreManager.getInstance().getApplication(), size);
                                                childParams.gravity = Gravity.CENTER_VERTICAL;
                                            }
                                            // Clears the close container's padding and centres its
                                            // first child inside it.
                                            relativeLayout.setPadding(0, 0, 0, 0);
                                            if (relativeLayout.getChildCount() > 0) {
                                                // A first child with other layout params throws
                                                // ClassCastException here. The outer catch swallows
                                                // it, so nothing is saved on that pass, and the
                                                // listener has already been removed.
                                                RelativeLayout.LayoutParams innerParams = (RelativeLayout.LayoutParams) relativeLayout.getChildAt(0).getLayoutParams();
                                                innerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                            }
                                        }
                                    }
                                    int realWidth = renderView.getWidth();
                                    int realHeight = renderView.getHeight();
                                    // When the parent is larger than the rendered view in both
                                    // directions, the saved height is cut to the rendered height
                                    // plus the width gap. Example: parent 1000x1600 and render
                                    // 900x500 give min(500 + 100, 1600) = 600.
                                    if (maxWidth > realWidth && maxHeight > realHeight) {
                                        maxHeight = Math.min(realHeight + (maxWidth - realWidth), maxHeight);
                                    }
                                }
                            }
                        }

                        // saved under the tag that resolveSize reads
                        String tagName = TextUtils.isEmpty(param.getValue("strategyType")) ? "yuans" : param.getValue("strategyType");
                        saveYuansWidth(tagName, maxWidth);
                        saveYuansHeight(tagName, maxHeight);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    // depth-first search for the RelativeLayout tagged "closeContainer"
    RelativeLayout findCloseContainer(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View childView = container.getChildAt(i);
            // A RelativeLayout without the tag is not searched further; only other ViewGroups are
            // recursed into. The first match in child order wins.
            if (childView instanceof RelativeLayout) {
                RelativeLayout closeContainer = (RelativeLayout) childView;
                if (TextUtils.equals("closeContainer", closeContainer.getContentDescription())) {
                    return closeContainer;
                }
            } else if (childView instanceof ViewGroup) {
                RelativeLayout closeContainer = findCloseContainer((ViewGroup) childView);
                if (closeContainer != null) {
                    return closeContainer;
                }
            }
        }
        return null;
    }

    /**
     * Centres a view in its parent when it has FrameLayout or RelativeLayout params. Any other
     * params, or null params, are left unchanged.
     */
    private void centerView(View view) {
        if (view != null) {
            ViewGroup.LayoutParams nativeParams = view.getLayoutParams();
            if (nativeParams != null) {
                if (nativeParams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) nativeParams;
                    frameParams.gravity = Gravity.CENTER;
                    view.setLayoutParams(frameParams);
                } else if (nativeParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) nativeParams;
                    relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    view.setLayoutParams(relativeParams);
                }
            }
        }
    }

    /**
     * Destroys and drops the stored native view for this id, and removes any stored video ad from
     * interstitialAds. playingView is left as it is.
     */
    public void destroyAd(ADParam param) {
        VivoNativeExpressView nativeExpressView = nativeViews.get(param.getId());
        if (nativeExpressView != null) {
            nativeExpressView.destroy();
            nativeViews.remove(param.getId());
        }
        UnifiedVivoInterstitialAd videoAd = interstitialAds.get(param.getId());
        if (videoAd != null) {
            interstitialAds.remove(param.getId());
        }
    }

    /**
     * Pauses the current playingView, if there is one.
     */
    public void pause() {
        if (playingView != null) {
            LogUtil.i("ad-vv", "VivoNativeMAgent videoView onPause");
            playingView.pause();
        }
    }
}
