package com.zalrador.firenze.webui.forms.actionrules;

import org.apache.struts.action.ActionForm;

/**
 * The rule to copy (action rule or correlated event, told by the rule prefix) and the name of the
 * copy. The action checks the name.
 */
public class CopyActionRuleForm extends ActionForm {
    private String oldName;
    private String newName;
    private String rulePrefix;

    public String getOldName() {
        return oldName;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public String getRulePrefix() {
        return rulePrefix;
    }

    public void setRulePrefix(String rulePrefix) {
        this.rulePrefix = rulePrefix;
    }
}
