/*
 * Drives the account-linking screen. One request reads which third-party accounts are bound, and
 * another submits a binding. Each response goes to the ThirdPartyBindingView returned by
 * getView(). Every view call is guarded by a null check on getView(), so a reply that arrives
 * after the view has gone is dropped. The one exception is the failure toast in requestBinding,
 * which shows anyway. Both methods return at once, and results arrive only through the callbacks.
 */
package com.zalnolix.qx.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zalnolix.android.commons.http.ZalnolixHttpUtils;
import com.zalnolix.qx.QxCallBack;
import com.zalnolix.qx.R;
import com.zalnolix.qx.utils.AppNetUtils;
import com.zalnolix.qx.utils.QxToastUtils;
import com.zalnolix.qx.utils.QxUtils;
import com.zalnolix.qx.view.ThirdPartyBindingView;

import java.util.HashMap;

public class ThirdPartyBindingPresenter extends BasePresenter<ThirdPartyBindingView> {

    /**
     * 获取qq微信绑定状态
     */
    public void requestBindingState(Context mContext) {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.ticketapp.example/v2/user/open-account-info";
        ZalnolixHttpUtils.loadData(mContext, url, params, new QxCallBack() {
            @Override
            public void failure(String result) {
                if (getView() != null) {
                    getView().requestBindingStateFailure(result);
                }
            }

            @Override
            public void tgtInvalid(String tgtInvalid) {
                if (getView() != null) {
                    getView().tgtInvalid(tgtInvalid);
                }
            }

            @Override
            public void success(String result) {
                if (getView() != null) {
                    getView().requestBindingStateSucceed(result);
                }
            }

            // The code is dropped and the description is routed through the one-argument failure,
            // so the view gets the same requestBindingStateFailure call on both failure paths.
            @Override
            public void failure(String code, String desc) {
                failure(desc);
            }
        });
    }

    /**
     * 请求第三方绑定
     */
    public void requestBinding(final Context context, String openId, String openType, String accessToken) {
        // Null or empty arguments are left out of the map rather than sent as blank values, so the
        // server sees only the keys that have content.
        final HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(openId)) {
            params.put("openId", openId);
        }
        if (!TextUtils.isEmpty(openType)) {
            params.put("openType", openType);
        }
        if (!TextUtils.isEmpty(accessToken)) {
            params.put("accessToken", accessToken);
        }
        AppNetUtils.post(context, "https://api.ticketapp.example/v2/user/open-account-bind", params, new QxCallBack() {

            @Override
            public void tgtInvalid(String result) {
                // The base handler runs before the view's tgtInvalid.
                super.tgtInvalid(result);
                if (getView() != null) {
                    getView().tgtInvalid(result);
                }
            }

            @Override
            public void success(String result) {
                if (getView() != null) {
                    // The call itself completed. QxToastUtils.isSuccess then judges from the body
                    // whether the binding took, and the view gets the extracted message in either
                    // branch.
                    if (QxToastUtils.isSuccess(result)) {
                        if (!TextUtils.isEmpty(result)) {
                            // When QxUtils.getChinese(context) is true, the raw response string is
                            // toasted; otherwise the bind_succeed_text resource is shown.
                            if (QxUtils.getChinese(context)) {
                                QxToastUtils.toast(result);
                            } else {
                                QxToastUtils.toast(context.getString(R.string.bind_succeed_text));
                            }
                        }

                        getView().requestBindingSucceed(QxToastUtils.getMsg(result));
                    } else {
                        getView().requestBindingFailure(QxToastUtils.getMsg(result));
                    }
                }
            }

            @Override
            public void failure(String code, String message) {
                // This path only toasts the message. The view gets no requestBindingFailure call
                // here, and the toast shows even with no view attached.
                super.failure(code, message);
                QxToastUtils.toast(message);
            }
        });
    }
}
