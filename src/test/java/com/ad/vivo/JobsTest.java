/*
 * Drives each ad job end to end through AdManager on HostTest's fresh host, clicking views by
 * their text and advancing the main looper as the host would. Most tests compare an ADParam's full
 * ordered reports, so the order of status calls in the loaders is part of what is checked. Others
 * assert where views land or that nothing stays behind after a close or release.
 */
package com.ad.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.ADSourceParam;
import com.vimedia.ad.nat.ViewBinder;
import com.vimedia.core.common.ui.DipUtils;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * One test a job of the library, each through AdManager as the host calls it.
 */
public class JobsTest extends HostTest {

    @Test
    public void initRefusesAnEmptyAppIdThenInitialisesAndRecordsTheTime() {
        // An empty app id leaves the SDK uninitialised and the init time at 0; the later call
        // still goes through, so a refused attempt does not block a retry.
        manager.initSdk(new ADSourceParam(""));
        idle();
        assertFalse(VivoSdkInitializer.getInstance().isInitialized());
        assertEquals(0, VivoInitState.getInstance().getInitTime());

        manager.initSdk(new ADSourceParam("app"));
        idle();
        assertTrue(VivoSdkInitializer.getInstance().isInitialized());
        assertNotEquals(0, VivoInitState.getInstance().getInitTime());
    }

    @Test
    public void loadsBeforeInitWaitKeyedByCodeLatestWins() throws Exception {
        ADParam first = param(1, "plaque", "a");
        ADParam latest = param(2, "plaque", "a");
        ADParam other = param(3, "icon", "b");
        // Loads made before init are held by code: latest replaces first under code "a", and other
        // is held beside it under code "b"; nothing reports before init.
        manager.loadAd(first);
        manager.loadAd(latest);
        manager.loadAd(other);
        idle();
        assertTrue(latest.getReports().isEmpty());

        initSdk();
        // Only the replayed params report; first was dropped without any report.
        assertTrue(first.getReports().isEmpty());
        assertEquals(List.of("dataLoaded", "loadSuccess"), latest.getReports());
        assertEquals(List.of("dataLoaded", "loadSuccess"), other.getReports());
    }

    @Test
    public void bannerShowsBottomCentreAndCloses() throws Exception {
        initSdk();
        ADParam p = param(1, "banner", "pos");
        manager.loadAd(p);
        // A banner load reports loadSuccess at once, with no looper work needed.
        assertEquals(List.of("loadSuccess"), p.getReports());
        manager.openAd(p, container);
        idle();
        View banner = group.getChildAt(0);
        // The banner is the group's first child, laid out at bottom centre.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        click(banner, "Ad");
        manager.closeAd(p);
        assertEquals(0, group.getChildCount());
        assertEquals(List.of("loadSuccess", "show", "openSuccess", "clicked", "closed"), p.getReports());

        ADParam own = param(2, "banner", "pos");
        // A banner opened without a load still shows; its Close click reports closed, 30 s later
        // nothing has come back, and p's reports are unchanged.
        manager.openAd(own, container);
        idle();
        click(group, "Close");
        idleFor(30000);
        assertEquals(0, group.getChildCount());
        assertEquals(List.of("show", "openSuccess", "closed"), own.getReports());
        assertEquals(List.of("loadSuccess", "show", "openSuccess", "clicked", "closed"), p.getReports());
    }

    @Test
    public void rewardedVideoClosedAfterCompletionOpensWithSuccess() throws Exception {
        initSdk();
        ADParam p = param(1, "video", "pos");
        manager.loadAd(p);
        idle();
        manager.openAd(p, container);
        // Three seconds of play count as completion, so the close reports openSuccess before
        // closed; an earlier close reports openFail -17 instead.
        idleFor(3000);
        click(content(), "Close");
        assertEquals(List.of("dataLoaded", "loadSuccess", "show", "openSuccess", "closed"), p.getReports());
    }

    @Test
    public void interstitialShowsAndClosesOrFailsWithTheSdkCode() throws Exception {
        initSdk();
        ADParam p = param(1, "plaque", "pos");
        manager.loadAd(p);
        idle();
        manager.openAd(p, container);
        // Here clicked comes before openSuccess, which is only reported with the close.
        click(content(), "Ad");
        click(content(), "Close");
        assertEquals(List.of("dataLoaded", "loadSuccess", "show", "clicked", "openSuccess", "closed"), p.getReports());

        ADParam failing = param(2, "plaque", "");
        // An empty code fails the load with -20 and the SDK's code, and opening afterwards fails
        // with -18.
        manager.loadAd(failing);
        idle();
        manager.openAd(failing, container);
        assertEquals(List.of("loadFail -20 40218", "openFail -18"), failing.getReports());
    }

