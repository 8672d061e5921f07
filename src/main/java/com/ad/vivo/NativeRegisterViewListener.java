/*
 * Places the loaded native view into the layout view taken from the consumer's ViewBinder. Like
 * NativeRegisterListener, it goes through the manager's setupNativeView with the originating
 * param.
 */
package com.ad.vivo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vimedia.ad.nat.NativeData;
import com.vimedia.ad.nat.ViewBinder;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.List;

class NativeRegisterViewListener implements NativeData.RegisterViewListener {
    private final VivoNativeExpressView view;
    private final NativeExpressListener expressListener;

    NativeRegisterViewListener(NativeExpressListener nativeExpressListener, VivoNativeExpressView view) {
        this.expressListener = nativeExpressListener;
        this.view = view;
    }

    @Override
    public void registerAd(ViewBinder viewBinder, List<View> list, FrameLayout.LayoutParams layoutParams) {
        // The binder's view is cast to ViewGroup, so any other view type throws
        // ClassCastException. The list and the layout params are not used.
        expressListener.manager.setupNativeView(view, (ViewGroup) viewBinder.getLoayView(), expressListener.param);
    }
}
