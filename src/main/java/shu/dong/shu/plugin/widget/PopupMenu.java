/*
 * Wraps a PopupWindow whose content is a ListView with no divider or scroll bars. Callers fill the
 * list through getListView, and the other methods pass size, placement and dismissal straight to
 * the window. The window is focusable and outside-touchable with a transparent background, so
 * touches outside it can dismiss it.
 */
package shu.dong.shu.plugin.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

public class PopupMenu
{
	private ListView listView;
	private PopupWindow popupWindow;
	
	public PopupMenu(Context context)
	{
		listView= new ListView(context);
		listView.setDivider(null);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setVerticalScrollBarEnabled(false);
		listView.setHorizontalScrollBarEnabled(false);
		
		popupWindow= new PopupWindow(context);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setContentView(listView);
		// The popup wraps its list until setWidth or setHeight give fixed sizes.
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	public void dismiss()
	{
		popupWindow.dismiss();
	}
	
	public ListView getListView()
	{
		return listView;
	}
	
	public void setHeight(int heightIn)
	{
		popupWindow.setHeight(heightIn);
	}
	
	public void setWidth(int widthIn)
	{
		popupWindow.setWidth(widthIn);
	}
	
	public void showAsDropDown(View anchorView, int xoff, int yoff)
	{
		popupWindow.showAsDropDown(anchorView, xoff, yoff);
	}
	
	public void showAtLocation(View parentView, final int gravity, int x, int y)
	{
		popupWindow.showAtLocation(parentView, gravity, x, y);
	}
	
	/**
	 * Resizes a popup that is already showing.
	 */
	public void update(int width, int height)
	{
		popupWindow.update(width, height);
	}
}
