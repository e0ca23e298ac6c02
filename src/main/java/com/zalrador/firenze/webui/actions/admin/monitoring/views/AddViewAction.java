/*
 * Handles the add-view form: it checks access, puts lookup lists on the request and makes sure the
 * form holds a View. It then validates the form and branches on cancel, submit, map update,
 * add-parameter or remove-parameter requests. On a valid submit it strips blank parameters and
 * group-by columns, saves the view and forwards on, and otherwise redisplays the form through
 * reload. isAddView, saveView and loadCurrentView are the points ModifyViewAction overrides to
 * reuse this flow for editing.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.views;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.webui.GroupBy;
import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.MapManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.forms.admin.monitoring.views.AddViewForm;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class AddViewAction extends Action {
	

/**
 * ModifyViewAction throws this when the view named in the request no longer exists.
 */
class ConcurrentDeletedViewException extends FirenzeException {
	private static final long serialVersionUID = 3258133544273195830L;


}

public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm,
HttpServletRequest request, HttpServletResponse response) {

if (!FunctionsManager.isAllowedForPackage(this.getClass())) {
return new RedirectingActionForward(
	"/jsp/public/illegalAccess.jsp");
}

request.setAttribute("OPERATORS", FirenzeConstants.PARAMETER_OPERATORS);
request.setAttribute("HIERARCHYLEVELS", ViewManager.VIEW_HIERARCHY_COLUMNS);
request.setAttribute("PARAMETERS", ViewManager.VIEW_PARAMETERS);
request.setAttribute("APPLICATIONS", SolutionsManager.getApplicationNames());
request.setAttribute("DEFAULTVIEW", ViewManager.DEFAULT_VIEW);
try {
	// A failure to list agents is recorded on the request, and the page still renders.
	request.setAttribute("AGENTS", ComponentsManager.getAgents());
} catch (FirenzeException ex1) {
	ActionUtils.setError(request, ex1, "Unable to get remote agents list");
	ActionUtils.setStatus(request, "Getting remote agents list failed");
}

AddViewForm form = (AddViewForm)actionForm;
boolean formValid = true;
ActionErrors errs = null;
boolean actionAttempted = false;

request.setAttribute("ADDVIEW", isAddView());

try {
	//so that it works in all scenarios, no matter if the page is first displayed or subsequent submits
	if (form.getView() == null ) 
		form.setView(loadCurrentView(request, form));
} catch (FirenzeException e1) {
	ActionUtils.setError(request, e1, "Unable to load view");
	ActionUtils.setStatus(request, "Loading view failed");
}

if (form != null) {
	// Validation runs on every request, but its errors are only saved when a submit was attempted.
	errs = form.validate(null, request);
	if (errs != null && !errs.isEmpty()) formValid = false;
}

// Cancel is checked before submit, so it wins if both are present.
if (ActionUtils.isCancel(request)){
	return actionMapping.findForward("cancel");
	} else if (ActionUtils.isSubmit(request) || request.getParameter("updateMap") != null) {
actionAttempted = true;
if (formValid){
	// clean up any parameter that is blank
	if( form.getView().getParameters() != null) {
		// Parameters with blank names are removed, and an emptied list is replaced by null.
		Iterator it = form.getView().getParameters().getParameter().iterator();
		while (it.hasNext()) {
			Parameter p = (Parameter)it.next();
			if( StringUtils.isNullString(p.getName())) it.remove();
		}
		if( form.getView().getParameters().getParameter().size() == 0) {
			form.getView().setParameters(null);
		}
	}
	// clean up any group by column that is blank
    
    if( form.getView().getGroupBy() == null) {
        form.getView().setGroupBy(new GroupBy()); 
    }
    
	// The columns are copied before clearColumns so that the loop can re-add only the non-blank
	// ones.
	Collection columns = new ArrayList(form.getView().getGroupBy().getColumn());
	form.getView().getGroupBy().clearColumns();
	Iterator iter = columns.iterator();
	while(iter.hasNext()){
		String col = (String)iter.next();
		if (!StringUtils.isNullString(col)) 
			form.getView().getGroupBy().addColumn(col);
	}
	try{
		
		saveView(request, form);
		// If the session's current view has the same name (ignoring case), it is replaced with the
		// saved view.
		String viewName = ((View) request.getSession().getAttribute(
			"webuiCurrentView")).getName();
		if (viewName.equalsIgnoreCase(form.getView()
			.getName())) {
			request.getSession().setAttribute(
					"webuiCurrentView", form.getView());
		}
		
		ActionUtils.setStatus(request, "View saved successfully");
		if (request.getParameter("updateMap") != null) {
			ActionForward oldForward = actionMapping.findForward("updateMap");
			// For a view named V this gives ?viewName=V&mapName=V&mapLevel=&action=modify.
			String params = "?viewName="+form.getView().getName()+"&mapName="+form.getView().getName()+"&mapLevel=&action=modify";
			return ActionUtils.getNewActionForward(oldForward, params);
		} else {
			return actionMapping.findForward("success");
		}
	}catch(FirenzeException e){
		ActionUtils.setError(request, e, "Error saving the view");
		ActionUtils.setStatus(request, "Saving the view failed");
		return actionMapping.findForward("failure");
	}catch (NullPointerException ex){
		ActionUtils.setStatus(request, "Saving the view failed");
	}
}	} // end: save submit
	// A blank Parameter is appended, and the Parameters holder is created first if it is missing.
	if (request.getParameter("addParam") != null) {
	Parameter param = new Parameter();
	if(form.getView().getParameters()==null)
	form.getView().setParameters(new Parameters());
	form.getView().getParameters().addParameter(param);
}
if (request.getParameter("removeParam") != null){
String index = request.getParameter("removeIndex");
// The index is only used when removeIndex parses as an integer.
if (index != null && ValidationUtils.isValidInteger(index))
form.getView().getParameters().removeParameter(
	Integer.parseInt(index));
}
if(actionAttempted && errs!=null && !errs.isEmpty())
	saveErrors(request,errs);
request.setAttribute("AddViewForm",form);
return actionMapping.findForward("reload");
}

/**
 * Exposed to the page as ADDVIEW; ModifyViewAction returns false.
 */
protected Boolean isAddView() {
	return Boolean.TRUE;
}

/**
 * Adding a view always builds its maps as well.
 */
protected void saveView(HttpServletRequest req, AddViewForm form) throws FirenzeException {
	ViewManager.addView(form.getView());
	MapManager.createMapsByView(form.getView());			
}

/**
 * The GroupBy and Parameters are filled in so that the submit and add-parameter code can use them
 * without null checks.
 */
protected View loadCurrentView(HttpServletRequest req, AddViewForm form) throws FirenzeException {
	View view = new View();
	view.setGroupBy(new GroupBy());
	view.setParameters(new Parameters());
	return view;
}

/**
 * Image submit buttons send name.x, so this returns the first i from 0 to 19 for which param_i.x
 * is present. For example, remove_3.x gives 3, and -1 means none was found.
 */
public static int getParamIndex(HttpServletRequest request, String param){
	for(int i=0; i<20; i++){
		String val = request.getParameter(param+"_"+i+".x");
		if(val!=null) return i;
	}
	return -1;
}

}// End AddViewAction class
