/*
 * Inherits everything from ModifyRoleAction except isAddRole, which it makes return true.
 */
package com.zalrador.firenze.webui.actions.admin.security.roles;

public class AddRoleAction extends ModifyRoleAction {

	@Override
	protected boolean isAddRole() {
		return true;
	}
}
