/*
 * Adds pull-to-refresh and pull-to-load to a grid: a ScrollView stacks a header, an inner GridView
 * and a footer, each sized to the viewport, and rests scrolled down by exactly the header height
 * so only the grid shows. The outer view ignores touches; the inner grid's onTouchEvent decides
 * when a drag at the top or bottom edge becomes a pull, moves the outer scroll through
 * pullHeaderBy or pullFooterBy, and on release calls dropHeader or dropFooter. Those either snap
 * back or enter the refreshing or loading state and notify the listener, and the caller leaves
 * that state with refreshFinish or loadFinish. Animated scrolls and flings run as timed loops on
 * one background thread that post each step to scrollHandler. Enabled flags double as state: an
 * enabled pull row means idle, an enabled refresh row means refreshing, and an enabled footer
 * progress view means loading.
 */
package shu.dong.shu.plugin.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import shu.dong.shu.plugin.Res;
import shu.dong.shu.plugin.Res.drawable;
import shu.dong.shu.plugin.Res.id;
import shu.dong.shu.plugin.Res.layout;
import shu.dong.shu.plugin.Res.string;
import shu.dong.shu.plugin.Res.styleable;
import shu.dong.shu.plugin.utils.RelativeDateFormat;

/**
 * Layout example: with a 1200-pixel viewport the header spans offsets 0–1200, the grid 1200–2400
 * and the footer 2400–3600. The rest offset is 1200; an offset below it means the header is
 * pulled, and one above it means the footer is.
 */
public class PullGridView extends ScrollView {

	

	View headerPullLayout;
	/**
	 * These three heights stay 0 until the runnable posted in init reads them; they set how far a
	 * pull must go before release triggers an action.
	 */
	int headerPullLayoutHeight;
	View headerRefreshLayout;
	int headerRefreshLayoutHeight;
	View headerView;
	private ImageView headerPullArrow;
	private TextView headerPullMsg;
	private TextView headerPullDate;

	private TextView headerRefreshMsg;
	private View footerView;
	View footerRefreshLayout;
	int footerRefreshLayoutHeight;
	View footerRefreshProgress;
	private TextView footerRefreshMsg;

	private SharedPreferences sp;
	/**
	 * Preference key for the last refresh time; while it is null no date is shown or saved.
	 */
	private String key;

	PullGrid pullGrid;
	private RelativeDateFormat dateFormat;
	/**
	 * Runs the scrollViewTo and toFling loops one at a time; shut down on detach and recreated on
	 * attach.
	 */
	ExecutorService threadPool;

	/**
	 * 监听
	 */
	private OnPullListChangeListener onPullListChangeListener;

	/**
	 * Makes onMeasure size the three sections only on the first measure pass; later size changes
	 * do not resize them.
	 */
	private boolean isMeasureDone = false;






	/**
	 * HandlerMessage
	 */
	private final int WHAT_SCROLL_OUTSIDE = 10000;
	/**
	 * Message codes for scrollHandler: OUTSIDE scrolls this ScrollView, INSIDE scrolls the grid.
	 */
	private final int WHAT_SCROLL_INSIDE = 10001;

	static {
		// Runs once when the class loads, before any constructor reads Res ids.
		Res.init();
	}

	/**
	 * A view built in code starts with header and footer switched off and no key.
	 */
	public PullGridView(Context context) {
		super(context);
		init();
		showHeader(false);
		showFooter(false);
		setKey(null);
	}

