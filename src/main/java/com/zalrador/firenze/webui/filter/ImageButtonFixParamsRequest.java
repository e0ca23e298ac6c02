package com.zalrador.firenze.webui.filter;

import com.zalrador.firenze.common.utils.IteratorEnumerationAdapter;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class ImageButtonFixParamsRequest extends HttpServletRequestWrapper {
  /**
   * Copy of the parameter map taken at construction. The overridden methods read the wrapped
   * request instead.
   */
  HashMap params;
  /**
   * Wraps a request and extends the getParameter* methods so that
   * a parameter sent by an image button as "name.x" can also be
   * read under its plain name.
   * <p>
   * To use it, apply the ImageButtonFixParamsFilter to
   * the application. 
   * 
   * @param req the request to wrap
   */
  ImageButtonFixParamsRequest(HttpServletRequest req) {
    super(req);
	params = new HashMap(req.getParameterMap());
  }

  /* (non-Javadoc)
   * @see javax.servlet.ServletRequestWrapper#getParameter(java.lang.String)
   */
  @Override
  public String getParameter(String name) {
	// A plain name wins. Only if it is absent is "name.x" tried. Example: image button "save"
	// sends "save.x=12", and getParameter("save") returns "12".
	String param = super.getParameter(name);
	if(param == null)
      param = super.getParameter(name+".x");
	return param;
  }

  /* (non-Javadoc)
   * @see javax.servlet.ServletRequest#getParameterMap()
   */
  public Map getParameterMap() {
    // Rebuilt on every call, so changes to the returned map have no effect. Example: "go.x" yields
    // keys "go.x" and "go". If "go" also exists, whichever is enumerated last sets the "go"
    // values.
    HashMap map = new HashMap();
    Enumeration enumeration = super.getParameterNames();
    while(enumeration.hasMoreElements()) {
      String next = (String) enumeration.nextElement();
      map.put(next, super.getParameterValues(next));
	  
      // Check the keys for an image button pattern, add without ".x" suffix
	  if(next.endsWith(".x")) {
	    String newKeyString = next.substring(0, next.length()-2);
    	map.put(newKeyString, super.getParameterValues(next));
	  }
    }
	
    return map;
  }

  /* (non-Javadoc)
   * @see javax.servlet.ServletRequest#getParameterNames()
   */
  @Override
  public Enumeration getParameterNames() {
    // Includes the stripped names added by getParameterMap.
    return new IteratorEnumerationAdapter(getParameterMap().keySet().iterator());
  }

  /* (non-Javadoc)
   * @see javax.servlet.ServletRequest#getParameterValues(java.lang.String)
   */
  @Override
  public String[] getParameterValues(String name) {
	// Same fallback as getParameter.
	String[] param = super.getParameterValues(name);
	if(param == null)
      param = super.getParameterValues(name+".x");
	return param;
  }
}
