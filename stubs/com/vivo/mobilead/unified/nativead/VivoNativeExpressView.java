// Stand-in for the ad network's SDK: a native express ad's view. Its first child is a LinearLayout
// holding the render view and a RelativeLayout described "closeContainer" around the close control.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.base.StandIn;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class VivoNativeExpressView extends FrameLayout {
    private MediaListener mediaListener;

    VivoNativeExpressView(Context context, final UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(StandIn.block(context, "Ad", StandIn.AD_COLOR, v -> listener.onAdClick(this)),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        RelativeLayout closeContainer = new RelativeLayout(context);
        closeContainer.setContentDescription("closeContainer");
        closeContainer.addView(StandIn.block(context, "Close", StandIn.CLOSE_COLOR, v -> {
            StandIn.remove(this);
            listener.onAdClose(this);
        }));
        layout.addView(closeContainer);
        addView(layout);
        StandIn.whenShown(this, () -> {
            listener.onAdShow(this);
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
        });
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * This only forwards onVideoPause to the listener; no video exists here to pause, unlike the
     * network's view.
     */
    public void pause() {
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    public void resume() {
        if (mediaListener != null) {
            mediaListener.onVideoPlay();
        }
    }

    public void destroy() {
        StandIn.remove(this);
    }
}
