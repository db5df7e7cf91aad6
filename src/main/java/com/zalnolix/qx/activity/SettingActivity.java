/*
 * Builds the settings screen, where initView fills each row through the setLayoutItem helpers and
 * measures the cache, and onCreate asks ThirdPartyBindingPresenter for the current QQ and WeChat
 * binding state. The requestBindingState callbacks store the reply as "0"/"1" flags in
 * qqbindingValue and weixinbindingValue and redraw the two binding rows. Tapping a row whose flag
 * is "0" starts an OAuth request through UMShareAPI, and CustomUMAuthListener hands the returned
 * openid and access token to the presenter. requestBindingSucceed then marks the row bound, using
 * qqOrWeixinValue to tell which platform was asked. Cache clearing and logout each build a
 * CommonDialog kept in mCommonDialog.
 */
package com.zalnolix.qx.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.tencent.stat.StatService;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalnolix.android.commons.constants.DataConstant;
import com.zalnolix.android.commons.utils.GsonUtils;
import com.zalnolix.android.commons.utils.PreferenceUtils;
import com.zalnolix.android.commons.utils.ToastUtils;
import com.zalnolix.module.login.ui.WebActivity;
import com.zalnolix.qx.BaseActivity;
import com.zalnolix.qx.R;
import com.zalnolix.qx.constants.BindingState;
import com.zalnolix.qx.custom.CommonDialog;
import com.zalnolix.qx.custom.LoadingProgress;
import com.zalnolix.qx.custom.ObservableScrollView;
import com.zalnolix.qx.presenter.ThirdPartyBindingPresenter;
import com.zalnolix.qx.utils.DataCleanManager;
import com.zalnolix.qx.utils.FileUtil;
import com.zalnolix.qx.utils.MethodsCompat;
import com.zalnolix.qx.utils.QxToastUtils;
import com.zalnolix.qx.utils.QxUtils;
import com.zalnolix.qx.utils.StatusBarUtils;
import com.zalnolix.qx.view.ContentView;
import com.zalnolix.qx.view.ThirdPartyBindingView;

import java.io.File;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_setting_layout)
public class SettingActivity extends BaseActivity implements View.OnClickListener, ThirdPartyBindingView, ObservableScrollView.ScrollViewListener {
    /**
     * 接收新消息开关
     */
    private ToggleButton mNewMessageTb;
    @BindView(R.id.btn_exit_login)
    Button btnExitLogin;
    @BindView(R.id.iv_left_back)
    ImageView mIvLeftBack;
    /**
     * Each setLayoutItem1 call overwrites both labels, so after onResume they refer to the mobile
     * row rather than the clean-cache row.
     */
    private TextView mTextLabel1;
    private TextView mTextLabel2;
    @BindView(R.id.include_amend_password)
    View mAmendPassword;// 修改密码
    private TextView mTextAmend;
    @BindView(R.id.include_wechat)
    View mWechatBind; // 微信绑定
    /**
     * Overwritten by every setLayoutItem4 and setLayoutItem call, so they refer to whichever row
     * was filled last.
     */
    private TextView mBaseText1;
    private TextView mBaseText2;
    @BindView(R.id.include_user_deal)
    View mIncludeUserDeal; //用户服务协议
    @BindView(R.id.include_clean_cache)
    View mIncludeCleanCache; // 清除缓存
    /**
     * calculateCacheSize sets this, and showCacheDialog reads its text into the confirmation
     * message, so the size must be computed before that dialog is built.
     */
    private TextView mCacheText; //显示缓存展示文字
    private ThirdPartyBindingPresenter thirdPartyBindingPresenter;
    private UMShareAPI umShareAPI;
    private CommonDialog mCommonDialog;

    /**
     * Both flags stay empty until requestBindingStateSucceed fills them, and while empty the
     * equals("0") checks in onClick fail, so taps on the binding rows do nothing.
     */
    private String qqbindingValue = "";//qq绑定的状态   0 未绑定  ， 1 已绑定
    private String weixinbindingValue = ""; //微信绑定的状态 0 未绑定 ，1 已绑定
    /**
     * qqLogin re-arms this, and the QQ branch of onComplete clears it after sending a request, so
     * one QQ authorization sends at most one binding request.
     */
    private boolean qqValue = true; //第一次
    /**
     * onClick sets this just before authorizing, and requestBindingSucceed reads it to choose
     * which row to mark as bound.
     */
    private Boolean qqOrWeixinValue; //true QQ绑定  false 微信绑定
    /**
     * Created on the first authorization and reused after that, and assigned to the static
     * Config.dialog before each OAuth call.
     */
    private LoadingProgress shareLoadingProgress;

