/*
 * Base class for the app's fragments. In onCreateView it inflates the layout from getLayoutId,
 * binds it with ButterKnife and wraps it in a LoadDataViewNew, which becomes the fragment's root
 * view. It registers with EventBus in onActivityCreated and unregisters in onDestroy. Subclasses
 * call init(), which runs the setup hooks in a fixed order and ends the data step in getNetData.
 * getLoadDataView builds a LoadDataView over mMainView, and the loadData* helpers drive its
 * loading, error and empty states. A single static Handler, shared by every instance, backs
 * postRunnable and postDelayed.
 */
package com.zalnolix.qx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.apkfuns.logutils.LogUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalnolix.android.commons.utils.NetWorkUtils;
import com.zalnolix.android.commons.utils.ToastUtils;
import com.zalnolix.qx.custom.LoadDataView;
import com.zalnolix.qx.custom.LoadingProgress;
import com.zalnolix.qx.custom.LoginInvalidDialog;
import com.zalnolix.qx.utils.CrashUtils;
import com.zalnolix.qx.utils.LoadDataViewNew;
import com.zalnolix.qx.utils.QxToastUtils;

import org.simple.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements View.OnTouchListener, View.OnClickListener,
        LoadDataView.LoadDataInterface {
    /**
     * Values for mLoadDataType. refreshViewStatus acts only on LOAD_MORE and REFRESH, so while the
     * type is INIT the list is not told to finish anything.
     */
    public static final int INIT = 0;
    public static final int LOAD_MORE = 1;
    public static final int REFRESH = 2;
    protected BaseActivity mBaseActivity;
    protected Unbinder mUnbinder;
    /**
     * Set to false in onActivityCreated and to true only after super.onDestroy returns.
     */
    private boolean destroyed;
    protected View mMainView;
    private AlertDialog loginInvalidDialog = null;
    protected int mLoadDataType = INIT;//当前数据加载类型
    /**
     * One Handler for all instances. The no-argument constructor binds it to the looper of
     * whichever thread first loads this class.
     */
    private static final Handler handler = new Handler();
    /**
     * Stays null until getLoadDataView runs with mMainView set, so every loadData* helper checks
     * it for null first.
     */
    private LoadDataView mLoadDataView;

    protected final boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private int containerId;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        destroyed = false;
        //Fragment中增加EventBus的注册
        EventBus.getDefault().register(this);
        // Created here, so before onActivityCreated loadingProgress is null and progressShow,
        // progressDismiss and onBackPressed do nothing.
        loadingProgress = new LoadingProgress(getActivity());
    }

    protected LoadingProgress loadingProgress;

    public abstract int getLayoutId();

    public LoadDataViewNew loadDataViewNew;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder= ButterKnife.bind(this,view);
        // The wrapper is what this method returns, so getView() and the no-view findId search
        // inside LoadDataViewNew, not the bare layout.
        loadDataViewNew = new LoadDataViewNew(getActivity(), view);
        // onTouch returns true, so touches that reach the wrapper are consumed and do not fall
        // through to views underneath.
        loadDataViewNew.setOnTouchListener(this);
        return loadDataViewNew;
    }

    @Override
    public void onDestroy() {
        LogUtils.d("Fragment中的EventBus解注册");
        //Fragment中移除EventBus的注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        destroyed = true;
    }

    protected void setTopTitle(String title) {
        // mMainView is never assigned in this class; a subclass must set it first, otherwise the
        // title and back arrow are left untouched.
        if (mMainView != null) {
            TextView textView = (TextView) mMainView.findViewById(R.id.tv_title);
            if (textView != null) {
                textView.setText(title);
            }
            ImageView titleBack = (ImageView) mMainView.findViewById(R.id.iv_left_back);
            // The back arrow finishes mBaseActivity; if that field was never set, the click does
            // nothing.
            if (titleBack != null)
                titleBack.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mBaseActivity != null) {
                            mBaseActivity.finish();
                        }
                    }
                });
        }
    }

    protected void closePage() {

    }

    /**
     * 右侧按钮的图片
     */
    protected void setRightImg(int resId) {
        if (mMainView != null) {
            ImageView ivRightMenu = (ImageView) mMainView.findViewById(R.id.iv_right_menu);
            if (ivRightMenu != null) {
                ivRightMenu.setImageResource(resId);
                // The tap goes to rightMenuClick, which is empty here and meant to be overridden.
                ivRightMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rightMenuClick();
                    }
                });
            }
        }
    }

    protected void rightMenuClick() {

    }

    protected final Handler getHandler() {
        return handler;
    }

    protected final void postRunnable(final Runnable runnable) {
        // isAdded is checked when the message runs, not when it is posted, so work queued while
        // attached is dropped if the fragment has been detached by then.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    runnable.run();
                }
            }
        });
    }

    protected final void postDelayed(final Runnable runnable, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    runnable.run();
                }
            }
        }, delayMillis);
    }

    protected void showKeyboard(boolean isShow) {
        Activity activity = getActivity();
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (isShow) {
                    // With no focused view there is nothing to target, so the keyboard is forced
                    // by toggling; otherwise it is shown for the focused view.
                    if (activity.getCurrentFocus() == null) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    } else {
                        imm.showSoftInput(activity.getCurrentFocus(), 0);
                    }
                } else {
                    if (activity.getCurrentFocus() != null) {// 点击空白 des 关闭输入法
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        }
    }

    protected void hideKeyboard(View view) {
        Activity activity = getActivity();
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // view must be non-null, because its window token identifies the window to hide
                // the keyboard from.
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    protected <T extends View> T findId(int resId) {
        // getView() is null before onCreateView and after onDestroyView, so calling this then
        // throws. A wrong T fails with a ClassCastException at the caller.
        return (T) getView().findViewById(resId);
    }

    protected <T extends View> T findId(View view, int resId) {
        return (T) view.findViewById(resId);
    }


    protected void showLoginOther(String message) {
        if (getActivity() != null) {
            try {
                // The dialog is built once and reused. While it is showing, a second call changes
                // nothing, so the first message stays. Exceptions are swallowed.
                if (loginInvalidDialog == null) {
                    loginInvalidDialog = new LoginInvalidDialog(getActivity()).create();
                }
                if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()) {
                    loginInvalidDialog.setMessage(message);
                    loginInvalidDialog.show();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fragment内点击事件统一处理
     *
     * @param fragment     fragment对象实例
     * @param data         参数 (nullable)
     * @param container_id fragment显示插入
     */
    protected void changeFragment(Fragment fragment, Bundle data, int container_id) {
        if (data != null) fragment.setArguments(data);
        // replace plus addToBackStack: pressing back restores this fragment. commit() throws
        // IllegalStateException if called after the activity's state is saved.
        getFragmentManager().beginTransaction().addToBackStack(null).replace(container_id, fragment).commit();

    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * 执行初始化流程
     */
    protected void init() {
        // Arguments are read first, then views, listeners and adapters are set up, all before data
        // loading starts; updateView runs last.
        parseIntent();
        initView();
        initListener();
        initAdapter();
        initData();
        updateView();
    }
    /**
     * 数据更新
     */
    protected void updateView() {
    }
    // 初始化数据
    protected void initData() {
        // reloadData is private, so subclasses reach it only through initData or the error-view
        // click.
        reloadData();
    }

    protected void initListener() {

    }


    protected void initAdapter() {

    }

    // 初始化标签，按钮等等
    protected void initView() {
    }

    protected void refreshViewStatus(XRecyclerView recyclerView) {
        if (mLoadDataType == LOAD_MORE) {
            recyclerView.loadMoreComplete();
        } else if (mLoadDataType == REFRESH) {
            recyclerView.refreshComplete();
        }
    }
    /**
     * 重新加载数据
     */
    private void reloadData() {
        // Offline: a toast is shown, the no-network state is set and getNetData is never called.
        // Online: loadStart runs, then getNetData, whose base version calls loadStart again.
        if (!NetWorkUtils.isConnected(getActivity())) {
            ToastUtils.showLongToast(getActivity(), getString(R.string.connected_the_network_text));
            if (mLoadDataView != null)
                mLoadDataView.loadNotNetwork();
        } else {
            if (mLoadDataView != null)
                mLoadDataView.loadStart();
            getNetData();
        }
    }
    // 打印传入参数
    protected void parseIntent() {
        if (getArguments() != null) {
            LogUtils.d(getArguments());
        }
    }

    protected View getLoadDataView() {
        if (mMainView == null) {
            LogUtils.d("mainview is null-------");
        } else {
            // Each call builds a new LoadDataView and replaces the old one. A tap on the error
            // state retries reloadData. When mMainView is null, the previous value (possibly null)
            // is returned.
            mLoadDataView = new LoadDataView(getActivity(), mMainView, this);
            mLoadDataView.setErrorListner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadData();
                }
            });
        }
        return mLoadDataView;
    }

    protected void loadDataSuccess() {
        if (mLoadDataView != null)
            mLoadDataView.loadSuccess();
    }

    protected void loadDataFail() {
        if (mLoadDataView != null)
            mLoadDataView.loadError();
    }

    protected void loadDataNoData() {
        if (mLoadDataView != null)
            mLoadDataView.loadNoData();
    }

    @Override
    public void getNetData() {
        if (mLoadDataView != null)
            mLoadDataView.loadStart();
    }

    /**
     * @param fragment new Fragment
     * @param data
     * @param containerId container_id 显示Fragment的区域
     */
    protected void changeFragmentReturn(Fragment fragment, Bundle data, int containerId) {
        if (data != null) fragment.setArguments(data);
        // hide plus add keeps this fragment and its view state alive underneath, unlike
        // changeFragment, which replaces it.
        getFragmentManager().beginTransaction().addToBackStack(null).hide(this).add(containerId, fragment).commit();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View view) {

    }

    public void progressShow() {
        if (loadingProgress != null) {
            // Shows the dialog only if it is not already visible, and clears any dismiss listener
            // each time it does.
            if (!loadingProgress.isShowing()) {
                loadingProgress.show();
                loadingProgress.setOnDismissListener(null);
            }
        }
    }

    public void progressDismiss() {
        try {
            if (loadingProgress != null) {
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
            }
        } catch (Exception e) {
            // Failures while dismissing are reported through CrashUtils instead of being thrown.
            CrashUtils.crash(e, "进度加载异常！");
        }
    }

    //token校验处理
    public void tgtInvalid(String message) {
        // The local session is logged out before the dialog appears, so the user already counts as
        // logged out while reading the message.
        QxToastUtils.logout(getActivity());
        showLoginOther(message);
    }

    /**
     * 为了判断当前fragment
     * 返回：true这表示已处理了  false
     */
    public boolean onBackPressed() {
        // Returns true whether or not a dialog was dismissed, so callers always treat the back
        // press as handled.
        if (loadingProgress != null) {
            if (loadingProgress.isShowing()) {
                loadingProgress.dismiss();
            }
        }
        return true;
    }
}
