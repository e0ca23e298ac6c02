package com.zalrador.firenze.webui.forms.admin.diagnostics.displaylogs;

import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.webui.utils.ActionUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Struts form for choosing which log to display; date and time parts are kept as raw Strings and
 * are not range-checked here.
 */
public class DisplayLogForm extends ActionForm {
    private String firenzeComponent = null;
    private String component = null;
    private String application = null;
    private String task = null;
    private String logType = null;
    private String month = null;
    private String date = null;
    private String year = null;
    private String startHour = null;
    private String startMinute = null;
    private String endHour = null;
    private String endMinute = null;
    private String managedDevice = null;
    private String instance = null;
    private String consolidatorApp = null;

    private static final FirenzeLogger logServer = ServerLogger.getLogger();
    private static final FirenzeLogger logErr = ErrorLogger.getLogger();
    private static final FirenzeLogger logActivity = ActivityLogger.getLogger();


    /**
     * This method verifies that the user entered all of the fields accurately before proceeding.
     */
    public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest request) {
        //on submit or XML save, make sure the user selected a component
        if (ActionUtils.isSubmit(request) || request.getParameter("saveXml") != null) {
            // Applies on a normal submit and also on an XML save request, both of which need a
            // component.
            ActionErrors errors = new ActionErrors();

            // Reads the raw request parameter rather than the firenzeComponent field, so only the
            // parameter's presence matters; an empty value passes.
            String compCheck = request.getParameter("firenzeComponent");

            if (compCheck == null)
                errors.add("firenzeComponent", new ActionError("DisplayLogForm.componentRequired"));

            // An empty ActionErrors is returned when the component is present.
            return errors;
        } else
            return null;
    }


    /**
     * Reset bean properties to their default state, as needed.  This method is
     * called before the properties are populated.
     *
     */
    public void reset(ActionMapping actionMapping, HttpServletRequest httpServletRequest) {
        // Only logs; fields keep their earlier values between requests.
        logServer.log("Reset called on errors validation");
    }

    /**
     * Return the Component.
     *
     * @return
     */
    public String getComponent() {
        return component;
    }

    /**
     * Return the Date of the Log
     *
     * @return
     */
    public String getDate() {
        return date;
    }

    /**
     * Return the Log Ending Hour.
     *
     * @return
     */
    public String getEndHour() {
        return endHour;
    }

    /**
     * Return the Log Ending Minute.
     *
     * @return
     */
    public String getEndMinute() {
        return endMinute;
    }

    /**
     * Return the Type of Log
     *
     * @return
     */
    public String getLogType() {
        return logType;
    }

    /**
     * Return the Month of the Log
     *
     * @return
     */
    public String getMonth() {
        return month;
    }

    /**
     * Return the Log Starting Hour.
     *
     * @return
     */
    public String getStartHour() {
        return startHour;
    }

    /**
     * Return the Log Starting Minute.
     *
     * @return
     */
    public String getStartMinute() {
        return startMinute;
    }

    /**
     * Return the Year of the log
     *
     * @return
     */
    public String getYear() {
        return year;
    }

    public void setYear(String y) {
        this.year = y;
    }

    public void setStartMinute(String sm) {
        this.startMinute = sm;
    }

    public void setStartHour(String sh) {
        this.startHour = sh;
    }

    public void setMonth(String m) {
        this.month = m;
    }

    public void setLogType(String lt) {
        this.logType = lt;
    }

    public void setEndMinute(String em) {
        this.endMinute = em;
    }

    public void setEndHour(String eh) {
        this.endHour = eh;
    }

    public void setDate(String d) {
        this.date = d;
    }

    public void setComponent(String c) {
        this.component = c;
    }

    public String getFirenzeComponent() {
        return this.firenzeComponent;
    }

    public void setFirenzeComponent(String firenzeComponent) {
        this.firenzeComponent = firenzeComponent;
    }

    public String getTask() {
        return this.task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    /**
     * @return the managedDevice
     */
    public String getManagedDevice() {
        return managedDevice;
    }

    /**
     * @param mdNew the managedDevice to set
     */
    public void setManagedDevice(String mdNew) {
        this.managedDevice = mdNew;
    }

    /**
     * @return the application
     */
    public String getApplication() {
        return application;
    }

    /**
     * @param appNew the application to set
     */
    public void setApplication(String appNew) {
        this.application = appNew;
    }

    /**
     * @return the instance
     */
    public String getInstance() {
        return instance;
    }

    /**
     * @param instanceNew the instance to set
     */
    public void setInstance(String instanceNew) {
        this.instance = instanceNew;
    }

    /**
     * @return the consolidatorApp
     */
    public String getConsolidatorApp() {
        return consolidatorApp;
    }

    /**
     * @param consolidatorApp the consolidatorApp to set
     */
    public void setConsolidatorApp(String consolidatorApp) {
        this.consolidatorApp = consolidatorApp;
    }
}
