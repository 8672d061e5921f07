/*
 * Checks the smaller rules the jobs rest on: how a native ad's width and height are chosen, the
 * clamp on the plaque close button, and where findCloseContainer searches. It also covers early
 * rewarded closes, splash tracking for id -1, and load failure on an empty code. Each test runs on
 * HostTest's fresh host.
 */
package com.ad.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vimedia.ad.common.ADParam;
import com.vimedia.core.common.ui.DipUtils;
import com.vimedia.core.common.utils.SPUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the jobs rest on.
 */
public class RulesTest extends HostTest {

    @Test
    public void resolveSizeTakesTheSavedWidthElseTheStrategyDefaults() throws Exception {
        initSdk();
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        // Widths take 9/10 of the shorter display side, multiplying first: a 1080-pixel shorter
        // side gives 1080 * 9 / 10 = 972.
        int shorter = Math.min(display.widthPixels, display.heightPixels);
        assertSize(param(1, "natBanner", "pos", "strategyType", "banner"), shorter * 9 / 10, DipUtils.dip2px(activity, 100));
        assertSize(param(2, "natPlaque", "pos", "strategyType", "plaque"), shorter * 9 / 10, 0);
        assertSize(param(3, "natSplash", "pos", "strategyType", "splash"), display.widthPixels, display.heightPixels);
        // yuans with no strategy type takes a 240 dp width and height 0.
        assertSize(param(4, "yuans", "pos"), DipUtils.dip2px(activity, 240), 0);
        // A saved yuansWidth under plaque wins over the plaque default for the next
        // plaque-strategy load.
        SPUtil.setInt("plaque", "yuansWidth", 123);
        assertSize(param(5, "msg", "pos", "strategyType", "plaque"), 123, 0);
        // Explicit width and height values are kept as given.
        assertSize(param(6, "msg", "pos", "width", "50", "height", "60"), 50, 60);
    }

    private void assertSize(ADParam param, int width, int height) {
        // The size is read back from the param's width and height values once the native wait has
        // run.
        manager.loadAd(param);
        idleFirstNativeLoad();
        assertEquals("" + width, param.getValue("width"));
        assertEquals("" + height, param.getValue("height"));
    }

    @Test
    public void plaqueCloseButtonIsClampedToTenToTwentyDp() throws Exception {
        initSdk();
        // Pairs of closeViewSize given and dp expected: empty gives 20, and 5 and 30 are clamped
        // to 10 and 20.
        String[][] sizes = {{"", "20"}, {"5", "10"}, {"15", "15"}, {"30", "20"}};
        for (int i = 0; i < sizes.length; i++) {
            ADParam p = param(i + 1, "natPlaque", "pos", "strategyType", "plaque", "closeViewSize", sizes[i][0]);
            manager.loadAd(p);
            idleFirstNativeLoad();
            // Emptied each round so find meets only this round's Close view.
            group.removeAllViews();
            p.getNativeData().registerAd(group, new ArrayList<>(), null);
            // Lets the work posted after registering run before the close container is looked up.
            idleFor(100);
            View closeContainer = (View) find(group, "Close").getParent();
            assertEquals(DipUtils.dip2px(activity, Integer.parseInt(sizes[i][1])), closeContainer.getLayoutParams().width);
        }
    }

    @Test
    public void findCloseContainerSearchesAllButUntaggedRelativeLayouts() {
        RelativeLayout tagged = new RelativeLayout(activity);
        tagged.setContentDescription("closeContainer");
        RelativeLayout untagged = new RelativeLayout(activity);
        untagged.addView(tagged);
        LinearLayout root = new LinearLayout(activity);
        root.addView(untagged);
        NativeExpressManager nativeManager = new NativeExpressManager();
        // The tagged layout sits inside an untagged RelativeLayout, whose children are not
        // searched, so nothing is found.
        assertNull(nativeManager.findCloseContainer(root));

        untagged.removeView(tagged);
        FrameLayout nested = new FrameLayout(activity);
        nested.addView(tagged);
        root.addView(nested);
        // Moved under a FrameLayout, the same tagged layout is found and returned as is.
        assertSame(tagged, nativeManager.findCloseContainer(root));
    }

    @Test
    public void rewardedVideoFailsAnEarlyCloseEvenAfterAnEarlierCompletion() throws Exception {
        initSdk();
        ADParam completed = param(1, "video", "pos");
        ADParam early = param(2, "video", "pos");
        manager.loadAd(completed);
        manager.loadAd(early);
        idle();
        manager.openAd(completed, container);
        idleFor(3000);
        // completed closes after 3 s and succeeds; early, closed at once, still fails with -17, so
        // one completion does not carry over to the next video.
        click(content(), "Close");
        manager.openAd(early, container);
        click(content(), "Close");
        assertEquals(List.of("openFail -17", "closed"), early.getReports().subList(3, 5));

        ADParam none = param(3, "video", "pos");
        // An open with nothing loaded reports openFail -18 then closed.
        manager.openAd(none, container);
        assertEquals(List.of("openFail -18", "closed"), none.getReports());
    }

    @Test
    public void splashWithIdMinusOneReportsThroughSplashTrack() {
        // loadSplashAd works without initSdk: it initialises the SDK itself, and its events go to
        // splash tracks as for id -1.
        manager.loadSplashAd("pos", "app", "key", "natSplash");
        idleFirstNativeLoad();
        assertTrue(VivoSdkInitializer.getInstance().isInitialized());
        // Clicking the close view sends LOADSUCC, SHOW and CLOSE after the two SELFSHOW tracks.
        activity.findViewById(R.id.close_view).performClick();
        assertEquals(List.of("LOADDATA", "SELFSHOW", "SELFSHOW", "LOADSUCC", "SHOW", "CLOSE"), ADParam.getSplashTracks());

        ADParam.getSplashTracks().clear();
        // An empty code fails the splash; for id -1 this gives only the LOADFAIL track.
        manager.loadSplashAd("", "app", "key", "splash");
        idle();
        assertEquals(List.of("LOADFAIL"), ADParam.getSplashTracks());
    }

    @Test
    public void emptyCodeFailsTheLoad() throws Exception {
        initSdk();
        String[] types = {"plaque", "icon", "msg", "yuans", "plaqueVideo", "video"};
        for (int i = 0; i < types.length; i++) {
            // Every type's first report is loadFail: video with -5, the rest with -20.
            ADParam p = param(i + 1, types[i], "");
            manager.loadAd(p);
            // The native wait runs for every type, so native types such as msg and yuans have
            // failed before the check.
            idleFirstNativeLoad();
            assertTrue(types[i], p.getReports().get(0).startsWith(types[i].equals("video") ? "loadFail -5" : "loadFail -20"));
        }
    }
}