	public PullGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor init is skipped, so none of the child views exist there.
		if (!isInEditMode()) {
			init();
			TypedArray array = context.obtainStyledAttributes(attrs, Res.styleable.PullGridView);
			showHeader(array.getBoolean(Res.styleable.PullGridView_showHeader, false));
			showFooter(array.getBoolean(Res.styleable.PullGridView_showFooter, false));
			setKey(array.getString(Res.styleable.PullGridView_key));
			array.recycle();
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the header's height, which the rest offset depends on; the
	 * enabled flag is what the pull and drop methods test to see whether the header is switched
	 * on.
	 */
	private void showHeader(boolean showHeader) {
		if (showHeader)
			headerView.setVisibility(View.VISIBLE);
		else
			headerView.setVisibility(View.INVISIBLE);
		headerView.setEnabled(showHeader);
	}

	/**
	 * Same scheme as showHeader; a disabled footer still takes space, but drops only snap back.
	 */
	private void showFooter(boolean showFooter) {
		if (showFooter)
			footerView.setVisibility(View.VISIBLE);
		else
			footerView.setVisibility(View.INVISIBLE);
		footerView.setEnabled(showFooter);
	}

	private void init() {
		setVerticalScrollBarEnabled(false);
		setVerticalFadingEdgeEnabled(false);

		// Inflated without a parent; addView gives the sections LinearLayout params, which
		// onMeasure then overwrites.
		headerView = LayoutInflater.from(getContext()).inflate(Res.layout.pull_scroll_view_header,
				null);
		headerPullLayout = headerView.findViewById(Res.id.header_pull_layout);
		headerPullArrow = (ImageView) headerView.findViewById(Res.id.header_pull_arrow);
		headerPullMsg = (TextView) headerView.findViewById(Res.id.header_pull_msg);
		headerPullDate = (TextView) headerView.findViewById(Res.id.header_pull_date);
		headerRefreshLayout = headerView.findViewById(Res.id.header_refresh_layout);
		headerRefreshMsg = (TextView) headerView.findViewById(Res.id.header_refresh_msg);

		footerView = LayoutInflater.from(getContext()).inflate(Res.layout.pull_scroll_view_footer,null);
		footerRefreshLayout = footerView.findViewById(Res.id.footer_refresh_layout);
		footerRefreshProgress = footerView.findViewById(Res.id.footer_refresh_progress);
		footerRefreshMsg = (TextView) footerView.findViewById(Res.id.footer_refresh_msg);

		// getGridView creates the grid on this first call, so it exists before it is added below.
		pullGrid = (PullGrid) getGridView();

		LinearLayout contentLayout = new LinearLayout(getContext());
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(headerView);
		contentLayout.addView(pullGrid);
		contentLayout.addView(footerView);

		addView(contentLayout);

		// Runs after the first layout, when getHeight returns real sizes. The refresh rows are
		// measured before being set GONE, so their heights reflect their inflated visibility.
		post(new Runnable() {
			@Override
			public void run() {
				headerPullLayoutHeight = headerPullLayout.getHeight();
				headerRefreshLayoutHeight = headerRefreshLayout.getHeight();
				footerRefreshLayoutHeight = footerRefreshLayout.getHeight();
				headerPullLayout.setVisibility(View.VISIBLE);
				headerPullLayout.setEnabled(true);
				headerRefreshLayout.setVisibility(View.GONE);
				headerRefreshLayout.setEnabled(false);
				footerRefreshProgress.setVisibility(View.GONE);
				footerRefreshProgress.setEnabled(false);

				// Moves to the rest position, hiding the header above the viewport.
				scrollTo(0, headerView.getHeight());
			}
		});

		threadPool = Executors.newSingleThreadExecutor();// 单线程

		// One preference file is shared by every instance; the key keeps their times apart.
		sp = getContext().getSharedPreferences(PullGridView.class.getSimpleName(), Context.MODE_PRIVATE);
		dateFormat = new RelativeDateFormat(getContext());

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 设置ScrollView最开始的状态
		if (!isMeasureDone && !isInEditMode()) {// 开始时设置大小
			isMeasureDone = true;
			// Each section gets the full inner viewport size, so the content is three viewports
			// tall.
			int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
			int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
			ViewGroup.LayoutParams headerViewLayoutParams = headerView
					.getLayoutParams();
			headerViewLayoutParams.width = width;
			headerViewLayoutParams.height = height;
			headerView.setLayoutParams(headerViewLayoutParams);

			ViewGroup.LayoutParams pullGridLayoutParams = pullGrid
					.getLayoutParams();
			pullGridLayoutParams.width = width;
			pullGridLayoutParams.height = height;
			pullGrid.setLayoutParams(pullGridLayoutParams);

			ViewGroup.LayoutParams footerViewLayoutParams = footerView.getLayoutParams();
			footerViewLayoutParams.width = width;
			footerViewLayoutParams.height = height;
			footerView.setLayoutParams(footerViewLayoutParams);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@SuppressLint("HandlerLeak")
	Handler scrollHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case WHAT_SCROLL_OUTSIDE:
				// arg1 and arg2 are the x and y targets here; for INSIDE they are the grid's
				// scroll distance and duration.
				smoothScrollTo(msg.arg1, msg.arg2);
				break;
			case WHAT_SCROLL_INSIDE:
				pullGrid.smoothScrollBy(msg.arg1, msg.arg2);
				break;
			}
		};
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// After a detach shut the executor down, a fresh one lets animations queue again.
		if (threadPool != null && threadPool.isShutdown())
			threadPool = Executors.newSingleThreadExecutor();
	}

