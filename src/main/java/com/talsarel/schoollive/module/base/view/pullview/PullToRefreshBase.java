package com.talsarel.schoollive.module.base.view.pullview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsarel.schoollive.R;

/**
 * 下拉刷新控件基类
 * <p>
 * A vertical LinearLayout holding a header label, the refreshable view built by
 * createRefreshableView, and a footer label. A pull that starts at the top (or bottom) of the
 * refreshable view and goes past the threshold fires the refresh listener on release; the view
 * then stays in REFRESHING until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Distance in dp the finger has to move (after friction) before release refreshes. */
	private static final int PULL_THRESHOLD_DP = 60;

	private static final float FRICTION = 2.0f;

	private T refreshableView;

	private Mode mode = Mode.PULL_DOWN_TO_REFRESH;

	private State state = State.RESET;

	/** Direction of the pull in progress (PULL_DOWN_TO_REFRESH or PULL_UP_TO_REFRESH), or null. */
	private Mode pullDirection;

	private float startY;

	private final int touchSlop;

	private final int pullThreshold;

	private final LinearLayout headerLayout;

	private final LinearLayout footerLayout;

	private OnRefreshListener<T> onRefreshListener;

	private OnRefreshListener2<T> onRefreshListener2;

	private OnPullEventListener<T> onPullEventListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullThreshold = (int) (PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density);

		headerLayout = createLoadingLayout(context);
		addView(headerLayout);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		footerLayout = createLoadingLayout(context);
		addView(footerLayout);
	}

	/**
	 * Builds the view that scrolls and is pulled, e.g. a ListView. The attributes of the
	 * wrapper are passed on, so XML attributes such as dividers reach the inner view.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	/**
	 * The label under the state text, normally the time of the last refresh. An empty label
	 * hides it.
	 */
	public void setLastUpdatedLabel(CharSequence label) {
		setSubLabel(headerLayout, label);
		setSubLabel(footerLayout, label);
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
	}

	public void setOnPullEventListener(OnPullEventListener<T> listener) {
		onPullEventListener = listener;
	}

	/**
	 * Shows the refreshing header without a pull. The caller starts the load itself, so no
	 * refresh listener is called.
	 *
	 * @param showHeader false keeps the header hidden while the state is refreshing
	 */
	public void setRefreshing(boolean showHeader) {
		if (isRefreshing()) {
			return;
		}
		pullDirection = Mode.PULL_DOWN_TO_REFRESH;
		setState(State.MANUAL_REFRESHING);
		if (!showHeader) {
			headerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Ends a refresh (or a pull) and hides the header and footer.
	 */
	public void onRefreshComplete() {
		if (state != State.RESET) {
			setState(State.RESET);
		}
		pullDirection = null;
	}

	private boolean isRefreshing() {
		return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
	}

	/**
	 * True when the refreshable view shows its first row, so a downward pull refreshes.
	 */
	protected boolean isReadyForPullStart() {
		return !refreshableView.canScrollVertically(-1);
	}

	/**
	 * True when the refreshable view shows its last row, so an upward pull refreshes.
	 */
	protected boolean isReadyForPullEnd() {
		return !refreshableView.canScrollVertically(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || isRefreshing()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			pullDirection = null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pullDirection == null) {
				startPull(event.getY());
			}
			break;
		default:
			break;
		}
		return pullDirection != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || isRefreshing()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the touch (e.g. an empty list): keep the gesture.
			startY = event.getY();
			pullDirection = null;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullDirection == null && !startPull(event.getY())) {
				return true;
			}
			float distance = Math.abs(event.getY() - startY) / FRICTION;
			setState(distance >= pullThreshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
			return true;
		case MotionEvent.ACTION_UP:
			if (state == State.RELEASE_TO_REFRESH) {
				setState(State.REFRESHING);
				callRefreshListener();
				return true;
			}
			onRefreshComplete();
			return true;
		case MotionEvent.ACTION_CANCEL:
			onRefreshComplete();
			return true;
		default:
			return true;
		}
	}

	/**
	 * Starts a pull when the finger has moved past the touch slop in a direction the mode allows
	 * and the refreshable view is at that end.
	 */
	private boolean startPull(float y) {
		float dy = y - startY;
		if (dy > touchSlop && (mode == Mode.PULL_DOWN_TO_REFRESH || mode == Mode.BOTH)
				&& isReadyForPullStart()) {
			pullDirection = Mode.PULL_DOWN_TO_REFRESH;
		} else if (dy < -touchSlop && (mode == Mode.PULL_UP_TO_REFRESH || mode == Mode.BOTH)
				&& isReadyForPullEnd()) {
			pullDirection = Mode.PULL_UP_TO_REFRESH;
		}
		return pullDirection != null;
	}

	private void callRefreshListener() {
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
		if (onRefreshListener2 != null) {
			if (pullDirection == Mode.PULL_UP_TO_REFRESH) {
				onRefreshListener2.onPullUpToRefresh(this);
			} else {
				onRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}

	private void setState(State newState) {
		if (state == newState) {
			return;
		}
		state = newState;
		boolean fromBottom = pullDirection == Mode.PULL_UP_TO_REFRESH;
		int label;
		switch (newState) {
		case PULL_TO_REFRESH:
			label = fromBottom ? R.string.pull_to_refresh_from_bottom_pull_label : R.string.pull_to_refresh_pull_label;
			break;
		case RELEASE_TO_REFRESH:
			label = fromBottom ? R.string.pull_to_refresh_from_bottom_release_label : R.string.pull_to_refresh_release_label;
			break;
		case REFRESHING:
		case MANUAL_REFRESHING:
			label = fromBottom ? R.string.pull_to_refresh_from_bottom_refreshing_label : R.string.pull_to_refresh_refreshing_label;
			break;
		default:
			label = 0;
			break;
		}
		LinearLayout shown = fromBottom ? footerLayout : headerLayout;
		LinearLayout hidden = fromBottom ? headerLayout : footerLayout;
		hidden.setVisibility(View.GONE);
		if (label == 0) {
			shown.setVisibility(View.GONE);
		} else {
			((TextView) shown.getChildAt(0)).setText(label);
			shown.setVisibility(View.VISIBLE);
		}
		if (onPullEventListener != null) {
			onPullEventListener.onPullEvent(this, newState, pullDirection);
		}
	}

	/**
	 * A hidden two-line label: the state text and the last-updated text under it.
	 */
	private static LinearLayout createLoadingLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(0, padding, 0, padding);
		layout.addView(new TextView(context));
		TextView subLabel = new TextView(context);
		subLabel.setTextSize(12);
		subLabel.setVisibility(View.GONE);
		layout.addView(subLabel);
		layout.setVisibility(View.GONE);
		return layout;
	}

	private static void setSubLabel(LinearLayout layout, CharSequence label) {
		TextView subLabel = (TextView) layout.getChildAt(1);
		subLabel.setText(label);
		subLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	public static enum Mode {
		/** No pull refreshes. */
		DISABLED,
		/** A pull down at the top refreshes. */
		PULL_DOWN_TO_REFRESH,
		/** A pull up at the bottom refreshes (loads more). */
		PULL_UP_TO_REFRESH,
		/** Both pulls refresh. */
		BOTH
	}

	public static enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
	}

	/**
	 * Called on release of a pull in either direction.
	 */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Called on release of a pull, with a method for each direction.
	 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Called on every state change; direction is the pull's mode (null after a reset with no
	 * pull).
	 */
	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}
}
