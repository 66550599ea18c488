/*
 * Draws a circular progress ring with a percentage, optionally below an icon, and animates it from
 * a worker thread. start or restart launch a ProgressThread that raises mProgress by one per step
 * after a longer first delay and requests a redraw. Each step also messages mHandler, which
 * reports progress to the OnExcuteProgress callback on the thread that created the view.
 * mForceStop and the view's own lock coordinate the worker with pause, setProgress and reset
 * called from outside. The report for the step that reaches 100 is delayed by mFinishDelay.
 */
package com.dg11185.lifeservice.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.dg11185.lifeservice.R;

public class ProgressArc extends View {

    private static final long DEFAULT_START_DELAY = 100;//动画起始的延迟时间
    private static final long DEFAULT_UPDATE_DELAY = 50;//动画进行中的延迟时间
    private static final long DEFAULT_FINISH_DELAY = 1000;//动画结束时，留给视图展示的延迟时间

    private float mArcWidth;//圆弧的线宽
    private int mBgArcColor = 0xffb5b5b5;//底部圆弧的颜色
    private Paint mBgArcPaint;//底部圆弧的画笔
    private int mArcColor = 0xff3398cc;//进度圆弧的颜色
    private Paint mArcPaint;//进度圆弧的画笔
    private RectF mRectF;//圆弧的矩形区域对象

    private int mTextColor = 0xff3e4045;//中间文字的颜色
    private Paint mTextPaint;//中间文字的画笔
    private float mTextSize;//中间文字的大小
    private float ox, oy;//中间文字的坐标原点
    private Bitmap mIcon;//文字上方的图标

    /**
     * Kept in 0..100. Volatile, so the worker, onDraw and the handler see the latest value.
     * Written under the view's lock by setProgress, reset and the worker.
     */
    private volatile int mProgress = 0;//进度数值

    private Thread mSubThread;//进度计算线程

    private OnExcuteProgress mOnExcuteProgress;//计算进度的接口

    private long mStartDelay = DEFAULT_START_DELAY;//动画起始的延迟时间
    private long mUpdateDelay = DEFAULT_UPDATE_DELAY;//动画进行中的延迟时间
    private long mFinishDelay = DEFAULT_FINISH_DELAY;//动画结束时，留给视图展示的延迟时间

    /**
     * Written from the UI thread and read by the worker on every loop pass.
     */
    private volatile boolean mForceStop = false;//强制暂停动画

