/*
 * Routes ad requests to a separate loader for each ad format, choosing the loader by the ADParam
 * type string, and keeps one shared instance reached through getInstance. initialize must run
 * first, because the other methods use the loaders it creates and rely on the callbacks it
 * registers. A load that arrives before the SDK has finished starting is held back: a splash
 * request waits in splashParam and every other request waits in pendingParams. The init listener
 * replays these waiting requests once start-up completes. Pause, resume and destroy of the loaders
 * follow the lifecycle of the core activity.
 */
package com.ad.vivo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.ADSourceParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.kinetic.api.CoreManager;

import java.util.HashMap;
import java.util.Map;

public class AdManager {
    private static String TAG = "VivoAdManager";
    private static AdManager instance;

    private SplashAdLoader splashLoader;
    private VivoAdLoader vivoLoader;
    private NativeAdLoader nativeLoader;
    private NativeExpressManager nativeExpressManager;
    private IconAdLoader iconLoader;
    //splash request waiting for the SDK to finish init
    private ADParam splashParam;
    //loads requested before the SDK finished init
    private Map<String, ADParam> pendingParams = new HashMap<>();


    public AdManager() {
    }

    /**
     * The instance is created lazily on the first call and then reused. The constructor is public,
     * so callers can still build separate instances.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }

        return instance;
    }

    /**
     * Creates all five loaders, then hooks up the lifecycle callbacks and the SDK init listener.
     * It always returns true.
     */
    public boolean initialize() {
        vivoLoader = new VivoAdLoader();
        nativeLoader = new NativeAdLoader();
        nativeExpressManager = new NativeExpressManager();
        iconLoader = new IconAdLoader();
        splashLoader = new SplashAdLoader();
        // Each callback acts only when its activity is the one CoreManager currently holds, so
        // events from other activities are ignored.
        CoreManager.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (CoreManager.getInstance().getActivity() == activity) {
                    resumeSplash();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (CoreManager.getInstance().getActivity() == activity) {
                    pauseSplash();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (CoreManager.getInstance().getActivity() == activity) {
                    destroyAds();
                }
            }
        });
        VivoSdkInitializer.getInstance().setInitListener(new VivoSdkInitializer.InitListener() {
            @Override
            public void onInitialized() {
                // The waiting splash is replayed before the queued loads. A type of "splash" is
                // shown with no container; any other type, such as "natSplash", is loaded as a
                // native express ad.
                if (null != splashParam) {
                    if (TextUtils.equals(splashParam.getType(), "splash")) {
                        splashLoader.showSplash(splashParam.getCode(), splashParam, null);
                    } else {
                        nativeExpressManager.loadNativeAd(splashParam);
                    }
                    // Clearing the waiting splash stops it from being shown a second time if the
                    // listener fires again.
                    splashParam = null;
                }

                for (Map.Entry<String, ADParam> entry : pendingParams.entrySet()) {
                    ADParam param = entry.getValue();
                    if (param != null) {
                        loadAd(param);
                    }
                }
                // The map is cleared after the loop rather than during it, so it is never changed
                // while it is being iterated.
                pendingParams.clear();
            }
        });
        return true;
    }


    public void pauseSplash() {
        LogUtil.i("ad-vv", TAG + " splashPause");
        vivoLoader.pauseBridge();
        splashLoader.pause();
        nativeLoader.pause();
        nativeExpressManager.pause();
    }

    public void resumeSplash() {
        LogUtil.i("ad-vv", TAG + " splashResume");
        vivoLoader.resumeBridge();
        splashLoader.resume();
        nativeLoader.resume();
        nativeExpressManager.resume();
    }



    /**
     * Returns true only when a video ad bridge exists and it consumes the back press.
     */
    public boolean handleBackPressed() {
        return vivoLoader.handleBackPressed();
    }

    /**
     * Only the native and icon loaders are destroyed here. The other loaders free their ads one
     * param at a time through releaseAd.
     */
    public void destroyAds() {
        nativeLoader.destroy();
        iconLoader.destroy();

    }

    public void loadAd(ADParam param) {
        if (null == param) {
            return;
        }
        // While the SDK is still starting, the param is queued under its code, so a later param
        // with the same code replaces the earlier one. Nothing here starts the init itself.
        if (!VivoSdkInitializer.getInstance().isInitialized()) {
            Log.i("ad-vv", TAG + " add type " + param.getType());
            this.pendingParams.put(param.getCode(), param);
            return;
        }
        String type = param.getType();
        Log.i("ad-vv", TAG + " loadAD type " + type);
        // A null type makes this switch throw a NullPointerException.
        switch (type) {
            case "banner":
                // For banners, loading only marks the param as loaded; the real banner request is
                // made in openBanner.
                this.vivoLoader.markBannerLoaded(param);
                break;
            case "video":
                this.vivoLoader.loadVideo(param);
                break;
            case "msg":
            case "natBanner":
            case "natPlaque": {
                this.nativeLoader.load(param);
                break;
            }
            case "natVideo": {
                //do nothing;
                break;
            }
            case "splash":
                //do nothing
                param.setStatusLoadSuccess();
                break;
            case "natSplash":
            case "yuans":
                nativeExpressManager.loadNativeAd(param);
                break;
            case "plaque":
                this.vivoLoader.loadInterstitial(param);
                break;
            case "icon":
                iconLoader.loadIcon(param);
                break;
            case "plaqueVideo":
                nativeExpressManager.loadVideoAd(param);
                break;
            // Unknown types fall through to here and leave the param's status unchanged.
            default:
        }
    }


    public void openAd(ADParam param, ADContainer container) {
        String type = param.getType();
        Log.i("ad-vv", TAG + " openAD type " + type + ",openType=" + param.getOpenType());
        // The types "msg", "natBanner" and "natPlaque" have no case here, so they fall through to
        // the default and do nothing.
        switch (type) {
            case "natSplash":
                nativeExpressManager.showSplash(param, container);
                break;
            case "video":
                this.vivoLoader.openVideo(param, container);
                break;
            case "natVideo": {
                //do nothing
                break;
            }
            case "banner":
                this.vivoLoader.openBanner(param, container);
                break;
            case "splash":
                this.splashLoader.showSplash(param.getCode(), param, container);
                break;
            case "plaque":
                this.vivoLoader.showInterstitial(param);
                break;
            case "icon":
                iconLoader.openIcon(param, container);
                break;
            case "plaqueVideo":
                nativeExpressManager.showVideoAd(param, container);
                break;
            default:
        }
    }


    public void closeAd(ADParam param) {

        String type = param.getType();
        Log.i("ad-vv", TAG + " Close type " + type + ",openType=" + param.getOpenType());
        // Only banner, plaque and icon ads are closed here; every other type is ignored.
        switch (type) {
            case "banner":
                this.vivoLoader.closeBanner(param);
                break;
            case "plaque":
                this.vivoLoader.closeInterstitial(param);
                break;
            case "icon":
                iconLoader.closeIcon(param);
                break;
            default:
        }
    }

    /**
     * Passes the param to every loader whatever its type, since each loader looks up only the
     * entries stored under that param.
     */
    public void releaseAd(ADParam param) {
        vivoLoader.release(param);
        splashLoader.release(param);
        nativeLoader.release(param);
        nativeExpressManager.destroyAd(param);
        iconLoader.release(param);
    }


    public void requestSplash(ADParam param, String appId) {
        // Acts only while the SDK is not yet initialized. It stores the param, tagged with
        // strategyType "splash", as the waiting splash, then starts the init using the param's own
        // appid. Once the SDK is initialized, the call does nothing.
        if (!VivoSdkInitializer.getInstance().isInitialized()) {
            splashParam = param;
            splashParam.setValue("strategyType", "splash");
            VivoSdkInitializer.getInstance().init(SDKManager.getInstance().getApplication(), param.getAppid());
        }
    }

    /**
     * Builds an ADParam from plain strings. appId goes in as "code", advId as "appid", and the id
     * is fixed at "-1".
     */
    public void loadSplashAd(String appId, String advId, String appKey, String advType) {
        HashMap<String, String> posParams = new HashMap<>();
        posParams.put("code", appId);
        posParams.put("appid", advId);
        posParams.put("appkey", appKey);
        posParams.put("type", advType);
        posParams.put("strategyType", "splash");
        posParams.put("id", "-1");
        ADParam param = new ADParam(posParams);
        // Before init, the param becomes the waiting splash and the SDK is started with advId. The
        // init listener later shows or loads it.
        if (!VivoSdkInitializer.getInstance().isInitialized()) {
            splashParam = param;
            VivoSdkInitializer.getInstance().init(SDKManager.getInstance().getApplication(), advId);
            return;
        }
        if (advType.equals("splash")) {
            splashLoader.showSplash(appId, param, null);
        } else {
            // Creates the native express manager here in case initialize has not yet been called.
            if (nativeExpressManager == null) {
                nativeExpressManager = new NativeExpressManager();
            }
            nativeExpressManager.loadNativeAd(param);
        }
    }

    public void initSdk(ADSourceParam param) {
        // The init is started only once; further calls after the SDK is ready do nothing.
        if (!VivoSdkInitializer.getInstance().isInitialized()) {
            String appId = param.getAppId();
            VivoSdkInitializer.getInstance().init(SDKManager.getInstance().getApplication(), appId);
        }
    }

}
