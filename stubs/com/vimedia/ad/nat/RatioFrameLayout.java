// Replacement for the host mediation framework: its frame for ad media, a plain FrameLayout here.
package com.vimedia.ad.nat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RatioFrameLayout extends FrameLayout {
    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
