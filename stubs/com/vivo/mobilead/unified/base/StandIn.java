// Stand-in for the ad network's SDK (an ad service is not rebuilt): what its ad classes share.
// Each ad answers on the main looper, and each ad view is a plain solid block with a word on it.
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.Consumer;

public class StandIn {
    public static final int AD_COLOR = Color.rgb(0x1E, 0x5A, 0xA8);
    public static final int CLOSE_COLOR = Color.rgb(0x55, 0x55, 0x55);
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delayMillis) {
        main.postDelayed(runnable, delayMillis);
    }

    public static void cancel(Runnable runnable) {
        main.removeCallbacks(runnable);
    }

    /** Answers on the main looper: an empty id fails, any other is ready. */
    public static void load(String id, Consumer<VivoAdError> failed, Runnable ready) {
        main.post(() -> {
            if (TextUtils.isEmpty(id)) {
                failed.accept(new VivoAdError(40218, "empty id"));
            } else {
                ready.run();
            }
        });
    }

    public static TextView block(Context context, String word, int color, View.OnClickListener click) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 16, 16, 16);
        view.setOnClickListener(click);
        return view;
    }

    /** The ad block and its close control; the close removes the whole from the screen, then answers. */
    public static LinearLayout adWithClose(Context context, View.OnClickListener click, final Runnable close) {
        final LinearLayout layout = new LinearLayout(context);
        layout.addView(block(context, "Ad", AD_COLOR, click));
        layout.addView(block(context, "Close", CLOSE_COLOR, v -> {
            remove(layout);
            close.run();
        }));
        return layout;
    }

    public static void whenShown(View view, final Runnable shown) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                shown.run();
            }

            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Over the activity's content. */
    public static void showOver(Activity activity, View view, ViewGroup.LayoutParams params) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
