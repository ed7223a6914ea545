/*
 * A ScrollView that stacks a header view, a ListView and a footer view in a vertical LinearLayout
 * and rests at a scroll offset equal to the header's height, so only the list shows. The inner
 * list handles all touches: once a drag passes the list's top or bottom, moves scroll the outer
 * container instead, exposing the header or footer, and releasing past a threshold starts a
 * refresh or load and notifies the OnPullListChangeListener. Enabled flags on child views double
 * as state: whether header and footer are active, whether a refresh or load is running, and
 * whether the last-update text is filled. Animated scrolls and flings run on a single-thread
 * executor that posts stepwise scroll messages to a Handler on the UI thread; callers end a
 * refresh or load with refreshFinish or loadFinish.
 */
package shu.dong.shu.plugin.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.graphics.Rect;

import shu.dong.shu.plugin.Res;
import shu.dong.shu.plugin.utils.RelativeDateFormat;

/**
 * @Description: 增强的ScrollView.
 * 
 *               文件如何引用？
 * 
 *               <pre>
 * {@code
 *                     <shu.dong.shu.plugin.widget.PullListView
 *                     xmlns:android="http://schemas.android.com/apk/res/android"
 *                     xmlns:custom="http://schemas.android.com/apk/res/shu.dong.shu.plugin"
 *                     android:layout_width="fill_parent"
 *                     android:layout_height="fill_parent"
 *                     custom:showHeader="true"
 *                     custom:showFooter="true"
 *                     custom:key="WebView"
 *                     />
 * }
 * </pre>
 * 
 *               其中以下参数为android自带
 * 
 *               <pre>
 * 	android:layout_width="fill_parent"
 *             android:layout_height="fill_parent"
 * </pre>
 * 
 *               可选参数为
 * 
 *               <pre>
 * 	custom:showHeader="true"    # 是否开启滚动列表顶部刷新
 *             custom:showFooter="true"    # 是否开启滚动列表底部载入
 *             custom:key="WebView"        # 缓存时效key
 * </pre>
 * 
 *               <B>文件属性</B>
 *               <p>
 *               <table>
 *               <tr>
 *               <th>showHeader</th>
 *               <td>是否开启滚动列表顶部刷新。默认值为false</td>
 *               </tr>
 *               <tr>
 *               <th>showFooter</th>
 *               <td>是否开启滚动列表底部载入。默认值为false</td>
 *               </tr>
 *               <tr>
 *               <th>key</th>
 *               <td>缓存时效key.默认值为null</td>
 *               </tr>
 *               </table>
 * 
 *               <b>图片</b>
 *               <p>
 *               <table>
 *               <tr>
 *               <th>pull_scroll_arrow_down</th>
 *               <td>下拉时向下的拖拽箭头</td>
 *               </tr>
 *               <tr>
 *               <th>pull_scroll_arrow_up</th>
 *               <td>下拉时向上的拖拽箭头</td>
 *               </tr>
 *               </table>
 * 
 */
public class PullListView extends ScrollView {

    /**
     * 加载资源
     */
    static {
        // Runs once at class initialization, so it completes before any constructor or member
        // reads the Res identifiers used below.
        Res.init();
    }

    /**
     * 加载列表
     */
    class PullList extends ListView {
        /**
         * True while a drag is redirected away from ListView scrolling into pull handling or
         * manual scrolling; set past the touch slop and cleared on up or cancel.
         */
        private boolean isIntercept = false;
        /**
         * Raw screen Y of the last handled position; reset after each handled move so deltas are
         * per event, not since the down event.
         */
        private float touchY;

        /**
         * Container whose pull methods, handler and executor this list drives.
         */
        private final PullListView owner;
        private Rect outHead = new Rect();
        private Rect outFoot = new Rect();
        private VelocityTracker velocityTracker;
        /**
         * Slop and fling limits come from ViewConfiguration in pixels, scaled for the screen
         * density.
         */
        protected int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        int maxVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        int minVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();

        public PullList(PullListView view, Context context) {
            super(context);
            owner = view;
        }