	@Override
	protected void onDetachedFromWindow() {
		// shutdownNow interrupts a running scroll loop and drops queued ones.
		if (threadPool != null)
			threadPool.shutdownNow();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// This view never intercepts or consumes touches; all of its scrolling comes from the
		// grid's calls.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	final boolean isFooterPulling() {
		return computeVerticalScrollOffset() - headerView.getHeight() > 0;
	}

	final void pullFooterBy(int moveX, int moveY) {
		// The clamp stops a footer pull at the rest offset: at 1210 with moveY -30 it scrolls only
		// -10, landing on 1200.
		scrollBy(moveX, computeVerticalScrollOffset() + moveY < headerView.getHeight() ? headerView.getHeight() - computeVerticalScrollOffset() : moveY);
		// The message changes only while the footer is on and not already loading.
		if (footerView.isEnabled() && !footerRefreshProgress.isEnabled()) {
			// Example: rest 1200 and footer row 80 gives the drop_can_load message from offset
			// 1280.
			if (computeVerticalScrollOffset() >= headerView.getHeight() + footerRefreshLayoutHeight) {
				if (footerRefreshMsg.getTag() == null || (Integer) footerRefreshMsg.getTag()!= Res.string.pull_view_drop_can_load)
					footerRefreshMsg.setText(Res.string.pull_view_drop_can_load);

			} else if (computeVerticalScrollOffset() > headerView.getHeight()) {
				if (footerRefreshMsg.getTag() == null
						|| (Integer) footerRefreshMsg.getTag() != Res.string.pull_view_pull_to_load)
					footerRefreshMsg.setText(Res.string.pull_view_pull_to_load);
			}
		}
	}

	final boolean isHeaderPulling() {
		return headerView.getHeight() - computeVerticalScrollOffset() > 0;
	}

