package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in (support-v4 r7, the newest on Maven Central, lacks SwipeRefreshLayout and no registry
 * serves a support library that has it): a pull-to-refresh container for one scrolling child, with
 * the members the app calls. Pulling the child down from its top by more than 64dp calls the
 * listener and shows a bar in the first scheme colour at the top until setRefreshing(false).
 */
public class SwipeRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final Paint paint = new Paint();
	private final int touchSlop;
	private final int distance;
	private OnRefreshListener listener;
	private boolean refreshing;
	private boolean pulling;
	private float downY;

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		distance = (int) (64 * getResources().getDisplayMetrics().density);
		paint.setColor(0xFF888888);
	}

	/**
	 * Only the first colour is used, unlike the support library, which cycles its spinner through
	 * all the colours given.
	 */
	public void setColorSchemeResources(int... colorResIds) {
		if (colorResIds.length > 0) {
			paint.setColor(getResources().getColor(colorResIds[0]));
		}
		invalidate();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		invalidate();
	}

	private boolean canPull() {
		View child = getChildAt(0);
		return !refreshing && (child == null || !child.canScrollVertically(-1));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull() && ev.getY() - downY > touchSlop) {
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = canPull();
			break;
		case MotionEvent.ACTION_UP:
			if (pulling && ev.getY() - downY > distance) {
				setRefreshing(true);
				if (listener != null) {
					listener.onRefresh();
				}
			}
			pulling = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (refreshing) {
			canvas.drawRect(0, 0, getWidth(), 4 * getResources().getDisplayMetrics().density, paint);
		}
	}
}
