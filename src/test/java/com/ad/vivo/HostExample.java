/*
 * Runs a whole host session under Robolectric. It sets up CoreManager and an activity wrapped in
 * an ADContainer, then initialises AdManager and the SDK. It loads a banner and an interstitial,
 * opens both once the main looper has run, lets one second pass, closes them and prints each
 * ADParam's reports. Nothing is asserted; the printed report lists are the result.
 */
package com.ad.vivo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.ADSourceParam;
import com.vimedia.core.kinetic.api.CoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;

/**
 * The host's part, under Robolectric: run with `mvn -q test -Dtest=HostExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() {
        CoreManager.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout group = new FrameLayout(activity);
        activity.setContentView(group);
        ADContainer container = new ADContainer(activity, group);

        AdManager manager = AdManager.getInstance();
        manager.initialize();
        manager.initSdk(new ADSourceParam("example-app"));
        ADParam banner = param("1", "banner", "banner-pos");
        ADParam plaque = param("2", "plaque", "plaque-pos");
        manager.loadAd(banner);
        manager.loadAd(plaque);
        // Runs the queued main-looper work, so init and both loads have finished before anything
        // is opened.
        shadowOf(getMainLooper()).idle();
        manager.openAd(banner, container);
        manager.openAd(plaque, container);
        // One second of looper time lets the work posted by the two opens run while both ads are
        // up.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        manager.closeAd(plaque);
        manager.closeAd(banner);

        System.out.println("banner reported: " + banner.getReports());
        System.out.println("plaque reported: " + plaque.getReports());
    }

    /**
     * Builds an ADParam from the id, type and code keys the loaders read.
     */
    private static ADParam param(String id, String type, String code) {
        HashMap<String, String> values = new HashMap<>();
        values.put("id", id);
        values.put("type", type);
        values.put("code", code);
        return new ADParam(values);
    }
}
