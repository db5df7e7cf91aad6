/*
 * Horizontal scroller that decides, gesture by gesture, whether to take touch events away from its
 * children. A DOWN sets the scroll-allowed flag from its x position. A GestureDetector's onScroll
 * then flags real movement and reports whether a mostly horizontal move may be intercepted. Once a
 * gesture has moved, its UP is intercepted and consumed here.
 */
package com.zalnolix.qx.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.apkfuns.logutils.LogUtils;
import com.zalnolix.qx.utils.ScreenUtil;

public class CustomHorizontalScrollView extends HorizontalScrollView{
	/**
	 * Fed every event reaching onInterceptTouchEvent except an UP after movement; its listener
	 * reads isCanScroll and writes isScroll.
	 */
	private GestureDetector mGestureDetector;
	private MotionEvent first;
	private boolean isScroll;
	
	public CustomHorizontalScrollView(Context context) {
		super(context);
		mGestureDetector = new GestureDetector(context, new YScrollDetector());//监听滑动事件
		setFadingEdgeLength(0);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		mGestureDetector = new GestureDetector(context, new YScrollDetector());//监听滑动事件
		setFadingEdgeLength(0);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		mGestureDetector = new GestureDetector(context, new YScrollDetector());//监听滑动事件
		setFadingEdgeLength(0);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		LogUtils.d("onInterceptTouchEvent-----"+ev.getX()+"-----"+ev.getAction());
		boolean result;
		if(ev.getAction()==MotionEvent.ACTION_DOWN) isScroll = false;
		//条目按下
		if(ev.getAction()==MotionEvent.ACTION_DOWN && !isOpen){ 
			LogUtils.d("onInterceptTouchEvent down --------");
			first=ev;//首个down事件
			// Example: with screenWidth 1080 the cut is 270, so a DOWN at x 300 blocks horizontal
			// interception for this gesture and one at x 200 allows it. While isOpen is true this
			// check is skipped and the previous value stays.
			if(first.getX()>ScreenUtil.screenWidth/4){ //设置不可滑动的区域
				isCanScroll = false;
				LogUtils.d("onInterceptTouchEvent down --------不可滑动");
			}else{
				isCanScroll = true;
				LogUtils.d("onInterceptTouchEvent down --------可滑动");
			}
		}
		//滑动条目后拦截up事件
		if(ev.getAction()==MotionEvent.ACTION_UP&&isScroll){ 
			LogUtils.d("onInterceptTouchEvent拦截up事件---");
			result = true;
		}else{ //正常拦截
			// Both the parent and the gesture detector must agree before a move is intercepted;
			// both always see the event, so the detector also sees the gesture's DOWN.
			result = super.onInterceptTouchEvent(ev) & mGestureDetector.onTouchEvent(ev);
		}
		return result;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result;
		//滑动条目后取消接收
		if(ev.getAction()==MotionEvent.ACTION_UP&&isScroll){
			LogUtils.d("拦截up事件---");
			result = true;
		}else{
			result = super.onTouchEvent(ev);
		}
		return result;
	}
	
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener{

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
			boolean result = false;
			//只有X轴移动大于Y轴移动时，才进行滑动
	        if (Math.abs(distanceY) > 5 || Math.abs(distanceX)>5) {
	        	LogUtils.d("是在滑动");
	        	isScroll = true;
	        }else{
	        	LogUtils.d("不是在滑动");
	        	isScroll = false;
	        }
	        if ( Math.abs(distanceY) < Math.abs(distanceX)){
	        	if(isCanScroll){
	        		LogUtils.d("可横向滑动");
	        		result = true;
	        	}else{
	        		LogUtils.d("不可横向滑动");
	        		result = false;
	        	}      
	        } 
			return result;
		}

	}
	
	public boolean isOpen = false;//条目打开或者关闭
	private boolean isCanScroll = true;//设置不可滑动标识
	float lastX;
	float lastY;
	OnTouchListener mGestureListener;
	
}
