/*
 * Watches the gesture on its way to the first child and never intercepts it. A refresh callback
 * runs once a vertical drag from the down point reaches four touch slops while the child cannot
 * scroll further that way. The single refreshing flag blocks every later callback until a complete
 * method clears it, so a header refresh and a footer refresh can never overlap.
 */
package deprecated.block.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载更多的容器：内容已在顶部时下拉，回调OnHeaderRefreshListener；已在底部时上拉，
 * 回调OnFooterRefreshListener。在onHeaderRefreshComplete()/onFooterRefreshComplete()之前不再回调。
 */
public class MessagePullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(MessagePullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(MessagePullToRefreshView view);
	}

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private boolean refreshing;
	private float downY;
	/**
	 * Four times the platform touch slop, in pixels, fixed in the constructor.
	 */
	private final int pullDistance;

	public MessagePullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/**
	 * Both complete methods clear the same flag, so either one ends whichever refresh is running.
	 */
	public void onHeaderRefreshComplete() {
		refreshing = false;
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The down position is recorded even during a refresh, so every drag is measured from the
		// start of its own gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !refreshing) {
			float dy = event.getY() - downY;
			View content = getChildAt(0);
			// With no child, or a drag still shorter than pullDistance, nothing happens yet; later
			// move events of the same gesture are checked again.
			if (content == null || Math.abs(dy) < pullDistance) {
				return false;
			}
			// A positive dy is a downward drag, and canScrollVertically(-1) being false means the
			// content already shows its top; a drag at least pullDistance long in a direction
			// where the content can still scroll fires nothing.
			if (dy > 0 && headerListener != null && !content.canScrollVertically(-1)) {
				refreshing = true;
				headerListener.onHeaderRefresh(this);
			} else if (dy < 0 && footerListener != null && !content.canScrollVertically(1)) {
				refreshing = true;
				footerListener.onFooterRefresh(this);
			}
		}
		// Every path returns false, so the child keeps the whole gesture and scrolls normally
		// while this view only observes it.
		return false;
	}
}