	final void pullHeaderBy(int moveX, int moveY) {
		// The clamp stops a header pull at the rest offset: at 1190 with moveY +30 it scrolls only
		// +10.
		scrollBy(moveX, computeVerticalScrollOffset() + moveY > headerView.getHeight() ? headerView.getHeight() - computeVerticalScrollOffset() : moveY);
		if (headerView.isEnabled()) {
			if (headerPullLayout.isEnabled()) {
				// Example: rest 1200 and pull row 100 means the refresh threshold is any offset of
				// 1100 or less.
				if (computeVerticalScrollOffset() <= headerView.getHeight()- headerPullLayoutHeight) {
					// The tag holds the arrow drawable now shown, so the image, text and flip
					// animation change only when the threshold is crossed; a null tag skips the
					// animation on the first pull.
					if (headerPullArrow.getTag() == null || (Integer) headerPullArrow.getTag() != Res.drawable.pull_scroll_arrow_up) {
						headerPullArrow.setImageResource(Res.drawable.pull_scroll_arrow_up);
						headerPullMsg.setText(Res.string.pull_view_drop_can_refresh);
						if (headerPullArrow.getTag() != null) {
							RotateAnimation rotate = new RotateAnimation(-180,0, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
							rotate.setDuration(200);
							headerPullArrow.startAnimation(rotate);
						}
						headerPullArrow.setTag(Res.drawable.pull_scroll_arrow_up);
					}
				} else if (computeVerticalScrollOffset() < headerView.getHeight()) {
					if (headerPullArrow.getTag() == null || (Integer) headerPullArrow.getTag() != Res.drawable.pull_scroll_arrow_down) {
						headerPullArrow.setImageResource(Res.drawable.pull_scroll_arrow_down);
						headerPullMsg.setText(Res.string.pull_view_pull_to_refresh);
						if (headerPullArrow.getTag() != null) {
							RotateAnimation rotate = new RotateAnimation(180,0, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
							rotate.setDuration(200);
							headerPullArrow.startAnimation(rotate);
						}
						headerPullArrow.setTag(Res.drawable.pull_scroll_arrow_down);
					}
				}
				// The date view's enabled flag marks that its text is filled for this pull;
				// dropHeader and setKey clear it so the next pull reads the stored time again.
				if (key != null && !headerPullDate.isEnabled()) {
					headerPullDate.setEnabled(true);
					headerPullDate.setText(getResources().getString(Res.string.pull_view_last_update, getUpdateTime()));
				}
			}
		}
	}

	final void dropFooter() {
		if (footerView.isEnabled()) {
			if (computeVerticalScrollOffset() >= headerView.getHeight() + footerRefreshLayoutHeight) {
				// The guard makes onLoad fire once per load, even if the footer is pulled again
				// during loading.
				if (!footerRefreshProgress.isEnabled()) {
					footerRefreshProgress.setVisibility(View.VISIBLE);
					footerRefreshProgress.setEnabled(true);
					footerRefreshMsg.setText(Res.string.pull_view_load_now);
					if (onPullListChangeListener != null)
						onPullListChangeListener.onLoad();
				}
				// Parks the scroll so the footer row stays visible while loading.
				scrollViewTo(headerView.getHeight() + footerRefreshLayoutHeight, 250);
			} else if (computeVerticalScrollOffset() > headerView.getHeight())
				scrollViewTo(headerView.getHeight(), 250);
		} else
			scrollViewTo(headerView.getHeight(), 250);
	}

	final void dropHeader() {
		if (headerView.isEnabled()) {
			if (headerPullLayout.isEnabled()) {
				headerPullDate.setEnabled(false);
				// Past the threshold the header swaps to its refresh row, notifies the listener
				// and parks with that row showing.
				if (computeVerticalScrollOffset() <= headerView.getHeight()- headerPullLayoutHeight) {
					headerPullLayout.setVisibility(View.GONE);
					headerPullLayout.setEnabled(false);
					headerRefreshLayout.setVisibility(View.VISIBLE);
					headerRefreshLayout.setEnabled(true);
					headerRefreshMsg.setText(Res.string.pull_view_refresh_now);
					if (onPullListChangeListener != null)
						onPullListChangeListener.onRefresh();
					scrollViewTo(headerView.getHeight() - headerRefreshLayoutHeight,250);

				} else if (computeVerticalScrollOffset() < headerView
						.getHeight())
					scrollViewTo(headerView.getHeight(), 250);

			} else if (headerRefreshLayout.isEnabled()) {
				// While already refreshing, a release beyond the refresh row settles back on it; a
				// shallower release returns to rest and hides the row, though refreshing goes on.
				if (computeVerticalScrollOffset() <= headerView.getHeight()
						- headerRefreshLayoutHeight)
					scrollViewTo(headerView.getHeight()
							- headerRefreshLayoutHeight, 250);
				else if (computeVerticalScrollOffset() < headerView.getHeight())
					scrollViewTo(headerView.getHeight(), 250);
			}
		} else
			scrollViewTo(headerView.getHeight(), 250);
	}


	/**
	 * onRefresh comes from dropHeader and onLoad from dropFooter; the state each starts lasts
	 * until refreshFinish or loadFinish is called.
	 */
	public interface OnPullListChangeListener {
		public void onRefresh();

		public void onLoad();
	}

	public void setOnPullListChangeListener(
			OnPullListChangeListener onPullListChangeListener) {
		this.onPullListChangeListener = onPullListChangeListener;
	}


	/**
	 * A null key leaves this.key as it was; the date row shows only when a key is given.
	 */
	private void setKey(String key) {
		if (key != null) {
			this.key = key;
			headerPullDate.setVisibility(View.VISIBLE);
		} else {
			headerPullDate.setVisibility(View.GONE);
		}
		headerPullDate.setEnabled(false);
	}

	/**
	 * Restores the idle header and sets the arrow tag, so the next threshold crossing animates;
	 * the time is saved only when the header is on and a key exists.
	 */
	public void refreshFinish() {
		headerPullLayout.setVisibility(View.VISIBLE);
		headerPullLayout.setEnabled(true);
		headerPullArrow.setImageResource(Res.drawable.pull_scroll_arrow_down);
		headerPullArrow.setTag(Res.drawable.pull_scroll_arrow_down);
		headerPullMsg.setText(Res.string.pull_view_pull_to_refresh);
		headerRefreshLayout.setVisibility(View.GONE);
		headerRefreshLayout.setEnabled(false);
		scrollViewTo(headerView.getHeight(), 250);
		if (headerView.isEnabled() && key != null)
			saveUpdateTime(System.currentTimeMillis());
	}

	public void loadFinish() {
		footerRefreshProgress.setVisibility(View.GONE);
		footerRefreshProgress.setEnabled(false);
		footerRefreshMsg.setText(Res.string.pull_view_pull_to_load);
		scrollViewTo(headerView.getHeight(), 250);
	}

	private void saveUpdateTime(long time) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(key, time);
		// commit writes the time before returning.
		editor.commit();
	}

	private String getUpdateTime() {
		// With no stored time it falls back to now.
		return dateFormat.format(sp.getLong(key, System.currentTimeMillis()));
	}

	private void scrollViewTo(final int y, final long during) {
		// The executor has a single thread, so queued animations run one after another and never
		// overlap. The handler applies each step on the thread that created the view.
		// While detached there is no executor, so the view jumps straight to the target.
		if (threadPool.isShutdown()) {
			scrollTo(0, y);
			return;
		}
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				// Example: 250 ms gives 10 steps; moving from 1100 to 1285 gives dy 18, so the
				// steps reach 1280.
				int count = (int) (during / 25);
				int y1 = computeVerticalScrollOffset();
				int dy = (y - y1) / count;
				for (int i = 0; i < count; i++) {
					scrollHandler.obtainMessage(WHAT_SCROLL_OUTSIDE, 0,	y1 + dy * (i + 1)).sendToTarget();
					try {
						Thread.sleep(25);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// The final message lands exactly on y, covering the remainder lost to integer
				// division (1280 to 1285 above).
				scrollHandler.obtainMessage(WHAT_SCROLL_OUTSIDE, 0, y).sendToTarget();
			}
		});
	}

