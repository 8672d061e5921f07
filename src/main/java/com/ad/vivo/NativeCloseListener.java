/*
 * Handles the mediation layer's request to close a loaded native ad. It destroys the view stored
 * under the ad's id and clears the manager's pause and resume target.
 */
package com.ad.vivo;

import com.vimedia.ad.common.ADParam;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

class NativeCloseListener implements ADParam.NativeDataColseListener {
    private final NativeExpressListener expressListener;

    public NativeCloseListener(NativeExpressListener nativeExpressListener) {
        this.expressListener = nativeExpressListener;
    }

    @Override
    public void nativeClose() {
        // The lookup uses the owning listener's param id. The remove and the reset still run when
        // no view is stored, so a second close just clears state again.
        VivoNativeExpressView nativeExpressView = expressListener.manager.nativeViews.get(expressListener.param.getId());
        if (nativeExpressView != null) {
            nativeExpressView.destroy();
        }
        expressListener.manager.nativeViews.remove(expressListener.param.getId());
        expressListener.manager.playingView = null;
    }
}
