/*
 * Spins a bitmap as an indeterminate progress indicator. Each onDraw scales the bitmap into a
 * centred square the size of the shorter side and rotates it by the accumulated angle. It then
 * advances the angle by step degrees and schedules another draw period milliseconds later. No
 * frame is drawn or scheduled while the bitmap is missing or step or period is not positive. The
 * constructors and public setters set the drawable, step and period.
 */
package shu.dong.shu.plugin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import shu.dong.shu.plugin.Res;
import shu.dong.shu.plugin.Res.drawable;
import shu.dong.shu.plugin.Res.integer;
import shu.dong.shu.plugin.Res.styleable;

public class ProgressView extends View
{
	private int currentStep;
	private Bitmap bitmap;
	private Matrix matrix;
	private Paint paint;
	private int period;
	private int step;
	
	static
	{
		Res.init();
	}
	
	public ProgressView(Context context)
	{
		super(context);
		
		init();
		
		setProgressDrawable(drawable.progress_view_default_drawable);
		setProgressStep(integer.progress_view_default_step);
		setProgressPeriod(integer.progress_view_default_period);
	}
	
	public ProgressView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		init();
		
		TypedArray typedArray= context.obtainStyledAttributes(attrs, styleable.ProgressView);
		int drawable= typedArray.getResourceId(styleable.ProgressView_progressDrawable, Res.drawable.progress_view_default_drawable);
		int step= typedArray.getInteger(styleable.ProgressView_progressStep, integer.progress_view_default_step);
		int period= typedArray.getInteger(styleable.ProgressView_progressPeriod, integer.progress_view_default_period);

		setProgressDrawable(drawable);
		setProgressStep(step);
		setProgressPeriod(period);
		
		typedArray.recycle();
	}
	
	private void init()
	{
		paint= new Paint(Paint.ANTI_ALIAS_FLAG);
		matrix= new Matrix();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		if(bitmap != null && step > 0 && period > 0)
		{
			int baseWidth;
			
			// The square side is the shorter dimension: a 200×100 view gives 100.
			if(getWidth() > getHeight())
			{
				baseWidth= getHeight();
			}
			else
			{
				baseWidth= getWidth();
			}
			
			matrix.reset();
			// Scaling each axis separately forces the bitmap into a baseWidth square, even if that
			// distorts a non-square source.
			matrix.setScale((float)baseWidth / bitmap.getWidth(), (float)baseWidth / bitmap.getHeight());
			// Centres the square: for 200×100 the shift is (50, 0), and the rotation turns about
			// the view centre (100, 50).
			matrix.postTranslate((float)(getWidth()- baseWidth) / 2, (float)(getHeight()- baseWidth) / 2);
			matrix.postRotate(currentStep, (float)getWidth() / 2, (float)getHeight() / 2);
			
			// Only the remainder of step modulo 360 is added, so a step of 400 turns 40 degrees
			// per frame.
			currentStep += (step % 360);
			
			canvas.drawBitmap(bitmap, matrix, paint);
			
			// Each draw schedules the next one, which keeps the animation running.
			postInvalidateDelayed(period);
		}
	}
	
	public void setProgressDrawable(int resId)
	{
		// A non-positive id leaves the current bitmap in place.
		if(resId > 0)
		{
			bitmap= BitmapFactory.decodeResource(getResources(), resId);
		}
	}
	
	public void setProgressPeriod(int period)
	{
		this.period= period;
	}
	
	public void setProgressStep(int step)
	{
		this.step= step;
	}
}
