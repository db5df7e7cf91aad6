/*
 * Application entry point. onCreate stores the instance in a static field, initializes image
 * loading, sharing and the share platform keys, then starts location updates with mListener. It
 * also initializes the map SDK, sets up logging, and sets the HTTP user agent and base URL. The
 * listener stops location updates after its first callback, whatever the result, so each start
 * gives at most one fix, kept in the static mLocation. Static helpers check whether an identifier
 * string repeats one character and whether the build names a particular device.
 */
package com.zalnolix.qx;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.multidex.MultiDexApplication;

import com.alibaba.sdk.android.push.CloudPushService;
import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.zalnolix.android.commons.constants.HttpURLConstant;
import com.zalnolix.android.commons.constants.LiveHttpURL;
import com.zalnolix.android.commons.utils.ToastUtils;
import com.zalnolix.qx.utils.AppNetUtils;
import com.zalnolix.qx.utils.LocationService;
import com.zalnolix.qx.utils.QxUtils;

import java.io.File;

public class QxApplication extends MultiDexApplication{

    /**
     * Assigned in onCreate; getContext returns null before that.
     */
    private static QxApplication mContext = null;
    private static Handler mMainThreadHandler = null;
    private static Looper mMainThreadLooper = null;
    private static Thread mMainThread = null;
    private static int mMainThreadId = 0;
    public LocationService locationService;
    public Vibrator mVibrator;
    /**
     * Set only by a successful callback from mListener; it stays null until the first good fix and
     * is never cleared.
     */
    public static BDLocation mLocation;
    public static CloudPushService mPushService;
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            try {
                // Both branches stop the service, so location is a one-shot lookup. A null result
                // or a server error shows a retry toast instead. Any exception is swallowed.
                if (bdLocation != null && bdLocation.getLocType() != BDLocation.TypeServerError) {
                    locationService.stop();
                    mLocation = bdLocation;
                } else {
                    locationService.stop();
                    ToastUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.failed_to_locate_try_again_later));
                }
            } catch (Exception e) {

            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        //初始化Fresco
        Fresco.initialize(this);
        UMShareAPI.get(this);
        // QxUtils gets its context here, before the calls that follow run.
        QxUtils.mContext = this;
        //初始化友盟第三方分享
        initPlatformConfig();
        locationService = new LocationService(getApplicationContext());
        // The listener is registered before start so that the first result is delivered to it.
        locationService.registerListener(mListener);
        locationService.start();
        //初始化百度地图
        SDKInitializer.initialize(getApplicationContext());
        initLogUtilConfig();
        //初始化Http 请求配置
        initHttpConfig();
        initBaiduMaps();
    }

    /**
     * 初始化logutil 配置
     * */
    private void initLogUtilConfig(){
        LogUtils.getLogConfig().configTagPrefix("qx_info");
        LogUtils.getLogConfig().configShowBorders(false);
    }

    private void initStat() {
        // initStat and initXGPush are not called from onCreate.
        StatConfig.setDebugEnable(true);
        // 基础统计API
        StatConfig.setStatSendStrategy(StatReportStrategy.ONLY_WIFI);
        StatConfig.setAutoExceptionCaught(true);
        StatService.trackCustomEvent(this,
                "app application start", "");
    }

    private void initHttpConfig() {
        //设置agent
        String systemAgent = System.getProperty("http.agent", Build.FINGERPRINT);
        int index = systemAgent.indexOf(" ");
        if (index != -1) {
            systemAgent = systemAgent.substring(index);
        }

        String agent = BuildConfig.USER_AGENT_PREFIX + File.separator + BuildConfig.VERSION_NAME + systemAgent;
        AppNetUtils.setUserAgent(agent);
        //设置http 请求
        HttpURLConstant.baseHttpURL = LiveHttpURL.getInstance();
    }

    private void initXGPush() {
        XGPushManager.registerPush(getApplicationContext());
    }

    private void initBaiduMaps() {
        SDKInitializer.initialize(getApplicationContext());
    }

    public static QxApplication getContext() {

        return mContext;
    }

    public static Handler getQxMainThreadHandler() {
        return mMainThreadHandler;
    }

    public static Looper getMainThreadLooper() {

        return mMainThreadLooper;
    }

    public static Thread getMainThead() {
        return mMainThread;
    }

    public static int getMainTheadId() {
        return mMainThreadId;
    }

    public static Boolean checkimeisame(String imeistr) {

        // Returns true when every character equals the first: "111" gives true and "112" gives
        // false. An empty string also gives true, because the loop never runs. A null argument
        // throws.
        char innerimei = '0';
        if (imeistr.length() > 0)
            innerimei = imeistr.charAt(0);

        Boolean issame = true;
        for (int i = 0; i < imeistr.length(); i++) {
            char temp = imeistr.charAt(i);
            if (innerimei != temp) {
                issame = false;
                break;
            }
        }
        return issame;
    }

    public static Boolean checkisVirtualDevice() {
        // True if either Build.PRODUCT or Build.DEVICE equals the fixed name.
        if ("Lan779".equals(Build.PRODUCT) || "Lan779".equals(Build.DEVICE)) {
            return true;
        }
        return false;
    }

    private void initPlatformConfig() {
        // Registers the Weixin and QQZone credentials with the share library's PlatformConfig.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //微信 appid appsecret
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }
}
