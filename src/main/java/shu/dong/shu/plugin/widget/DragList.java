/*
 * Lets the user reorder rows by pressing a handle view inside a row and dragging a floating
 * snapshot of that row. onInterceptTouchEvent claims the gesture when the press lands on the
 * handle whose id comes from DragListView, copies the row into a bitmap and shows it in a separate
 * window. onTouchEvent then moves that image and reports each new target row through
 * DragListView.notifyDragChange. Dragging past the list's top or bottom starts a background task
 * that posts a scroll message every 20 ms to the handler, which scrolls and reports the row at
 * that edge. Release removes the image, reports (-1, -1) and stops scrolling.
 */
package shu.dong.shu.plugin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

class DragList extends ListView {
	final DragListView dragListView;
	private final int WHAT_SCROLL_LIST = 10000;
	private final int WHAT_MOVE_ITEM = 10001;
	Handler handler;
	int touchSlop;
	/**
	 * Row the dragged item now occupies; set on press and after each reported move, from both the
	 * touch path and the auto-scroll path, so each position is reported once.
	 */
	int lastPosition;

	private Rect dragViewRect;
	private boolean isIntercepted = false;
	Rect dragItemRect;
	private int dragItemTop;
	/**
	 * Screen y limits for the floating image's top: the list's top edge, and the list's bottom
	 * edge minus the dragged row's height.
	 */
	private int minRawY, maxRawY;
	private int dragItemHeight;
	private ExecutorService scrollThreadPool;
	private int currentDirection = 0;
	private Future scrollFuture;

	private ImageView dragItemImage;

	private WindowManager.LayoutParams dragParams;
	private WindowManager windowManager;

