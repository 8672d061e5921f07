// Replacement for the host mediation framework: the application, the params by id, and the host's
// own places to show an ad.
package com.vimedia.ad.common;

import android.app.Application;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vimedia.core.kinetic.api.CoreManager;

public class SDKManager {
    private static final SDKManager instance = new SDKManager();
    final SparseArray<ADParam> params = new SparseArray<>();

    public static SDKManager getInstance() {
        return instance;
    }

    public Application getApplication() {
        return CoreManager.getInstance().getApplication();
    }

    public ADParam getAdParam(int id) {
        return params.get(id);
    }

    /** Into the current activity's content. */
    public void addADView(View view, String type) {
        ViewGroup content = CoreManager.getInstance().getActivity().findViewById(android.R.id.content);
        content.addView(view);
    }

    /** The host closes the native ad of that position. */
    public void closeYuansAD(String positionName) {
        for (int i = 0; i < params.size(); i++) {
            if (TextUtils.equals(params.valueAt(i).getPositionName(), positionName)) {
                params.valueAt(i).setNativeDataClosedStatus();
            }
        }
    }
}