	/**
	 * Creates the grid lazily on the first call and returns the same instance afterwards.
	 */
	public GridView getGridView() {
		if (pullGrid == null) {
			pullGrid = new PullGrid(getContext());
			return pullGrid;
		} else {
			return pullGrid;
		}
	}



	public void toLoad() {// 主动请求加载数据
		post(new Runnable() {
			@Override
			public void run() {
				// Jumps to the last item, then pulls exactly the footer row height so dropFooter
				// starts a load if the footer is on.
				if (pullGrid.getCount() > 0)
					pullGrid.setSelection(pullGrid.getCount() - 1);
				pullFooterBy(0, footerRefreshLayoutHeight);
				dropFooter();
			}
		});
	}

	public void toRefresh() {// 主动请求刷新数据
		post(new Runnable() {
			@Override
			public void run() {
				// Mirrors toLoad: jumps to the first item and pulls the header to its threshold so
				// dropHeader starts a refresh.
				if (pullGrid.getCount() > 0)
					pullGrid.setSelection(0);
				pullHeaderBy(0, -headerPullLayoutHeight);
				dropHeader();
			}
		});
	}

	class PullGrid extends GridView {
		/**
		 * Raw screen Y of the last move already applied; each handled move resets it so deltas do
		 * not add up twice.
		 */
		private float touchY;
		private VelocityTracker velocityTracker;
		protected int touchSlop;
		int maxVelocity, minVelocity;
		/**
		 * True while a drag is being handled as a pull or a manual scroll instead of the
		 * GridView's own handling.
		 */
		private boolean isIntercept = false;
		private Rect outHead;
		private Rect outFoot;

		public PullGrid(Context context) {
			super(context);
			// The setOverScrollMode call is made only when SDK_INT is above 10.
			if(android.os.Build.VERSION.SDK_INT>10 )
		    {
			this.setOverScrollMode(2);
		    }
			outHead = new Rect();
			outFoot = new Rect();
			touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			maxVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
			minVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
		}

