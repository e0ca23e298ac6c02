package com.zalrador.firenze.webui.model.dashboard;

import com.zalrador.firenze.webui.model.dashboard.impl.WidgetRowImpl;

public class WidgetRow extends WidgetRowImpl
{
   /**
    * @param index
    * @return
    */
	public Widget getWidgetByIndex(int index)
	{
		return widgets.get(index);
	}

	/**
    * @param index
    * @param w
    */
	public void setWidgetByIndex(int index, Widget w)
	{
		widgets.set(index, w);
	}

	
	/**
	 * @param index
	 * @param toLeft true to move to left, false to move to right
	 */
	public void moveWidget(int index, boolean toLeft)
	{
		try
		{
			Widget w = widgets.get(index);
			// A clone failure is swallowed, leaving the row unchanged.
			Widget newW = (Widget)w.clone();
		
			// Moving the first widget left or the last right leaves the row unchanged.
			int newIdx = toLeft?index-1:index+1;
			if(newIdx >= 0 && newIdx < widgets.size())
			{
				Widget oldW = widgets.get(newIdx);
				widgets.set(index, oldW);
				widgets.set(newIdx, newW);
			}
		}
		catch (java.lang.CloneNotSupportedException ex)
		{
		}
	}
	
}
