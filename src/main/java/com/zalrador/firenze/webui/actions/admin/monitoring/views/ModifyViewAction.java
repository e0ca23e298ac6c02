/*
 * Reuses the AddViewAction flow for editing. It loads a copy of the named view into the form, and
 * on save replaces the old view under its old name with the edited one. Maps are only rebuilt when
 * the hierarchy or parameters changed.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.views;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.MapManager;
import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.forms.admin.monitoring.views.AddViewForm;

import javax.servlet.http.HttpServletRequest;

public class ModifyViewAction extends AddViewAction {

	@Override
	protected View loadCurrentView(HttpServletRequest req, AddViewForm form) throws FirenzeException {
		
		String viewName = req.getParameter("viewname");

		View view =null;
		// A blank viewname returns null, which leaves the form without a view.
		if( !StringUtils.isNullString(viewName) ) {
			view =  ViewManager.getView(viewName);
			if (view== null) throw new ConcurrentDeletedViewException();
			// Edits are made on the clone, not on the instance ViewManager returned.
			view = view.clone();
			form.setView(view);
		}
		return view;
	}
	
	@Override
	protected void saveView(HttpServletRequest req, AddViewForm form) throws FirenzeException {
		boolean isRecreateMap = false;
		// The view stored under the old name is compared, so a rename alone does not rebuild maps.
		View oldView = ViewManager.getView(form.getOldViewName());
		View newView = form.getView();
		
		if (!StringUtils.equalsNullSafe(oldView.getHierarchy(), newView.getHierarchy())) {
			isRecreateMap = true;
		}
		if (!Parameters.equivalentParams(oldView.getParameters(), newView.getParameters())) {
			isRecreateMap = true;
		}

		// The old entry is removed before the new one is added, which lets the edited view keep or
		// change its name.
		ViewManager.removeView(form.getOldViewName());
		ViewManager.addView(form.getView());
		if (isRecreateMap) {
			MapManager.createMapsByView(form.getView());			
		}
	}
	
	@Override
	protected Boolean isAddView() {
		return Boolean.FALSE;
	}
}
