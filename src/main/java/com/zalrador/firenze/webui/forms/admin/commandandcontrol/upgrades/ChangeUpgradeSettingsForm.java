/*
 * Carries the upgrade settings from the form as plain request strings. It adds no validate or
 * reset of its own, so ActionForm's defaults apply.
 */
package com.zalrador.firenze.webui.forms.admin.commandandcontrol.upgrades;

import org.apache.struts.action.ActionForm;

public class ChangeUpgradeSettingsForm extends ActionForm {
    /**
     * Each field keeps the raw submitted text with no trimming or number parsing, so callers must
     * convert values such as checkUpdateMinutes themselves.
     */
    String upgradeManager;
    String upgradeServer;
    String upgradeAutomatically;
    String autoUpgradeTime;
    String checkUpdateMinutes;
    String upgradeDebug;

    public String getCheckUpdateMinutes() {
        return checkUpdateMinutes;
    }

    public void setCheckUpdateMinutes(String checkUpdateMinutes) {
        this.checkUpdateMinutes = checkUpdateMinutes;
    }

    public String getUpgradeDebug() {
        return upgradeDebug;
    }

    public void setUpgradeDebug(String upgradeDebug) {
        this.upgradeDebug = upgradeDebug;
    }

    public String getUpgradeAutomatically() {
        return upgradeAutomatically;
    }

    public void setUpgradeAutomatically(String upgradeAutomatically) {
        this.upgradeAutomatically = upgradeAutomatically;
    }

    public String getUpgradeManager() {
        return upgradeManager;
    }

    public void setUpgradeManager(String upgradeManager) {
        this.upgradeManager = upgradeManager;
    }

    public String getUpgradeServer() {
        return upgradeServer;
    }

    public void setUpgradeServer(String upgradeServer) {
        this.upgradeServer = upgradeServer;
    }

    public String getAutoUpgradeTime() {
        return autoUpgradeTime;
    }

    public void setAutoUpgradeTime(String autoUpgradeTime) {
        this.autoUpgradeTime = autoUpgradeTime;
    }
}