    /**
     * Adds no extras and no new-task flag, so callers should pass an Activity context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.color_222222);
        init();
        setTopTitle(getResources().getString(R.string.set_text));
        setTopRightImg(0);
        // The view is attached before the request so that the state reply can reach this
        // activity's callbacks.
        thirdPartyBindingPresenter = new ThirdPartyBindingPresenter();
        thirdPartyBindingPresenter.attachView(this);
        thirdPartyBindingPresenter.requestBindingState(this);
    }

    @Override
    protected void initView() {
        super.initView();
        btnExitLogin.setOnClickListener(this);
        mIvLeftBack = findId(R.id.iv_left_back);
        mIvLeftBack.setOnClickListener(this);
        // 修改密码
        mAmendPassword.setOnClickListener(this);
        // 微信绑定等
        setLayoutItem4(R.id.include_wechat, getResources().getString(R.string.wechat_binding), "");
        // Both binding rows start with an empty status, which does not match the bound string, so
        // setLayoutItem4 leaves them clickable until the real state arrives.
        setLayoutItem4(R.id.include_qq, getResources().getString(R.string.QQ_binding), "");
        // 接收新消息
        mNewMessageTb = setLayoutItem2(R.id.include_new_message,
                getResources().getString(R.string.receive_new_message), false);
        setLayoutItem3(R.id.include_amend_password,
                getResources().getString(R.string.modify_password));
        setLayoutItem3(R.id.include_user_deal, getResources().getString(
                R.string.user_agreement));
        setLayoutItem3(R.id.include_qx_grade, getResources().getString(
                R.string.score_for_us));
        // 清除缓存
        setLayoutItem1(R.id.include_clean_cache,
                getResources().getString(R.string.wipe_cache), "");
        // Must run after the clean-cache row is filled, because it replaces that row's empty
        // second label with the computed size.
        calculateCacheSize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showKeyboard(false);
        // The number is read again on every resume, so a change made on another screen shows up on
        // return; the stored account passes through getTelephoneStr before it is displayed.
        String mobile = PreferenceUtils.getPrefString(this, "user_account", "");
        String tel = QxToastUtils.getTelephoneStr(mobile);
        setLayoutItem1(R.id.include_mobile, getResources().getString(R.string.phone_number_new), tel);
    }

    /**
     * Required by ObservableScrollView.ScrollViewListener, and scrolling has no effect on this
     * screen.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

    }

    /**
     * 显示样式1 <br>
     * 显示文字1、文字2 <br>
     * 可点击
     */
    private void setLayoutItem1(int layoutId, String arg1, String arg2) {
        // The included row must contain tv_text_label1 and tv_text_label2, and its taps are routed
        // to onClick.
        View view = findId(layoutId);
        mTextLabel1 = findId(view, R.id.tv_text_label1);
        mTextLabel2 = findId(view, R.id.tv_text_label2);
        view.setOnClickListener(this);
        mTextLabel1.setText(arg1);
        mTextLabel2.setText(arg2);
    }


    /**
     * Fills a binding row's name and status. When the status equals the bound string, the row
     * stops taking taps and its arrow is hidden; otherwise taps go to onClick. For example, a
     * WEIXIN value of "1" passes the bound string, so the WeChat row becomes inert.
     */
    private void setLayoutItem4(int layoutId, String base1, String base2) {
        View view = findId(layoutId);
        mBaseText1 = findId(view, R.id.tv_text_base1);
        mBaseText2 = findId(view, R.id.tv_text_base2);
        mBaseText1.setText(base1);
        mBaseText2.setText(base2);

        // base2 must be non-null, which is why initView passes an empty string for the initial
        // state.
        if (base2.equals(getResources().getString(R.string.bound))) {
            view.setOnClickListener(null);
            findId(view, R.id.iv_base_image).setVisibility(View.INVISIBLE);
        } else {
            view.setOnClickListener(this);
        }
    }

