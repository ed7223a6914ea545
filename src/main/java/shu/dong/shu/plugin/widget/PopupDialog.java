/*
 * A Dialog whose three setContentView overloads each drop the title bar and set the content. Each
 * then replaces the window attributes so the dialog spans the full width and wraps its content
 * height. The window also loses its background and dims what lies behind it by half. setDimAmount
 * and setGravity read back the current attributes and change one field, so they keep the other
 * settings when called after setContentView.
 */
package shu.dong.shu.plugin.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class PopupDialog extends Dialog
{
	public PopupDialog(Context context)
	{
		super(context);
	}
	
	@Override
	public void setContentView(int layoutResId)
	{
		// A window feature has to be requested before content is set, so this comes before
		// super.setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.setContentView(layoutResId);

		// A fresh LayoutParams replaces the window attributes as a whole, so gravity or dim set
		// before this call are lost.
		WindowManager.LayoutParams lp= new WindowManager.LayoutParams();        
		
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;       
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.format= PixelFormat.TRANSPARENT;
		lp.dimAmount = 0.5f;
		
		Window window= getWindow();
		
		// With no window background only the content view is drawn, over the dimmed screen.
		window.setBackgroundDrawable(null);
		
		window.setAttributes(lp);
	}

	@Override
	public void setContentView(View view)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.setContentView(view);

		WindowManager.LayoutParams lp= new WindowManager.LayoutParams();        
		
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;       
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.format= PixelFormat.TRANSPARENT;
		lp.dimAmount = 0.5f;
		
		Window window= getWindow();
		
		window.setBackgroundDrawable(null);
		
		window.setAttributes(lp);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.setContentView(view, params);

		WindowManager.LayoutParams lp= new WindowManager.LayoutParams();        
		
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;       
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.format= PixelFormat.TRANSPARENT;
		lp.dimAmount = 0.5f;
		
		Window window= getWindow();
		
		window.setBackgroundDrawable(null);
		
		window.setAttributes(lp);
	}
	
	public void setDimAmount(float amount)
	{
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		
		lp.dimAmount= amount;
		
		getWindow().setAttributes(lp);
	}
	
	public void setGravity(int gravity)
	{
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		
		lp.gravity= gravity;
		
		getWindow().setAttributes(lp);
	}
}
