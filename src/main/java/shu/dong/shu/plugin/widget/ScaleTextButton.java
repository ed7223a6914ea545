/*
 * A TextView that paints an optional filled and/or stroked shape behind its content, fades the
 * whole view to a set alpha while it is pressed and enabled, and resizes its compound drawables
 * from percentages. The two-argument constructor reads every setting, optionally from a referenced
 * style. onMeasure sizes the drawables once, before the first layout. onDraw rebuilds the shape
 * path from the current size, picks colours for the current drawable state, and draws it under the
 * text.
 */
package shu.dong.shu.plugin.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import shu.dong.shu.plugin.Res;

public class ScaleTextButton extends TextView {
	static {
		// Runs once when the class loads, so the Res.styleable ids are ready before any
		// constructor reads them.
		Res.init();
	}

	/**
	 * Layer alpha from 0 to 255 used while pressed; the default 0xFF leaves the look unchanged.
	 */
	private int clickEffect = 0xFF;

	/**
	 * Expected as "width,height,padding", each a percentage, and parsed by updateDrawable.
	 */
	private String scaleDrawableSize;

	// for button shape
	private int shapeType = -1;
	/**
	 * Half of this width insets the path, so a stroke centred on the path stays inside the view.
	 */
	private int strokeWidth = 0;
	private ColorStateList solidColors;
	private ColorStateList strokeColors;
	private int cornetRadius = 10;

	// update drawable size only once
	private boolean isDrawableUpdated = false;

	// object for draw shape
	private Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path shapePath = new Path();
	private RectF shapeRectF = new RectF();

	public ScaleTextButton(Context context) {
		super(context);
		// Without attributes there is no shape and no drawable scaling.
		setClickable(true);
	}

