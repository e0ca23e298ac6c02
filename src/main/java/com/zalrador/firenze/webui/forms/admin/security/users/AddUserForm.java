/*
 * Uses the same fields and checks as ModifyUserForm, but each instance starts with a generated
 * password.
 */
package com.zalrador.firenze.webui.forms.admin.security.users;

import com.zalrador.firenze.webui.utils.CryptUtils;

public class AddUserForm extends ModifyUserForm
{
    public AddUserForm()
    {
        setNewPassword(CryptUtils.generatePassword());
    }
}
