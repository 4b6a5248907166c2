/*
 * Checks WithdrawActivity's display and its withdraw, binding and ultimate-level dialogs against a
 * BackendServer whose account JSON the test edits between steps. sync makes GameDataService fetch
 * the account and waits until the stored copy matches those edits. open does that, starts the game
 * activity, clicks its withdraw button and builds WithdrawActivity from the intent that click
 * started. withdraw clicks the button and waits for both the expected dialog class and an XSSdk
 * log line carrying the server's result type. waitFor only drains the main looper, without moving
 * the simulated clock.
 */
package com.valrera.android.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.*;
import android.view.ViewGroup;
import android.widget.*;

import com.bytedance.sdk.openadsdk.stub.AdActivity;
import com.galvezo.android.mbxy.wxapi.WXEntryActivity;
import com.unity3d.player.UnityPlayerActivity;
import com.valrera.android.sdk.dialog.*;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.service.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {
    private BackendServer server;
    /**
     * The same object the server serves for this UDID: tests edit it in place, and wxBind reads
     * back what the server wrote into it.
     */
    private JSONObject account;
    private WithdrawActivity a;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Seeds user level 3, ultimate level 12, 2 ultimate game days, a red count of 5 of 20, a
        // bound account and a 30.00 balance; each test changes fields from here.
        account = server.account(UnityNative.getUdid()).put("userLevel", 3).put("ultimateLevel", 12).put("ultimateGameDays", 2)
                .put("ultimateLuckRed", 20).put("ultimateRedCount", 5).put("wxBind", true).put("userAmount", "30.00");
    }

    /**
     * Runs up to 200 rounds of a 10 ms real sleep followed by an idle, about 2 s, before the
     * assert fails; the simulated clock does not move.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void sync() throws Exception {
        // Equality with account.toString() means the stored copy holds the test's latest edits, so
        // views opened afterwards read them.
        ServiceManager.getService(GameDataService.class).syncAccount();
        waitFor(() -> DataCenter.getString(GameDataService.KEY_ACCOUNT, "").equals(account.toString()));
    }

    private void open() throws Exception {
        sync();
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick(); // the game's 提现
        // WithdrawActivity is built from the intent that the game's button started, so it runs
        // with whatever extras the game passes.
        a = Robolectric.buildActivity(WithdrawActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private Dialog click(int id) {
        a.findViewById(id).performClick();
        return dialog();
    }

    private void withdraw(Class<?> shows, int type) throws Exception {
        click(R.id.iv_withdraw);
        // The log line must also carry the expected type, so the wait ends only after this
        // request's answer has been logged, not on a dialog left from earlier.
        waitFor(() -> shows.isInstance(dialog()) && ShadowLog.getLogsForTag("XSSdk").stream().anyMatch(l -> l.msg.contains("\"type\":" + type)));
    }

    @Test
    public void showsAccountAndLevels() throws Exception {
        open();
        TextView balance = a.findViewById(R.id.tv_userRedBean);
        assertEquals("30.00元", text(balance));
        Spanned s = (Spanned) balance.getText();
        // The size span over the balance starts at index 5, the 元 character, so only the unit gets
        // its own text size.
        assertEquals(5, s.getSpanStart(s.getSpans(0, 6, AbsoluteSizeSpan.class)[0]));
        // 0.30元 is the withdraw amount, the same minimum that the low-balance toast below names.
        assertEquals("0.30元", text(a.findViewById(R.id.tv_withdraw_amount)));
        assertEquals("Lv3\n筑基", text(a.findViewById(R.id.tv_current_level)));
        assertEquals("Lv12\n天道", text(a.findViewById(R.id.tv_tag_level)));
        // The user id view shows the phone id.
        assertEquals(UnityNative.getPhoneID(), text(a.findViewById(R.id.userId)));
    }

    @Test
    public void withdrawResults() throws Exception {
        account.put("userAmount", "0.20");
        open();
        click(R.id.iv_withdraw);
        // 0.20 is under the 0.3 minimum, so the toast appears at once, with no server round trip.
        assertEquals("微信平台提现最低0.3元,多多通关赚钱吧", ShadowToast.getTextOfLatestToast());
        account.put("userAmount", "5").put("wxBind", false);
        sync();
        // An unbound account gets the login dialog instead of a withdraw request.
        assertTrue(click(R.id.iv_withdraw) instanceof WXLoginDialog);
        account.put("wxBind", true);
        sync();
        withdraw(WithdrawSuccessDialog.class, 1);
        assertEquals("0.30元", text(dialog().findViewById(R.id.tv_amount)));
        // 5 minus 0.30 leaves 4.70, which the balance view shows once the account refresh arrives.
        waitFor(() -> text(a.findViewById(R.id.tv_userRedBean)).equals("4.70元"));
        // No sync follows these edits: each withdraw answer comes from the server's live copy of
        // account, so an edit applies to the next request.
        account.put("audit", true);
        withdraw(WithdrawAuditDialog.class, 2);
        // audit is still true here, and the answer is still the active-lack result with type 3.
        account.put("active", "40");
        withdraw(ActiveLackDialog.class, 3);
        assertEquals("40", text(dialog().findViewById(R.id.tv_active)));
        // 0.40 against a 0.50 withdraw amount gives this toast from the server's answer, so it is
        // waited for.
        account.put("active", "100").put("userAmount", "0.40").put("withdrawAmount", "0.50");
        click(R.id.iv_withdraw);
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wxBind() throws Exception {
        account.put("wxBind", false);
        open();
        Dialog d = click(R.id.iv_withdraw);
        TextView privacy = d.findViewById(R.id.tv_privacy_text);
        // The first clickable span opens the privacy page and the second the service terms, each
        // as a started intent carrying that URL.
        ClickableSpan[] spans = ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class);
        spans[0].onClick(privacy);
        assertEquals("http://app.example/services/15/pprivacy.html", shadowOf(a).getNextStartedActivity().getDataString());
        spans[1].onClick(privacy);
        assertEquals("http://app.example/services/15/pservice.html", shadowOf(a).getNextStartedActivity().getDataString());
        CheckBox box = d.findViewById(R.id.cb_privacy);
        // The box starts checked; unchecking it blocks the login with a toast.
        assertTrue(box.isChecked());
        box.setChecked(false);
        d.findViewById(R.id.iv_login).performClick();
        assertEquals("请勾选阅读隐私政策及用户协议后进行微信登录", ShadowToast.getTextOfLatestToast());
        box.setChecked(true);
        d.findViewById(R.id.iv_login).performClick();
        assertEquals(WXEntryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The user refuses in WeChat: no code comes back.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup();
        // The failure leaves the login dialog open for another try.
        waitFor(() -> "微信授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(d.isShowing());
        d.findViewById(R.id.iv_login).performClick();
        // Built from the intent that the second tap started, the entry activity finishes itself
        // and the binding lets the withdraw go ahead, closing the login dialog.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, shadowOf(a).getNextStartedActivity()).setup().get().isFinishing());
        waitFor(() -> dialog() instanceof WithdrawSuccessDialog);
        assertFalse(d.isShowing());
        // The server wrote the binding into the shared account object.
        assertTrue(account.optBoolean("wxBind"));
    }

    @Test
    public void ultimateDialogs() throws Exception {
        open();
        // Reset so that a null result means this click opened no dialog.
        ShadowDialog.reset();
        assertNull(click(R.id.iv_ultimate));
        assertEquals("当前角色等级不足，快去通关升级解锁新角色吧～", ShadowToast.getTextOfLatestToast());
        account.put("userLevel", 12);
        sync();
        Dialog d = click(R.id.iv_ultimate);
        assertTrue(d instanceof UltimateDialog);
        // Progress is ultimateGameDays out of 7, and the red-count bar has ultimateLuckRed as its
        // max and ultimateRedCount as its progress: 2/7 and 5/20 with the seeded values.
        assertEquals(2, ((ProgressBar) d.findViewById(R.id.progressBar_game_days)).getProgress());
        assertEquals("2/7", text(d.findViewById(R.id.tv_pro_game_days)));
        assertEquals(20, ((ProgressBar) d.findViewById(R.id.progressBar_red_count)).getMax());
        assertEquals("5/20", text(d.findViewById(R.id.tv_pro_red_count)));
        // realTag 1 brings the over dialog even with zero game days.
        account.put("realTag", 1).put("ultimateGameDays", 0);
        sync();
        assertTrue(click(R.id.iv_ultimate) instanceof UltimateOverDialog);
        account.put("ultimateGameDays", 7);
        sync();
        // Java evaluates the left argument before the assignment, so this compares the earlier
        // over dialog with the new one from this click.
        assertNotSame(d, d = click(R.id.iv_ultimate));
        assertTrue(d instanceof UltimateOverDialog);
    }

    /** Plays the reward video the dialog starts, 1 s on the ad screen, then closes it. */
    private void watchAd() {
        dialog().findViewById(R.id.iv_video).performClick();
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // Advancing the simulated clock lets the ad screen's timed tasks run before it is
        // finished.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        ad.finish();
    }

    @Test
    public void activeLackVideo() throws Exception {
        // Ad managers are ServiceManager singletons; drop those an earlier test left mid-load.
        Field services = ServiceManager.class.getDeclaredField("services");
        services.setAccessible(true);
        ((Map<?, ?>) services.get(null)).clear();
        // A no-op callback is enough; waiting for isBusiOpen confirms the fresh config arrived
        // before the game activity sets up ad managers.
        ServiceManager.getService(InitConfigService.class).checkConfigUpdate(c -> {});
        waitFor(XSBusiSdk::isBusiOpen);
        // Starting the game activity gives the ad helper a main activity for the videos below.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        account.put("active", "40").put("gameVa", "7").put("sreenTime", "30");
        open();
        withdraw(ActiveLackDialog.class, 3);
        // With active emptied before the ad, the shown value 99 and the stored LUCK_VALUE and
        // ANTI_MODE, taken from gameVa and sreenTime, come from the requests the ad triggers.
        account.put("active", "");
        watchAd();
        waitFor(() -> "7".equals(DataCenter.getString("LUCK_VALUE", "")) && "30".equals(DataCenter.getString("ANTI_MODE", "")));
        waitFor(() -> text(dialog().findViewById(R.id.tv_active)).equals("99"));
        // An empty answer for this path lets the second ad log active_up again, yet leaves the
        // shown value at 99.
        server.emptyAnswers.add("dg/cy/active/num");
        watchAd();
        waitFor(() -> ShadowLog.getLogsForTag("XSSdk").stream().filter(l -> l.msg.equals("active_up")).count() == 2);
        shadowOf(getMainLooper()).idle();
        assertEquals("99", text(dialog().findViewById(R.id.tv_active)));
        // With the server gone, the third ad ends on the retry toast.
        server.stop();
        watchAd();
        waitFor(() -> "请重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
