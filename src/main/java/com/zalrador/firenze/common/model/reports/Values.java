/*
 * Reads and rebuilds the inherited list of Value objects as plain strings.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.ValuesImpl;

public class Values extends ValuesImpl
{
   @Override
   public int getCount()
   {
        return values.size();
   }
   
   /**
    * Returns each Value's string in list order.
    */
   public String[] getValues()
   {
        String[] strArr = new String[values.size()];
        
        
        Value v;
        for (int i = 0; i < strArr.length; i++)
        {
            v = values.get(i);
            strArr[i] = v.getValue();
        }
        return strArr;
    }
   
    /**
     * Replaces the whole list. A null array throws NullPointerException after the list has already
     * been cleared.
     */
    public void setValues(String[] newValues)
    {
    	this.values.clear();
        for (int i = 0; i < newValues.length; i++)
        {
            Value v = new Value();
            v.setValue(newValues[i]);
            this.values.add(v);
        }
   }
}
