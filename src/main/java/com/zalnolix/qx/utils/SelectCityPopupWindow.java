/*
 * Builds a bottom popup that lists cities from a JSON reply. The constructor checks the reply's
 * success flag with fastjson and throws before building anything when it fails. It then maps the
 * same text to MainCityListProtocol and adds one text row per non-null city inside a scroll view,
 * with a one-pixel divider between rows. Row clicks go to the caller's shared listener, and
 * dismissing the popup calls the caller's CityPopupWindowListen.
 */
package com.zalnolix.qx.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnolix.qx.R;
import com.zalnolix.qx.protocol.MainCityListProtocol;

/**
 * City picker shown from the bottom of the home screen, built from the /api/city/list reply
 * (success, data = the city names): one row per city, its name as text and as tag; a row click
 * goes to the caller's listener, the current city is highlighted.
 */
public class SelectCityPopupWindow extends PopupWindow {

    public interface CityPopupWindowListen {
        void cityPopupWindowListen();
    }

    /**
     * @throws IllegalStateException when the reply is not a success (the caller then shows its message)
     */
    public SelectCityPopupWindow(Activity context, View.OnClickListener itemClick, String cityListJson,
                                 String currentCity, final CityPopupWindowListen dismissListen) {
        super(context);
        JSONObject body = JSON.parseObject(cityListJson);
        // Text that parses to null is reported as an empty reply, and a missing success key reads
        // as false.
        if (body == null || !body.getBooleanValue("success")) {
            throw new IllegalStateException(body == null ? "empty city list reply" : body.getString("msg"));
        }
        MainCityListProtocol protocol = GsonUtils.from(cityListJson, MainCityListProtocol.class);

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int rowHeight = DisplayUtil.dip2px(context, 48);
        int padding = DisplayUtil.dip2px(context, 16);
        int rows = 0;
        if (protocol.data != null) {
            for (String city : protocol.data) {
                // Null entries are skipped and not counted, so they add neither a row nor a
                // divider.
                if (city == null) {
                    continue;
                }
                // A divider goes before every row except the first, so n rows get n-1 dividers.
                if (rows > 0) {
                    View divider = new View(context);
                    divider.setBackgroundColor(0xFFEEEEEE);
                    list.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                TextView row = new TextView(context);
                row.setText(city);
                // The tag carries the city name to the shared click listener, which receives only
                // the clicked view.
                row.setTag(city);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(padding, 0, padding, 0);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // A null currentCity highlights no row, since equals never matches null.
                row.setTextColor(ContextCompat.getColor(context,
                        city.equals(currentCity) ? R.color.color_f9116c : R.color.color_222222));
                row.setOnClickListener(itemClick);
                list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
                rows++;
            }
        }
        ScrollView scroll = new ScrollView(context);
        scroll.setBackgroundColor(Color.WHITE);
        scroll.addView(list, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scroll);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // at most half the screen; longer lists scroll
        int maxHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
        // The estimate counts one divider per row, one pixel more than is laid out. At density 2.0
        // a row is 96px, so 10 rows estimate 970px; on a 1920px-high screen that exceeds 960 and
        // the popup is capped and scrolls, while 5 rows (485px) wrap their content.
        setHeight(rows * (rowHeight + 1) > maxHeight ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with focusable and outside-touchable, a background is what lets a PopupWindow
        // on older platforms dismiss on outside touches and the back key.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimBottom);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListen != null) {
                    dismissListen.cityPopupWindowListen();
                }
            }
        });
    }
}
