/*
 * One instance serves each container. The container forwards generateLayoutParams for every
 * inflated child and calls onMeasure before its own measuring. Width, height and margins are
 * converted to pixels straight into the params. Minimum size, padding and text size are parked in
 * a weak map keyed by the params object, applied to the child the first time the container
 * measures it, and then dropped.
 */
package shu.dong.shu.plugin.widget;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

import shu.dong.shu.plugin.Res;

/**
 * Scale* 容器的排布助手：子控件的 scale* 属性是内容宽度（屏幕宽度）的百分比，如宽度 720 时
 * "10" 为 72 像素。宽高和外边距在生成 LayoutParams 时换算，最小尺寸、内边距和字号要等子控件
 * 创建后，在容器第一次测量它之前设上。
 */
public class ScaleLayout {
	static {
		Res.init();
	}

	/** 编辑器预览时使用的宽度 */
	private static final int PREVIEW_WIDTH = 720;

	/**
	 * 由 ScaleLayout 排布子控件的容器
	 */
	public interface IScale {
		ScaleLayout getScaleLayout();
	}

	private ViewGroup host;
	// 子控件的 LayoutParams -> 尚未设到子控件上的缩放值
	private Map<ViewGroup.LayoutParams, ChildScale> pending = new WeakHashMap<ViewGroup.LayoutParams, ChildScale>();

	public ScaleLayout(ViewGroup host) {
		this.host = host;
	}

	public static int getContentWidth() {
		// This is the full display width from the system resources, not the host's width, and it
		// changes with rotation.
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getPreviewWidth() {
		return PREVIEW_WIDTH;
	}

	/**
	 * 读取子控件的缩放属性，宽高和外边距直接写入 params
	 */
	public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params, AttributeSet attrs) {
		TypedArray a = host.getContext().obtainStyledAttributes(attrs, Res.styleable.View);
		// An entry of -1 means not given; a negative percentage converts to a negative value and
		// is treated the same way.
		int[] size = getInts(a.getString(Res.styleable.View_scaleLayoutSize), 2);
		int[] margin = getInts(a.getString(Res.styleable.View_scaleMargin), 4);
		ChildScale scale = new ChildScale();
		scale.minSize = getInts(a.getString(Res.styleable.View_scaleMinSize), 2);
		scale.padding = getInts(a.getString(Res.styleable.View_scalePadding), 4);
		a.recycle();
		a = host.getContext().obtainStyledAttributes(attrs, Res.styleable.TextView);
		scale.textSize = getInt(a.getString(Res.styleable.TextView_scaleTextSize), -1);
		a.recycle();

		if (size != null) {
			// A converted value replaces the XML width or height; -1 keeps what the XML set.
			params.width = size[0] >= 0 ? size[0] : params.width;
			params.height = size[1] >= 0 ? size[1] : params.height;
		}
		if (margin != null && params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
			mp.setMargins(pick(margin[0], mp.leftMargin), pick(margin[1], mp.topMargin),
					pick(margin[2], mp.rightMargin), pick(margin[3], mp.bottomMargin));
		}
		// Stored only when something must wait for the child view to exist.
		if (scale.minSize != null || scale.padding != null || scale.textSize >= 0) {
			pending.put(params, scale);
		}
		return params;
	}

	/**
	 * 在容器测量子控件之前调用
	 */
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < host.getChildCount(); i++) {
			View child = host.getChildAt(i);
			// Removed when found, so each child's values are applied once and later code changes
			// to its padding are not overwritten. If a child's params object was replaced before
			// measuring, its entry is not found.
			ChildScale scale = pending.remove(child.getLayoutParams());
			if (scale != null) {
				scale.apply(child);
			}
		}
	}

	/**
	 * 百分比换算为像素，空或不能解析时返回 def
	 */
	private int getInt(String content, int def) {
		try {
			int width = host.isInEditMode() ? getPreviewWidth() : getContentWidth();
			// For example, "12.5" on a 1080-pixel display gives round(12.5 × 1080 / 100) = 135.
			// Null or non-numeric text throws and falls back to def.
			return Math.round(Float.parseFloat(content.trim()) * width / 100);
		} catch (Exception e) {
			// ignored
		}
		return def;
	}

	/**
	 * 逗号分开的 count 个值，只给一个值时用于全部；不能解析的一项为 -1
	 */
	private int[] getInts(String content, int count) {
		if (content == null) {
			return null;
		}
		String[] parts = content.split(",");
		int[] values = new int[count];
		for (int i = 0; i < count; i++) {
			// With four values, "5,10" gives 5%, 10%, -1 and -1, and extra parts are ignored.
			// String.split drops trailing empty parts, so "5,,," counts as one value and fills all
			// four.
			values[i] = getInt(parts.length == 1 ? parts[0] : (i < parts.length ? parts[i] : null), -1);
		}
		return values;
	}

	private static int pick(int value, int def) {
		return value >= 0 ? value : def;
	}

	private static class ChildScale {
		int[] minSize;
		int[] padding;
		int textSize = -1;

		void apply(View child) {
			if (minSize != null) {
				if (minSize[0] >= 0) {
					child.setMinimumWidth(minSize[0]);
				}
				if (minSize[1] >= 0) {
					child.setMinimumHeight(minSize[1]);
				}
			}
			if (padding != null) {
				child.setPadding(pick(padding[0], child.getPaddingLeft()), pick(padding[1], child.getPaddingTop()),
						pick(padding[2], child.getPaddingRight()), pick(padding[3], child.getPaddingBottom()));
			}
			if (textSize >= 0 && child instanceof TextView) {
				((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
		}
	}
}
