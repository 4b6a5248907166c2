/*
 * Runs a guest sign-in as a chain of steps, then opens the game screen or another destination. The
 * steps are: device registration, config fetch, a business-open check, account sync, service load
 * and attribution polling. Each callback calls the next step directly. Progress saved through
 * UnityNative lets loginGuest skip the steps already done. The shared handler and
 * checkRealAttrRetryCount schedule retries on the main thread. Any failure hides the loading
 * overlay and shows a toast, so the login button can restart from the first unfinished step.
 */
package com.valrera.android.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.inter.FMCallback;

import com.valrera.android.sdk.loading.AVLoadingIndicatorView;
import com.valrera.android.sdk.manager.TipPopup;
import com.valrera.android.sdk.manager.TrackingIOHelper;
import com.valrera.android.sdk.utils.AntiDialog;
import com.valrera.android.sdk.utils.ChannelTools;
import com.valrera.android.sdk.utils.PermissionUtils;
import com.valrera.android.sdk.utils.RealNameDialog;
import com.valrera.android.sdk.utils.SafeToast;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.sdk.utils.UtilsHelper;
import com.valrera.android.sdk.utils.statusbar.StatusBarUtil;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSBusi;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.bridge.android.InitConfigCallback;
import com.valrera.android.xsbusi.module.InitConfig;
import com.valrera.android.xsbusi.network.HttpRequestHelper;
import com.valrera.android.xsbusi.service.InitConfigService;
import com.valrera.android.xsbusi.utils.Utils;

import org.json.JSONObject;

public class LoginActivity2 extends Activity {

    /**
     * Full-screen overlay made clickable in initView so taps cannot reach the login button
     * underneath while a step is running.
     */
    private View loadingView;
    private AVLoadingIndicatorView iav;

    /**
     * Created while the activity is being built on the main thread, so every retry posted to it
     * runs on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Retries left for checkRealAttr in goToMainGame. It is never reset, so later calls share
     * whatever remains.
     */
    private int checkRealAttrRetryCount = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loginGuest, because showLoading reads loadingView right
        // away.
        initView();

