// Stand-in for the ad network's SDK: its init, answered on the main looper; an empty media id fails.
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.unified.base.StandIn;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {
    private static final VivoAdManager instance = new VivoAdManager();

    public interface InitCallback {
        void onSuccess();

        void onFailed(VivoAdError error);
    }

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Application application, String mediaId, InitCallback callback) {
        // The media id alone decides the answer here, so no SDK setup happens, unlike the
        // network's own init.
        StandIn.load(mediaId, callback::onFailed, callback::onSuccess);
    }
}
