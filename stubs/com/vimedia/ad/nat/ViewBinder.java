// Replacement for the host mediation framework: the host's native layout.
package com.vimedia.ad.nat;

import android.view.View;

public class ViewBinder {
    private final View layoutView;

    public ViewBinder(View layoutView) {
        this.layoutView = layoutView;
    }

    public View getLoayView() {
        return layoutView;
    }
}
