// Stand-in for the ad network's SDK: an interstitial ad, plain or video, shown over the activity's
// content.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandIn;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        StandIn.load(params.getPositionId(), listener::onAdFailed, listener::onAdReady);
    }

    public void loadVideoAd() {
        loadAd();
    }

    public void showAd() {
        show(activity);
    }

    public void showVideoAd(Activity activity) {
        // No video plays in this stub: onVideoStart comes right after the view is added, and
        // completion or error never come.
        show(activity);
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }

    private void show(Activity activity) {
        View view = StandIn.adWithClose(activity, v -> listener.onAdClick(), listener::onAdClose);
        StandIn.whenShown(view, listener::onAdShow);
        StandIn.showOver(activity, view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
