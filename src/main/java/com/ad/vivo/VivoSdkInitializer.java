/*
 * Wraps VivoAdManager.init with two flags: initializing blocks overlapping calls, and initialized
 * is set on success. On success the time is stored in VivoInitState, and only then is the one
 * registered InitListener told. A failure clears only initializing.
 */
package com.ad.vivo;

import android.app.Application;

import com.vimedia.core.common.utils.LogUtil;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Initialises the vivo SDK once. A call while init is under way or done does nothing; after a
 * failure a later call tries again.
 */
public class VivoSdkInitializer {
    private static VivoSdkInitializer instance;
    /**
     * Only one listener is held; setting another replaces it, and with none set a success is just
     * recorded.
     */
    private InitListener initListener;
    private boolean initializing;
    private boolean initialized;

    public interface InitListener {
        void onInitialized();
    }

    public static VivoSdkInitializer getInstance() {
        if (instance == null) {
            instance = new VivoSdkInitializer();
        }
        return instance;
    }

    public void setInitListener(InitListener initListener) {
        this.initListener = initListener;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void init(Application application, String appId) {
        // A second call during init or after success returns at once, even with a different appId.
        if (initializing || initialized) {
            return;
        }
        initializing = true;
        LogUtil.i("ad-vv", "VivoSdkInitializer init appId=" + appId);
        VivoAdManager.getInstance().init(application, appId, new VivoAdManager.InitCallback() {
            @Override
            public void onSuccess() {
                LogUtil.i("ad-vv", "VivoSdkInitializer init success");
                initializing = false;
                // Set before the listener runs, because AdManager's listener replays held loads.
                initialized = true;
                VivoInitState.getInstance().setInitTime(System.currentTimeMillis());
                if (initListener != null) {
                    initListener.onInitialized();
                }
            }

            @Override
            public void onFailed(VivoAdError error) {
                LogUtil.i("ad-vv", "VivoSdkInitializer init fail " + error);
                // Cleared so the next init call is let through again; initialized stays false, so
                // isInitialized keeps returning false.
                initializing = false;
            }
        });
    }
}
