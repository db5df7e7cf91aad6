/*
 * Pager adapter that shows one zoomable image per path in the list. Each page view is built in
 * instantiateItem and kept in a position-keyed map. destroyItem or delePicture removes the entry,
 * so a page re-entering range is rebuilt, while a cached one is simply re-added. Paths that are
 * not existing files are loaded with Glide over a placeholder and get tap and long-press
 * callbacks; local files are decoded directly and get none.
 */
package com.zalnolix.qx.custom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalnolix.qx.R;
import com.zalnolix.qx.utils.ScreenUtil;
import com.zalnolix.qx.view.ImageGestureListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter {
    /** 图片路径列表 */
    private List<String> mList;
    private Activity mActivity;
    LoadingProgress mLoadingProgress;
    public ItemClickInterface mItemClickInterface;
    public ItemLongClick mItemLongClick;

    /**
     * Holds only pages currently attached to the pager, since destroyItem drops the entry whenever
     * the pager removes a page.
     */
    private HashMap<Integer, View> mViewHashMap = new HashMap<Integer, View>();

    public ImageViewPagerAdapter(List<String> viewList, Activity activity) {
        mList = viewList;
        mActivity = activity;
    }

    /** 将当前位置的键值对删除 */
    public void delePicture(int currentItem){
        mViewHashMap.remove(currentItem);
    }

    @Override
    public void destroyItem(View container, int position, Object object) { // 销毁View对象

        ((ViewPager) container).removeView((View) object);
        mViewHashMap.remove(position);
    }

    @Override
    public void finishUpdate(View container) {}

    @Override
    public int getCount() { // 获取页面数量
        // A null list shows zero pages.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, final int position) { // 调用一个对象（View）他的功能就是初始化每个页卡，
        // Reuse the cached view when present; otherwise inflate and fill a new one.
        if (mViewHashMap.get(position) == null) {
            final View view = LayoutInflater.from(mActivity).inflate(R.layout.look_img_layout, null);
            final MultiTouchZoomableImageView imageView = (MultiTouchZoomableImageView) view
                    .findViewById(R.id.imageView1);
            //加载视图
            File file = new File(mList.get(position));
            if (!file.exists()) { // 服务器中加载
                // The tag records which path this image view was asked to show, so the
                // asynchronous result below can be checked against the list when it arrives.
                imageView.setTag(mList.get(position));
                imageView.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.ic_login_bg));
                Glide.with(mActivity).load(mList.get(position)).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // A bitmap is set only if the position still exists and the tag still
                        // matches the current path at this position.
                        if (position < mList.size() && imageView.getTag().equals(mList.get(position))) { //tag相同再设置图片
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });

                imageView.setImageGestureListener(new ImageGestureListener() {
                    @Override
                    public void onImageGestureSingleTapConfirmed() {
                        // Callback fields are read at tap time, so listeners set after the page
                        // was built still receive events.
                        if(mItemClickInterface!=null) mItemClickInterface.itemClick(position,mList.get(position));
                    }

                    @Override
                    public void onImageGestureLongPress() {
                        if(mItemLongClick!=null) mItemLongClick.itemClick(position,imageView);
                    }

                    @Override
                    public void onImageGestureFlingDown() {

                    }
                });

            } else { // 本地硬盘加载
                // Local files are decoded on the calling thread through ScreenUtil's sampling
                // helper; a null result leaves the image view empty.
                Bitmap bm = ScreenUtil.decodeSampled(file.getAbsolutePath());
                if (bm != null) imageView.setImageBitmap(bm);
            }
            mViewHashMap.put(position, view);
        } else {
            final View view = mViewHashMap.get(position);
        }
        ((ViewPager) container).addView(mViewHashMap.get(position), 0);

        // The returned key object is the page view itself, which isViewFromObject compares by
        // identity.
        return mViewHashMap.get(position);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) { // 判断一个View是否和一个对象关联，如果是就返回True
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {}

    /**
     * 图片单击事件监听
     *
     */
    public interface ItemClickInterface {
        void itemClick(int currentItem,String path);
    }

    /**
     * 图片长按事件监听
     *
     */
    public interface ItemLongClick {
        void itemClick(int currentItem,MultiTouchZoomableImageView itemView);
    }

}
