/*
 * Finds a view by exact name in the views list, returning null when there is no list or no match.
 */
package com.zalrador.firenze.common.model.webui;

import java.util.Iterator;

public class Views extends com.zalrador.firenze.common.model.webui.impl.ViewsImpl {
    public com.zalrador.firenze.common.model.webui.View getView(String name) {
		if(getView() == null){
			return null;
		}
        Iterator iter = getView().iterator();
        while (iter.hasNext()) {
        	com.zalrador.firenze.common.model.webui.View v = (com.zalrador.firenze.common.model.webui.View) iter.next();
        	try{
        		if (name.equals(v.getName())){
        			return v;
        		}
        	}catch (NullPointerException ex){
        		// Reached when name is null or an entry is null, which ends the search with null.
        		return null;
        	}
        }
        return null;
    }
}