        UnityNative.OnEvent("LOGIN_CREATE");
        // The flow starts without a tap; the button in initView runs the same method again after a
        // failure.
        loginGuest(); //用户登录
        if (ChannelTools.getChannel().contains("BAIDU")) {
            findViewById(R.id.ageTip).setVisibility(View.VISIBLE);
        }
    }

    private void tryLogin() {
        // FMAgent produces a blackBox string through a callback, and registration can only start
        // once that value exists.
        FMAgent.initWithCallback(LoginActivity2.this, FMAgent.ENV_PRODUCTION, new FMCallback() {
            @Override
            public void onEvent(String blackBox) {
                register(blackBox);
            }
        });
    }


    /**
     * Sends device data and the blackBox to the server. On success it saves the returned ids, so
     * later launches skip this step in loginGuest.
     */
    private void register(String blackBox) {
        try {
            UnityNative.OnEvent("REGISTER_START");
            JSONObject object = new JSONObject();
            object.put("blackBox", blackBox);
            object.put("mobileInfo", UnityNative.GetDeviceInfo());
            object.put("ab", UnityNative.GetUAParam());
            object.put("phoneId", UnityNative.getUdid());
            object.put("p", PermissionUtils.getPermissionInt());
            object.put("type", 1);
            HttpRequestHelper.post("logon/user/v2", object.toString(), new HttpRequestHelper.RequestCallback() {
                @Override
                public void onRequestOk(String resultStr) {
                    try {
                        JSONObject json = new JSONObject(resultStr);

                        String resultCode = json.getString("code");
                        // A "0" top-level code only means the request was accepted; the nested
                        // data code is what decides high risk.
                        if ("0".equals(resultCode)) {
                            JSONObject dataObj = json.getJSONObject("data");
                            String deviceId = dataObj.getString("deviceId");
                            long uid = dataObj.getLong("uid");
                            int code = dataObj.getInt("code"); //3-高危
                            UnityNative.setGameDanger(code == 3);
                            // Code 3 stops the normal flow: no TDID is saved and control goes to
                            // goToShellMainGame.
                            if (code == 3) {
                                onHighRisk(deviceId);
                            } else {
                                UnityNative.setDangerId("");
                                // An empty deviceId counts as failure even with code "0", because
                                // loginGuest treats an empty TDID as never registered.
                                if (!TextUtils.isEmpty(deviceId)) {
                                    UnityNative.saveTDID(deviceId);
                                    UnityNative.saveUID(uid);
                                    UnityNative.saveTDCode(code);
                                    UnityNative.savePermission(PermissionUtils.getPermissionInt());
                                    onLoginSuccess();
                                } else {
                                    onLoginError("服务器数据异常");
                                }
                            }
                        } else {
                            onLoginError(json.optString("msg"));
                        }
                    } catch (Exception e) {
                        onLoginError("服务器数据异常");
                        // The raw response is logged, because a missing key or non-JSON body lands
                        // here.
                        UnityNative.OnEvent("REGISTER_ERROR:" + resultStr);
                    }
                }

                @Override
                public void onRequestError() {
                    onLoginError("网络异常，请稍后重试");
                }
            });

        } catch (Exception e) {
            // Reached only if building the request body throws, before anything is sent.
            onLoginError("注册失败，请退出App重试");
        }
    }

    /**
     * Saves dangerId so the flagged state is recorded, then leaves the login flow.
     */
    private void onHighRisk(String dangerId) {
        UnityNative.setDangerId(dangerId);
        hideLoading();
        UnityNative.OnEvent("DANGER:" + dangerId);
        goToShellMainGame();
    }

    private void initView() {
        setContentView(R.layout.activity_layout_login);
        StatusBarUtil.transparencyBar(this);
        loadingView = findViewById(R.id.loading);
        loadingView.setClickable(true);
        iav = findViewById(R.id.avi);
        findViewById(R.id.loginGuest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Double taps are dropped so two registration or config requests cannot run at
                // once.
                if (!Utils.isFastClick()) {
                    loginGuest();
                }
            }
        });
    }

    /**
     * Resumes at the first step whose saved state is missing. For example, a saved TDID with
     * ABMode 0 skips registration and goes straight to checkABMode.
     */
    private void loginGuest() {
        if (TextUtils.isEmpty(UnityNative.getTdid())) {
            showLoading();
            tryLogin();
        } else if (UnityNative.getABMode() == 0) {
            showLoading();
            checkABMode();
        } else if (!ServiceManager.getService(InitConfigService.class).isBusiOpen()) {
            showLoading();
            checkForceOpen();
        } else if (!UnityNative.hasSyncUserAccount()) {
            //账号同步检查
            ServiceManager.getInstance().checkService();
            showLoading();
            onUserSyncSuccess();
        } else if (!UnityNative.hasCheckServiceLoad()) {
            showLoading();
            onCheckServiceLoadSuccess();
        } else if (!TrackingIOHelper.hasTKIOAttr()) {
            // Calls the counted overload directly, so the CHECK_TKIO_ATTR_START event is not sent
            // on this path.
            checkTKIOAttr(5);
            showLoading();
        } else {
            goToMainGame();
        }
    }


    private void onLoginSuccess() {
        UnityNative.OnEvent("LOGIN_SUCCESS");
        // This one market channel needs extra setup on the UI thread first; the 500 ms delay comes
        // before the config check.
        if ("MARKET-OPPO-01".equals(ChannelTools.getChannel())) {
            runOnUiThread(() -> {
                ValreRaApplication.mXsBusiApp.initOPPO();
                handler.postDelayed(() -> checkABMode(), 500);
            });
        } else {
            checkABMode();
        }

    }

    /**
     * The callback can arrive off the main thread, so all handling is moved onto it with
     * runOnUiThread.
     */
    private void checkABMode() {
        ServiceManager.getService(InitConfigService.class).checkConfigUpdate(new InitConfigCallback() {
            @Override
            public void onInitConfigResult(InitConfig initConfig) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (initConfig != null) {
                                // Setting ABMode to 2 makes loginGuest skip this branch on the
                                // next attempt.
                                UnityNative.setABMode(2);
                                ServiceManager.getInstance().loadAsMode(2);
                                if (ServiceManager.getService(InitConfigService.class).isBusiOpen()) {
                                    XSBusi.checkService();
                                    onUserSyncSuccess();
                                } else {
                                    checkForceOpen();
                                }
                                UnityNative.OnEvent("INIT_ABMODE_SUCCESS");
                                // Returning here skips the failure toast below, which covers both
                                // a null config and any thrown exception.
                                return;
                            }
                        } catch (Exception e) {
                        }
                        hideLoading();
                        showToast("初始化配置失败，点击重试");
                        UnityNative.OnEvent("INIT_ABMODE_ERROR");
                    }
                });
            }
        });

    }

    /**
     * Asks the server for a count for this channel and version, then compares it with the
     * configured organic threshold.
     */
    private void checkForceOpen() {
        try {
            JSONObject object = new JSONObject();
            object.put("channel", ChannelTools.getChannel());
            object.put("version", "" + UtilsHelper.getVersionCode(XSBusi.context));
            HttpRequestHelper.post("https://api.example/v1/", "attribution/num", object.toString(), new HttpRequestHelper.RequestCallback() {
                @Override
                public void onRequestOk(String resultStr) {
                    runOnUiThread(() -> {
                        try {
                            int organicResult = Utils.getIntValue(resultStr);
                            // At or above the threshold the business is force-opened; below it the
                            // flow still goes on, just without forcing.
                            if (organicResult >= ServiceManager.getService(InitConfigService.class).getOrganic()) {
                                TrackingIOHelper.forceOpen();
                            }
                            onCheckOrganicSuccess();
                        } catch (Exception e) {
                            onCheckOrganicError();
                        }
                    });
                }

                @Override
                public void onRequestError() {
                    onCheckOrganicError();
                }
            });
        } catch (Exception e) {
            // Reached when building the JSON body throws; a network failure uses onRequestError
            // instead and sends no event.
            onCheckOrganicError();
            UnityNative.OnEvent("CHECK_ORGANIC_ERROR");
        }

    }

    private void onCheckOrganicError() {
        hideLoading();
        showToast("配置检查失败，点击重试");
    }

    private void onCheckOrganicSuccess() {
        XSBusi.checkService();
        onUserSyncSuccess();
    }

    /**
     * Marks the account as synced so loginGuest skips this step next time, then moves straight on
     * to the service-load step.
     */
    private void onUserSyncSuccess() {
        UnityNative.OnEvent("USERSYNC_SUCCESS");
        UnityNative.onSyncUserAccountSuccess();
        if ("MARKET-OPPO-01".equals(ChannelTools.getChannel())) {
            TrackingIOHelper.checkMARKETAttr();
        }
        onCheckServiceLoadSuccess();
    }

    /**
     * Records that the service load is done, then waits for attribution only if it is not yet
     * present.
     */
    private void onCheckServiceLoadSuccess() {
        UnityNative.OnEvent("SERVICE_LOAD_SUCCESS");
        UnityNative.OnCheckServiceLoadSuccess();
        if (!TrackingIOHelper.hasTKIOAttr()) {
            checkTKIOAttr();
        } else {
            goToMainGame();
        }
    }

    private void onLoginError(String msg) {
        hideLoading();
        showToast(msg);
    }

    /**
     * Can be called from network callbacks, so the toast is always posted to the UI thread.
     */
    private void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SafeToast.show(getApplicationContext(), msg, Toast.LENGTH_SHORT);
            }
        });
    }

    private void checkTKIOAttr() {
        UnityNative.OnEvent("CHECK_TKIO_ATTR_START");
        checkTKIOAttr(5);
    }


    /**
     * retryCount is the number of retries left. Starting at 5 allows up to six checks in total, 2
     * seconds apart.
     */
    private void checkTKIOAttr(int retryCount) {
        TrackingIOHelper.checkTKIOAttr(new TrackingIOHelper.CheckTKIOAttrCallback() {
            @Override
            public void onCheckSuccess(boolean hasAttr) {
                if (hasAttr) {
                    onCheckTKIOAttrSuccess();
                } else {
                    onCheckTKIOAttrFail(retryCount, "CHECKATTR_RESULT_NOATTR");
                }
            }

            @Override
            public void onCheckFail(String msg) {
                onCheckTKIOAttrFail(retryCount, msg);
            }
        });
    }

    /**
     * Sends the success event before going on to goToMainGame.
     */
    public void onCheckTKIOAttrSuccess() {
        UnityNative.OnEvent("CHECK_TKIO_ATTR_SUCCESS");
        goToMainGame();
    }

    // 以下代码用于确保所有的参数都能拿到
    public void onCheckTKIOAttrFail(int retryCount, String msg) {
        // Before each retry, hasTKIOAttr is read again so a value that arrived in the meantime
        // ends the polling early.
        if (retryCount > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TrackingIOHelper.hasTKIOAttr()) {
                        checkTKIOAttr(retryCount - 1);
                    } else {
                        onCheckTKIOAttrSuccess();
                    }
                }
            }, 2000);
        } else {
            UnityNative.OnEvent(msg);
            hideLoading();
            // Leaves a single checkRealAttr retry, in case goToShellMainGame goes on to
            // goToMainGame for a cooperating channel.
            checkRealAttrRetryCount = 1;
            goToShellMainGame();
        }

    }

    /**
     * When a real-name or fake check is required, checkRealAttr runs first. Each failure retries
     * after 2 seconds while checkRealAttrRetryCount is above zero. With the starting value of 5,
     * that is up to six attempts.
     */
    public void goToMainGame() {
        if (TrackingIOHelper.needRN() || TrackingIOHelper.needCheckFakeWd()) {
            showLoading();
            TrackingIOHelper.checkRealAttr(new TrackingIOHelper.CheckTKIOAttrCallback() {
                @Override
                public void onCheckSuccess(boolean hasAttr) {
                    handler.post(() -> {
                        startMainActivity();
                    });
                }

                @Override
                public void onCheckFail(String msg) {
                    // The counter is shared across calls. After it reaches zero, any later call to
                    // goToMainGame, such as after a dialog closes, fails straight through.
                    if (checkRealAttrRetryCount > 0) {
                        checkRealAttrRetryCount--;
                        handler.postDelayed(() -> {
                            goToMainGame();
                        }, 2000);
                    } else {
                        handler.post(() -> {
                            // Once retries run out, real-name validation blocks entry through the
                            // dialog; the fake check alone does not block entry.
                            if (TrackingIOHelper.needRN()) {
                                hideLoading();
                                showRNValidateDialog();
                            } else {
                                startMainActivity();
                            }
                        });
                    }
                }
            });
        } else {
            startMainActivity();
        }
    }

    private void startMainActivity() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(LoginActivity2.this, XSBusi.getGameMainCls()));
        startActivity(intent);
        // Finishing removes the login screen from the back stack.
        finish();
    }

    public void goToShellMainGame() {
        String channel = ChannelTools.getChannel();
        // A cooperating channel with a saved TDID still reaches the real game. A non-cooperating
        // channel whose name contains MARKET gets the shell screen. Any other case is blocked.
        if (XSBusiSdk.isCoopChannel() && !TextUtils.isEmpty(UnityNative.getTdid())) {
            goToMainGame();
        } else if (!XSBusiSdk.isCoopChannel() && channel.contains("MARKET")) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(LoginActivity2.this, XSBusi.getShellMainCls()));
            startActivity(intent);
            finish();
        } else {
            runOnUiThread(() -> {
                FrameLayout content = findViewById(android.R.id.content);
                TipPopup popup = new TipPopup(LoginActivity2.this, content, "检测到运行环境高危异常，禁止进入");
                popup.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The popup covers all content, and its confirm button closes the activity.
                content.addView(popup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            });
        }
    }

    public void showLoading() {
        // Visibility is read on the calling thread before switching to the UI thread; the GONE
        // check stops the indicator from being restarted when it is already shown.
        if (loadingView.getVisibility() == View.GONE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisibility(View.VISIBLE);
                    iav.smoothToShow();
                }
            });
        }
    }

    public void hideLoading() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iav.smoothToHide();

                    // The overlay is removed 100 ms after the hide animation starts. This is
                    // skipped if the activity is finishing.
                    iav.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                    }, 100);
                }
            });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming back stops the user from leaving while a login step is still running.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideBottomMenu();
        }
    }

    protected void hideBottomMenu() {
        try {
            //隐藏导航栏
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                View v = this.getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View decorView = this.getWindow().getDecorView();
                int uiOptions = decorView.getSystemUiVisibility();
                uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Closing the dialog in any way counts as validated and runs goToMainGame again. For channels
     * containing the tag, a second dialog must be closed first.
     */
    private void showRNValidateDialog() {
        RealNameDialog realNameDialog = new RealNameDialog(this);
        realNameDialog.setOnDismissListener(dialogInterface -> {
            UnityNative.setRnValidate();
            if (ChannelTools.getChannel().contains("BAIDU")) {
                AntiDialog antiDialog = new AntiDialog(this);
                antiDialog.setOnDismissListener(dialog -> {
                    goToMainGame();
                });
                antiDialog.show();
            } else {
                goToMainGame();
            }
        });

        realNameDialog.show();
    }
}
