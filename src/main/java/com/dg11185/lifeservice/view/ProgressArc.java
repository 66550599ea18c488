/*
 * Draws a circular progress ring: a grey full circle, a colored arc sweeping clockwise from the
 * top at 3.6 degrees per percent, and the percentage text, with an optional bitmap above it.
 * Progress is either set directly with setProgress or advanced by a background thread from start
 * or restart. That thread sleeps, adds one percent, posts a redraw and sends a message to a
 * Handler, which calls the listener. The view and the thread share mProgress and mForceStop, and
 * both are volatile. pause only raises the stop flag, so the thread ends at its next loop check.
 */
package com.dg11185.lifeservice.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.dg11185.lifeservice.R;

/**
 * 带进度的圆弧控件
 */
public class ProgressArc extends View {
	private RectF mRectF;
	private Paint mBgArcPaint;
	private Paint mArcPaint;
	private Paint mTextPaint;

	private int mBgArcColor = 0xFFB5B5B5;
	private int mArcColor = 0xFF3398CC;
	private int mTextColor = 0xFF3E4045;

	private float mArcWidth;
	private float mTextSize;
	private float ox, oy;

	private Thread mSubThread;
	private Bitmap mIcon;

	/**
	 * Kept within 0..100, and 100 is what isFinished reports as done.
	 */
	private volatile int mProgress = 0;

	private long mStartDelay = DEFAULT_START_DELAY;// 启动提升耗时，模仿快速度。默认0.1秒
	private long mUpdateDelay = DEFAULT_UPDATE_DELAY;// 更新一次进度耗时。默认0.05秒
	private long mFinishDelay = DEFAULT_FINISH_DELAY;// 完成加载后，持续显示的时间。默认1秒

	/**
	 * Read only at the top of the worker loop, so a pause during a sleep still lets that one step
	 * complete.
	 */
	private volatile boolean mForceStop = false;

	/**
	 * Built without an explicit Looper, so it runs on the thread that created the view. It reads
	 * mProgress when the message is handled, which may already be past the value at send time.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mOnExcuteProgress != null) {
				mOnExcuteProgress.onProgress(ProgressArc.this, mProgress);
			}
		};
	};
	private OnExcuteProgress mOnExcuteProgress;
	private Runnable mProgressRun;

	private static final long DEFAULT_START_DELAY = 100l;
	private static final long DEFAULT_UPDATE_DELAY = 50l;
	private static final long DEFAULT_FINISH_DELAY = 1000l;

	public ProgressArc(Context context) {
		super(context);
		init();
	}

	public ProgressArc(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProgressArc(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		mArcWidth = getResources().getDimension(R.dimen.arc_stroke_width);
		mTextSize = getResources().getDimension(R.dimen.text_size);

		// 后面的弧
		mBgArcPaint = new Paint();
		mBgArcPaint.setAntiAlias(true);// 去锯齿
		mBgArcPaint.setColor(mBgArcColor); // 设置画笔颜色
		mBgArcPaint.setStrokeWidth(mArcWidth);// 设置圆环的宽度
		mBgArcPaint.setStyle(Style.STROKE);// 设置空心

		// 前面的弧
		mArcPaint = new Paint();
		mArcPaint.setAntiAlias(true);// 去锯齿
		mArcPaint.setColor(mArcColor); // 设置画笔颜色
		mArcPaint.setStrokeWidth(mArcWidth);// 设置圆环的宽度
		mArcPaint.setStyle(Style.STROKE);// 设置空心

		// 文字
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);// 去锯齿
		mTextPaint.setColor(mTextColor); // 设置画笔颜色
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setStrokeWidth(getResources().getDimension(R.dimen.text_stroke_width));
		mTextPaint.setTextAlign(Align.CENTER);

		mRectF = new RectF();
		mProgressRun = new ProgressThread();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int w = getWidth();
		int h = getHeight();

		// Integer division happens before conversion to float, so an odd width of 301 gives a
		// center x of 150.
		ox = w / 2;
		oy = h / 2;
		float left1, top1, right1, bottom1;
		// Example: w=300, h=200, mArcWidth=10 gives len=200 and a rect from (60,10) to (240,190),
		// a 180-pixel square centered in the view. The stroke straddles the rect edge, so the
		// full-width inset leaves half a stroke of margin around the ring.
		int len = w < h ? w : h;// 取较小的边长画圆

		left1 = (w - len) / 2 + mArcWidth;
		top1 = (h - len) / 2 + mArcWidth;
		right1 = left1 + len - mArcWidth * 2;
		bottom1 = top1 + len - mArcWidth * 2;

		mRectF.set(left1, top1, right1, bottom1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 后面的弧
		canvas.drawArc(mRectF, -90, 360, false, mBgArcPaint);
		// 前面的弧，实现进度
		canvas.drawArc(mRectF, -90, mProgress * 3.6f, false, mArcPaint);

		String progress = String.valueOf(mProgress);

		// With an icon, its bottom edge sits on the center line and the text baseline is one text
		// size below it. Without an icon, the baseline drops half a text size, so the text sits
		// roughly centered.
		if (mIcon != null) {
			canvas.drawBitmap(mIcon, ox - mIcon.getWidth() / 2, oy - mIcon.getHeight(), null);
			canvas.drawText(progress + "%", ox, oy + mTextSize, mTextPaint);
		} else {
			canvas.drawText(progress + "%", ox, oy + mTextSize / 2, mTextPaint);
		}
	}

	/**
	 * 设置进度改变时的回调
	 */
	public void setOnExcuteProgress(OnExcuteProgress onExcuteProgress) {
		this.mOnExcuteProgress = onExcuteProgress;
	}