    @Test
    public void nativeAdIsPlacedWhereTheHostRegistersItAndItsSizeRemembered() throws Exception {
        initSdk();
        ADParam p = param(1, "natBanner", "pos", "strategyType", "banner");
        manager.loadAd(p);
        // Native loads report nativeDataLoadSuccess only after the wait that idleFirstNativeLoad
        // covers.
        idleFirstNativeLoad();
        assertEquals(List.of("nativeDataLoadSuccess"), p.getReports());
        FrameLayout host = registered(p);
        View ad = host.getChildAt(0);
        assertTrue(ad instanceof VivoNativeExpressView);
        // With the banner strategy the host is given a 100 dp height.
        assertEquals(DipUtils.dip2px(activity, 100), host.getLayoutParams().height);
        // Lets the host lay out, so its width is known before the next load.
        idleFor(100);

        ADParam next = param(2, "natBanner", "pos", "strategyType", "banner");
        manager.loadAd(next);
        // The next load takes the width the host was laid out with as its width value.
        assertEquals("" + host.getWidth(), next.getValue("width"));

        p.setNativeDataClosedStatus();
        // Closing the native data takes the ad view out of host.
        assertNull(ad.getParent());
    }

    @Test
    public void yuansCloseGoesThroughTheHostAndClosesTheParam() throws Exception {
        initSdk();
        ADParam p = param(1, "yuans", "pos", "positionName", "yuansJob");
        manager.loadAd(p);
        idleFirstNativeLoad();
        // Registered through a ViewBinder on the group; its Close click goes through the host,
        // empties the group, and reports nativeDataClosed before closed.
        p.getNativeData().registerAd(new ViewBinder(group), new ArrayList<>(), null);
        click(group, "Close");
        assertEquals(0, group.getChildCount());
        assertEquals(List.of("nativeDataLoadSuccess", "show", "openSuccess", "nativeDataClosed", "closed"), p.getReports());
    }

    @Test
    public void nativeSplashCountsDownAndClosesAfterFourSeconds() throws Exception {
        initSdk();
        ADParam none = param(1, "natSplash", "pos");
        // Opening a native splash with nothing loaded reports openFail -19 alone.
        manager.openAd(none, container);
        assertEquals(List.of("openFail -19"), none.getReports());

        ADParam p = param(2, "natSplash", "pos", "strategyType", "splash");
        manager.loadAd(p);
        idleFirstNativeLoad();
        assertEquals(List.of("loadSuccess"), p.getReports());
        manager.openAd(p, container);
        TextView skip = activity.findViewById(R.id.close_view);
        // At 1.5 s the close view's label holds 3s, and after 4.5 s in all the splash has left the
        // group.
        idleFor(1500);
        assertEquals("跳过|3s", skip.getText().toString());
        idleFor(3000);
        assertEquals(0, group.getChildCount());
        List<String> reports = p.getReports();
        assertEquals(List.of("openSuccess", "nativeDataClosed"), reports.subList(reports.size() - 2, reports.size()));
    }

    @Test
    public void splashShowsInTheContainerAndClosesOnSkipOrFails() throws Exception {
        initSdk();
        ADParam p = param(1, "splash", "pos");
        manager.loadAd(p);
        manager.openAd(p, container);
        idle();
        // After idle, Skip runs onAdSkip, whose closeSplash reports openSuccess then closed and
        // removes the view.
        click(group, "Ad");
        click(group, "Skip");
        assertEquals(0, group.getChildCount());
        assertEquals(List.of("loadSuccess", "show", "clicked", "openSuccess", "closed"), p.getReports());

        ADParam failing = param(2, "splash", "");
        // An empty code reaches onAdFailed, which for a normal id reports openFail -20 then
        // closed.
        manager.openAd(failing, container);
        idle();
        assertEquals(List.of("openFail -20", "closed"), failing.getReports());
    }

    @Test
    public void splashRequestedBeforeInitIsShownOnceInitialised() {
        ADParam p = param(1, "splash", "pos", "appid", "app");
        // requestSplash starts init itself, which finishes only once the looper runs; the splash
        // then shows.
        manager.requestSplash(p, "app");
        assertFalse(VivoSdkInitializer.getInstance().isInitialized());
        idle();
        assertTrue(VivoSdkInitializer.getInstance().isInitialized());
        assertEquals(List.of("show"), p.getReports());

        // loadSplashAd reports through splash tracks, here the id -1 LOADDATA and SELFSHOW of
        // onAdReady and onAdShow.
        manager.loadSplashAd("pos", "app", "key", "splash");
        idle();
        assertEquals(List.of("LOADDATA", "SELFSHOW"), ADParam.getSplashTracks());
    }

