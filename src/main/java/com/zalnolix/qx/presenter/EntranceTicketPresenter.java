/*
 * Loads the list of ticket orders, optionally filtered by a status, and hands the response or the
 * error text to ticketList on the EntranceTicketView. Unlike the other presenters here, it calls
 * ZalnolixHttpUtils.loadAllData with a CheckLoginCallback. Both of that callback's failure
 * overloads end in the same view call.
 */
package com.zalnolix.qx.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zalnolix.android.commons.http.CheckLoginCallback;
import com.zalnolix.android.commons.http.ZalnolixHttpUtils;
import com.zalnolix.qx.view.EntranceTicketView;

import java.util.HashMap;

public class EntranceTicketPresenter extends BasePresenter<EntranceTicketView> {

    public void requestTicketList(Context context, String type) {
        HashMap<String, String> params = new HashMap<>();
        // An empty or null type sends no status key at all.
        if (!TextUtils.isEmpty(type)) params.put("status", type);
        ZalnolixHttpUtils.loadAllData(context, "https://app.ticketing.example/api/order/list", params, new CheckLoginCallback() {
            @Override
            public void tgtInvalid(String msg) {
                if (getView() != null) getView().tgtInvalid(msg);
            }

            @Override
            public void success(String data) {
                if (getView() != null) getView().ticketList(true, data);
            }

            // Failure can arrive with or without a code; both overloads report false with the
            // message, so the view cannot tell them apart.
            @Override
            public void failure(String msg) {
                if (getView() != null) getView().ticketList(false, msg);
            }

            @Override
            public void failure(String code, String msg) {
                if (getView() != null) getView().ticketList(false, msg);
            }
        });
    }
}
