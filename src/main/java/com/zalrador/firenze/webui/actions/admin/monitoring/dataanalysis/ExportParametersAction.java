/*
 * Puts the application list from ConsolidatorManager into the request as APPLICATIONS and forwards
 * to the default view, reading nothing else from the request.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.dataanalysis;

import com.zalrador.firenze.webui.controller.ConsolidatorManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ExportParametersAction extends Action {

  @Override
  public ActionForward execute(ActionMapping mapping, ActionForm form,
    HttpServletRequest req, HttpServletResponse res) throws Exception {
    req.setAttribute("APPLICATIONS", ConsolidatorManager.getApplications());
    return mapping.findForward("default");
  }
  
 
}
