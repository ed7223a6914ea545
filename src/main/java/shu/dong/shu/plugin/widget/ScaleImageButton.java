/*
 * Reads the press alpha once from XML, defaulting to 0xFF, which shows no change. Drawing goes
 * through an offscreen layer at that alpha while the button is pressed and enabled.
 */
package shu.dong.shu.plugin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageButton;

import shu.dong.shu.plugin.Res;

/**
 * 图片按钮：按下且可用时整个按钮以 clickEffect 透明度绘制（同 ScaleTextButton）
 */
public class ScaleImageButton extends ImageButton {
	static {
		// Runs before any Res.styleable array is read in the constructors.
		Res.init();
	}

	private int clickEffect = 0xFF;

	public ScaleImageButton(Context context) {
		super(context);
	}

	public ScaleImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, Res.styleable.ScaleImageButton);
		clickEffect = a.getInt(Res.styleable.ScaleImageButton_clickEffect, 0xFF);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With clickEffect 0x80, the pressed button draws at about half opacity.
		canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), isPressed() && isEnabled() ? clickEffect : 0xFF, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		canvas.restore();
	}

	@Override
	public void refreshDrawableState() {
		super.refreshDrawableState();
		// Invalidates so a change to pressed or enabled redraws with the other alpha.
		invalidate();
	}
}