    @Test
    public void floatingIconShowsOnTheActivityAndCloses() throws Exception {
        initSdk();
        ADParam none = param(1, "icon", "pos");
        // With nothing held, openIcon takes its null branch.
        manager.openAd(none, container);
        assertEquals(List.of("openFail -18"), none.getReports());

        ADParam p = param(2, "icon", "pos");
        manager.loadAd(p);
        idle();
        manager.openAd(p, container);
        click(content(), "Ad");
        // closeIcon destroys the held ad and reports closed, so the floating icon is gone from the
        // content frame.
        manager.closeAd(p);
        assertNull(find(content(), "Ad"));
        assertEquals(List.of("dataLoaded", "loadSuccess", "show", "openSuccess", "clicked", "closed"), p.getReports());
    }

    @Test
    public void interstitialVideoShowsOncePerLoad() throws Exception {
        initSdk();
        ADParam p = param(1, "plaqueVideo", "pos");
        manager.loadAd(p);
        idle();
        manager.openAd(p, container);
        click(content(), "Close");
        // The first close used up the load, so the second open fails with -18 and also reports
        // closed.
        manager.openAd(p, container);
        assertEquals(List.of("dataLoaded", "loadSuccess", "show", "openSuccess", "closed", "openFail -18", "closed"), p.getReports());
    }

    @Test
    public void releaseDropsWhatEachLoaderHolds() throws Exception {
        initSdk();
        ADParam nat = param(1, "natBanner", "pos", "strategyType", "banner");
        ADParam icon = param(2, "icon", "pos");
        ADParam splash = param(3, "splash", "pos");
        ADParam plaque = param(5, "plaque", "pos");
        manager.loadAd(nat);
        manager.loadAd(icon);
        manager.loadAd(plaque);
        idleFirstNativeLoad();
        FrameLayout host = registered(nat);
        manager.openAd(icon, container);
        manager.openAd(splash, container);
        idle();

        // Each loader's release runs; releasing a video param that was never loaded is accepted
        // without error.
        manager.releaseAd(nat);
        manager.releaseAd(icon);
        manager.releaseAd(splash);
        manager.releaseAd(param(4, "video", "pos"));
        manager.releaseAd(plaque);
        // Six seconds pass with everything released: the host is empty, no Close view is left, the
        // splash never reached openSuccess, and the icon and plaque reopen with -18.
        idleFor(6000);
        assertEquals(0, host.getChildCount());
        assertNull(find(activity.getWindow().getDecorView(), "Close"));
        assertFalse(splash.getReports().contains("openSuccess"));
        manager.openAd(icon, container);
        assertTrue(icon.getReports().contains("openFail -18"));
        manager.openAd(plaque, container);
        assertTrue(plaque.getReports().contains("openFail -18"));
    }

    @Test
    public void hostActivityPauseHoldsTheVideoClosesAFollowedSplashAndDestroyDestroysNativeAds() throws Exception {
        initSdk();
        ADParam video = param(1, "video", "pos");
        ADParam nat = param(2, "natBanner", "pos", "strategyType", "banner");
        manager.loadAd(video);
        manager.loadAd(nat);
        idleFirstNativeLoad();
        ADParam splash = param(3, "splash", "pos");
        manager.openAd(splash, container);
        idle();
        manager.openAd(video, container);
        // The 4 s idle happens while paused, so the video does not complete; resume closes the
        // shown splash through SplashAdLoader.resume.
        controller.pause();
        idleFor(4000);
        controller.resume();
        assertEquals(List.of("show", "openSuccess", "closed"), splash.getReports());
        click(content(), "Close");
        // Reports 0 to 2 are dataLoaded, loadSuccess and show; the early close then fails with -17
        // and reports closed.
        assertEquals(List.of("openFail -17", "closed"), video.getReports().subList(3, 5));

        FrameLayout host = registered(nat);

        // Destroying the activity destroys the native ads, which empties host.
        controller.pause().stop().destroy();
        assertEquals(0, host.getChildCount());
    }

    @Test
    public void backKeyClosesAShownRewardedVideoEarly() throws Exception {
        initSdk();
        // With no rewarded video shown, back is not handled.
        assertFalse(manager.handleBackPressed());
        ADParam p = param(1, "video", "pos");
        manager.loadAd(p);
        idle();
        manager.openAd(p, container);
        // Back while the video shows closes it at once, as an early close; afterwards back is not
        // handled again.
        assertTrue(manager.handleBackPressed());
        assertNull(find(content(), "Close"));
        assertEquals(List.of("openFail -17", "closed"), p.getReports().subList(3, 5));
        assertFalse(manager.handleBackPressed());
    }
}
