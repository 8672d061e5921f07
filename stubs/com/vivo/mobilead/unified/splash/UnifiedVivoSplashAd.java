// Stand-in for the ad network's SDK: a splash ad, ready with its view; once shown, a skip control
// answers onAdSkip and its countdown's end onAdTimeOver.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.widget.LinearLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandIn;

public class UnifiedVivoSplashAd {
    private static final long COUNTDOWN_MILLIS = 5000;
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoSplashAdListener listener;
    private final Runnable timeOver;

    public UnifiedVivoSplashAd(Activity activity, AdParams params, UnifiedVivoSplashAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
        this.timeOver = listener::onAdTimeOver;
    }

    public void loadAd() {
        StandIn.load(params.getPositionId(), listener::onAdFailed, () -> {
            LinearLayout view = new LinearLayout(activity);
            view.addView(StandIn.block(activity, "Ad", StandIn.AD_COLOR, v -> listener.onAdClick()));
            view.addView(StandIn.block(activity, "Skip", StandIn.CLOSE_COLOR, v -> {
                StandIn.cancel(timeOver);
                listener.onAdSkip();
            }));
            StandIn.whenShown(view, () -> {
                listener.onAdShow();
                StandIn.postDelayed(timeOver, COUNTDOWN_MILLIS);
            });
            listener.onAdReady(view);
        });
    }

    public void destroy() {
        StandIn.cancel(timeOver);
    }
}
