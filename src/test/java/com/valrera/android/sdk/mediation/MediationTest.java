/*
 * Tests the ad mediation layer against stub ad SDKs and a BackendServer whose config picks the
 * backend. PangleAd.ECPM maps placement ids to prices, with an absent id meaning no fill, and
 * PangleAd.SLOW marks ids that load too slowly. setUp restores both and resets the static
 * AdVideoHelper state and the channel. fetch pulls the config as the app does, then drops the
 * cached mediation choice and every ServiceManager singleton, so the following game() or adPreLoad
 * builds managers from that config. The tests cover SDK start-up per channel, splash flows,
 * preloading, the choice of reward service by price, and reward playback with its counters.
 */
package com.valrera.android.sdk.mediation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.sdk.openadsdk.stub.AdActivity;
import com.bytedance.sdk.openadsdk.stub.PangleAd;
import com.unity3d.player.UnityPlayerActivity;
import com.valrera.android.sdk.R;
import com.valrera.android.sdk.ValreRaApplication;
import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.sdk.mediation.msdk.*;
import com.valrera.android.sdk.mediation.topon.*;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSAdSdk;
import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.module.InitConfig;
import com.valrera.android.xsbusi.service.InitConfigService;
import com.valrera.android.xsbusi.view.RewardToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MediationTest {
    /**
     * Snapshot taken at class load, before any test edits PangleAd.ECPM; setUp restores the map
     * from it before each test.
     */
    private static final Map<String, Double> PRICES = new HashMap<>(PangleAd.ECPM);
    /**
     * Splash placement id known to the stub: removing it from ECPM gives no fill, and adding it to
     * SLOW makes its load miss the timeout.
     */
    private static final String SPLASH = "b1eudgud4fk0kg";
    private Application app;
    private BackendServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // ECPM and SLOW are static, so edits from an earlier test are undone here.
        PangleAd.ECPM.clear();
        PangleAd.ECPM.putAll(PRICES);
        PangleAd.SLOW.clear();
        // AdVideoHelper is a singleton; these two fields keep the game activity and a count across
        // tests.
        AdVideoHelper.mainActivity = null;
        AdVideoHelper.getInstance().CSJFullCount = 0;
        channel("XS_DEFAULT");
        server = BackendServer.start();
    }

    @Test
    public void appStartInitsAdSdksExceptOnOppo() {
        // The application started before this test, and its onCreate already initialised both SDKs
        // with it.
        assertSame(app, ATSDK.context);
        assertSame(app, GMMediationAdSdk.context);
        assertEquals("消消乐", GMMediationAdSdk.config.appName);
        ATSDK.context = GMMediationAdSdk.context = null;
        // On MARKET-OPPO-01, onCreate leaves both SDKs alone until initOPPO is called.
        channel("MARKET-OPPO-01");
        app.onCreate();
        assertNull(ATSDK.context);
        assertNull(GMMediationAdSdk.context);
        ((ValreRaApplication) app).initOPPO();
        assertSame(app, ATSDK.context);
        assertSame(app, GMMediationAdSdk.context);
        ATSDK.context = GMMediationAdSdk.context = null; // a later start, after registration
        UnityNative.saveTDID("TD1001");
        // With a stored tdid, onCreate on the same channel initialises both SDKs.
        app.onCreate();
        assertSame(app, ATSDK.context);
        assertSame(app, GMMediationAdSdk.context);
    }

    @Test
    public void splashOfEachBackend() throws Exception {
        server.config.put("mediation", 1);
        fetch();
        game();
        FrameLayout box = new FrameLayout(game);
        game.setContentView(box);
        List<String> ev = new ArrayList<>();
        // With mediation 1 nothing is added synchronously; the loaded and show events come after
        // one idle.
        MediationManger.showSplashAd(game, box, splash(ev));
        assertEquals(0, box.getChildCount());
        idle();
        assertEquals(List.of("loaded false", "show"), ev);
        ViewGroup ad = (ViewGroup) box.getChildAt(0);
        // Child 0 of the ad view takes the click and child 1 dismisses, after which the ad view
        // leaves the box.
        ad.getChildAt(0).performClick();
        ad.getChildAt(1).performClick();
        assertEquals(List.of("loaded false", "show", "click", "dismiss"), ev);
        assertEquals(0, box.getChildCount());

        server.config.put("mediation", 0);
        fetch();
        // With mediation 0, six simulated seconds are enough for the splash to load, show and
        // dismiss on its own.
        assertEquals(List.of("loaded false", "show", "dismiss"), splash(box, Duration.ofSeconds(6)));
        PangleAd.SLOW.add(SPLASH);
        // A slow placement with no simulated wait reports only the timeout and adds nothing to the
        // box.
        assertEquals(List.of("timeout"), splash(box, Duration.ZERO));
        assertEquals(0, box.getChildCount());
        List<String> cached = new ArrayList<>();
        // No idle here: the ad that missed the timeout is shown straight away, with no loaded
        // event.
        MediationManger.showSplashAd(game, box, splash(cached));
        assertEquals(List.of("show"), cached);
        PangleAd.ECPM.remove(SPLASH);
        // Without a price the placement has no fill.
        assertEquals(List.of("noad"), splash(box, Duration.ZERO));
    }

    @Test
    public void gameStartPreloadsConfiguredBackend() throws Exception {
        fetch();
        game();
        // Starting the game registers it with AdVideoHelper and, under the backend's default
        // config, preloads these four managers while the other backend's reward manager is never
        // loaded.
        assertSame(game, AdVideoHelper.mainActivity.get());
        ready(ATADRewardManager.getInstance(), ATADRewardManager2.getInstance(), ATADFullManager.getInstance(), ATADInterstitialManager.getInstance());
        assertNull(GMADRewardManager.getInstance().checkAdStatus());
        // insertion false leaves the interstitial manager unloaded under mediation 1.
        server.config.put("mediation", 1).put("insertion", false);
        fetch();
        game();
        ready(GMADRewardManager.getInstance(), GMADRewardManager2.getInstance(), GMADFullManager.getInstance());
        assertNull(GMADInterstitialManager.getInstance().checkAdStatus());
        // With business closed the game is still registered, but nothing preloads.
        server.config.put("busiOpen", false);
        fetch();
        game();
        assertSame(game, AdVideoHelper.mainActivity.get());
        assertNull(GMADRewardManager.getInstance().checkAdStatus());
    }

    @Test
    public void biddingPicksService() throws Exception {
        server.config.put("bidding", false);
        fetch();
        game();
        // Prices are in the order reward, second reward, full; with bidding off the first reward
        // manager wins whatever the prices.
        assertEquals(ATADRewardManager.class, pick(10.0, 20.0, 15.0));
        server.config.put("bidding", true);
        fetch();
        // With bidding on, the highest price wins, and ties go to the earlier manager: 20 picks
        // the second reward, a three-way tie at 10 the first, and a 20/20 tie the second.
        assertEquals(ATADRewardManager2.class, pick(10.0, 20.0, 15.0));
        assertEquals(ATADRewardManager.class, pick(10.0, 10.0, 10.0));
        assertEquals(ATADRewardManager2.class, pick(10.0, 20.0, 20.0));
        // With neither reward manager filled, the first reward manager is still returned although
        // the full ad is priced at 30.
        assertEquals(ATADRewardManager.class, pick(null, null, 30.0));
        // csjFullLimit 2: the full ad wins twice in a row, then sits out once
        assertEquals(ATADFullManager.class, pick(10.0, null, 30.0));
        assertEquals(ATADFullManager.class, pick());
        assertEquals(ATADRewardManager.class, pick());
        assertEquals(ATADFullManager.class, pick());
    }

    @Test
    public void rewardVideoPlaysToEndAndCounts() throws Exception {
        fetch();
        game();
        AdData ad = reward(false);
        assertEquals(List.of("play", "over"), play(ad));
        // The source id is the placement id with csj_ in front, and the ad is marked as bidding.
        assertEquals("csj_" + ATADRewardManager.PLACEMENT_ID, ad.getAdSourceId());
        assertEquals("1", ad.getBidding());
        AdVideoHelper h = AdVideoHelper.getInstance();
        assertEquals(1, h.getVideoCount());
        // After one play the eCPM average is 15, the price the stub holds for this placement.
        assertEquals(15f, h.getVideoECPMAVG(), 1e-3);
        assertEquals(1, h.getDailyECPMCount());
        // Moving the stored date into the past makes the daily count read 0, so it counts only
        // plays on the current date.
        DataCenter.putString("ECPM_DAILY_DATE", "20-01-01");
        assertEquals(0, h.getDailyECPMCount());
        // A second plain reward straight after the first hits the cooldown; cdIgnor true bypasses
        // it and plays, raising the total to 2 and the daily count to 1 on the new day.
        assertEquals(List.of("cd"), play(reward(false)));
        assertEquals(List.of("play", "over"), play(reward(true)));
        assertEquals(2, h.getVideoCount());
        assertEquals(1, h.getDailyECPMCount());
        channel("MARKET-OPPO-01");
        // Rewards fail on MARKET-OPPO-01, and also when no game activity is registered.
        assertEquals(List.of("error"), play(reward(true)));
        channel("XS_DEFAULT");
        AdVideoHelper.mainActivity = null;
        assertEquals(List.of("error"), play(reward(true)));
    }

    @Test
    public void rewardToastOnGame() {
        game();
        RewardToast.showRewardToast(3);
        // The toast uses a custom view; idle lets it show before its rewardTip text is read.
        idle();
        String tip = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.rewardTip)).getText().toString();
        assertTrue(tip, tip.contains("再消除3次") && tip.contains("可领现金"));
    }

    private void channel(String channel) {
        // Changes CHANNEL in the app meta-data; code that reads it afterwards, such as onCreate or
        // showAd, sees the new value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("CHANNEL", channel);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Fetches the config as the app does; drops the cached mediation and the services (ad managers too). */
    private void fetch() throws Exception {
        AtomicReference<InitConfig> got = new AtomicReference<>();
        ServiceManager.getService(InitConfigService.class).checkConfigUpdate(got::set);
        // Up to 250 rounds of a 20 ms real sleep, each followed by an idle, about 5 s, for the
        // config callback.
        for (int i = 0; i < 250 && got.get() == null; i++, idle()) Thread.sleep(20);
        assertNotNull(got.get());
        Field f = MediationManger.class.getDeclaredField("mediationSupport");
        f.setAccessible(true);
        // -1 clears the cached choice so that MediationManger reads mediation from the config just
        // fetched.
        f.setInt(null, -1);
        f = ServiceManager.class.getDeclaredField("services");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).clear();
    }

    private void game() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Idle so the game's start-up work, preloads included, runs.
        idle();
    }

    private static void ready(IAdVideoService... services) {
        for (IAdVideoService s : services) assertTrue(s.checkAdStatus().isReady());
    }

    /** Preloads fresh TopOn managers at these eCPMs (null: no fill) and picks a reward service. */
    private Class<?> pick(Double r1, Double r2, Double full) throws Exception {
        String[] ids = {ATADRewardManager.PLACEMENT_ID, ATADRewardManager2.PLACEMENT_ID, ATADFullManager.PLACEMENT_ID};
        Double[] prices = {r1, r2, full};
        for (int i = 0; i < 3; i++) {
            // A null price removes the id, so that manager gets no fill.
            if (prices[i] == null) PangleAd.ECPM.remove(ids[i]); else PangleAd.ECPM.put(ids[i], prices[i]);
        }
        fetch();
        MediationManger.adPreLoad(game);
        return pick();
    }

    private Class<?> pick() {
        idle();
        // Asks the helper which service would serve a plain reward video, after idle lets the
        // preloads finish; called without arguments, it reuses the managers already loaded.
        return AdVideoHelper.getInstance().getAdVideoService(reward(false)).getClass();
    }

    private static AdData reward(boolean cdIgnor) {
        AdData ad = new AdData();
        ad.setType(AdVideoHelper.REWARD_VIDEO);
        ad.setCdIgnor(cdIgnor);
        return ad;
    }

    /** Shows the ad as the game does and closes the ad screen it opens. */
    private List<String> play(AdData ad) {
        List<String> ev = new ArrayList<>();
        XSAdSdk.showAd(ad, new XSAdSdk.VideoRewardCallback() {
            public void onAdPlay() { ev.add("play"); }
            public void onAdOver() { ev.add("over"); }
            public void onAdError() { ev.add("error"); }
            public void onAdCD() { ev.add("cd"); }
        });
        // Only a shown ad starts the ad screen; on cd or error nothing was started, so there is
        // nothing to close.
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null) Robolectric.buildActivity(AdActivity.class, started).setup().get().finish();
        idle();
        return ev;
    }

    private List<String> splash(ViewGroup box, Duration wait) {
        List<String> ev = new ArrayList<>();
        MediationManger.showSplashAd(game, box, splash(ev));
        idle();
        // idle first runs what showSplashAd posted, then idleFor moves the simulated clock by wait
        // so that timers such as the auto-dismiss can fire.
        shadowOf(getMainLooper()).idleFor(wait);
        return ev;
    }

    private static ATSplashAdListener splash(List<String> ev) {
        return new ATSplashAdListener() {
            // Each callback appends a fixed token, and loaded also carries its timeout flag, so
            // the lists above read in order of arrival.
            public void onAdLoaded(boolean timeout) { ev.add("loaded " + timeout); }
            public void onAdLoadTimeout() { ev.add("timeout"); }
            public void onNoAdError(AdError e) { ev.add("noad"); }
            public void onAdShow(ATAdInfo i) { ev.add("show"); }
            public void onAdClick(ATAdInfo i) { ev.add("click"); }
            public void onAdDismiss(ATAdInfo i, ATSplashAdExtraInfo x) { ev.add("dismiss"); }
        };
    }
}
