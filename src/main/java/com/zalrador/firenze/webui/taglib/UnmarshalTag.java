/*
 * JSP tag that turns an XML string into a model object and puts it in page scope. At end of tag,
 * the component name picks a protocol DTD and default model package for an XmlBindUtil, which
 * parses value; the result is stored under var. The container sets var, value and component
 * through the setters before doEndTag runs.
 */
package com.zalrador.firenze.webui.taglib;

import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * take a string value and produce a model object of the appropriate type
 * using the protocol information passed in
 * use com.zalrador.firenze.common.xml.bind.XmlBindUtil
 *
 */
public class UnmarshalTag extends TagSupport
{
  public final static String COMPONENT_EVENT                = "event";
  public final static String COMPONENT_ENGINE               = "engine";
  public final static String COMPONENT_CONSOLIDATOR         = "consolidator";
  public final static String COMPONENT_STATISTICSSERVER     = "statisticsserver";

  /**
   * Name of the page-scope attribute that receives the parsed object; value holds the XML text and
   * component one of the COMPONENT_ constants.
   */
  String    var;
  String    value;
  String    component;

  /**
   * Process the end tag.
   *
   * @exception JspException if a JSP exception has occurred
   */
  public int doEndTag() throws JspException
  {
    try {
      XmlBindUtil xutil = null;
      // The match is null-safe, so a null or unknown component leaves xutil null and var is set to
      // null without any parsing.
      if (StringUtils.equalsNullSafe(component, COMPONENT_ENGINE)) {
        xutil = new XmlBindUtil(
                FirenzeUtils.getDtdUrl("/engine/engine-protocol.dtd"));
        xutil.setDefaultPackage("com.zalrador.firenze.common.model.engine");
      } else if (StringUtils.equalsNullSafe(component, COMPONENT_CONSOLIDATOR)) {
        xutil = new XmlBindUtil(
                FirenzeUtils.getDtdUrl("/consolidator/consolidator-protocol.dtd"));
        xutil.setDefaultPackage("com.zalrador.firenze.common.model.consolidator");
      } else if (StringUtils.equalsNullSafe(component, COMPONENT_STATISTICSSERVER)) {
        xutil = new XmlBindUtil(
                FirenzeUtils.getDtdUrl("/ss/ss-protocol.dtd"));
        xutil.setDefaultPackage("com.zalrador.firenze.common.model.ss");
      }
      else if (StringUtils.equalsNullSafe(component, COMPONENT_EVENT)) {
        // Events reuse the engine DTD and model package.
        xutil = new XmlBindUtil(
                FirenzeUtils.getDtdUrl("/engine/engine-protocol.dtd"));
        xutil.setDefaultPackage("com.zalrador.firenze.common.model.engine");
      }

      Object obj = null;
      if (xutil != null) {
        try {
          obj = xutil.unmarshal(value);
        } catch (XmlUtilException e) {
          // A parse failure is printed and yields null, so the page still renders.
          e.printStackTrace();
          obj = null;
        }
      }
      // store bean in page scope with var name
      pageContext.setAttribute(var, obj);
    } catch (XmlUtilException ex) {
      // Other XmlUtilException failures in this block, raised before parsing while xutil is set
      // up, abort the tag as a JspException.
      throw new JspException(ex);
    }
    return super.doEndTag();
  }

  public String getComponent()
  {
    return component;
  }

  public void setComponent(String component)
  {
    this.component = component;
  }

  public String getValue()
  {
    return value;
  }

  public void setValue(String value)
  {
    this.value = value;
  }

  public String getVar()
  {
    return var;
  }

  public void setVar(String var)
  {
    this.var = var;
  }
}
