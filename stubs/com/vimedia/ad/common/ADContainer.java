// Replacement for the host mediation framework: the place the host gives to show an ad in.
package com.vimedia.ad.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ADContainer {
    private final Activity activity;
    private final ViewGroup group;

    public ADContainer(Activity activity, ViewGroup group) {
        this.activity = activity;
        this.group = group;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addADView(View view, String type) {
        group.addView(view);
    }
}
