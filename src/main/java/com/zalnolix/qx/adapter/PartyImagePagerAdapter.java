/*
 * Shows a list of picture paths or URLs as ViewPager pages. instantiateItem inflates a page once
 * per position, caches it in mViewHashMap, and loads the picture either from a local file through
 * ScreenUtil.decodeSampled or through GlideUtils. destroyItem removes the page from both the pager
 * and the cache. Taps and long presses go to the optional public callback fields along with the
 * position. saveState returns null and restoreState does nothing, so no page state survives
 * recreation.
 */
package com.zalnolix.qx.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.apkfuns.logutils.LogUtils;
import com.zalnolix.qx.R;
import com.zalnolix.qx.activity.MainActivity;
import com.zalnolix.qx.utils.GlideUtils;
import com.zalnolix.qx.utils.ScreenUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 轮播图适配器
 */

public class PartyImagePagerAdapter extends PagerAdapter {


    private List<String> mList;
    private Activity mActivity;
    public ItemClickInterface mItemClickInterface;
    public ItemLongClick mItemLongClick;
    /**
     * Maps each position to its page view; an entry lives from instantiateItem until destroyItem
     * or delePicture removes it.
     */
    private HashMap<Integer, View> mViewHashMap = new HashMap<>();

    public PartyImagePagerAdapter(List<String> pictures, Activity activity) {
        this.mList = pictures;
        mActivity = activity;
    }

    /**
     * Removing a cached view forces that position to be inflated again next time. Views cached at
     * later positions leave the cache when the pager destroys them.
     */
    public void delePicture(int position) {
        mViewHashMap.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity is the test.
        return view == object;
    }

    @Override
    public int getCount() {
        // A null list shows no pages instead of failing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void startUpdate(View container) {

    }

    @Override
    public Object instantiateItem(View container, final int position) {
        View view = null;
        final ImageView imageView;
        // On a cache hit the page is reused as is and only its listeners are set again.
        if (mViewHashMap.get(position) == null) {
            // With a null parent the layout's root layout params are dropped, and the pager
            // applies its own.
            view = LayoutInflater.from(mActivity).inflate(R.layout.look_img_layout, null);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            // The zoomable view is ImageViewPagerAdapter's; it would cover this picture and take its taps.
            view.findViewById(R.id.imageView1).setVisibility(View.GONE);
            File file = new File(mList.get(position));
            // A path that isn't an existing file is treated as remote and handed to Glide, with
            // ic_default2 as the default image.
            if (!file.exists()) {
                LogUtils.e("=========" + mList.get(position));
                GlideUtils.displayDefault(mActivity, mList.get(position), imageView, R.mipmap.ic_default2);
            } else {
                Bitmap bitmap = ScreenUtil.decodeSampled(file.getAbsolutePath());
                // When decoding returns null, the image view is left without a picture.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
            mViewHashMap.put(position, view);
        } else {
            view = mViewHashMap.get(position);
            imageView = (ImageView) view.findViewById(R.id.imageView);
        }
        // The listeners are set on every call, so they capture this call's position and the
        // current list entry.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickInterface != null) {
                    mItemClickInterface.itemClick(position,mList.get(position));
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mItemLongClick != null) {
                    mItemLongClick.itemClick(position, imageView);
                }
                // Returning true consumes the long press, so a normal click doesn't also fire
                // after it.
                return true;
            }
        });

        ((ViewPager) container).addView(mViewHashMap.get(position), 0);
        return mViewHashMap.get(position);
    }

    /**
     * 进入登录界面
     */
    private void goLogin() {
        // Finishing the host activity removes it from the back stack, so Back doesn't return to
        // this pager.
        Intent intent = new Intent(mActivity, MainActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    /**
     * 设置已经引导过了
     */
    private void setGuided() {
        SharedPreferences preferences = mActivity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.commit();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
        // Dropping the entry means the next instantiateItem for this position inflates the page
        // and loads the picture again.
        mViewHashMap.remove(position);
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    //点击的接口
    public interface ItemClickInterface {
        /**
         * Receives the tapped position and that position's path or URL.
         */
        void itemClick(int position,String url);
    }

    //长按的接口
    public interface ItemLongClick {
        /**
         * Receives the long-pressed position and its ImageView, so the handler can act on the
         * displayed picture.
         */
        void itemClick(int position, ImageView imageView);
    }
}