        /**
         * 滑动
         * 
         * @param velocity
         */
        private void toFling(final float velocity) {
            owner.threadPool.execute(new Runnable() {

                @Override
                public void run() {
                    float v = Math.abs(velocity);
                    // Either 1 or -1 for a nonzero velocity, giving the fling direction.
                    int sign = (int) (velocity / v);

                    if (v > minVelocity) {
                        v = Math.min(v, maxVelocity);

                        int scrollHeight = owner.pullList.computeVerticalScrollRange();
                        // Duration grows linearly from 0 ms at the minimum fling velocity to 1000
                        // ms at the maximum; e.g. min 50, max 8000, v 4025 gives 3975 / 7950 *
                        // 1000 = 500 ms, so count is 25 steps of 20 ms.
                        int duration = (int) ((v - minVelocity) / (maxVelocity - minVelocity) * 1000.0f);
                        int rate = 20;
                        // First step size is the excess velocity over 20, with the sign flipped
                        // because a downward fling (positive Y velocity) must show earlier rows,
                        // which smoothScrollBy takes as a negative distance; v 4025 downward gives
                        // -198.
                        int y = (int) ((v - minVelocity) * -sign / 20.0f);
                        int count = duration / rate;

                        for (int i = 0; i < count && scrollHeight > 0; i++) {
                            // Steps shrink linearly; with y -198 and count 25 the first is -198
                            // and the last is 1 * -198 / 25 = -7 by integer division. scrollHeight
                            // starts at the list's scroll range and loses each step's size, so the
                            // loop stops once the whole range is used up.
                            int yy = (count - i) * y / count;
                            scrollHeight -= Math.abs(yy);
                            // smoothScrollBy must run on the UI thread, so each step goes through
                            // scrollHandler with the 20 ms rate as its duration, matching the
                            // sleep between steps.
                            owner.scrollHandler.obtainMessage(WHAT_SCROLL_INSIDE, yy, rate).sendToTarget();
                            try {
                                Thread.sleep(rate);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }

        /**
         * 判断列表是否滑动到最底部
         */
        protected boolean isScrollBottom() {
            // An empty list counts as being at the bottom; otherwise the last adapter row must be
            // visible and its view aligned with the list's bottom edge.
            boolean result = true;
            if (getChildCount() != 0) {
                if (getLastVisiblePosition() == getCount() - 1) {
                    View view = getChildAt(getChildCount() - 1);
                    // A last row no taller than the list must be fully visible; the global visible
                    // rect includes clipping by every ancestor, the outer scroll view too.
                    if (view.getHeight() <= getHeight()) {
                        view.getGlobalVisibleRect(outFoot);
                        if (outFoot.height() != view.getHeight()) {
                            result = false;
                        }
                    } else {
                        int[] localXY = new int[2];
                        getLocationInWindow(localXY);
                        int[] thisXY = new int[2];
                        view.getLocationInWindow(thisXY);
                        // A row taller than the list must have its bottom within 2 px of the
                        // list's bottom: list at window y 100, height 500, row height 700 aligned
                        // at top -100 gives 200 - 200 = 0.
                        if (Math.abs(localXY[1] - thisXY[1] - (view.getHeight() - getHeight())) > 2) {
                            result = false;
                        }
                    }
                } else {
                    result = false;
                }
            }
            return result;
        }

        /**
         * 判断列表是否滑动到最顶部
         */
        protected boolean isScrollTop() {
            boolean result = true;
            if (getChildCount() != 0) {
                if (getFirstVisiblePosition() == 0) {
                    View view = getChildAt(0);
                    if (view.getHeight() <= getHeight()) {
                        view.getGlobalVisibleRect(outHead);
                        if (outHead.height() != view.getHeight()) {
                            result = false;
                        }
                    } else {
                        int[] localXY = new int[2];
                        getLocationInWindow(localXY);
                        int[] thisXY = new int[2];
                        view.getLocationInWindow(thisXY);
                        // Unlike the bottom check, a first row taller than the list must sit
                        // exactly at the list's window position, with no tolerance.
                        if (!(localXY[0] == thisXY[0] && localXY[1] == thisXY[1])) {
                            result = false;
                        }
                    }
                } else {
                    result = false;
                }
            }
            return result;
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.view.View#onTouchEvent(android.view.MotionEvent)
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Events are consumed in intercept mode without reaching the ListView; in normal mode
            // they all go to super.
            boolean result = true;
            if (isIntercept) {
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);
                switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Positive delta means the finger moved down since the last handled event.
                    int delta = (int) (event.getRawY() - touchY);
                    if (delta > 0) {
                        // Footer already exposed and finger moving down retracts it at full rate;
                        // pullFooterBy clamps at the header height so it cannot overshoot into the
                        // header.
                        if (owner.isFooterPulling()) {
                            touchY = event.getRawY();
                            owner.pullFooterBy(0, -delta);
                        } else if (owner.isHeaderPulling() || isScrollTop()) {
                            touchY = event.getRawY();
                            // Pulling the header moves the container by half the finger distance
                            // as resistance, e.g. delta 30 scrolls it by -15.
                            owner.pullHeaderBy(0, -Math.round(delta / 2F));
                        } else {
                            touchY = event.getRawY();
                            // Neither edge applies, so the list scrolls by the finger distance
                            // instantly, since the ListView no longer receives these events.
                            smoothScrollBy(-delta, 0);
                        }
                    } else {
                        // Finger moving up while the header is exposed hides it at full rate;
                        // pullHeaderBy clamps the offset at the header height.
                        if (owner.isHeaderPulling()) {
                            touchY = event.getRawY();
                            owner.pullHeaderBy(0, -delta);
                        } else if (owner.isFooterPulling() || isScrollBottom()) {
                            touchY = event.getRawY();
                            owner.pullFooterBy(0, -Math.round(delta / 2F));
                        } else {
                            touchY = event.getRawY();
                            smoothScrollBy(-delta, 0);
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // On release the exposed header or footer is settled by its drop method; if
                    // neither is exposed, the velocity in pixels per second, capped at
                    // maxVelocity, drives toFling.
                    isIntercept = false;
                    if (owner.isHeaderPulling()) {
                        owner.dropHeader();
                    } else if (owner.isFooterPulling()) {
                        owner.dropFooter();
                    } else {
                        velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                        toFling(velocityTracker.getYVelocity());
                    }

                    // The tracker is non-null here because it is obtained at the top of this
                    // branch; clearing it gives the next intercepted gesture a fresh one.
                    velocityTracker.recycle();
                    velocityTracker = null;
                    break;
                }
            } else {
                // Normal mode lets the ListView scroll itself and only watches moves to decide
                // when to take over.
                switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    float yDelta = event.getRawY() - touchY;
                    if (owner.isFooterPulling() || owner.isHeaderPulling()) {
                        if (Math.abs(yDelta) > touchSlop) {
                            isIntercept = true;
                            touchY = event.getRawY();
                            // Rewriting the event to ACTION_CANCEL before it reaches super ends
                            // the ListView's own gesture, so it stops scrolling and pressing;
                            // touchY is reset so the slop distance is not applied to the pull.
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                    } else if ((isScrollTop() && yDelta > 0) || isScrollBottom() && yDelta < 0) {
                        if (Math.abs(yDelta) > touchSlop) {
                            isIntercept = true;
                            touchY = event.getRawY();
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                    } else {
                        // Mid-list moves advance touchY so the later slop check measures from the
                        // latest position rather than from the down point.
                        touchY = event.getRawY();
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    touchY = event.getRawY();
                    break;
                }
                result = super.onTouchEvent(event);
            }
            return result;
        }
    }

    /**
     * onLoad is called from dropFooter and onRefresh from dropHeader on the UI thread; the loading
     * or refreshing state stays until loadFinish or refreshFinish is called.
     */
    public static interface OnPullListChangeListener {

        /**
         * 载入触发事件
         * 
         */
        void onLoad();

        /**
         * 刷新触发事件
         * 
         */
        void onRefresh();
    }

    /** Scroll Header Pull布局 */
    View headerPullLayout;
    /** Scroll Header Refresh布局 */
    View headerRefreshLayout;
    /** Scroll Footer Refresh布局 */
    View footerRefreshLayout;
    /** Scroll Footer Refresh进程条 */
    View footerRefreshProgress;
    /** Scroll Header Pull布局高度 */
    int headerPullLayoutHeight;
    /** Scroll Header Refresh布局高度 */
    int headerRefreshLayoutHeight;
    /** Scroll Footer Refresh布局高度 */
    int footerRefreshLayoutHeight;
    /** Scroll Header 更新时间实体 */
    private TextView headerPullDate;
    /** Scroll Header 箭头拖拽提示图片 */
    private ImageView headerPullArrow;
    /** Scroll Header 文本提示信息 */
    private TextView headerPullMsg;
    /** Scroll Header 刷新提示信息 */
    private TextView headerRefreshMsg;
    /** Scroll Footer 文本提示信息 */
    private TextView footerRefreshMsg;

    /** 线程池 **/
    ExecutorService threadPool;

    /** Scroll Header Widget */
    View headerView;
    /** ListView Widget */
    PullList pullList;
    /** Scroll Footer Widget */
    View footerView;
    /** 外部监听事件 */
    private OnPullListChangeListener onPullListChangeListener;

    /**
     * Preferences file named after this class, holding the last refresh time in milliseconds under
     * the configured key.
     */
    private SharedPreferences sp;

    /** 需要保存刷新时间时所使用的Key值 */
    private String key;

    private RelativeDateFormat dateFormat;

    /**
     * 滚动外部容器
     */
    private final int WHAT_SCROLL_OUTSIDE = 10000;

    /**
     * 滚动内部列表
     */
    private final int WHAT_SCROLL_INSIDE = 10001;

    /**
     * Created with no looper argument, so it binds to the UI thread that builds the view; executor
     * threads post here. Outside messages call smoothScrollTo with x arg1 and y arg2; inside
     * messages call the list's smoothScrollBy with distance arg1 and duration arg2.
     */
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case WHAT_SCROLL_OUTSIDE:
                smoothScrollTo(msg.arg1, msg.arg2);
                break;
            case WHAT_SCROLL_INSIDE:
                pullList.smoothScrollBy(msg.arg1, msg.arg2);
                break;
            }

        }
    };

    /**
     * Constructed from code, header and footer pulls are off and no update time is kept.
     */
    public PullListView(Context context) {
        super(context);
        init();
        showHeader(false);
        showFooter(false);
        setKey(null);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor init is skipped, so header, footer and list are never created;
        // onMeasure skips its sizing there too.
        if (!isInEditMode()) {
            init();
            // Attribute defaults are false for showHeader and showFooter and null for key.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Res.styleable.PullListView);
            showHeader(typedArray.getBoolean(Res.styleable.PullListView_showHeader, false));
            showFooter(typedArray.getBoolean(Res.styleable.PullListView_showFooter, false));
            setKey(typedArray.getString(Res.styleable.PullListView_key));
            typedArray.recycle();
        }
    }

    /**
     * 底端载入
     */
    final void dropFooter() {
        // With header height 800 and footer layout 120, releasing at offset 920 or more starts a
        // load and settles at 920 showing the footer layout; releasing at 850 slides back to 800.
        // An already running load is not signalled twice.
        if (footerView.isEnabled()) {
            if (computeVerticalScrollOffset() >= headerView.getHeight() + footerRefreshLayoutHeight) {
                if (!footerRefreshProgress.isEnabled()) {
                    footerRefreshProgress.setVisibility(VISIBLE);
                    footerRefreshProgress.setEnabled(true);
                    footerRefreshMsg.setText(Res.string.pull_view_load_now);

                    if (onPullListChangeListener != null) {
                        onPullListChangeListener.onLoad();
                    }
                }
                scrollViewTo(headerView.getHeight() + footerRefreshLayoutHeight, 250);
            } else if (computeVerticalScrollOffset() > headerView.getHeight()) {
                scrollViewTo(headerView.getHeight(), 250);
            }
        } else {
            scrollViewTo(headerView.getHeight(), 250);
        }
    }

    /**
     * 顶部刷新
     */
    final void dropHeader() {
        if (headerView.isEnabled()) {
            if (headerPullLayout.isEnabled()) {
                // Marks the date text stale so the next pull reads the stored time again.
                headerPullDate.setEnabled(false);
                // Threshold is the header height minus the pull layout height: header 800 and pull
                // layout 100 give 700; releasing at 650 starts a refresh and settles at 800 minus
                // the refresh layout height, e.g. 720 for 80, while releasing at 750 returns to
                // 800.
                if (computeVerticalScrollOffset() <= headerView.getHeight() - headerPullLayoutHeight) {
                    headerPullLayout.setVisibility(GONE);
                    headerPullLayout.setEnabled(false);

                    headerRefreshLayout.setVisibility(VISIBLE);
                    headerRefreshLayout.setEnabled(true);
                    headerRefreshMsg.setText(Res.string.pull_view_refresh_now);

                    if (onPullListChangeListener != null) {
                        onPullListChangeListener.onRefresh();
                    }
                    scrollViewTo(headerView.getHeight() - headerRefreshLayoutHeight, 250);
                } else if (computeVerticalScrollOffset() < headerView.getHeight()) {
                    scrollViewTo(headerView.getHeight(), 250);
                }
            } else if (headerRefreshLayout.isEnabled()) {
                // During a refresh, pulling at least as far as the refresh layout settles there
                // again; a shorter pull hides the header back to 800 while the refresh continues.
                if (computeVerticalScrollOffset() <= headerView.getHeight() - headerRefreshLayoutHeight) {
                    scrollViewTo(headerView.getHeight() - headerRefreshLayoutHeight, 250);
                } else if (computeVerticalScrollOffset() < headerView.getHeight()) {
                    scrollViewTo(headerView.getHeight(), 250);
                }
            }
        } else {
            scrollViewTo(headerView.getHeight(), 250);
        }
    }

    /**
     * 判断是否为底部触发上拉动作
     * 
     * @return boolean
     */
    final boolean isFooterPulling() {
        // Offset above the header height means the footer region is on screen; equal means the
        // resting position.
        return computeVerticalScrollOffset() - headerView.getHeight() > 0;
    }

    /**
     * 判断是否为顶部触发下拉动作
     * 
     * @return boolean
     */
    final boolean isHeaderPulling() {
        // Offset below the header height means part of the header is on screen.
        return headerView.getHeight() - computeVerticalScrollOffset() > 0;
    }

    /**
     * 上拉封装视图
     * 
     * @param x
     * @param y
     */
    final void pullFooterBy(int x, int y) {
        // The container cannot move above the resting offset here: at 850 with y -80 the target
        // 770 is below 800, so it scrolls by only -50. ScrollView's scrollBy also clamps at its
        // scroll range.
        scrollBy(x, computeVerticalScrollOffset() + y < headerView.getHeight() ? headerView.getHeight() - computeVerticalScrollOffset() : y);

        // Message updates only while the footer is active and not loading, using the same
        // threshold as dropFooter so the text matches what a release would do.
        if (footerView.isEnabled() && !footerRefreshProgress.isEnabled()) {
            if (computeVerticalScrollOffset() >= headerView.getHeight() + footerRefreshLayoutHeight) {
                if (footerRefreshMsg.getTag() == null || (Integer) footerRefreshMsg.getTag() != Res.string.pull_view_drop_can_load) {
                    footerRefreshMsg.setText(Res.string.pull_view_drop_can_load);
                }
            } else if (computeVerticalScrollOffset() > headerView.getHeight()) {
                if (footerRefreshMsg.getTag() == null || (Integer) footerRefreshMsg.getTag() != Res.string.pull_view_pull_to_load) {
                    footerRefreshMsg.setText(Res.string.pull_view_pull_to_load);
                }
            }
        }
    }

    /**
     * 下拉封装视图
     * 
     * @param x
     * @param y
     */
    final void pullHeaderBy(int x, int y) {
        // Mirror clamp: at 760 with y +60 the target 820 exceeds 800, so it scrolls by only 40.
        scrollBy(x, computeVerticalScrollOffset() + y > headerView.getHeight() ? headerView.getHeight() - computeVerticalScrollOffset() : y);

        // Arrow and message change only in the pull state, not while a refresh is running.
        if (headerView.isEnabled() && headerPullLayout.isEnabled()) {
            if (computeVerticalScrollOffset() <= headerView.getHeight() - headerPullLayoutHeight) {
                // The tag holds the drawable id now shown, so image, text and animation change
                // only when the threshold is crossed, not on every move.
                if (headerPullArrow.getTag() == null || (Integer) headerPullArrow.getTag() != Res.drawable.pull_scroll_arrow_up) {
                    headerPullArrow.setImageResource(Res.drawable.pull_scroll_arrow_up);
                    headerPullMsg.setText(Res.string.pull_view_drop_can_refresh);

                    // A null tag means the arrow has not been switched since creation, so the
                    // first switch is not animated.
                    if (headerPullArrow.getTag() != null) {
                        RotateAnimation animation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(200);
                        headerPullArrow.startAnimation(animation);
                    }
                    headerPullArrow.setTag(Res.drawable.pull_scroll_arrow_up);
                }
            } else if (computeVerticalScrollOffset() < headerView.getHeight()) {
                if (headerPullArrow.getTag() == null || (Integer) headerPullArrow.getTag() != Res.drawable.pull_scroll_arrow_down) {
                    headerPullArrow.setImageResource(Res.drawable.pull_scroll_arrow_down);
                    headerPullMsg.setText(Res.string.pull_view_pull_to_refresh);

                    if (headerPullArrow.getTag() != null) {
                        RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(200);
                        headerPullArrow.startAnimation(animation);
                    }
                    headerPullArrow.setTag(Res.drawable.pull_scroll_arrow_down);
                }
            }

            // The last-update text is filled once per pull; the date view's enabled flag records
            // this and dropHeader clears it.
            if (key != null) {
                if (!headerPullDate.isEnabled()) {
                    headerPullDate.setEnabled(true);
                    headerPullDate.setText(getResources().getString(Res.string.pull_view_last_update, getUpdateTime()));
                }
            }
        }
    }

    /**
     * 获取存的上一次刷新时间
     * 
     * @return String
     */
    private String getUpdateTime() {
        // With no stored time the current time is formatted.
        return dateFormat.format(sp.getLong(key, System.currentTimeMillis()));
    }

    /** 加载界面控件 */
    private void init() {
        // Header and footer are inflated with no parent; LinearLayout.addView gives them default
        // layout params, which onMeasure later overwrites.
        setVerticalScrollBarEnabled(false);
        setVerticalFadingEdgeEnabled(false);

        headerView = LayoutInflater.from(getContext()).inflate(Res.layout.pull_scroll_view_header, null);
        // Hidden until the posted runnable has read heights and scrolled to the resting offset.
        headerView.setVisibility(View.INVISIBLE);
        headerPullLayout = headerView.findViewById(Res.id.header_pull_layout);
        headerPullArrow = (ImageView) headerView.findViewById(Res.id.header_pull_arrow);
        headerPullMsg = (TextView) headerView.findViewById(Res.id.header_pull_msg);
        headerPullDate = (TextView) headerView.findViewById(Res.id.header_pull_date);
        headerRefreshLayout = headerView.findViewById(Res.id.header_refresh_layout);
        headerRefreshMsg = (TextView) headerView.findViewById(Res.id.header_refresh_msg);

        footerView = LayoutInflater.from(getContext()).inflate(Res.layout.pull_scroll_view_footer, null);
        footerView.setVisibility(View.INVISIBLE);
        footerRefreshLayout = footerView.findViewById(Res.id.footer_refresh_layout);
        footerRefreshProgress = footerView.findViewById(Res.id.footer_refresh_progress);
        footerRefreshMsg = (TextView) footerView.findViewById(Res.id.footer_refresh_msg);

        // pullList is still null here, so getListView creates the PullList.
        pullList = (PullList) getListView();

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(headerView);
        layout.addView(pullList);
        layout.addView(footerView);
        addView(layout);

        post(new Runnable() {

            @Override
            public void run() {
                // Runs after the first layout pass, so heights are measured; they are read before
                // the refresh layout and progress view are hidden below.
                headerPullLayoutHeight = headerPullLayout.getHeight();
                headerRefreshLayoutHeight = headerRefreshLayout.getHeight();
                footerRefreshLayoutHeight = footerRefreshLayout.getHeight();

                headerPullLayout.setVisibility(VISIBLE);
                headerPullLayout.setEnabled(true);
                headerRefreshLayout.setVisibility(GONE);
                headerRefreshLayout.setEnabled(false);
                footerRefreshProgress.setVisibility(GONE);
                footerRefreshProgress.setEnabled(false);
                // Resting at the header height makes the list fill the viewport. The enabled flags
                // read next were set by the constructor after init returned, before this runs.
                scrollTo(0, headerView.getHeight());

                if (headerView.isEnabled()) {
                    headerView.setVisibility(VISIBLE);
                } else {
                    headerView.setVisibility(View.INVISIBLE);
                }
                if (footerView.isEnabled()) {
                    footerView.setVisibility(VISIBLE);
                } else {
                    footerView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // A single thread makes scroll animations and flings run one at a time in submission
        // order.
        threadPool = Executors.newSingleThreadExecutor();
        // One preferences file is shared by every instance; each keeps its time under its own key.
        sp = getContext().getSharedPreferences(PullListView.class.getSimpleName(), Context.MODE_PRIVATE);

        dateFormat = new RelativeDateFormat(getContext());
    }

    /**
     * 保存更新时间实体
     * 
     * @param value
     */
    private void saveUpdateTime(long value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * 跳转某位置，并带有动画效果
     * 
     * @param toY
     * @param duration
     */
    private void scrollViewTo(final int toY, final long duration) {
        // While detached there is no executor, so the view jumps straight to the target.
        if (threadPool.isShutdown()) {
            scrollTo(0, toY);
            return;
        }
        threadPool.execute(new Runnable() {

            @Override
            public void run() {
                // 250 ms gives 10 steps 25 ms apart.
                int count = (int) (duration / 25);

                int startY = computeVerticalScrollOffset();
                // Integer step: from 650 to 720 it is 7; from 655 it is 6 and reaches only 715
                // after ten steps.
                final int y = (toY - startY) / count;

                for (int i = 0; i < count; i++) {
                    scrollHandler.obtainMessage(WHAT_SCROLL_OUTSIDE, 0, (i + 1) * y + startY).sendToTarget();
                    try {
                        Thread.sleep(25);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The final message lands exactly on toY, absorbing the remainder lost by integer
                // division.
                scrollHandler.obtainMessage(WHAT_SCROLL_OUTSIDE, 0, toY).sendToTarget();
            }
        });
    }

    /**
     * 设置key值，以达到保存时间的功能
     * 
     * @param key
     */
    private void setKey(String key) {
        // A null key leaves the field unchanged and hides the date line, so no time is read or
        // saved.
        if (key != null) {
            this.key = key;
            headerPullDate.setVisibility(LinearLayout.VISIBLE);
        } else {
            headerPullDate.setVisibility(LinearLayout.GONE);
        }
        // Starts stale so the first pull reads the stored time.
        headerPullDate.setEnabled(false);
    }

    /**
     * 是否显示底端载入
     * 
     * @param b
     */
    private void showFooter(boolean b) {
        // The footer's enabled flag is read by pullFooterBy, dropFooter and the posted init
        // runnable.
        footerView.setEnabled(b);
    }

    /**
     * 是否显示顶部刷新
     * 
     * @param b
     */
    private void showHeader(boolean b) {
        // The header's enabled flag gates refresh in pullHeaderBy, dropHeader and refreshFinish.
        headerView.setEnabled(b);
    }

    /**
     * 获取列表对象
     * 
     * @return ListView
     */
    public ListView getListView() {
        // Created lazily; init relies on this to build the list before adding it to the layout.
        if (pullList == null) {
            pullList = new PullList(this, getContext());
        }
        return pullList;
    }

    /** 加载完毕时调用，还原视图 */
    public void loadFinish() {
        // Clears the loading flag held by the progress view, so the next release can signal onLoad
        // again.
        footerRefreshProgress.setVisibility(GONE);
        footerRefreshProgress.setEnabled(false);
        footerRefreshMsg.setText(Res.string.pull_view_pull_to_load);
        scrollViewTo(headerView.getHeight(), 250);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The executor is shut down on detach, so a reattached view gets a new one.
        if (threadPool != null && threadPool.isShutdown()) {
            threadPool = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (threadPool != null) {
            // shutdown lets tasks already queued finish but rejects new ones; scrollViewTo checks
            // this and jumps instead.
            threadPool.shutdown();
        }
        super.onDetachedFromWindow();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.ViewGroup#onInterceptTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The container never takes touches from the list; PullList decides when the container
        // moves.
        return false;
    }

    private boolean isMeasureDone = false;

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ScrollView#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs only on the first measure: header, list and footer each take the container's size
        // minus padding, so content is three viewport heights and the scroll range two; e.g. 1080
        // by 1920 with no padding makes 1920 the resting offset.
        if (!isMeasureDone && !isInEditMode()) {
            isMeasureDone = true;
            int pW = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
            int pH = MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingTop() - this.getPaddingBottom();

            ViewGroup.LayoutParams params = headerView.getLayoutParams();
            params.width = pW;
            params.height = pH;
            headerView.setLayoutParams(params);

            params = pullList.getLayoutParams();
            params.width = pW;
            params.height = pH;
            pullList.setLayoutParams(params);

            params = footerView.getLayoutParams();
            params.width = pW;
            params.height = pH;
            footerView.setLayoutParams(params);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The container ignores its own touches; it scrolls only programmatically.
        return false;
    }

    /** 刷新完毕时调用，还原视图 */
    public void refreshFinish() {
        // Restores the pull state; setting the tag to the down arrow means the next threshold
        // crossing animates.
        headerPullLayout.setVisibility(VISIBLE);
        headerPullLayout.setEnabled(true);
        headerPullArrow.setImageResource(Res.drawable.pull_scroll_arrow_down);
        headerPullArrow.setTag(Res.drawable.pull_scroll_arrow_down);
        headerPullMsg.setText(Res.string.pull_view_pull_to_refresh);
        headerRefreshLayout.setVisibility(GONE);
        headerRefreshLayout.setEnabled(false);
        scrollViewTo(headerView.getHeight(), 250);

        // Time is saved only when the header is active and a key exists.
        if (headerView.isEnabled() && key != null) {
            saveUpdateTime(System.currentTimeMillis());
        }
    }

    /**
     * 设置外部监听事件
     * 
     * @param l
     */
    public void setOnPullListChangeListener(OnPullListChangeListener l) {
        onPullListChangeListener = l;
    }

    /**
     * 延迟执行上拉载入动作
     * 
     * @param delayMillis
     */
    public void toDelayLoad(long delayMillis) {
        postDelayed(new Runnable() {

            @Override
            public void run() {
                // Jumps to the last row so the list is at its bottom, then pulls from the resting
                // offset exactly to the footer threshold so dropFooter starts a load.
                if (pullList.getCount() > 0) {
                    pullList.setSelection(pullList.getCount() - 1);
                }
                pullFooterBy(0, footerRefreshLayoutHeight);
                dropFooter();
            }
        }, delayMillis);
    }

    /**
     * 延迟执行下拉动作
     * 
     * @param delayMillis
     */
    public void toDelayRefresh(long delayMillis) {
        postDelayed(new Runnable() {

            @Override
            public void run() {
                if (pullList.getCount() > 0) {
                    pullList.setSelection(0);
                }
                // Pulls exactly to the header threshold, so dropHeader starts a refresh unless one
                // is already running.
                pullHeaderBy(0, -headerPullLayoutHeight);
                dropHeader();
            }
        }, delayMillis);
    }

    /**
     * 执行上拉载入动作
     */
    public void toLoad() {
        // Same sequence as toDelayLoad, but run on the next pass of the UI message queue.
        post(new Runnable() {

            @Override
            public void run() {
                if (pullList.getCount() > 0) {
                    pullList.setSelection(pullList.getCount() - 1);
                }
                pullFooterBy(0, footerRefreshLayoutHeight);
                dropFooter();
            }
        });
    }

    /**
     * 执行下拉动作
     */
    public void toRefresh() {
        post(new Runnable() {

            @Override
            public void run() {
                if (pullList.getCount() > 0) {
                    pullList.setSelection(0);
                }
                // Same sequence as toDelayRefresh, on the next pass of the UI message queue.
                pullHeaderBy(0, -headerPullLayoutHeight);
                dropHeader();
            }
        });
    }
}
