/*
 * Thin wrappers over the inherited ZalnolixHttpUtils calls, plus one Fresco image helper. Each
 * wrapper logs the parameter keys and the URL at debug level, then passes everything unchanged to
 * loadData, loadAllData or operation, chosen by the wrapper's name. Each pair of overloads differs
 * only in taking a QxCallBack or a QxBaseCallBack. An empty map produces no log line.
 */
package com.zalnolix.qx.utils;

import android.content.Context;
import android.net.Uri;

import com.apkfuns.logutils.LogUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zalnolix.android.commons.http.ZalnolixHttpUtils;
import com.zalnolix.qx.QxBaseCallBack;
import com.zalnolix.qx.QxCallBack;

import java.util.HashMap;

public class AppNetUtils extends ZalnolixHttpUtils {

    // Only parameter names are logged; values may hold tokens.
    public static void post(Context context, String url,
                            HashMap<String, String> myRequestParams, QxCallBack responseHandler) {
        // The QxCallBack post and postAll variants accept a null map: the log is skipped and null
        // passes straight through to the loader.
        if (myRequestParams != null && myRequestParams.size() != 0) {
            LogUtils.d(myRequestParams.keySet() + "\n" + url);
        }
        loadData(context, url, myRequestParams, responseHandler);
    }

    public static void postAll(Context context, String url,
                               HashMap<String, String> myRequestParams, QxCallBack responseHandler) {
        if (myRequestParams != null && myRequestParams.size() != 0) {
            LogUtils.d(myRequestParams.keySet() + "\n" + url);
        }
        loadAllData(context, url, myRequestParams, responseHandler);
    }

    public static void postAll(Context context, String url,
                               HashMap<String, String> myRequestParams, QxBaseCallBack responseHandler) {
        // The QxBaseCallBack overloads call size() with no null check, so the map must be non-null
        // here, in post and in the operate variants.
        if (myRequestParams.size() != 0) {
            LogUtils.d(myRequestParams.keySet() + "\n" + url);
        }
        loadAllData(context, url, myRequestParams, responseHandler);
    }

    public static void post(Context context, String url,
                            HashMap<String, String> myRequestParams, QxBaseCallBack responseHandler) {
        if (myRequestParams.size() != 0) {
            LogUtils.d(myRequestParams.keySet() + "\n" + url);
        }
        loadData(context, url, myRequestParams, responseHandler);
    }

    public static void operate(Context context, String url,
                               HashMap<String, String> myRequestParams, QxBaseCallBack responseHandler) {
        if (myRequestParams.size() != 0) {
            LogUtils.d(myRequestParams.keySet() + "\n" + url);
        }
        operation(context, url, myRequestParams, responseHandler);
    }

    public static void operate(Context context, String url,
                               HashMap<String, String> myRequestParams, QxCallBack responseHandler) {
        // The same precondition applies here: a non-null map is required, even though the
        // QxCallBack post variants allow null.
        if (myRequestParams.size() != 0) {
            LogUtils.d(myRequestParams.keySet() + "\n" + url);
        }
        operation(context, url, myRequestParams, responseHandler);
    }
    public static void displayImage(SimpleDraweeView simpleDraweeView, Uri uri){
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .build();
        // Passing the view's current controller lets Fresco reuse it instead of building a fresh
        // one on every call when the same view is rebound.
        DraweeController controller =  Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(simpleDraweeView.getController())
                .build();
        // Setting the controller starts the load, and the view shows the image once the request
        // completes.
        simpleDraweeView.setController(controller);
    }
}
