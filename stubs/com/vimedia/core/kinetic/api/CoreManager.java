// Replacement for the host mediation framework (not served by any registry): the application the
// host gives once, and the host's current activity, followed through ActivityLifecycleCallbacks.
package com.vimedia.core.kinetic.api;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class CoreManager {
    private static final CoreManager instance = new CoreManager();
    private Application application;
    private Activity activity;

    public static CoreManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle bundle) {
                activity = a;
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
                activity = a;
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle bundle) {
            }

            public void onActivityDestroyed(Activity a) {
            }
        });
    }

    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }
}
