// Replacement for the host mediation framework: what the ad source hands the host for a native ad;
// the host's registerAd calls go on to the listeners the ad source set.
package com.vimedia.ad.nat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vimedia.ad.common.ADParam;

import java.util.List;

public class NativeAdData extends NativeData {
    private MediaListener mediaListener;
    private RegisterListener registerListener;
    private RegisterViewListener registerViewListener;

    public NativeAdData(Context context, ADParam param) {
    }

    /** Read by the host's own rendering only, which this replacement leaves out. */
    public void setRenderType(String renderType) {
    }

    /** Read by the host's own rendering only, which this replacement leaves out. */
    public void setMediaView(View mediaView) {
    }

    public MediaListener getMediaListener() {
        return mediaListener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setRegisterListener(RegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    public void setRegisterViewListener(RegisterViewListener registerViewListener) {
        this.registerViewListener = registerViewListener;
    }

    public void registerAd(ViewGroup viewGroup, List<View> list, FrameLayout.LayoutParams layoutParams) {
        registerListener.registerAd(viewGroup, list, layoutParams);
    }

    public void registerAd(ViewBinder viewBinder, List<View> list, FrameLayout.LayoutParams layoutParams) {
        registerViewListener.registerAd(viewBinder, list, layoutParams);
    }
}
