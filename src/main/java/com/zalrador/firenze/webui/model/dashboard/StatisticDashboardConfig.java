/*
 * Models a dashboard layout as the inherited list widgetRows, where each WidgetRow holds widgets.
 * It adds moving a widget to another row, swapping two rows, a type string, an empty flag, and a
 * clone that runs super.clone and then CloneUtil.autoClone.
 */
package com.zalrador.firenze.webui.model.dashboard;

import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.webui.model.dashboard.impl.StatisticDashboardConfigImpl;

/**
 * moveWidgetUpDown - move one widget to another row
 * moveRowUpDown - swap two rows
 */
public class StatisticDashboardConfig extends StatisticDashboardConfigImpl
{
	public static final String DEFAULTCONFIG = "DefaultDashboard";

	/**
	 * Type of this config; setType changes it for this instance only.
	 */
	public String type = "";
	private boolean empty = false;


	public WidgetRow getWidgetRowByIndex(int index)
	{
		return widgetRows.get(index);
	}
	public void setWidgetRowByIndex(int index, WidgetRow wRow)
	{
		widgetRows.set(index, wRow);
	}

	public void moveWidgetUpDown(int idxW, WidgetRow wRow, Widget w, int newIdxR) throws CloneNotSupportedException
	{
		// A target row outside the list is ignored without an error. The widget is added to the
		// target row before it is removed from wRow.
		if(newIdxR < 0 || newIdxR >= getWidgetRow().size()) return;
		WidgetRow newRow = getWidgetRowByIndex(newIdxR);
		newRow.addWidget(w);
		wRow.removeWidget(w);
	}

	public void moveRowUpDown(int idxR, WidgetRow wRow, int newIdxR) throws CloneNotSupportedException
	{
		if(newIdxR < 0 || newIdxR >= getWidgetRow().size()) return;
		WidgetRow newRow = getWidgetRowByIndex(newIdxR);
		// The moved row is a clone of wRow. For rows [A, B, C] with idxR 0 and newIdxR 2, the
		// result is [C, B, clone of A]. idxR is not range-checked, and wRow is assumed to be the
		// row at idxR.
		WidgetRow oldRow = (WidgetRow)wRow.clone();
		setWidgetRowByIndex(idxR, newRow);
		setWidgetRowByIndex(newIdxR, oldRow);
	}


	public String getType()
	{
		return type;
	}

	public void setType(String s)
	{
		type = s;
	}
	
	public boolean isEmpty()
	{
		return empty;
	}
	
	public void setEmpty(boolean value)
	{
		empty = value;
	}


	@Override
    public StatisticDashboardConfig clone()
    {
        StatisticDashboardConfig obj = null;
        try
        {
        	obj = (StatisticDashboardConfig)super.clone();

            // A CloneNotSupportedException is rethrown as a RuntimeException, so callers of clone
            // need not catch it.
            CloneUtil.autoClone(this, obj, StatisticDashboardConfig.class);
            return obj;
        }
        catch (CloneNotSupportedException e)
        {
            throw new RuntimeException(e);
        }
    }

}
