// Stand-in for the ad network's SDK: the shown rewarded video's hold on the activity's pause,
// resume and back key.
package com.vivo.ad.video;

public interface ActivityBridge {
    void onPause();

    void onResume();

    boolean onBackPressed();
}
