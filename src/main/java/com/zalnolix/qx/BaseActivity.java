/*
 * Common base for the app's screens. onCreate sets the layout named by a ContentView annotation,
 * binds views with ButterKnife, registers with EventBus and creates the loading dialog; onDestroy
 * unregisters. init() runs the six hook methods in a fixed order for subclasses that call it. The
 * rest are helpers for the title bar views, fragments, the soft keyboard, the loading dialog and
 * the expired-login dialog, which tgtInvalid shows after logging out.
 */
package com.zalnolix.qx;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalnolix.qx.custom.LoadingProgress;
import com.zalnolix.qx.custom.LoginInvalidDialog;
import com.zalnolix.qx.utils.CrashUtils;
import com.zalnolix.qx.utils.QxToastUtils;
import com.zalnolix.qx.view.ContentView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Base for the app's screens: layout from {@link ContentView} and ButterKnife binding, the title
 * bar helpers (tv_title, iv_left_back, iv_right_menu, tv_top_right), fragment hosting, the loading
 * dialog, the expired-login dialog, and EventBus registration so that every screen closes on
 * "com.qx.finish.activity.all" (logout).
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Created in onCreate, so it is null before then.
     */
    protected LoadingProgress loadingProgress;
    /**
     * Created on first use and then reused.
     */
    private AlertDialog loginInvalidDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContentView contentView = getClass().getAnnotation(ContentView.class);
        // Without the annotation nothing is set or bound, and the subclass sets its own layout.
        if (contentView != null) {
            setContentView(contentView.value());
            ButterKnife.bind(this);
        }
        // Paired with the unregister in onDestroy; subscribers must be registered for the logout
        // broadcast to close this screen.
        EventBus.getDefault().register(this);
        loadingProgress = new LoadingProgress(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Logout, a changed password and the expired-login dialog post this tag: every open screen
     * closes.
     */
    @Subscriber(tag = "com.qx.finish.activity.all")
    public void finishActivity(String msg) {
        finish();
    }

    /**
     * 执行初始化流程
     */
    protected void init() {
        // onCreate does not call init(), so a subclass calls it, normally after its views exist.
        // Each hook may rely on the ones before it, e.g. initData on the views from initView.
        parseIntent();
        initView();
        initListener();
        initAdapter();
        initData();
        updateView();
    }

    protected void parseIntent() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initAdapter() {
    }

    protected void initData() {
    }

    protected void updateView() {
    }

    /**
     * Sets the title bar's text; the bar's back arrow closes the screen.
     */
    public void setTopTitle(String title) {
        TextView textView = (TextView) findViewById(R.id.tv_title);
        if (textView != null) {
            textView.setText(title);
        }
        // The back arrow is wired even when the layout has no title text.
        setLeftBack((ImageView) findViewById(R.id.iv_left_back));
    }

    public void setLeftBack(ImageView back) {
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Image of the title bar's right icon; 0 shows none.
     */
    public void setTopRightImg(int resId) {
        ImageView rightMenu = (ImageView) findViewById(R.id.iv_right_menu);
        if (rightMenu != null) {
            if (resId == 0) {
                rightMenu.setVisibility(View.GONE);
            } else {
                rightMenu.setImageResource(resId);
                rightMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTopRightText(String text, View.OnClickListener listener) {
        TextView topRight = (TextView) findViewById(R.id.tv_top_right);
        if (topRight != null) {
            topRight.setText(text);
            topRight.setVisibility(View.VISIBLE);
            topRight.setOnClickListener(listener);
        }
    }

    /**
     * An unchecked cast: a wrong target type fails with ClassCastException where the result is
     * assigned.
     */
    public <T extends View> T findId(int resId) {
        return (T) findViewById(resId);
    }

    public <T extends View> T findId(View parent, int resId) {
        return (T) parent.findViewById(resId);
    }

    public void addFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    public void showKeyboard(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focus = getCurrentFocus();
        if (isShow) {
            if (focus == null) {
                // With no focused view there is nothing to attach to, so the keyboard is forced
                // open instead.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(focus, 0);
            }
        } else if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showLoginOther(String message) {
        if (isFinishing()) {
            return;
        }
        if (loginInvalidDialog == null) {
            loginInvalidDialog = new LoginInvalidDialog(this).create();
        }
        // While the dialog is showing, a later call changes nothing, so repeated expiries show one
        // dialog with the first message.
        if (!loginInvalidDialog.isShowing()) {
            loginInvalidDialog.setMessage(message);
            loginInvalidDialog.show();
        }
    }

    public void progressShow() {
        if (loadingProgress != null && !loadingProgress.isShowing()) {
            loadingProgress.show();
            // Drops any dismiss listener left from an earlier use.
            loadingProgress.setOnDismissListener(null);
        }
    }

    public void progressDismiss() {
        try {
            if (loadingProgress != null && loadingProgress.isShowing()) {
                loadingProgress.dismiss();
            }
        } catch (Exception e) {
            // Dismiss errors are handed to CrashUtils instead of propagating to the caller.
            CrashUtils.crash(e, "进度加载异常！");
        }
    }

    //token校验处理
    public void tgtInvalid(String message) {
        // Logs out first, then shows the dialog, which returns early if the screen is finishing.
        QxToastUtils.logout(this);
        showLoginOther(message);
    }
}
