/*
 * TextView that draws a grey 3 px line through its vertical middle beneath the text, giving a
 * strike-through look.
 */
package com.zalnolix.qx.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 划线的TextView
 */
public class DeleteTextViewSingle extends TextView {

	private Paint mPaint;
	private int mWidth;
	private int mHeight;

	public DeleteTextViewSingle(Context context) {
		super(context);
		init();
	}

	public DeleteTextViewSingle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DeleteTextViewSingle(Context context, AttributeSet attrs,
								int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	
	public void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(3);
		mPaint.setColor(0xff9b9fa4);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The line runs from -1 to width+1 so it reaches both edges; a height of 40 puts it at y
		// 20. Drawing it before super makes the text paint over it.
		canvas.drawLine(-1, this.getMeasuredHeight()/2, this.getMeasuredWidth()+1, this.getMeasuredHeight()/2, mPaint);
		super.onDraw(canvas);
	}
}