	/**
	 * 开始
	 */
	public void start() {
		// If a worker is alive, the saved flag is put back, so a pending pause stays in force.
		// Otherwise a new worker continues from the current mProgress, and exits at once if that
		// is already 100.
		boolean forceStop = mForceStop;

		mForceStop = false;
		if (mSubThread != null && mSubThread.isAlive()) {
			mForceStop = forceStop;
			return;
		}
		mSubThread = new Thread(mProgressRun);
		mSubThread.start();
	}

	/**
	 * 暂停
	 */
	public void pause() {
		mForceStop = true;
	}

	/**
	 * 重新启动。此时会重置进度，从0重新开始
	 */
	public void restart() {
		// Does nothing while a worker is alive. Otherwise it zeroes progress without a redraw, so
		// the ring updates on the worker's first step.
		if (mSubThread != null && mSubThread.isAlive()) {// 如果线程正在运行，应该调用setProgress
			return;
		}
		mProgress = 0;
		mForceStop = false;
		mSubThread = new Thread(mProgressRun);
		mSubThread.start();
	}

	/**
	 * 设置显示的图片
	 */
	public void setIcon(Bitmap bitmap) {
		this.mIcon = bitmap;
		invalidate();
	}

	/**
	 * 设置动画显示的延迟
	 * 
	 * @param startDelay
	 *            启动提升耗时，模仿快速度。默认0.1秒
	 * @param updateDelay
	 *            更新一次进度耗时。默认0.05秒
	 */
	public void setDelay(long startDelay, long updateDelay) {
		// Negative values fall back to the defaults, while zero is accepted and means no sleep
		// between steps.
		if (startDelay >= 0) {
			this.mStartDelay = startDelay;
		} else {
			this.mStartDelay = DEFAULT_START_DELAY;
		}

		if (updateDelay >= 0) {
			this.mUpdateDelay = updateDelay;
		} else {
			this.mUpdateDelay = DEFAULT_UPDATE_DELAY;
		}
	}

	/**
	 * 设置加载完成后，显示时间
	 * 
	 * @param finishDelay
	 *            加载完成后，持续显示的时间。默认1秒
	 */
	public void setFinishDelay(long finishDelay) {
		if (finishDelay >= 0) {
			this.mFinishDelay = finishDelay;
		} else {
			this.mFinishDelay = DEFAULT_FINISH_DELAY;
		}
	}

	/**
	 * Synchronized on the view, the same lock the worker takes for its increment. Values outside
	 * 0..100 are silently ignored.
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0 || progress > 100) {
			return;
		}
		mProgress = progress;
		invalidate();
	}

	/**
	 * 恢复初始值
	 */
	public synchronized void reset() {
		// Restores the three delays by passing negatives to the setters. It does not redraw and
		// does not stop a running worker.
		mProgress = 0;
		setFinishDelay(-1);
		setDelay(-1, -1);
	}

	/**
	 * 加载完成
	 */
	public boolean isFinished() {
		return mProgress == 100;
	}

	public interface OnExcuteProgress {
		void onProgress(ProgressArc view, int progress);
	}

	/**
	 * With the defaults, 0 to 100 takes one 100 ms start sleep plus 99 sleeps of 50 ms, about 5.05
	 * seconds.
	 */
	private class ProgressThread implements Runnable {

		@Override
		public void run() {
			while (!mForceStop && mProgress < 100) {
				try {
					if (mProgress == 0) {
						Thread.sleep(mStartDelay);// 刚启动，做假动作，显示快点
					} else {
						Thread.sleep(mUpdateDelay);
					}
					// One step, at most to 100 (setProgress may have set 100 during the sleep)
					synchronized (ProgressArc.this) {
						mProgress = Math.min(mProgress + 1, 100);
					}
					postInvalidate();// 重新onDraw
					// The final listener call is delayed by mFinishDelay, by default 1000 ms, so
					// completion is reported after the full ring has been shown.
					if (mProgress == 100) {
						mHandler.sendEmptyMessageDelayed(1, mFinishDelay);
					} else {
						mHandler.sendEmptyMessage(1);
					}
				} catch (InterruptedException e) {
					// An interrupt is only printed, and the loop re-checks the stop flag and
					// progress.
					e.printStackTrace();
				}
			}
		}
	}
}
