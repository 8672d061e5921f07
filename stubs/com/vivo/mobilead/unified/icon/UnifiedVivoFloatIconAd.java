// Stand-in for the ad network's SDK: a floating icon ad, a small icon view placed on an activity.
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandIn;

public class UnifiedVivoFloatIconAd {
    private final AdParams params;
    private final UnifiedVivoFloatIconAdListener listener;
    private View iconView;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.load(params.getPositionId(), listener::onAdFailed, listener::onAdReady);
    }

    public void showAd(Activity activity) {
        iconView = StandIn.adWithClose(activity, v -> listener.onAdClick(), listener::onAdClose);
        StandIn.whenShown(iconView, listener::onAdShow);
        StandIn.showOver(activity, iconView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void destroy() {
        StandIn.remove(iconView);
    }
}
