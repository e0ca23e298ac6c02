/*
 * View model compared by name, with a group-by hierarchy label and a clone that copies its
 * parameters and group-by.
 */
package com.zalrador.firenze.common.model.webui;

public class View extends com.zalrador.firenze.common.model.webui.impl.ViewImpl implements Cloneable {

    public boolean equals(Object o) {
        if( !(o instanceof View) )
            return false;
        
        View v = (View)o;
        return v.getName().equals(getName());
    }

    /**
     * Joins up to two group-by columns: ["Region"] gives "Region" and ["Region","Host"] gives
     * "Region / Host". No columns, three or more columns, or a missing group-by give null.
     */
    public String getHierarchy(){
		if (super.getGroupBy()==null){
			return null;
		}
		String hierarchy=null;
		java.util.ArrayList al=super.getGroupBy().getColumn();
		int count=al.size();
		if (count==0){
			hierarchy=null;
		}else if (count==1){
			hierarchy=(String)al.get(0);
		}else if (count==2){
			hierarchy=(String)al.get(0)+" / "+(String)al.get(1);
		}
		return hierarchy;
		
    }

	public View clone() {
    	
    	try
    	{
    		// parameters and groupBy get their own clone() results rather than shared references.
    		View newView = (View)super.clone();
    		
    		if(parameters != null)
    			newView.parameters = parameters.clone();
    		if(groupBy != null)
    			newView.groupBy = groupBy.clone();
    		
    		return newView;
    	}
    	catch(CloneNotSupportedException e)
    	{
    		// Its Cloneable, this should never happen
    		throw new RuntimeException("Clone should be supported", e);
    	}
    }
	
}
