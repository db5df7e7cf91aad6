/*
 * Commits a ticket order for an activity. The buyer name, activity id, count and mobile are posted
 * as strings, and the outcome is passed to the BuyTicketView. A lapsed login goes to tgtInvalid,
 * and success and failure go to separate view methods.
 */
package com.zalnolix.qx.presenter;

import android.content.Context;

import com.zalnolix.qx.QxCallBack;
import com.zalnolix.qx.utils.AppNetUtils;
import com.zalnolix.qx.view.BuyTicketView;

import java.util.HashMap;

/**
 * Presenter: 购票
 */
public class BuyTicketPresenter extends BasePresenter<BuyTicketView> {
    /**
     * @param context  上下文
     * @param name     购票人名称
     * @param activityId 活动的id
     * @param count    购买数量
     * @param phone    联系方式
     */
    public void requestCommitOrder(Context context, String name, String activityId, String count, String phone) {
        // All values are sent exactly as given; count stays a string, so the caller formats it,
        // e.g. "2".
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("activityId", activityId);
        params.put("count", count);
        // The phone argument is posted under the key mobile.
        params.put("mobile", phone);
        AppNetUtils.post(context, "https://app.ticketing.example/api/order/commit-order", params, new QxCallBack() {
            @Override
            public void tgtInvalid(String msg) {
                super.tgtInvalid(msg);
                // Each callback rechecks the view, since it may have been detached while the
                // request was in flight.
                if (getView() != null) getView().tgtInvalid(msg);
            }

            @Override
            public void success(String data) {
                super.success(data);
                if (getView() != null) getView().SuccessOrder(false, data);
            }

            @Override
            public void failure(String code, String msg) {
                super.failure(code, msg);
                // Failure reports false and the server message through commitOrder.
                if (getView() != null) getView().commitOrder(false, msg);
            }
        });
    }
}