		private void toFling(final float yVelocity) {
			threadPool.execute(new Runnable() {
				@Override
				public void run() {
					float absVelocityY = Math.abs(yVelocity);
					// Sign of the velocity; a zero velocity is never above minVelocity, so no
					// fling runs.
					int dir = (int) (yVelocity / absVelocityY);// 速度方向
					if (absVelocityY > minVelocity) {
						float velocityY = Math.min(absVelocityY, maxVelocity);
						// The grid's scroll range caps the total fling distance; the loop stops
						// once the steps add up past it.
						int dy = pullGrid.computeVerticalScrollRange();// 总滑动距离
						// Example: min 100, max 8100 and velocity -4100 give duration 500 ms and
						// range +200, so 25 steps of 20 ms.
						int duration = (int) ((velocityY - minVelocity)/ (maxVelocity - minVelocity) * 1000.0f);
						int range = (int) ((velocityY - minVelocity) * -dir/ 20.0f);
						for (int i = 0; i < duration / 20 && dy > 0; i++) {
							// Steps shrink linearly: 200, 192, … down to 8 in the example, so the
							// fling slows to a stop.
							int bScrollY = (duration / 20 - i) * range / (duration / 20);
							dy -= Math.abs(bScrollY);
							scrollHandler.obtainMessage(WHAT_SCROLL_INSIDE, bScrollY, 20).sendToTarget();
							try {
								Thread.sleep(20);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			});
		}

		protected boolean isScrollBottom() {
			// An empty grid counts as being at the bottom, so a pull is allowed at once.
			boolean isScrollBottom = getChildCount() == 0;
			if (getChildCount() != 0) {
				if (getLastVisiblePosition() == getCount() - 1) {
					View v = getChildAt(getChildCount() - 1);
					v.getGlobalVisibleRect(outFoot);
					// The last child is fully shown only when its on-screen visible rect is as
					// tall as the view.
					if (outFoot.height() == v.getHeight()) {
						isScrollBottom = true;
					}
				}
			}
			return isScrollBottom;
		}

		protected boolean isScrollTop() {
			// An empty grid counts as being at the top as well.
			boolean isScrollTop = getChildCount() == 0;
			if (getChildCount() != 0) {
				if (getFirstVisiblePosition() == 0) {
					View v = getChildAt(0);
					v.getGlobalVisibleRect(outHead);
					if (outHead.height() == v.getHeight()) {
						isScrollTop = true;
					}
				}
			}
			return isScrollTop;
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			if (isIntercept) {
				if (velocityTracker == null)
					velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(ev);
				int moveY = 0;
				switch (ev.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Release ends the takeover; a pulled header or footer is dropped, otherwise
					// the grid flings.
					isIntercept = false;
					if (isHeaderPulling()) {
						dropHeader();
					} else if (isFooterPulling()) {
						dropFooter();
					} else {
						velocityTracker.computeCurrentVelocity(1000,maxVelocity);
						toFling(velocityTracker.getYVelocity());
					}

					velocityTracker.recycle();
					velocityTracker = null;
					break;
				case MotionEvent.ACTION_MOVE:
					// A positive moveY means the finger moved down.
					moveY = (int) (ev.getRawY() - touchY);
					if (moveY > 0) {
						// While the footer is out, a downward move first pushes it back at full
						// distance.
						if (isFooterPulling()) {
							touchY = ev.getRawY();
							pullFooterBy(0, -moveY);
						} else if (!isHeaderPulling() && !isScrollTop()) {
							touchY = ev.getRawY();
							// Away from the top edge the grid content follows the finger directly.
							smoothScrollBy(-moveY, 0);
						} else {
							touchY = ev.getRawY();
							// A header pull moves half the finger distance: a 40-pixel drag
							// reveals 20 pixels.
							pullHeaderBy(0, -Math.round(moveY / 2.0f));// 阻力 move
						}
					} else {
						if (isHeaderPulling()) {
							touchY = ev.getRawY();
							pullHeaderBy(0, -moveY);
						} else if (!isFooterPulling() && !isScrollBottom()) {
							touchY = ev.getRawY();
							smoothScrollBy(-moveY, 0);
						} else {
							touchY = ev.getRawY();
							pullFooterBy(0, -Math.round(moveY / 2.0f));
						}
					}
					break;
				}
			} else {
				float moveY = 0;
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchY = ev.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					moveY = ev.getRawY() - touchY;
					// Once a section is already out, any move beyond the touch slop starts the
					// takeover.
					if (isFooterPulling() || isHeaderPulling()){
						if (Math.abs(moveY) > touchSlop) {
							isIntercept = true;
							touchY = ev.getRawY();
							// Passing the event on as CANCEL makes the GridView stop its own
							// tracking of this gesture.
							ev.setAction(MotionEvent.ACTION_CANCEL);
						}
					} else {
						if ((isScrollTop() && moveY > 0)
								|| (isScrollBottom() && moveY < 0)) {
							if (Math.abs(moveY) > touchSlop) {
								isIntercept = true;
								touchY = ev.getRawY();
								ev.setAction(MotionEvent.ACTION_CANCEL);
							}
						} else {
							// Away from an edge touchY keeps following, so a later pull is
							// measured from where the edge was reached.
							touchY = ev.getRawY();
						}
					}
					break;
				}
				return super.onTouchEvent(ev);
			}
			// During a takeover every event is consumed here and never reaches the GridView.
			return true;
		}
	}

}
