/*
 * Places the loaded native view into the ViewGroup that the consumer passes at registration. It
 * delegates to the manager's setupNativeView with the param the ad was loaded for.
 */
package com.ad.vivo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vimedia.ad.nat.NativeData;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.List;

class NativeRegisterListener implements NativeData.RegisterListener {
    private final VivoNativeExpressView view;
    private final NativeExpressListener expressListener;

    NativeRegisterListener(NativeExpressListener nativeExpressListener, VivoNativeExpressView view) {
        this.expressListener = nativeExpressListener;
        this.view = view;
    }

    @Override
    public void registerAd(ViewGroup viewGroup, List<View> list, FrameLayout.LayoutParams layoutParams) {
        // The click-view list and the layout params from the consumer are not used.
        expressListener.manager.setupNativeView(view, viewGroup, expressListener.param);
    }
}
