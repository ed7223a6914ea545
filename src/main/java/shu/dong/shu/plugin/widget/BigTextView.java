package shu.dong.shu.plugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 用于显示大字符串
 * 
 * @see TextView
 */
public class BigTextView extends TextView {

	public BigTextView(Context context) {
		super(context);
	}

	public BigTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onDraw(Canvas canvas) {
		if (this.getText() != null) {
			Paint paint = this.getPaint();
			paint.setColor(getCurrentTextColor());
			paint.setTextAlign(Paint.Align.LEFT);
			// Draws the text as one line without calling super. The baseline sits at 1.1 times the
			// ascent, leaving room for descenders inside the 1.2 times height from onMeasure.
			canvas.drawText("" + this.getText(), 0f, -paint.ascent() * 1.1f, paint);
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint paint = this.getPaint();
		int w = 0;
		if (this.getText() != null) {
			w = (int) paint.measureText(this.getText(), 0, this.getText().length());
		}
		// Ignores both measure specs.
		int h = Math.round((paint.descent() - paint.ascent()) * 1.2f);
		setMeasuredDimension(w, h);
	}
}
