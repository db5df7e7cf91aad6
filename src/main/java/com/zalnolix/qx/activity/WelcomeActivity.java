/*
 * Shows a splash screen that fades in its root layout and then sends the user on to another
 * screen. onCreate locks the screen to portrait, goes full screen, and calls initView and then
 * initData. initData first asks stackResumed whether this app's task already holds other
 * activities; if so, it jumps straight to MainActivity and finishes. Otherwise it loads the
 * user_info preferences, checks the device id and starts the welcome_alpha animation. When that
 * animation ends, onAnimationEnd opens GuideActivity on first run and MainActivity after that; if
 * starting the animation throws, the catch block in showAnimation makes the same choice.
 */
package com.zalnolix.qx.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.zalnolix.android.commons.utils.PreferenceUtils;
import com.zalnolix.qx.QxApplication;
import com.zalnolix.qx.R;
import com.zalnolix.qx.utils.NetHelper;
import com.zalnolix.qx.utils.QxToastUtils;
import com.zalnolix.qx.utils.QxUtils;
import com.zalnolix.qx.utils.StatusBarUtils;

import java.util.List;

public class WelcomeActivity extends Activity implements Animation.AnimationListener {

    /**
     * Read by onAnimationEnd and the catch path of showAnimation to get IS_FIRST. It is only
     * assigned on the non-resumed path of initData, which is also the only path that starts the
     * animation.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Preference key whose missing value counts as a first run, because every read here defaults
     * to true. This class only reads it and never writes it.
     */
    public static final String IS_FIRST = "isFirstIn_3001";
    /**
     * Gate for both navigation paths: while it is false, neither onAnimationEnd nor the catch in
     * showAnimation leaves this screen.
     */
    private boolean isConnectInternet;
    private RelativeLayout mRlWelcomeStart;
    private Animation mAnimation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.color_222222);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        // initView must run first so that mRlWelcomeStart exists when initData reaches
        // showAnimation.
        initView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            LogUtils.d("------------------WelcomeActivity--------------------" + intent.getExtras());
        }
    }

    protected void initView() {
        mRlWelcomeStart = (RelativeLayout) findViewById(R.id.rl_welcome_start);
    }

    protected void initData() {
        // When the app is already running in a task with more activities, the splash and all the
        // checks below are skipped.
        if (stackResumed(WelcomeActivity.this)) {
            MainActivity.start(this);
            finish();
        } else {
            // 读取SharedPreferences中需要的数据
            mSharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
            if (NetHelper.isConnectInternet(this)) {
            } else {
            }
            // Assigned before the animation starts, so it is already true by the time the
            // navigation code reads it.
            isConnectInternet = true;
            //判断设备是否合法
            String deviceId = QxUtils.getIMEI(this);
            // Without a device id only a message is shown; the animation below still starts, so
            // navigation still happens.
            if (TextUtils.isEmpty(deviceId)) {
                QxToastUtils.toast(getResources().getString(R.string.string_text1));
            } else {
                boolean checkimeisame = QxApplication.checkimeisame(deviceId);
                // The device-validation toast appears when checkimeisame returns true or the
                // device is reported as virtual. Neither case stops the animation.
                if (!checkimeisame && !QxApplication.checkisVirtualDevice()) {
                    if (!"".equals(PreferenceUtils.getPrefString(this, "basic_tgt", ""))) {
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.commons_device_validate), Toast.LENGTH_SHORT).show();
                }
            }
            showAnimation();
        }
    }

    /**
     * Looks only at the top running task. It returns true when that task's base activity belongs
     * to this package and the task holds more than one activity. For example, numActivities 1
     * (just this splash) gives false, and 3 gives true. A null or empty task list also gives
     * false.
     */
    public static boolean stackResumed(Context context) {
        boolean result = true;
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (tasksInfo != null && tasksInfo.size() > 0) {
            ActivityManager.RunningTaskInfo taskInfo = tasksInfo.get(0);
            if (taskInfo.baseActivity.getPackageName().equals(packageName) && taskInfo.numActivities > 1) {
                result = true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 网络异常提示对话框
     */
    public void showDialog() {
        // Fills the shared message layout's text view. The dialog is not cancelable, so its single
        // button is the only way to close it.
        View textEntryView = getLayoutInflater()
                .inflate(R.layout.base_dialog_message, null);
        TextView tvDialogMessage = (TextView) textEntryView.findViewById(R.id.tv_dialog_message);
        tvDialogMessage.setText("\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");
        Dialog netDialog = new AlertDialog.Builder(this)
                .setView(textEntryView)
                .setCancelable(false)
                .setPositiveButton("\u9000\u51fa", // 退出按钮
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 回到桌面并关闭当前页面
                                Intent home = new Intent(Intent.ACTION_MAIN);
                                home.addCategory(Intent.CATEGORY_HOME);
                                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(home);
                                finish();
                            }
                        }).create();
        netDialog.show();
    }


    /**
     * Any exception while loading or starting the animation leads to the same routing that
     * onAnimationEnd performs, so the splash does not stay up.
     */
    private void showAnimation() {
        try {
            // 加载动画
            mAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.welcome_alpha);
            // 保留动画结束后的效果
            mAnimation.setFillEnabled(true);
            // Together with setFillEnabled, keeps the layout at the animation's final state
            // instead of snapping back before the next screen opens.
            mAnimation.setFillAfter(true);
            mRlWelcomeStart.setAnimation(mAnimation);
            // Registering this activity is what makes onAnimationEnd drive the navigation.
            mAnimation.setAnimationListener(this);
            mAnimation.start();
        } catch (Exception e) {
            if (isConnectInternet) {
                // 判断程序是否为第一次运行，第一次进入引导页，否则进入主页面
                if (mSharedPreferences.getBoolean(IS_FIRST, true)) {
                    // 跳转引导页
                    GuideActivity.start(this);
                } else {
                    // main_flag is cleared every time the non-first-run branch enters
                    // MainActivity.
                    PreferenceUtils.setPrefBoolean(this, "main_flag", false);
                    QxUtils.startActivityStateLoginNew(WelcomeActivity.this, MainActivity.class);
                }
                finish();
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (isConnectInternet) {
            // The default of true sends a fresh install, with no stored value, to GuideActivity.
            if (mSharedPreferences.getBoolean(IS_FIRST, true)) {
                GuideActivity.start(this);
            } else {
                PreferenceUtils.setPrefBoolean(this, "main_flag", false);
                QxUtils.startActivityStateLoginNew(WelcomeActivity.this, MainActivity.class);
            }
            // Finishing after either start keeps the splash out of the back stack.
            finish();
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, including back, and skips the default key handling of
        // Activity because super is never called.
        return false;
    }
}
