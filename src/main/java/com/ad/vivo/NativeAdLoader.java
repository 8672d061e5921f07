/*
 * Thin layer over NativeExpressManager: load and release hand off to its loadNativeAd and
 * destroyAd, and destroy tears down every view in the inherited nativeViews map.
 */
package com.ad.vivo;

import com.vimedia.ad.common.ADParam;

/**
 * Native ads of types msg, natBanner and natPlaque, through the native express path.
 */
public class NativeAdLoader extends NativeExpressManager {

    public void load(ADParam param) {
        loadNativeAd(param);
    }

    public void release(ADParam param) {
        destroyAd(param);
    }

    public void destroy() {
        for (int i = 0; i < nativeViews.size(); i++) {
            nativeViews.valueAt(i).destroy();
        }
        nativeViews.clear();
    }
}