    /**
     * 显示样式3 <br>
     * 可点击的文字描述
     */
    private void setLayoutItem3(int layoutId, String arg1) {
        // After initView, mTextAmend refers to the grade row, because that is the last row filled
        // this way.
        View view = findId(layoutId);
        mTextAmend = findId(view, R.id.tv_text_amend);
        view.setOnClickListener(this);
        mTextAmend.setText(arg1);
    }

    /**
     * 显示样式2 <br>
     * 显示文字1 <br>
     * 移动按钮
     */
    private ToggleButton setLayoutItem2(int layoutId, String base1, boolean check) {
        // Only the selected state is set; the toggle's checked state is left as the layout defines
        // it, and the caller keeps the returned button.
        View view = findId(layoutId);
        TextView baseText1 = (TextView) view.findViewById(R.id.tv_new_message);
        baseText1.setText(base1);
        ToggleButton slideBtn = (ToggleButton) view.findViewById(R.id.tb_slide);
        slideBtn.setSelected(check);
        return slideBtn;
    }

    /**
     * Unlike setLayoutItem4, the caller chooses through sign whether the arrow shows, and the row
     * takes taps either way.
     */
    private void setLayoutItem(int layoutId, String base1, String base2, boolean sign) {
        View view = findId(layoutId);
        mBaseText1 = findId(view, R.id.tv_text_base1);
        mBaseText2 = findId(view, R.id.tv_text_base2);
        view.setOnClickListener(this);
        mBaseText1.setText(base1);
        mBaseText2.setText(base2);
        if (sign) {
            view.setOnClickListener(this);
            findId(view, R.id.iv_base_image).setVisibility(View.VISIBLE);
        } else {
            findId(view, R.id.iv_base_image).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 修改密码
            case R.id.include_amend_password: // 修改密码
                AmendPasswordActivity.start(this);
                break;
            // 微信
            case R.id.include_wechat: //绑定微信
                // Authorization starts only when the flag is exactly "0", so taps are ignored
                // while the flag is empty or "1". The platform is recorded first, so that
                // requestBindingSucceed updates the correct row.
                if (weixinbindingValue.equals("0")) { //0 未绑定   1 已绑定
                    qqOrWeixinValue = false;
                    weixinLogin();
                }

                break;
            // qq
            case R.id.include_qq:  // 绑定qq
                if (qqbindingValue.equals("0")) {
                    qqOrWeixinValue = true;
                    qqLogin();
                }
                break;
            // 用户服务协议
            case R.id.include_user_deal:
                // Chooses the agreement page by the locale's country: "CN" opens the Chinese page,
                // and any other country opens the English one.
                boolean isChina = this.getResources().getConfiguration().locale.getCountry().equals("CN");
                if (isChina) {
                    WebActivity.start(view.getContext(), getString(R.string.commons_register_agreement1), "http://terms.example/agreement.html");
                } else {
                    WebActivity.start(view.getContext(), getString(R.string.commons_register_agreement1), "http://terms.example/english-agreement.html");
                }
                break;
            // 清除缓存
            case R.id.include_clean_cache:
                // A fresh dialog is built on each tap, so its message carries the current cache
                // size.
                showCacheDialog();
                if (mCommonDialog != null && !mCommonDialog.isShowing()) {
                    mCommonDialog.show();
                }
                break;
            // 退出登录
            case R.id.btn_exit_login:
                // As with the cache case, a new logout dialog replaces whatever mCommonDialog held
                // before.
                showLogoutDialog();
                if (mCommonDialog != null && !mCommonDialog.isShowing()) {
                    mCommonDialog.show();
                }
                break;
        }
    }

