/*
 * Requests the activity list for a city and the list of cities, posting each through AppNetUtils
 * with a QxCallBack. A lapsed login reaches the MainListView through tgtInvalid. Errors reach it
 * through findActivity or cityList with false. Every callback calls the base handler before doing
 * anything else.
 */
package com.zalnolix.qx.presenter;

import android.content.Context;

import com.zalnolix.qx.QxCallBack;
import com.zalnolix.qx.utils.AppNetUtils;
import com.zalnolix.qx.view.MainListView;

import java.util.HashMap;

public class MainListPresenter extends BasePresenter<MainListView> {
    public void findActivity(Context context, String city) {
        HashMap<String, String> params = new HashMap<String, String>();
        // city is the only parameter and is sent as given.
        params.put("city", city);
        AppNetUtils.post(context, "https://app.ticketing.example/api/activity/list", params, new QxCallBack() {
            @Override
            public void tgtInvalid(String msg) {
                super.tgtInvalid(msg);
                if (getView() != null) getView().tgtInvalid(msg);

            }

            @Override
            public void success(String content) {
                super.success(content);
                // The raw response is printed to standard output after a fixed prefix.
                System.out.println("commons-----首页活动列表---->" + content);
                if (getView() != null) {
                }
            }

            @Override
            public void failure(String code, String msg) {
                super.failure(code, msg);
                // Failure passes false, the message and null as the third argument, so the view's
                // findActivity must accept null there.
                if (getView() != null) getView().findActivity(false, msg, null);
            }
        });

    }

    public void cityList(Context context) {
        // Posts a fresh empty map, so the city list request carries no parameters.
        AppNetUtils.post(context, "https://app.ticketing.example/api/city/list", new HashMap<String, String>(), new QxCallBack() {
            @Override
            public void tgtInvalid(String msg) {
                super.tgtInvalid(msg);
                if (getView() != null) getView().tgtInvalid(msg);
            }

            @Override
            public void success(String data) {
                super.success(data);
            }

            @Override
            public void failure(String code, String msg) {
                super.failure(code, msg);
                // cityList receives false and the server message.
                if (getView() != null) getView().cityList(false, msg);
            }
        });
    }
}