	public ScaleTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, Res.styleable.ScaleTextButton);
		scaleDrawableSize = a.getString(Res.styleable.ScaleTextButton_scaleDrawableSize);
		clickEffect = a.getInt(Res.styleable.ScaleTextButton_clickEffect, 0xFF);
		int shapeStyle = a.getResourceId(Res.styleable.ScaleTextButton_shapeStyle, -1);
		// When a style is referenced, the shape attributes come only from that style, and inline
		// shape attributes are ignored.
		if (shapeStyle > 0) {
			TypedArray aShape = context.getTheme().obtainStyledAttributes(shapeStyle, Res.styleable.ScaleTextButton);
			obtainShapeStyle(aShape);
			aShape.recycle();
		} else {
			obtainShapeStyle(a);
		}
		a.recycle();

		// clickable unless the layout says otherwise
		TypedArray clickableAttr = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.clickable});
		// Read on its own so that a layout can turn clicks off, while the default stays true.
		setClickable(clickableAttr.getBoolean(0, true));
		clickableAttr.recycle();
	}

	private void drawShape(Canvas canvas) {
		Path shapePath = getPath();
		if (shapePath == null)
			return;

		if (solidColors != null) {
			shapePaint.setStyle(Paint.Style.FILL);
			shapePaint.setColor(solidColors.getColorForState(getDrawableState(), 0x00000000));
			canvas.drawPath(shapePath, shapePaint);
		}
		if (strokeColors != null) {
			shapePaint.setStyle(Paint.Style.STROKE);
			shapePaint.setColor(strokeColors.getColorForState(getDrawableState(), 0x00000000));
			// The stroke is drawn after the fill so that it sits on top of it.
			shapePaint.setStrokeWidth(strokeWidth);
			canvas.drawPath(shapePath, shapePaint);
		}
	}

	/**
	 * Turns a percentage into pixels: "12.5" with a width of 800 gives 100. Edit mode uses the
	 * preview width instead. Null or non-numeric input returns def.
	 */
	private int getInt(String content, int def) {
		try {
			if (isInEditMode()) {
				float value = Float.parseFloat(content);
				return Math.round(value * ScaleLayout.getPreviewWidth() / 100);
			} else {
				float value = Float.parseFloat(content);
				return Math.round(value * ScaleLayout.getContentWidth() / 100);
			}
		} catch (Exception e) {
			// ignored
		}
		return def;
	}

	private Path getPath() {
		Path result = null;
		switch (shapeType) {
			// Shape types are 0 for a rounded rect, 1 for a pill and 2 for a circle; -1 or any
			// other value draws nothing.
			case 0:
				shapePath.reset();
				// With strokeWidth 4 on a 200x80 view the rect is 2,2 to 198,78. The integer
				// division drops odd halves.
				shapeRectF.set(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2);
				shapePath.addRoundRect(shapeRectF, cornetRadius, cornetRadius, Path.Direction.CCW);
				result = shapePath;
				break;
			case 1:
				shapePath.reset();
				// The pill is a left semicircle in a height-sized square, a top edge, a right
				// semicircle and a bottom edge back.
				shapeRectF.set(strokeWidth / 2, strokeWidth / 2, getHeight() - strokeWidth / 2, getHeight() - strokeWidth / 2);
				shapePath.addArc(shapeRectF, 90, 180);
				shapePath.lineTo(getWidth() - getHeight() / 2, strokeWidth / 2);
				shapeRectF.set(getWidth() - getHeight() + strokeWidth / 2, strokeWidth / 2,
						getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2);
				shapePath.addArc(shapeRectF, 270, 180);
				shapePath.lineTo(getHeight() / 2, getHeight() - strokeWidth / 2);
				result = shapePath;
				break;
			case 2:
				float cX = getWidth() / 2.f;
				float cY = getHeight() / 2.f;
				// The radius is half the shorter side, so the circle fits the view.
				float r = (cX > cY) ? cY : cX;
				shapePath.reset();
				shapePath.addCircle(cX, cY, r - strokeWidth / 2, Path.Direction.CCW);
				result = shapePath;
				break;
		}
		return result;
	}

	private boolean isButtonPressed() {
		int[] states = getDrawableState();
		for (int state : states) {
			if (state == android.R.attr.state_pressed) {
				// Returns false for a disabled view, so it is never dimmed.
				return isEnabled();
			}
		}
		return false;
	}

	private void obtainShapeStyle(TypedArray a) {
		shapeType = a.getInt(Res.styleable.ScaleTextButton_shape, -1);
		strokeWidth = a.getDimensionPixelOffset(Res.styleable.ScaleTextButton_strokeWidth, 0);
		cornetRadius = a.getDimensionPixelOffset(Res.styleable.ScaleTextButton_cornerRadius, 10);
		solidColors = a.getColorStateList(Res.styleable.ScaleTextButton_solidColor);
		strokeColors = a.getColorStateList(Res.styleable.ScaleTextButton_strokeColor);
	}

	private void updateDrawable() {
		if (!isDrawableUpdated) {
			// Set before parsing, so bad input is not retried on later measures.
			isDrawableUpdated = true;
			if (scaleDrawableSize != null) {
				String[] sizes = scaleDrawableSize.split(",");
				if (sizes.length == 3) {
					int width = getInt(sizes[0], -1);
					int height = getInt(sizes[1], -1);
					int padding = getInt(sizes[2], -1);
					Drawable[] drawables = getCompoundDrawables();
					for (Drawable drawable : drawables) {
						// Bounds change only when both width and height parsed as positive
						// numbers.
						if (drawable != null && width > 0 && height > 0) {
							drawable.setBounds(0, 0, width, height);
						}
					}
					// Passing the drawables back makes the TextView use their new bounds.
					setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);

					if (padding > 0) {
						setCompoundDrawablePadding(padding);
					}
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isButtonPressed()) {
			// Shape, text and drawables are all drawn into one layer; 0x80 shows them about half
			// transparent.
			canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), clickEffect, Canvas.ALL_SAVE_FLAG);
		} else {
			canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 0xFF, Canvas.ALL_SAVE_FLAG);
		}
		drawShape(canvas);
		super.onDraw(canvas);
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Called before super so the new drawable bounds count toward the measured size.
		updateDrawable();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void refreshDrawableState() {
		super.refreshDrawableState();
		// Forces a redraw so the pressed alpha and the state colours follow each state change.
		invalidate();
	}
}
