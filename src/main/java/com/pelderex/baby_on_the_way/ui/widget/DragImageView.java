/*
 * Shows one picture that the user can drag, pinch or tap. After each new bitmap, the first
 * non-empty layout records the original bounds. onTouchEvent then moves or resizes the view by
 * calling setFrame directly, so the layout params never change. A gesture starts at ACTION_DOWN
 * and switches to zooming when a second finger lands. On release it counts as a click, or, if the
 * picture ended narrower than its original width, its current bounds go to FrameAnimator. The
 * caller sets the screen size, and the activity needed for the animation, before touches arrive.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 单张图片查看控件：单指拖动（图片超出屏幕的方向），双指缩放（最大3倍）；
 * 缩到比原始大小还小时，松手后由FrameAnimator逐帧放大回原始大小；点击（未拖动）触发点击事件
 */
public class DragImageView extends ImageView {

	Activity activity;
	/**
	 * Screen size from the caller. While these stay 0, the picture can be dragged both ways,
	 * because any laid-out width or height exceeds 0.
	 */
	private int screen_W, screen_H;
	/** 原始显示区域，也是FrameAnimator放大时的边界 */
	int minLeft, minTop, maxRight, maxBottom;
	/**
	 * Raw screen coordinates of the last applied drag step, and the finger distance at the last
	 * applied zoom step.
	 */
	private float lastX, lastY, lastDistance;
	/**
	 * moved turns a gesture from a tap into a drag or zoom. zooming lasts from a second finger
	 * landing until a finger lifts.
	 */
	private boolean moved, zooming;

	public DragImageView(Context context) {
		super(context);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmActivity(Activity activity) {
		this.activity = activity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// 新图片重新记录原始显示区域
		maxRight = 0;
		super.setImageBitmap(bm);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (maxRight == 0 && right > left) {
			minLeft = left;
			minTop = top;
			maxRight = right;
			maxBottom = bottom;
		}
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		return super.setFrame(l, t, r, b);
	}

	private static float distance(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			moved = false;
			zooming = false;
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDistance = distance(event);
			// Fingers closer than 10 px don't start a zoom, which keeps the width ratio below from
			// dividing by a near-zero distance.
			zooming = lastDistance > 10f;
			break;
		case MotionEvent.ACTION_MOVE:
			if (zooming && event.getPointerCount() >= 2) {
				float d = distance(event);
				int w = getWidth(), h = getHeight();
				int newW = (int) (w * d / lastDistance);
				// Example: width 400, lastDistance 100 and d 150 give newW 600, which is applied
				// if the original width is at least 200. Changes under 5 px are skipped and
				// lastDistance stays, so a slow pinch still adds up.
				if (Math.abs(d - lastDistance) > 5f && newW > 0 && newW <= 3 * (maxRight - minLeft)) {
					// Height follows the width ratio, and the centre stays where it was.
					int newH = newW * h / w;
					int cx = (getLeft() + getRight()) / 2, cy = (getTop() + getBottom()) / 2;
					setFrame(cx - newW / 2, cy - newH / 2, cx + newW / 2, cy + newH / 2);
					lastDistance = d;
					moved = true;
				}
			} else if (!zooming) {
				int dx = (int) (event.getRawX() - lastX), dy = (int) (event.getRawY() - lastY);
				// A 5 px slop separates a tap from a drag; once moved is set, every move is
				// applied.
				if (moved || Math.abs(dx) > 5 || Math.abs(dy) > 5) {
					// 只在图片超出屏幕的方向上拖动
					if (getWidth() <= screen_W) dx = 0;
					if (getHeight() <= screen_H) dy = 0;
					setFrame(getLeft() + dx, getTop() + dy, getRight() + dx, getBottom() + dy);
					lastX = event.getRawX();
					lastY = event.getRawY();
					moved = true;
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			zooming = false;
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			// Raw minus local x of the event gives the view's screen offset, so this is the
			// remaining finger's raw position; without it the next drag step would jump.
			lastX = event.getRawX() - event.getX() + event.getX(keep);
			lastY = event.getRawY() - event.getY() + event.getY(keep);
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				performClick();
			} else if (activity != null && getWidth() < maxRight - minLeft) {
				FrameAnimator animator = new FrameAnimator(this, maxRight - minLeft, getWidth(), getHeight());
				animator.setBounds(getLeft(), getTop(), getRight(), getBottom());
				animator.execute();
			}
			break;
		}
		return true;
	}
}
