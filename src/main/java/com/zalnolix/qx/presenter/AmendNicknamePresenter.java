/*
 * Sends a new nickname to the server and reports the outcome to an AmendNicknameView. A request
 * goes out only when a context and a view are both present and the name is not empty. Each
 * callback checks the view again, because it may be gone by the time the response arrives.
 */
package com.zalnolix.qx.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zalnolix.android.commons.utils.ToastUtils;
import com.zalnolix.qx.QxCallBack;
import com.zalnolix.qx.utils.AppNetUtils;
import com.zalnolix.qx.view.AmendNicknameView;

import java.util.HashMap;

public class AmendNicknamePresenter extends BasePresenter<AmendNicknameView> {

    /**
     * An empty or null name sends nothing and calls no view method, so the view gets no callback
     * at all.
     */
    public void requestAmendName(Context context, String name) {
        // Without a view there is nowhere to report a result, so the request is not made.
        if (context == null || getView() == null) {
            ToastUtils.showLongToast(context, "请求出错...");
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(name)) {
            params.put("nickName", name);
            // nickName is the only field posted.
            AppNetUtils.post(context, "https://api.userhub.example/v2/user/update-nick-name", params, new QxCallBack() {

                @Override
                public void tgtInvalid(String msg) {
                    super.tgtInvalid(msg);
                    if (getView() != null) getView().tgtInvalid(msg);

                }

                @Override
                public void success(String data) {
                    super.success(data);
                    // Success reports true together with the server data.
                    if (getView() != null) getView().amendName(true, data);
                }

                @Override
                public void failure(String code, String msg) {
                    super.failure(code, msg);
                    // Same view method as on success, with false and the error message in place of
                    // data.
                    if (getView() != null) getView().amendName(false, msg);
                }
            });
        }
    }
}
