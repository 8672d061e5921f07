// Stand-in for the ad network's SDK: a banner ad, ready with its view, and showing a new ad at each
// refresh interval until it is destroyed.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.widget.LinearLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandIn;

public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private final Runnable refresh = new Runnable() {
        public void run() {
            // The same view stays on screen and only onAdShow repeats, whereas the network's
            // banner loads and shows a new ad each interval.
            listener.onAdShow();
            refreshLater();
        }
    };

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.load(params.getPositionId(), listener::onAdFailed, () -> {
            LinearLayout view = StandIn.adWithClose(activity, v -> listener.onAdClick(), listener::onAdClose);
            StandIn.whenShown(view, listener::onAdShow);
            listener.onAdReady(view);
            refreshLater();
        });
    }

    private void refreshLater() {
        if (params.getRefreshIntervalSeconds() > 0) {
            StandIn.postDelayed(refresh, params.getRefreshIntervalSeconds() * 1000L);
        }
    }

    public void destroy() {
        StandIn.cancel(refresh);
    }
}
