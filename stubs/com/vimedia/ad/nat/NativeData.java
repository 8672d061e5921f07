// Replacement for the host mediation framework: the native ad the host registers into its layout.
package com.vimedia.ad.nat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class NativeData {
    public interface RegisterListener {
        void registerAd(ViewGroup viewGroup, List<View> list, FrameLayout.LayoutParams layoutParams);
    }

    public interface RegisterViewListener {
        void registerAd(ViewBinder viewBinder, List<View> list, FrameLayout.LayoutParams layoutParams);
    }

    public interface MediaListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        void onVideoError(int code, String msg);
    }
}
