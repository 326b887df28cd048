/*
 * Draws four rounded bars centred on the view's middle and, once started, swaps their heights
 * among four fixed patterns every 300 ms from a Timer thread. init must run first to set the size,
 * the paint and the bar list. The timer task, onDraw and stopAnimation all lock the view itself,
 * and each tick posts postInvalidate through a Handler. After stopAnimation the list is null and
 * nothing is drawn until init runs again.
 */
package com.ralrimex.apkplug.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ralrimex.apkplug.utils.PlugResourceUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceAnimotionView extends View {

	private int width = 0, height = 0;
	private int voiceValue = 0;
	private Paint paint;
	private int mScale;
	private int mVoiceLow;
	private int mVoiceMax;
	private double mVoiceScale;

	// 画笔的条数
	private int mPaintCount = 4;
	// 每条线的宽度
	private int mRadius = 2;

	private Timer mTimer;

	private TimerTask task;

	/**
	 * Key of the next pattern the timer task writes; it moves 20, 40, 60, 80 and back to 20.
	 */
	private int animStep = 20;

	public VoiceAnimotionView(Context context) {
		super(context);
	}

	public VoiceAnimotionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(int width, int height) {
		paint = new Paint();
		paint.setColor(PlugResourceUtil.getColorByName("xxtx_main_color"));
		paint.setStrokeWidth(mRadius);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setDither(true);
		this.width = width;
		this.height = height;
		arrayList = new ArrayList<Integer>();
		arrayList.clear();
		for (int m = 0; m < mPaintCount; m++) {
			arrayList.add(0);
		}
		mScale = height / 2;
		
	}

	/**
	 * 设置用户的声音大小转换范围
	 * 
	 * @param low
	 * @param max
	 */
	public void setVoiceScale(int low, int max) {
		mVoiceLow = low;
		mVoiceMax = max;
		mVoiceScale = mVoiceMax - mVoiceLow;
	}

	/**
	 * Half-height of each bar in pixels, one entry per bar; null after stopAnimation.
	 */
	private ArrayList<Integer> arrayList;

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		if (width > 0 && height > 0 && arrayList != null) {
			for (int i = 0; i < arrayList.size(); i++) {
				int yUp, uDown;
				// Each bar spans its value above and below the middle: with height 40 and value
				// 11, yUp is 9 and uDown is 31, and the rectangle adds mRadius at both ends,
				// giving 7 to 33.
				yUp = height / 2 - arrayList.get(i);
				uDown = height / 2 + arrayList.get(i);

				// A value reaching half the height falls back to a short bar of 2 * mRadius around
				// the middle.
				if (yUp <= 0)
					yUp = height / 2 - mRadius * 2;
				if (uDown >= height)
					uDown = height / 2 + mRadius * 2;
				Log.d("xxxx", "yUp==" + yUp + "----uDown==" + uDown);
				// Bars start at width / mPaintCount * i and are 2 * mRadius wide; with width 100
				// they sit at x 0, 25, 50 and 75, each 4 px wide.
				canvas.drawRoundRect(
						new RectF(width / mPaintCount * i, yUp - mRadius,
								width / mPaintCount * i + mRadius * 2, uDown
										+ mRadius), mRadius, mRadius, paint);
			}
			super.onDraw(canvas);
		}
	}

	private Handler mHandler;

	public void start() {
		// The Handler binds to the calling thread's Looper, so start must be called on a thread
		// that has one, normally the UI thread.
		mHandler = new Handler();
		task = new TimerTask() {

			@Override
			public void run() {
				Log.d("voiceAnimotion", "run: "+animStep);
				// Same monitor as the synchronized onDraw and stopAnimation, so a frame never sees
				// the list half rewritten.
				synchronized (VoiceAnimotionView.this) {
				switch (animStep) {
				case 20:
					if (arrayList != null) {
						arrayList.clear();
						arrayList.add(2);
						arrayList.add(5);
						arrayList.add(11);
						arrayList.add(8);
					}
					animStep = 40;
					break;
				case 40:
					if (arrayList != null) {
						arrayList.clear();
						arrayList.add(8);
						arrayList.add(5);
						arrayList.add(2);
						arrayList.add(11);
					}
					animStep = 60;
					break;
				case 60:
					if (arrayList != null) {
						arrayList.clear();
						arrayList.add(5);
						arrayList.add(11);
						arrayList.add(2);
						arrayList.add(8);
					}
					animStep = 80;
					break;
				case 80:
					if (arrayList != null) {
						arrayList.clear();
						arrayList.add(8);
						arrayList.add(11);
						arrayList.add(5);
						arrayList.add(2);
					}
					animStep = 20;
					break;
				}
				if(mHandler!=null){
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							postInvalidate();
						}
					});
				}
				}
			}
		};
		// stopAnimation sets mTimer to null, so a restart gets a fresh Timer; a cancelled Timer
		// cannot schedule again.
		if (mTimer == null) {
			mTimer = new Timer();
		}
		// 每隔300毫秒执行一次run()方法，第一次执行无需等待
		mTimer.schedule(task, 0, 300);
	}

	/**
	 * 停止声音转换动画
	 */
	public synchronized void stopAnimation() {
		Log.d("voiceAnimotion", "stopAnimation: ");
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		if (arrayList != null) {
			arrayList = null;
		}
		if (mHandler != null) {
			mHandler = null;
		}
	}
}
