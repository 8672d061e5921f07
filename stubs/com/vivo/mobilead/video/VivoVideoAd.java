// Stand-in for the ad network's SDK: a rewarded video shown over the activity's content. It plays a
// few seconds, then completes and verifies the reward; its close control, or the back key through
// its ActivityBridge, closes it.
package com.vivo.mobilead.video;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.unified.base.StandIn;

public class VivoVideoAd {
    private static final long PLAY_MILLIS = 3000;
    private final VideoAdParams params;
    private final VideoAdListener listener;
    private final Runnable completion = this::complete;
    private View view;
    private boolean complete;
    private boolean playing;
    private long played;
    private long playStart;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.load(params.getPositionId(), error -> listener.onAdFailed(error.getMsg()), listener::onAdLoad);
    }

    public ActivityBridge showAd(Activity activity) {
        view = StandIn.adWithClose(activity, v -> { }, this::close);
        StandIn.showOver(activity, view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onVideoStart();
        play();
        return new ActivityBridge() {
            public void onPause() {
                if (playing) {
                    StandIn.cancel(completion);
                    played += SystemClock.uptimeMillis() - playStart;
                    playing = false;
                }
            }

            public void onResume() {
                if (view != null && !complete && !playing) {
                    play();
                }
            }

            public boolean onBackPressed() {
                if (view == null) {
                    return false;
                }
                StandIn.remove(view);
                close();
                return true;
            }
        };
    }

    private void play() {
        playing = true;
        playStart = SystemClock.uptimeMillis();
        StandIn.postDelayed(completion, PLAY_MILLIS - played);
    }

    private void complete() {
        playing = false;
        complete = true;
        listener.onVideoCompletion();
        listener.onRewardVerify();
    }

    private void close() {
        view = null;
        StandIn.cancel(completion);
        if (complete) {
            listener.onVideoCloseAfterComplete();
        } else {
            listener.onVideoClose((int) (played + (playing ? SystemClock.uptimeMillis() - playStart : 0)));
        }
        playing = false;
    }
}
