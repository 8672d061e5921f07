/*
 * Loads, shows and tears down vivo floating icon ads, holding one per ADParam id in a SparseArray.
 * loadIcon stores the new ad under the id before requesting it, and its listener reports load,
 * show, click and close straight back to that same ADParam. openIcon, closeIcon and release all
 * find the ad by id, so a load must come first. A failed load drops the entry.
 */
package com.ad.vivo;

import android.util.SparseArray;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.kinetic.api.CoreManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

/**
 * Floating icon ads, kept per ADParam id.
 */
public class IconAdLoader {
    /**
     * Keyed by ADParam id; an id has an entry from loadIcon until a failed load, release,
     * closeIcon or destroy.
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAds = new SparseArray<>();

    public void loadIcon(final ADParam adParam) {
        AdParams params = new AdParams.Builder(adParam.getCode()).build();
        UnifiedVivoFloatIconAd ad = new UnifiedVivoFloatIconAd(CoreManager.getInstance().getActivity(), params, new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdReady() {
                LogUtil.i("ad-vv", "VivoAgent icon load success");
                adParam.onDataLoaded();
                adParam.setStatusLoadSuccess();
            }

            @Override
            public void onAdFailed(VivoAdError adError) {
                LogUtil.i("ad-vv", "VivoAgent icon load fail" + adError);
                adParam.setStatusLoadFail("-20", "", "" + adError.getCode(), adError.getMsg());
                // The failed ad is forgotten, so a later openIcon for this id takes the null
                // branch and reports openFail -18.
                iconAds.remove(adParam.getId());
            }

            @Override
            public void onAdShow() {
                LogUtil.i("ad-vv", "VivoAgent icon show");
                adParam.onADShow();
                adParam.openSuccess();
            }

            @Override
            public void onAdClick() {
                LogUtil.i("ad-vv", "VivoAgent icon clicked");
                adParam.onClicked();
            }

            @Override
            public void onAdClose() {
                LogUtil.i("ad-vv", "VivoAgent icon closed");
                adParam.setStatusClosed();
            }
        });
        // Put before loadAd, so the entry exists while the request runs; a second load for the
        // same id replaces the first in the map.
        iconAds.put(adParam.getId(), ad);
        ad.loadAd();
    }

    public void openIcon(ADParam adParam, ADContainer container) {
        UnifiedVivoFloatIconAd ad = iconAds.get(adParam.getId());
        if (ad != null) {
            ad.showAd(container.getActivity());
        } else {
            // Reached when nothing was loaded for this id, or the load failed, or the ad was
            // already released or closed.
            adParam.openFail("-18", "UnifiedVivoFloatIconAd is null", "", "");
        }
    }

    public void closeIcon(ADParam adParam) {
        // Only an id with a held ad is released and reported; otherwise no closed status is sent.
        if (iconAds.get(adParam.getId()) != null) {
            release(adParam);
            adParam.setStatusClosed();
        }
    }

    public void release(ADParam adParam) {
        UnifiedVivoFloatIconAd ad = iconAds.get(adParam.getId());
        if (ad != null) {
            ad.destroy();
            iconAds.remove(adParam.getId());
        }
    }

    public void destroy() {
        // Every held ad is destroyed before the map is cleared, so none is left behind by the
        // loader.
        for (int i = 0; i < iconAds.size(); i++) {
            iconAds.valueAt(i).destroy();
        }
        iconAds.clear();
    }
}
