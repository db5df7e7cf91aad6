/*
 * Fetches the details of one activity by id and reports a lapsed login or a failure to the
 * PartyDetailsView. The id is sent both in the URL path and as a posted parameter.
 */
package com.zalnolix.qx.presenter;

import android.content.Context;

import com.zalnolix.qx.QxCallBack;
import com.zalnolix.qx.utils.AppNetUtils;
import com.zalnolix.qx.view.PartyDetailsView;

import java.text.MessageFormat;
import java.util.HashMap;

public class PartyDetailsPresenter extends BasePresenter<PartyDetailsView> {
    public void requestActivityDetail(Context context, String id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        // MessageFormat puts id in place of {0}, e.g. "42" gives .../activity/detail/42.
        String url = MessageFormat.format("https://app.ticketing.example/api/activity/detail/{0}", id);
        AppNetUtils.post(context, url, params, new QxCallBack() {

            @Override
            public void tgtInvalid(String msg) {
                super.tgtInvalid(msg);
                if (getView() != null) getView().tgtInvalid(msg);
            }

            @Override
            public void success(String data) {
                super.success(data);
                // The response is printed to standard output after a marker string.
                System.out.println("=========requestActivityDetail========" + data);
            }

            @Override
            public void failure(String code, String msg) {
                super.failure(code, msg);
                // activityDetail receives false and the server message.
                if (getView() != null) getView().activityDetail(false, msg);
            }
        });
    }
}
