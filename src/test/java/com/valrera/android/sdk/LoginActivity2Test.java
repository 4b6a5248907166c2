/*
 * Exercises LoginActivity2 under Robolectric against a local BackendServer that setUp starts and
 * tearDown stops. launch writes the CHANNEL meta-data and builds the activity, which starts the
 * login chain. until sleeps and advances the main looper until a condition holds, and nextStart
 * and toast use it to wait for the chain's end: a started activity, or an error toast with the
 * loading view gone. Between launches the tests change server config and flags and the values
 * stored in DataCenter, steering the chain to the game, the shell, a blocking dialog, real-name
 * dialogs or a retry. newProcess clears two statics so the next launch behaves as a fresh process.
 */
package com.valrera.android.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valrera.android.sdk.manager.TrackingIOHelper;
import com.valrera.android.sdk.utils.AntiDialog;
import com.valrera.android.sdk.utils.RealNameDialog;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSBusi;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.service.GameDataService;
import com.valrera.android.xsbusi.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivity2Test {
    /**
     * Replaced when a test stops the backend and starts a new one, so tearDown stops whichever
     * server is current.
     */
    private BackendServer server;
    private LoginActivity2 activity;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        newProcess();
    }

    /** Resets the statics that a new process starts without and that earlier tests keep. */
    private static void newProcess() throws Exception {
        // Both fields are private statics, so reflection sets them with a null target; otherwise
        // values left by an earlier test or launch would carry into the next one.
        Field lastClick = Utils.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -1000);
        Field synced = UnityNative.class.getDeclaredField("accountSynced");
        synced.setAccessible(true);
        // Cleared so the next launch fetches the account from the server again, which the last
        // step of newDeviceRunsChainOnceThenSkips relies on.
        synced.setBoolean(null, false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void launch(String channel) {
        // The app reads CHANNEL from the application meta-data, so it must be set before the
        // activity is built; setup() then drives create, start and resume, which begins the login
        // chain.
        shadowOf(XSBusi.context.getPackageManager()).getInternalMutablePackageInfo(XSBusi.context.getPackageName()).applicationInfo.metaData.putString("CHANNEL", channel);
        activity = Robolectric.buildActivity(LoginActivity2.class).setup().get();
    }

    /**
     * Polls up to 300 rounds. Each round sleeps 20 ms of real time so background requests can
     * finish, then moves the main looper forward by stepMs of simulated time. At the default 200
     * ms step that is at most about 6 s real and 60 s simulated before the final assert fails the
     * test.
     */
    private void until(BooleanSupplier done, long stepMs) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(stepMs));
        }
        assertTrue(done.getAsBoolean());
    }

    private void until(BooleanSupplier done) throws Exception {
        until(done, 200);
    }

    private String nextStart() throws Exception {
        // getNextStartedActivity removes the intent it returns, so peeking first and then taking
        // it leaves only later starts for the next call.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private int shown(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Clicks the guest login button, which after an error toast runs the chain again.
     */
    private void tap() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // past the fast-click window
        activity.findViewById(R.id.loginGuest).performClick();
    }

    private void toast(String msg) throws Exception {
        // Also waiting for the loading view to go makes sure the failed run has ended before the
        // next tap.
        until(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
        until(() -> shown(R.id.loading) == View.GONE);
    }

    @Test
    public void newDeviceRunsChainOnceThenSkips() throws Exception {
        server.config.put("busiOpen", false).put("organic", 2);
        launch("XS_DEFAULT");
        // The loading view shows right after setup while the chain runs; the age tip stays hidden
        // on this channel, unlike BAIDU-01 below.
        assertEquals(View.VISIBLE, shown(R.id.loading));
        assertEquals(View.GONE, shown(R.id.ageTip));
        assertEquals(XSBusi.getGameMainCls(), nextStart());
        assertTrue(activity.isFinishing());
        // These ids come from the test backend's answers and are stored during the first run.
        assertEquals("TD1001", UnityNative.getTdid());
        assertEquals("100001", DataCenter.getString("UID", ""));
        assertFalse(XSBusiSdk.isBusiOpen()); // 1 install, under organic 2
        assertTrue(TrackingIOHelper.hasTKIOAttr());
        // The account sync runs in the background after the game starts, so its userLevel field is
        // waited for rather than asserted at once.
        until(() -> ServiceManager.getService(GameDataService.class).getAccount().has("userLevel"));

        launch("XS_DEFAULT"); // 2 installs force it open
        assertEquals(XSBusi.getGameMainCls(), nextStart());
        assertTrue(XSBusiSdk.isBusiOpen());

        server.stop();
        launch("XS_DEFAULT");
        // No waiting here: with the server down, the game start must already be queued when setup
        // returns, so a device that finished the chain once skips the network steps.
        assertEquals(XSBusi.getGameMainCls(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        server = BackendServer.start(); // a later start syncs the account again
        // The amount is set on the new server before launch; seeing 999 afterwards proves the
        // account was fetched again.
        server.account(UnityNative.getUdid()).put("userAmount", "999");
        newProcess();
        launch("XS_DEFAULT");
        assertEquals(XSBusi.getGameMainCls(), nextStart());
        until(() -> "999".equals(XSBusiSdk.getUserAmount()));
    }

    @Test
    public void errorsToastAndTapResumes() throws Exception {
        server.stop();
        launch("XS_DEFAULT");
        // With the server stopped from the start, the first network step fails and the chain stops
        // on this toast.
        toast("网络异常，请稍后重试");
        int toasts = ShadowToast.shownToastCount();
        tap();
        // No clock advance comes before this second click, so only the first may retry: after a
        // real 300 ms and a full idle, exactly one new toast must have appeared.
        activity.findViewById(R.id.loginGuest).performClick(); // within the fast-click window
        until(() -> ShadowToast.shownToastCount() > toasts);
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        server = BackendServer.start();
        // Each step from here breaks one stage of the chain, checks that stage's toast, then
        // restores the state so the next tap gets further.
        server.emptyDeviceId = true;
        tap();
        toast("服务器数据异常");
        server.emptyDeviceId = false;
        DataCenter.putString("UDID", " "); // no usable phoneId
        tap();
        toast("缺少设备标识");
        // Removed so the id is obtained again on the next attempt.
        DataCenter.remove("UDID");
        server.config.put("organic", "x"); // a config the app cannot read
        tap();
        toast("初始化配置失败，点击重试");
        // The tdid was stored before the config step failed, so the chain got past that step.
        assertFalse(UnityNative.getTdid().isEmpty());

        // Stopping the server again with AB mode 2 set makes the config check the step that fails.
        server.stop();
        UnityNative.setABMode(2); // as after the config step, business closed
        tap();
        toast("配置检查失败，点击重试");
        // onKeyDown returns true for back on this error screen, so the activity handles the key
        // itself.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        server = BackendServer.start();
        tap();
        // With a working server the same button now completes the chain and starts the game.
        assertEquals(XSBusi.getGameMainCls(), nextStart());
    }

    @Test
    public void highRiskOrNoAttribution() throws Exception {
        // The server is told to treat this device's UDID as high risk; the launch then shows a
        // dialog whose confirm button finishes the activity.
        server.highRisk.add(UnityNative.getUdid());
        launch("XS_DEFAULT");
        until(() -> activity.findViewById(R.id.bt_confirm) != null);
        assertEquals("检测到运行环境高危异常，禁止进入", ((TextView) activity.findViewById(R.id.tv_msg)).getText().toString());
        activity.findViewById(R.id.bt_confirm).performClick();
        assertTrue(activity.isFinishing());

        // On this market channel the chain ends in the shell main class, not the game.
        launch("MARKET-HW-01");
        assertEquals(XSBusi.getShellMainCls(), nextStart());

        DataCenter.remove("UDID"); // a new device, without attribution, on a coop channel
        // With newTkio null, the new device gets no attribution, yet on COOP-01 the game still
        // starts.
        server.newTkio = null;
        launch("COOP-01");
        assertEquals(XSBusi.getGameMainCls(), nextStart());
        assertFalse(TrackingIOHelper.hasTKIOAttr());
    }

    @Test
    public void realNameThenAntiOnBaidu() throws Exception {
        // needRN makes the real-name dialog come first; on BAIDU-01 the age tip is visible.
        server.config.put("needRN", true);
        server.realDown = true;
        launch("BAIDU-01");
        assertEquals(View.VISIBLE, shown(R.id.ageTip));
        until(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        // Confirming the real-name dialog marks validation and leads to the anti dialog, whose
        // confirm starts the game.
        until(() -> ShadowDialog.getLatestDialog() instanceof AntiDialog);
        assertTrue(UnityNative.hasRnValidate());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        assertEquals(XSBusi.getGameMainCls(), nextStart());
    }

    @Test
    public void oppoDelaysConfigAndChecksMarket() throws Exception {
        server.newMarket = "oppo_ads";
        long start = SystemClock.uptimeMillis();
        launch("MARKET-OPPO-01");
        // A 10 ms step moves the simulated clock in small increments, so the elapsed time measured
        // below stays close to the real delay instead of jumping in 200 ms chunks.
        until(() -> UnityNative.getABMode() == 2, 10);
        // Under Robolectric, uptimeMillis is the simulated clock that idleFor advances.
        assertTrue(SystemClock.uptimeMillis() - start >= 500); // config checked 500 ms after the UI-thread step
        assertEquals(XSBusi.getGameMainCls(), nextStart());
        // Market attribution arrives after the game starts, so it is polled.
        until(TrackingIOHelper::hasMarketAttr);
    }
}