    private Runnable mProgressRun;
    /**
     * Bound to the looper of the thread constructing the view. It ignores the message code and
     * reports mProgress as it is at delivery, so a delayed message reports the value at that later
     * time.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (mOnExcuteProgress != null) {
                mOnExcuteProgress.onProgress(ProgressArc.this, mProgress);
            }
        }
    };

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
        mBgArcPaint = new Paint();
        mBgArcPaint.setAntiAlias(true);
        mBgArcPaint.setColor(mBgArcColor);
        mBgArcPaint.setStrokeWidth(mArcWidth);
        mBgArcPaint.setStyle(Paint.Style.STROKE);

        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        mArcPaint.setColor(mArcColor);
        mArcPaint.setStrokeWidth(mArcWidth);
        mArcPaint.setStyle(Paint.Style.STROKE);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setStrokeWidth(getResources().getDimension(R.dimen.text_stroke_width));
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mRectF = new RectF();

        mProgressRun = new ProgressThread();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();

        //RectF对象左上点就为View左上点往右下偏一宽度
        ox = w / 2;
        oy = h / 2;
        // The ring fits the shorter side and is inset by the arc width so the stroke stays inside
        // the view, e.g. w=300, h=200 and width 10 give len 200 and a rect of (60,10,240,190).
        int len = w < h ? w : h;
        float l = (w - len) / 2 + mArcWidth;
        float t = (h - len) / 2 + mArcWidth;
        float r = l + len - mArcWidth * 2;
        float b = t + len - mArcWidth * 2;
        mRectF.set(l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The full background ring is drawn first, then the progress arc over it. Both start at
        // the top (-90 degrees) and sweep clockwise at 3.6 degrees per percent, so 25 gives 90
        // degrees.
        canvas.drawArc(mRectF, -90, 360, false, mBgArcPaint);
        canvas.drawArc(mRectF, -90, mProgress * 3.6f, false, mArcPaint);
        String progress = String.valueOf(mProgress);
        // With an icon, the icon's bottom edge sits on the centre line and the text baseline is
        // one text size below it. Without an icon, the baseline is half a text size below centre.
        if (mIcon != null) {
            canvas.drawBitmap(mIcon, ox - mIcon.getWidth() / 2, oy - mIcon.getHeight(), null);
            canvas.drawText(progress + "%", ox, oy + mTextSize, mTextPaint);
        } else
            canvas.drawText(progress + "%", ox, oy + mTextSize / 2, mTextPaint);
    }

    public void setOnExcuteProgress(OnExcuteProgress onExcuteProgress) {
        mOnExcuteProgress = onExcuteProgress;
    }

    public void start() {
        // If a worker is still alive, the stop flag is put back as it was. start therefore only
        // launches a worker when none is running, and a paused worker that has not yet exited
        // still stops.
        boolean preStatus = mForceStop;
        mForceStop = false;
        if ((mSubThread == null || !mSubThread.isAlive())) {
            mSubThread = new Thread(mProgressRun);
            mSubThread.start();
        } else
            mForceStop = preStatus;
    }

    public void pause() {
        // The worker checks the flag only after its current sleep and step, so one more increment
        // can still happen.
        mForceStop = true;
    }

    public void restart() {
        // Does nothing while a worker is alive. Otherwise it starts a new worker from 0.
        if ((mSubThread == null || !mSubThread.isAlive())) {
            mProgress = 0;
            mForceStop = false;
            mSubThread = new Thread(mProgressRun);
            mSubThread.start();
        }
    }

    public void setIcon(Bitmap bitmap) {
        mIcon = bitmap;
        invalidate();
    }

    public void setDelay(long startDelay, long updateDelay) {
        // Negative values restore the defaults of 100 ms for the first step and 50 ms for each
        // later step.
        if (startDelay >= 0)
            mStartDelay = startDelay;
        else
            mStartDelay = DEFAULT_START_DELAY;

        if (updateDelay >= 0)
            mUpdateDelay = updateDelay;
        else
            mUpdateDelay = DEFAULT_UPDATE_DELAY;
    }

    public void setFinishDelay(long finishDelay) {
        if (finishDelay >= 0)
            mFinishDelay = finishDelay;
        else
            mFinishDelay = DEFAULT_FINISH_DELAY;
    }

    /**
     * Values outside 0..100 are ignored. It shares the view's lock with the worker's step, so the
     * worker's next step continues from the value set here.
     */
    public synchronized void setProgress(int progress) {
        if (progress >= 0 && progress <= 100) {
            mProgress = progress;
            invalidate();
        }
    }

    /**
     * 进度归零并恢复默认延迟时间
     */
    public synchronized void reset() {
        // A running worker is not stopped, and it continues from 0 with the default delays and the
        // start delay first.
        mProgress = 0;
        setFinishDelay(-1);
        setDelay(-1, -1);
    }

    /**
     * True only at exactly 100, which the worker and setProgress never exceed.
     */
    public boolean isFinished() {
        return mProgress == 100;
    }

    public interface OnExcuteProgress {
        void onProgress(ProgressArc pa, int progress);
    }

    private class ProgressThread implements Runnable {
        @Override
        public void run() {
            // Each pass sleeps mStartDelay while progress is 0 and mUpdateDelay otherwise, then
            // steps once. With the defaults, 0 to 100 takes about 100 + 99 × 50 = 5050 ms.
            while (!mForceStop && mProgress < 100) {
                try {
                    if (mProgress == 0)
                        Thread.sleep(mStartDelay);
                    else
                        Thread.sleep(mUpdateDelay);

                    // One step, at most to 100 (setProgress may have set 100 during the sleep)
                    synchronized (ProgressArc.this) {
                        mProgress = Math.min(mProgress + 1, 100);
                    }
                    // postInvalidate is used because this runs off the UI thread. The message that
                    // follows reaches the callback at once, or after mFinishDelay for the step
                    // that reaches 100.
                    postInvalidate();
                    //传消息给Handler处理
                    if (mProgress == 100)
                        mHandler.sendEmptyMessageDelayed(1, mFinishDelay);
                    else
                        mHandler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    // An interrupt during sleep is printed and the loop goes on, so only
                    // mForceStop or reaching 100 ends it.
                    e.printStackTrace();
                }
            }
        }
    }
}
