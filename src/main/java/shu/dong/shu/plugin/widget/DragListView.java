/*
 * Wraps a single DragList that fills this layout and holds the settings the list reads: the handle
 * view id and whether dragging is on. The list reports moves through notifyDragChange, which
 * passes them to the listener when one is set. setDragAllow also tells the listener that dragging
 * started or finished.
 */
package shu.dong.shu.plugin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

public class DragListView extends LinearLayout {
	/**
	 * Id of the handle view inside each row; 0, the default when the attribute is absent, turns
	 * dragging off.
	 */
	int dragViewId;
	boolean isDragAllow = false;

	private DragList dragList;
	private OnDragChangeListener onDragChangeListener;

	public DragListView(Context context) {
		super(context);
		init();
		setDragViewId(0);
	}

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		TypedArray array = context.obtainStyledAttributes(attrs,
				shu.dong.shu.plugin.Res.styleable.DragListView);
		setDragViewId(array.getResourceId(
				shu.dong.shu.plugin.Res.styleable.DragListView_dragViewId, 0));
		array.recycle();
	}

	private void init() {
		addView(getListView(), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * With no listener the event is dropped; (-1, -1) marks the end of a drag.
	 */
	final void notifyDragChange(int fromPos, int toPos) {
		if (onDragChangeListener != null) {
			onDragChangeListener.onDrag(fromPos, toPos);
		}
	}

	private void setDragViewId(int resId) {
		this.dragViewId = resId;
	}

	/**
	 * Created on the first call, which init makes from both constructors, so the same list is
	 * returned afterwards.
	 */
	public ListView getListView() {
		if (dragList == null) {
			dragList = new DragList(this, getContext());
		}
		return dragList;
	}

	public boolean isDragAllow() {
		return isDragAllow;
	}

	public void setDragAllow(boolean isDragAllow) {
		this.isDragAllow = isDragAllow;
		if (onDragChangeListener != null) {
			if (isDragAllow) {
				onDragChangeListener.startDrag();
			} else {
				onDragChangeListener.finishDrag();
			}
		}
	}

	public void setOnDragChangeListener(OnDragChangeListener onDragChangeListener) {
		this.onDragChangeListener = onDragChangeListener;
	}

	public interface OnDragChangeListener {
		public abstract void startDrag();

		public abstract void finishDrag();

		public abstract void onDrag(int fromPosition, int toPosition);
	}
}
