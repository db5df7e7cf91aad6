/*
 * Fills a ListView with invite records, one row per record, showing the username and a line built
 * from two string resources around the record's creation time. getView inflates a row only when no
 * recycled view is offered and keeps the row's two text views in a ViewHolder stored as the view's
 * tag, so reused rows skip the lookups. On every bind, judgeLanguage checks the device language to
 * choose an English or a Chinese date pattern. The list is kept by reference, so the caller's
 * later changes show once the adapter is refreshed.
 */
package com.zalnolix.qx.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnolix.qx.R;
import com.zalnolix.qx.protocol.InviteFriendProtocol;
import com.zalnolix.qx.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class InviteItemAdapter extends BaseAdapter {
    private Context context; // 运行上下文
    private ArrayList<InviteFriendProtocol> mList;
    private DateUtils mDateUtils;

    public InviteItemAdapter(Context context,
                             ArrayList<InviteFriendProtocol> list) {
        this.context = context;
        mList = list;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow the current order rather than the
        // record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //自定义视图
        ViewHolder listItemView = null;
        // A null convertView means nothing can be recycled: inflate a row, look up its views once
        // and park them in the tag; otherwise the tag already holds them.
        if (convertView == null) {
            listItemView = new ViewHolder();
            //获取list_item布局文件的视图
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.invite_item_listview_item, parent, false);
            //获取控件对象
            listItemView.mInviteUsername = (TextView) convertView
                    .findViewById(R.id.invite_username);
            listItemView.mInviteCrtTime = (TextView) convertView
                    .findViewById(R.id.invite_crtTime);
            //设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            listItemView = (ViewHolder) convertView.getTag();
        }
        //设置文字
        listItemView.mInviteUsername.setText(mList.get(position).username);
        // Date.setTime takes milliseconds, so crtTime is read as epoch milliseconds.
        long time = mList.get(position).crtTime;
        Date date = new Date();
        date.setTime(time);
        SimpleDateFormat sdf2;
        String timeData;
        // A non-Chinese locale gets day, abbreviated English month, four-digit year and 24-hour
        // time; Chinese gets year-month-day with 24-hour time.
        if(!judgeLanguage()){
            sdf2 = new SimpleDateFormat(" d MMM yyyy HH:mm  ", Locale.ENGLISH);
            timeData = sdf2.format(date);
        }else{
            sdf2 = new SimpleDateFormat(" yyyy-MM-dd HH:mm", Locale.CHINA);
            timeData = sdf2.format(date);
        }
        // The row text is the "in" string, then the formatted time, then the receive_ticket
        // string, joined in that order.
        listItemView.mInviteCrtTime.setText(String.format(context.getResources().getString(R.string.in) +
                timeData + context.getResources().getString(R.string.receive_ticket)));
        return convertView;
    }

    /**
     * 判断当前语言
     */
    private boolean judgeLanguage() {
        Configuration sysConfig = context.getResources().getConfiguration();
        Locale locale = sysConfig.locale;
        String language = locale.getLanguage();
        // getLanguage returns only the language code, so any Chinese locale yields "zh" whatever
        // its region, and all of them get the Chinese pattern.
        if (language.endsWith("zh")) {        //中文语言(通过zh语言码判断当前用户手机是否切换了中文)
            return true;
        } else {
            return false;
        }
    }

    /**
     * ListView Item设置
     */
    public final class ViewHolder {
        public TextView mInviteUsername;
        public TextView mInviteCrtTime;
    }
}