	public DragList(DragListView dragListView, Context context) {
		super(context);
		this.dragListView = dragListView;

		// A Handler built with no looper binds to the constructing thread, normally the UI thread,
		// so scroll messages posted from the pool thread are handled there.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case WHAT_SCROLL_LIST:
						// arg1 is the scroll distance, and its sign gives the direction; arg2 is
						// the duration, 0 here.
						smoothScrollBy(msg.arg1, msg.arg2);
						int currentPosition;
						// Scrolling up targets the first visible row; scrolling down targets the
						// last row only if it is fully on screen, otherwise the row above it.
						if (msg.arg1 < 0) {
							currentPosition = getFirstVisiblePosition();
						} else {
							View view = getChildAt(getChildCount() - 1);
							// dragItemRect is reused here as scratch space for the last child's
							// visible rect.
							view.getGlobalVisibleRect(dragItemRect);
							if (dragItemRect.height() == view.getHeight()) {
								currentPosition = getLastVisiblePosition();
							} else {
								currentPosition = getLastVisiblePosition() - 1;
							}
						}

						/*
						 * currentPosition为-1表示选取不到目标对象，
						 * 不处理类型为-2的项，
						 * 同一个位置只处理一次
						 */
						if (currentPosition != -1
								&& getAdapter().getItemViewType(currentPosition) != -2
								&& currentPosition != lastPosition) {
							dragListView.notifyDragChange(lastPosition, currentPosition);
							lastPosition = currentPosition;
						}
						break;
				}
			}
		};
		dragViewRect = new Rect();
		dragItemRect = new Rect();

		// Each auto-scroll tick moves half the touch slop; a slop of 16 px gives 8 px every 20 ms.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		// 单项拖动图片初始化
		dragItemImage = new ImageView(getContext());

		// WindowManager初始化
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);

		// A single thread means at most one auto-scroll loop runs at a time.
		scrollThreadPool = Executors.newSingleThreadExecutor();
	}

	private void finishScrollList() {
		// cancel(true) interrupts the loop; once the task is cancelled, later calls skip it.
		if (scrollFuture != null && !scrollFuture.isCancelled()) {
			scrollFuture.cancel(true);
		}
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// shutdownNow on detach leaves the pool unusable, so a list that is attached again needs a
		// new pool.
		if (scrollThreadPool.isShutdown()) {
			scrollThreadPool = Executors.newSingleThreadExecutor();
		}
	}

	protected void onDetachedFromWindow() {
		finishScrollList();
		scrollThreadPool.shutdownNow();
		super.onDetachedFromWindow();
	}

	private void hideDragImage() {
		windowManager.removeView(dragItemImage);
		dragItemImage.setImageBitmap(null);
		// The tag holds the bitmap set in showDragImage, so it can still be recycled after the
		// image is cleared.
		Bitmap bitmap = (Bitmap) dragItemImage.getTag();
		bitmap.recycle();
	}

	private void showDragImage(int x, int y, Bitmap bitmap) {
		// Window parameters are built once; the image window takes neither focus nor touches, so
		// events keep reaching the list.
		if (dragParams == null) {
			dragParams = new WindowManager.LayoutParams();
			dragParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			dragParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			dragParams.gravity = Gravity.LEFT | Gravity.TOP;
			dragParams.alpha = 0.8f;
			dragParams.format = PixelFormat.TRANSLUCENT;
			dragParams.windowAnimations = 0;
			dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		}
		dragParams.x = x;
		dragParams.y = y;
		dragItemImage.setImageBitmap(bitmap);
		dragItemImage.setTag(bitmap);
		windowManager.addView(dragItemImage, dragParams);
	}

	/**
	 * A request in the direction already running is ignored; a change of direction cancels the old
	 * loop first.
	 */
	private void startScrollList(final int direction) {
		if (scrollFuture != null && !scrollFuture.isCancelled()) {
			if (currentDirection == direction) {
				return;
			} else {
				scrollFuture.cancel(true);
			}
		}
		currentDirection = direction;
		scrollFuture = scrollThreadPool.submit(new Runnable() {
			public void run() {
				while (!Thread.currentThread().isInterrupted()) {
					handler.obtainMessage(WHAT_SCROLL_LIST, touchSlop / 2
							* direction, 0).sendToTarget();
					try {
						Thread.sleep(20L);
					} catch (InterruptedException e) {
						// Sets the interrupt flag again, because sleep clears it, so the while
						// test ends the loop after a cancel.
						Thread.currentThread().interrupt();
					}
				}
			}
		});
	}

	private void updateDragImage(int y) {
		dragParams.y = y;
		windowManager.updateViewLayout(dragItemImage, dragParams);
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A handle id of 0 means no handle was configured, so dragging is skipped.
		if (dragListView.isDragAllow && dragListView.dragViewId > 0) {
			final int x = (int) ev.getX();
			final int y = (int) ev.getY();
			final int rawx = (int) ev.getRawX();
			final int rawy = (int) ev.getRawY();

			int position = pointToPosition(x, y);
			if (position != -1) {
				View view = getChildAt(position - getFirstVisiblePosition());
				View dragView = view.findViewById(dragListView.dragViewId);
				dragView.getGlobalVisibleRect(dragViewRect);
				if (dragViewRect.contains(rawx, rawy)) {
					isIntercepted = true;

					lastPosition = position;
					dragItemHeight = view.getHeight();
					dragItemTop = y - view.getTop();

					// y is relative to the list and rawy to the screen, so rawy - y is the list's
					// top on screen; maxRawY keeps the whole row image inside the list.
					minRawY = rawy - y;
					maxRawY = minRawY + getHeight() - dragItemHeight;

					view.buildDrawingCache(true);
					Bitmap bitmap = Bitmap.createBitmap(view
							.getDrawingCache(true));
					view.destroyDrawingCache();
					// rawx - x is the list's left edge on screen and rawy - dragItemTop is the
					// row's top, so the snapshot lies exactly over the row.
					showDragImage(rawx - x, rawy - dragItemTop, bitmap);
					// Both arguments are equal here, which reports the starting row.
					dragListView.notifyDragChange(lastPosition, position);

					return true;
				}
			}
		}

		return super.onInterceptTouchEvent(ev);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (isIntercepted) {
			final int y = (int) ev.getY();
			final int rawy = (int) ev.getRawY();
			int position = pointToPosition((int) ev.getX(), y);

			switch (ev.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					isIntercepted = false;

					hideDragImage();
					dragListView.notifyDragChange(-1, -1);

					finishScrollList();
					break;
				case MotionEvent.ACTION_MOVE:
					// tempRawY is where the image top would go; past either limit the image is
					// pinned and the list scrolls that way instead.
					int tempRawY = rawy - dragItemTop;
					if (tempRawY > maxRawY) {
						updateDragImage(maxRawY);
						startScrollList(1);
					} else {
						if (tempRawY < minRawY) {
							updateDragImage(minRawY);
							startScrollList(-1);
						} else {
							updateDragImage(tempRawY);
							finishScrollList();

							/*
							 * position为-1表示选取不到目标对象，
							 * 不处理类型为-2的项，
							 * 同一个位置只处理一次
							 */
							if (position != -1
									&& getAdapter().getItemViewType(position) != -2
									&& lastPosition != position) {
								int selectItemHeight = getChildAt(position - getFirstVisiblePosition()).getHeight();
								int selectItemTop = getChildAt(position - getFirstVisiblePosition()).getTop();
								// When the target is above, top is how far the finger is below the
								// target's top; when it is below, the test uses the distance to
								// the target's bottom. A swap happens when the dragged row is
								// taller than the target or than that distance. With a 60 px
								// dragged row and a 120 px target, a finger 100 px into the target
								// leaves 20 px and swaps; 30 px in leaves 90 px and does not.
								if (lastPosition > position) {
									int top = y - selectItemTop;
									if (dragItemHeight > selectItemHeight
											|| dragItemHeight > top) {
										dragListView.notifyDragChange(lastPosition, position);
										lastPosition = position;
									}
								} else {
									if (dragItemHeight > selectItemHeight
											|| dragItemHeight > (selectItemHeight - (y - selectItemTop))) {
										dragListView.notifyDragChange(lastPosition, position);
										lastPosition = position;
									}
								}
							}
						}
					}
					break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