    /**
     * 清除缓存dialog
     */
    private void showCacheDialog() {
        // The message joins the confirm text, the size string currently shown in mCacheText, and
        // the cache-data text.
        mCommonDialog = new CommonDialog.Builder(this).setMessage(getString(R.string.confirm_empty_text) + " " + mCacheText.getText().toString() + " " + getString(R.string.cache_data_text)).setPositiveButton(getString(R.string.confirm_text1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearAppCache();
                // The label is set to the same "0KB" text that calculateCacheSize uses for an
                // empty total, instead of measuring the directories again.
                mCacheText.setText("0KB");
                mCommonDialog.dismiss();
            }
        }).setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCommonDialog.dismiss();
            }
        }).create();
    }

    /**
     * 退出登录dialog
     */
    private void showLogoutDialog() {
        mCommonDialog = new CommonDialog.Builder(this).setMessage(getString(R.string.sure_to_quit_xun)).setPositiveButton(getString(R.string.confirm_text1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Overwrites the saved TGT with an empty string, clears the ST, opens login, and
                // posts "ALL" under the finish-all tag for its EventBus subscribers. It then
                // finishes this screen; onDestroy dismisses the dialog if it is still showing.
                DataConstant.saveLocalTGT(SettingActivity.this, "");
                DataConstant.clearST();
                QxUtils.startLoginActivity(SettingActivity.this);
                EventBus.getDefault().post("ALL", "com.qx.finish.activity.all");
                finish();
            }
        }).setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCommonDialog.dismiss();
            }
        }).create();
    }

    /**
     * clear app cache
     */
    public static void clearAppCache() {
        // Static, and uses QxUtils.getContext, so it needs no activity instance. It clears
        // databases and the internal cache, and clears the external cache only when the FROYO
        // version check passes.
        DataCleanManager.cleanDatabases(QxUtils.getContext());
        DataCleanManager.cleanInternalCache(QxUtils.getContext());
        if (QxToastUtils.isMethodsCompat(Build.VERSION_CODES.FROYO)) {
            DataCleanManager.cleanCustomCache(MethodsCompat.getExternalCacheDir(QxUtils.getContext()));
        }
    }

    /**
     * method desc：计算缓存大小
     */
    private void calculateCacheSize() {
        // Adds up the sizes of the files dir and the cache dir, plus the external cache dir when
        // the version check passes. A total of 0 keeps "0KB", and any larger total goes through
        // formatFileSize.
        long fileSize = 0;
        String cacheSize = "0KB";
        //internal
        File filesDir = getFilesDir();
        File cacheDir = getCacheDir();

        fileSize += FileUtil.getDirSize(filesDir);
        fileSize += FileUtil.getDirSize(cacheDir);
        //external
        if (QxToastUtils.isMethodsCompat(Build.VERSION_CODES.FROYO)) {
            File externalCacheDir = MethodsCompat.getExternalCacheDir(this);
            fileSize += FileUtil.getDirSize(externalCacheDir);
        }
        if (fileSize > 0)
            cacheSize = FileUtil.formatFileSize(fileSize);
        // Looks the label up inside the clean-cache include and keeps it, so the dialog and its
        // confirm action can read and reset it.
        mCacheText = ((TextView) mIncludeCleanCache.findViewById(R.id.tv_text_label2));
        mCacheText.setText(cacheSize);
    }


    /**
     * The OAuth result arrives later in CustomUMAuthListener, and onActivityResult forwards
     * results only once umShareAPI has been set here.
     */
    public void weixinLogin() {
        umShareAPI = UMShareAPI.get(SettingActivity.this);
        if (shareLoadingProgress == null) {
            shareLoadingProgress = new LoadingProgress(SettingActivity.this);
        }

        // onDestroy sets this static back to null, so it does not keep holding this activity's
        // progress view.
        Config.dialog = shareLoadingProgress;
        umShareAPI.doOauthVerify(SettingActivity.this, SHARE_MEDIA.WEIXIN, new CustomUMAuthListener());
    }


    /**
     * Follows the same flow as weixinLogin, and also re-arms qqValue so that the next QQ
     * onComplete sends a request.
     */
    private void qqLogin() {
        qqValue = true;
        umShareAPI = UMShareAPI.get(SettingActivity.this);
        if (shareLoadingProgress == null) {
            shareLoadingProgress = new LoadingProgress(SettingActivity.this);
        }

        Config.dialog = shareLoadingProgress;
        umShareAPI.doOauthVerify(SettingActivity.this, SHARE_MEDIA.QQ, new CustomUMAuthListener());
    }

    /**
     * A new instance is made for each authorization. onComplete maps the platform to the binding
     * type sent to the presenter: WEIXIN sends 2 and QQ sends 1.
     */
    private class CustomUMAuthListener implements UMAuthListener {

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            final int bindingType;

            switch (share_media) {
                case WEIXIN:
                    // A null map sends no request and shows no message, so the row stays unbound.
                    if (map != null) {
                        String openid = map.get("openid");
                        String accessToken = map.get("access_token");
                        String unionid = map.get("unionid");

                        bindingType = 2;

                        // openid and accessToken are passed exactly as read from the map, so a
                        // missing key reaches the presenter as null.
                        thirdPartyBindingPresenter.requestBinding(SettingActivity.this, openid, String.valueOf(bindingType), accessToken);
                    }
                    break;
                case QQ:
                    if (map != null) {
                        String openid = map.get("openid");
                        String accessToken = map.get("access_token");

                        bindingType = 1;

                        // Only the QQ path checks qqValue: one binding request per QQ
                        // authorization, which qqLogin starts again.
                        if (qqValue) {
                            // String.valueOf turns a missing openid or token into the text "null",
                            // not a null reference.
                            thirdPartyBindingPresenter.requestBinding(SettingActivity.this, String.valueOf(openid), String.valueOf(bindingType), String.valueOf(accessToken));
                            qqValue = false;
                        }
                    }
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Errors and cancellations show the same authorization-failure toast and leave the
            // binding flags unchanged.
            Log.e("---------", "--------onError--------");
            Toast.makeText(getApplicationContext(), getString(R.string.authorization_failure_text),
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Log.e("---------", "--------onCancel--------");
            Toast.makeText(getApplicationContext(), getString(R.string.authorization_failure_text),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("commons---->requestCode" + requestCode + "resultCode" + resultCode);
        // Platform login returns through this activity's result, so the result is handed to the
        // share SDK to complete the pending authorization.
        if (umShareAPI != null)
            umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    private void setCheckClick() {
        mNewMessageTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
    }

    @Override
    public void requestBindingStateSucceed(String message) {
        // An empty reply shows a data-error toast and leaves both flags empty, so taps on the
        // binding rows stay ignored.
        if (TextUtils.isEmpty(message)) {
            ToastUtils.showLongToast(this, getString(R.string.data_error_text));
            return;
        }

        BindingState bindingState = null;

        try {
            // A parse error is printed and leaves bindingState null, so the screen keeps its
            // current rows and shows no message.
            bindingState = GsonUtils.getGson().fromJson(message, BindingState.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bindingState != null) {
            qqbindingValue = bindingState.QQ;
            weixinbindingValue = bindingState.WEIXIN;

            // Only exactly "0" counts as unbound; any other value shows the bound text and
            // disables the row.
            if (bindingState.WEIXIN.equals("0")) {
                setLayoutItem4(R.id.include_wechat, getResources().getString(R.string.wechat_binding), getResources().getString(R.string.unbound));
            } else {
                setLayoutItem4(R.id.include_wechat, getResources().getString(R.string.wechat_binding), getResources().getString(R.string.bound));
            }

            if (bindingState.QQ.equals("0")) {
                setLayoutItem4(R.id.include_qq, getResources().getString(R.string.QQ_binding), getResources().getString(R.string.unbound));
            } else {
                setLayoutItem4(R.id.include_qq, getResources().getString(R.string.QQ_binding), getResources().getString(R.string.bound));
            }
        }
    }

    @Override
    public void requestBindingStateFailure(String message) {
        // The presenter's message is shown as given.
        ToastUtils.showLongToast(this, message);
    }

    @Override
    public void requestBindingSucceed(String message) {
        // The flag is never reset, so it always names the platform of the most recently tapped
        // binding row.
        if (qqOrWeixinValue) {
            qqbindingValue = "1";   //已绑定qq
            setLayoutItem4(R.id.include_qq, getResources().getString(R.string.QQ_binding), getResources().getString(R.string.bound));
        } else {
            weixinbindingValue = "1";  //已经绑定微信
            setLayoutItem4(R.id.include_wechat, getResources().getString(R.string.wechat_binding), getResources().getString(R.string.bound));
        }
    }

    @Override
    public void requestBindingFailure(String message) {
        ToastUtils.showLongToast(this, message);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //统计
        StatService.trackEndPage (this, getString(R.string.third_party_binding_text));
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed before super.onDestroy, so its window is not left
        // attached to a finished activity.
        if (mCommonDialog != null && mCommonDialog.isShowing())
            mCommonDialog.dismiss();
        super.onDestroy();
        Config.dialog = null;
        // Also tears down the inherited loadingProgress, separate from shareLoadingProgress.
        if (loadingProgress != null) {
            if (loadingProgress.isShowing())
                loadingProgress.dismiss();
            loadingProgress = null;
        }
    }
}
