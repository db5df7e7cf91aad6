/*
 * Loads one order's detail for TicketDetailsView. It posts to an order-detail endpoint whose last
 * path segment is the given identifier, and reports either outcome through a single
 * ticketDetail(boolean, String) view call.
 */
package com.zalnolix.qx.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zalnolix.qx.QxCallBack;
import com.zalnolix.qx.utils.AppNetUtils;
import com.zalnolix.qx.view.TicketDetailsView;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * 订单详情
 */
public class TicketDetailsPresenter extends BasePresenter<TicketDetailsView> {

    public void requestTicketDetail(Context mContext, String detailUrl) {

        // A null or empty identifier makes the method return with no request and no view callback,
        // so the view must not wait for a reply in that case.
        if (!TextUtils.isEmpty(detailUrl)) {

            // MessageFormat puts the string argument in place of {0} unchanged, so detailUrl "A1"
            // yields .../order/detail/A1.
            String url = MessageFormat.format("https://app.ticketapp.example/api/order/detail/{0}", detailUrl);


            AppNetUtils.post(mContext, url, new HashMap<String, String>(),
                    new QxCallBack() {

                        @Override
                        public void tgtInvalid(String result) {
                            super.tgtInvalid(result);
                            if (getView() != null) {
                                getView().tgtInvalid(result);
                            }
                        }

                        @Override
                        public void success(String result) {
                            super.success(result);
                            if (getView() != null) {
                                getView().ticketDetail(true, result);
                            }
                        }

                        // On failure the message is passed as the second ticketDetail argument,
                        // paired with false.
                        @Override
                        public void failure(String code, String result) {
                            super.failure(code, result);
                            if (getView() != null) {
                                getView().ticketDetail(false, result);
                            }
                        }
                    });
        }
    }

}
