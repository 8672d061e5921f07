/*
 * Gives each test class a fresh host. Before every test it clears the singletons and the recorded
 * splash tracks, starts CoreManager, and sets up a shown activity whose content is a FrameLayout.
 * That layout is wrapped in an ADContainer, and a new AdManager is made. Helpers build ADParams
 * from key-value pairs, advance the main looper, and find or click views by their text.
 */
package com.ad.vivo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.ADSourceParam;
import com.vimedia.core.kinetic.api.CoreManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The host's part for the tests: a fresh AdManager on a shown activity, with a container group.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    ActivityController<Activity> controller;
    Activity activity;
    FrameLayout group;
    ADContainer container;
    AdManager manager;

    @Before
    public void setUpHost() throws Exception {
        // Nulling each static instance makes getInstance build a new object, so init flags and the
        // recorded init time from an earlier test do not carry over.
        for (Class<?> singleton : new Class<?>[]{AdManager.class, VivoSdkInitializer.class, VivoInitState.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Splash tracks are static, so they are emptied here; tests compare the whole list.
        ADParam.getSplashTracks().clear();
        CoreManager.getInstance().init(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        group = new FrameLayout(activity);
        activity.setContentView(group);
        container = new ADContainer(activity, group);
        manager = AdManager.getInstance();
        manager.initialize();
    }

    void initSdk() {
        manager.initSdk(new ADSourceParam("app"));
        // Idled so the init callback has run and the SDK counts as initialised when this returns.
        idle();
    }

    /** Runs what is due once the first native load, which waits up to 3 s after init, is out. */
    static void idleFirstNativeLoad() {
        idleFor(3000);
    }

    static ADParam param(int id, String type, String code, String... keyValues) {
        HashMap<String, String> values = new HashMap<>();
        values.put("id", "" + id);
        values.put("type", type);
        values.put("code", code);
        // Extra arguments alternate key then value; an odd count throws
        // ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            values.put(keyValues[i], keyValues[i + 1]);
        }
        return new ADParam(values);
    }

    /** A host layout in the group with the native ad of param registered into it. */
    FrameLayout registered(ADParam param) {
        FrameLayout host = new FrameLayout(activity);
        group.addView(host);
        // After this the tests expect the native ad's view as host's first child.
        param.getNativeData().registerAd(host, new ArrayList<>(), null);
        return host;
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The view in root showing word, or null. */
    static TextView find(View root, String word) {
        // Searches depth first in child order, so the first match wins; contentEquals compares
        // characters whatever CharSequence type getText returns.
        if (root instanceof TextView && word.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(View root, String word) {
        // When no view shows word, find returns null and this throws NullPointerException, failing
        // the test.
        find(root, word).performClick();
    }

    View content() {
        // The window's content frame, where the tests look for full-screen ads that are not placed
        // in the container group.
        return activity.findViewById(android.R.id.content);
    }
}
