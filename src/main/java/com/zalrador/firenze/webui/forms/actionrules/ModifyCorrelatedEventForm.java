/*
 * Holds the state of a Struts form for editing a correlated event rule: the text and attributes of
 * the event it raises, the actions that react to it, an ordered list of event conditions with
 * operator strings, and the fields of the one condition being edited. All state lives in one
 * serializable FormData object, so a whole form can travel in a single request parameter and be
 * restored by reset before Struts fills in the request values. Conversion methods move values
 * between the form and backend objects: getCorrelatedEvent and setCorrelatedEvent handle the
 * raised event, getEventCondition and setEventCondition handle a single condition, and setActions
 * loads the action settings. The plain getters and setters read and write FormData directly and
 * are the property names that Struts population and the pages use.
 */
package com.zalrador.firenze.webui.forms.actionrules;

import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.engine.CommandAction;
import com.zalrador.firenze.common.model.engine.CorrelatedEventDefinition;
import com.zalrador.firenze.common.model.engine.EmailAction;
import com.zalrador.firenze.common.model.engine.EventAction;
import com.zalrador.firenze.common.model.engine.EventCondition;
import com.zalrador.firenze.common.model.engine.EventFilter;
import com.zalrador.firenze.common.model.engine.PagerAction;
import com.zalrador.firenze.common.model.engine.SMSAction;
import com.zalrador.firenze.common.model.engine.SnmpAction;
import com.zalrador.firenze.common.utils.EventLogType;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.forms.admin.monitoring.sla.CreateScheduleForm;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.EventRuleUtils;
import com.zalrador.firenze.webui.utils.SeverityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Correlated Events have several conditional settings.  They are all kept
 * in this one form, together with the fields of the event condition being edited.
 */
public class ModifyCorrelatedEventForm extends ActionForm {

    /**
     * Name of the request parameter that reset looks for; its value is passed to
     * ActionUtils.deserialize and must yield a FormData, or the cast in reset fails.
     */
    public static final String SERIALIZED_FORM = "CE_SERIALIZED_FORM";

    /**
     * Keeps every field of the form in one object so it can be serialized, restored by reset or
     * swapped in through setData without copying fields one by one.
     */
    private static class FormData implements Serializable, Cloneable {

        // holds all of the active fields of the form
        //
        String myformname;
        String internalName;
        String description;
        /**
         * EventCondition objects in order; each add, set or remove renames all of them Condition1,
         * Condition2 and so on by list position.
         */
        ArrayList eventConditions = new ArrayList();
        Integer eventConditionsCurrentIndex;
        /**
         * Operator strings kept in their own list; the operator methods below add, replace and
         * remove entries by index without renaming anything.
         */
        ArrayList algebraOperators = new ArrayList();
        Integer algebraOperatorsCurrentIndex;
        Boolean onlyOneEvent = Boolean.TRUE;
        String brieftext;
        String fulltext;
        /**
         * Derived from fulltext by setFulltext, one entry per line; setFulltextArray can overwrite
         * it without touching fulltext.
         */
        String[] fulltextArray;
        String manageddevicename;
        String instance;
        String measuredobject;
        String severity;
        String application;
        String component;
        String columndata;
        String relatedevents;
        String sqlstatements;
        /**
         * Kept as an Integer; setExpirationminutes parses the text and falls back to
         * DEFAULT_EXPIRATION_MINUTES on bad input.
         */
        Integer expirationminutes;
        /**
         * Only clearEventparameters writes this field; the string getter and setter named
         * eventparameters below do not read or write it.
         */
        FirenzeProperties eventparameters = new FirenzeProperties();

        // stores cursor positions
        String mostRecentField = "";
        /**
         * These positions are stored and returned as plain strings; nothing in this class parses
         * them.
         */
        String brieftextCursorPosition = "";
        String fulltextCursorPosition = "";
        String manageddevicenameCursorPosition = "";
        String commandCursorPosition = "";

        // consume stuff
        String schedule;
        CreateScheduleForm scheduleForm = new CreateScheduleForm();

        // email stuff
        Boolean emailChecked;
        /**
         * setActions sets this to "true" when the loaded recipients are not blank and to "false"
         * otherwise.
         */
        String  emailRecipientsListed; // stored as String version of Boolean
        String  emailRecipients;

        // SNMP stuff
        Boolean snmpChecked;
        String  snmpTrapNumber;

        // Pager stuff
        Boolean pagerChecked;
        String  pagerProvider;
        String  pagerNumber;

        // SMS stuff
        Boolean smsChecked;
        String  smsProvider;
        String  phoneNumber;

        // execute stuff
        Boolean executeChecked;
        String  command = "";
        /**
         * setActions writes "true" here when the command's managed device is blank and "false"
         * when it names computers, and puts that device text into executeComputers in both cases.
         */
        String  exeOnProblemComputer;  // These two work together
        String  executeComputers = ""; //  "
        String username = "";
        /**
         * getProps makes sure this holds an entry named Password before returning it.
         */
        FirenzeProperties props = new FirenzeProperties(); // password property
        /**
         * setSshPort also restores "22" when handed null.
         */
        String sshPort = "22";
        String sshPrivateKey = "";

        // cooloff stuff
        String  cooloff;
        Boolean consumeChecked = Boolean.FALSE;


        // EVENT CONDITION form data. It uses the fields of the MAIN FORM data, so we
        // don't need to copy those - just the event condition fields
        //
        String ecname;
        String ecdescription;
        String ecapplication;
        String eccomponent;
        String ecevent;
        String eventUserInput;   // For event picker - stores user criteria
        String eccomputer;
        String ecinstance;
        String ecmeasuredobject;
        String ecseverity;       // string version of the severity index
        String ecpastminutes;
        String ecminevents;
        Boolean ecconsecutive;
        String ecoperator;
        /**
         * Defaults to TRUE here, but reset sets it to FALSE on every request unless the
         * econsamecomputer parameter is present.
         */
        Boolean econsamecomputer = Boolean.TRUE;

        String managedDevice; // For the managed Device picker
        String eventList[]; // For the event picker
        TreeMap appsCompsEvents;
        String severities; // For the severity picker

        // SLA events as a comma separated list
        String slaEventsList = StringUtils.join( ModifyCorrelatedEventForm.SLA_EVENTS_LIST, "," );

        /**
         * Initializes the form data  with default values
         */
        void initCe() {

            // Initialized to Empty String
            myformname          = "";
            // A new correlated event starts with this internal name prefix rather than an empty
            // string.
            internalName        = "Fze_CE_";
            description         = "";
            onlyOneEvent        = Boolean.TRUE;
            brieftext           = "";
            fulltext            = "";
            fulltextArray       = new String[0];
            manageddevicename   = "";
            instance            = "";
            measuredobject      = "";

            // Initialized to non-empty String
            severity            = SeverityUtils.MAJOR.getName();
            application         = "Correlated Event";
            component           = "Correlated Event";

            // Initialized to Integer
            expirationminutes   = new Integer(DEFAULT_EXPIRATION_MINUTES);

            // Consume
            schedule          = null;
            emailChecked      = Boolean.FALSE;
            emailRecipientsListed = "false";
            emailRecipients   = "";
            snmpChecked       = Boolean.FALSE;
            // Trap number and cool-off defaults come from ModifyActionRuleForm and are stored as
            // their decimal text.
            snmpTrapNumber    = new Integer(ModifyActionRuleForm.DEFAULT_SNMPTRAPNUMBER).toString();
            pagerChecked      = Boolean.FALSE;
            pagerProvider     = "";
            pagerNumber       = "";
            smsChecked        = Boolean.FALSE;
            smsProvider       = "";
            phoneNumber       = "";
            executeChecked    = Boolean.FALSE;
            command           = "";
            exeOnProblemComputer = "true";
            executeComputers  = "";
            username          = "";
            // setProps can store null, so props is recreated before the default Password property
            // is added to it.
            if ( props == null ) {
                 props         = new FirenzeProperties();
            }

            // Fills out forms properties with defaults.
            Property p = new Property("Password", "", true);
            // Adds an empty Password entry with the flag set to true; getProps adds the same entry
            // again later only if none named Password exists.
            props.addProperty(p);

            sshPort           = "22";
            sshPrivateKey     = "";

            // initCe leaves the event condition list, the operator list, the ec fields and the
            // cursor positions as they were.
            cooloff           = new Integer(ModifyActionRuleForm.DEFAULT_COOLOFF).toString();
            consumeChecked    = Boolean.FALSE;
        }

        /**
         * Initializes an Event Condition form with default values
         */
        void initEc() {
            // A new condition starts as Condition1 with the "(all)" event choice, "*" for
            // computer, instance and measured object, a 30 minute window and a minimum of 1 event.
            ecname          = "Condition1";
            ecdescription   = "";
            ecapplication   = "Unix";
            eccomponent     = "IO";
            ecevent         = "(all)";
            eventUserInput  = "";
            eccomputer      = "*";
            ecinstance      = "*";
            ecmeasuredobject = "*";
            // Stored as the text of the ALL severity's index, the same form setEcseverity produces
            // and getEventCondition parses.
            ecseverity      = new Integer(SeverityUtils.ALL.getIndex()).toString();
            ecpastminutes   = "30";
            ecminevents     = "1";
            ecconsecutive   = Boolean.FALSE;
            ecoperator      = "and";
            econsamecomputer= Boolean.TRUE;
            eventList       = new String[0];
        }
    }

    /**
     * Every accessor below goes through this reference; reset replaces it on each request, and
     * setData replaces it on demand.
     */
    private FormData data = new FormData();

    /**
     * Public static and not final, so these defaults can be changed at runtime; the parsing
     * methods below fall back to them when text does not convert.
     */
    public static int    DEFAULT_PAST_MINUTES    = 5;
    public static int    DEFAULT_MIN_EVENTS      = 1;
    public static int    DEFAULT_EXPIRATION_MINUTES = 90;
    public static String NOT_SELF_CONDITION_NAME = "notSelf";
    /**
     * getSeveritiesList returns either this list or EVENTLOG_TYPES depending on the application
     * text.
     */
    public static final String SEVERITY_LIST[] =
            {"Critical", "Major", "Minor", "Warning", "Cleared"};
    public static final String EVENTLOG_TYPES[] = {
            EventLogType.ERROR.displayName(),
            EventLogType.WARNING.displayName(),
            EventLogType.INFORMATION.displayName(),
            EventLogType.SUCCESSAUDIT.displayName(),
            EventLogType.FAILUREAUDIT.displayName()
    };
    public static final String SLA_EVENTS_LIST[] = FirenzeConstants.SLA_EVENTS;

    /**
     * Initializes the form data with default values
     */
    public void initCe() {
        // Resets only the raised event and action fields; call initEc separately to reset the
        // condition fields.
        data.initCe();
    }

    /**
     * Resets only the ec fields and eventList; ecoperator and econsamecomputer go back to "and"
     * and TRUE.
     */
    public void initEc() {
        data.initEc();
    }

    /**
     * Returns the live FormData, so any change made through it shows up in this form at once.
     */
    public FormData getData() {
        return data;
    }

    /**
     * The argument must be a FormData; anything else throws ClassCastException here.
     */
    public void setData( Object formData ) {
        data = ( FormData ) formData;
    }

    // reset is called by Struts before populating the form
    public void reset( ActionMapping mapping, HttpServletRequest req) {

        // If we were forwarded with a form already populated, we can reuse it
        String serializedFormData = req.getParameter( SERIALIZED_FORM );
        // With the parameter the whole previous state comes back at once; without it FormData gets
        // only its field initializers, since initCe and initEc are not called, so most text fields
        // start as null.
        if( serializedFormData != null ) {
            data = (ModifyCorrelatedEventForm.FormData) ActionUtils.deserialize( serializedFormData );
        }
        else {
            data = new ModifyCorrelatedEventForm.FormData();
        }

        // All checkboxes are set to false (unchecked) unless later an explicit
        // statement is made to 'check' them.
        //
        // Individual Event Consumers (Consume Email, SNMP, etc)
        data.emailChecked    = Boolean.FALSE;
        // An unchecked HTML checkbox sends no parameter at all, so each flag is cleared first and
        // set again below only when its parameter is present; otherwise a restored form would keep
        // an old TRUE after the user unchecks the box.
        data.snmpChecked     = Boolean.FALSE;
        data.pagerChecked    = Boolean.FALSE;
        data.smsChecked      = Boolean.FALSE;
        data.executeChecked  = Boolean.FALSE;

        // Correlated Event
        data.onlyOneEvent = Boolean.FALSE;
        data.ecconsecutive = Boolean.FALSE;
        data.econsamecomputer = Boolean.FALSE;
        // consumeChecked is cleared but not set again by a parameter test below, so it becomes
        // TRUE again only if Struts population calls setConsumeChecked or setActions runs.
        data.consumeChecked  = Boolean.FALSE;

        /* If a checkbox for a certain field is checked, a parameter will
         * be sent in the request. This condition checks to see if a certain
         * paramater is present in the request, allowing us to check or uncheck
         * the corresponding value.
         *
         * We substitute Boolean values of true for these values if
         * the parameter is found.
         */

        // Individual Event Consumers (Consume Email, SNMP, etc)
        if ( req.getParameter( "emailChecked" ) != null ) {
            setEmailChecked( Boolean.TRUE );
        }
        if ( req.getParameter( "pagerChecked" ) != null ) {
            setPagerChecked( Boolean.TRUE );
        }
        if ( req.getParameter( "smsChecked" ) != null ) {
            setSmsChecked( Boolean.TRUE );
        }
        if ( req.getParameter( "snmpChecked" ) != null ) {
            setSnmpChecked( Boolean.TRUE );
        }
        if ( req.getParameter( "executeChecked" ) != null ) {
            setExecuteChecked( Boolean.TRUE );
        }

        // getOnlyOneEvent reports TRUE only when the field is null; after reset the field is never
        // null, so a missing parameter gives FALSE.
        if ( req.getParameter( "onlyOneEvent" ) != null ) {
            setOnlyOneEvent( Boolean.TRUE );
        }

        // Correlated Event

        if ( req.getParameter( "ecconsecutive" ) != null ) {
            setEcconsecutive( Boolean.TRUE );
        }
        if ( req.getParameter( "econsamecomputer" ) != null ) {
            setEconsamecomputer( Boolean.TRUE );
        }

        // Runs last, after the explicit checkbox flags above have been settled.
        ActionUtils.resetCheckboxFields( req, this );
    }


    /**
     * this method converts data from the form into an object suitable for
     * storage on the back end.
     */

    public CorrelatedEventDefinition getCorrelatedEvent() {
        // Builds a new definition from the form's raised event fields; the application is not
        // copied, and setCorrelatedEvent always sets it back to "Correlated Event".
        CorrelatedEventDefinition correlatedEventDefinition = new CorrelatedEventDefinition();

        correlatedEventDefinition.setBriefText       ( getBrieftext()          );
        correlatedEventDefinition.setFullText        ( getFulltext()           );
        correlatedEventDefinition.setManagedDeviceName( getManageddevicename() );
        correlatedEventDefinition.setInstance        ( getInstance()           );
        correlatedEventDefinition.setMeasuredObject  ( getMeasuredobject()     );
        correlatedEventDefinition.setSeverity        ( getSeverity()           );
        correlatedEventDefinition.setComponent       ( getComponent()          );
        // getExpirationminutes returns the stored Integer as text, so this parses back to the same
        // number, for example 90 gives "90" and then 90.
        correlatedEventDefinition.setExpirationMinutes( new Integer( getExpirationminutes() ) );

        try {
            correlatedEventDefinition.setExpirationMinutes( new Integer( getExpirationminutes() ) );
        }
        catch ( NumberFormatException nfe ) { // setting a default
            // Falls back to DEFAULT_EXPIRATION_MINUTES, 90 unless it was changed at runtime.
            correlatedEventDefinition.setExpirationMinutes( new Integer( DEFAULT_EXPIRATION_MINUTES ) );
        }

        // getEventparameters returns "" in every case, so the definition receives an empty string
        // here and not the contents of the eventparameters field.
        correlatedEventDefinition.setEventParameters( getEventparameters() );

        return correlatedEventDefinition;
    }


    /**
     * this method converts data from the object into a forms fields
     */

    public void setCorrelatedEvent(CorrelatedEventDefinition correlatedEventDefinition) {
        setBrieftext        ( correlatedEventDefinition.getBriefText()          );
        setFulltext         ( correlatedEventDefinition.getFullText()           );
        setManageddevicename( correlatedEventDefinition.getManagedDeviceName() );
        setInstance         ( correlatedEventDefinition.getInstance()           );
        setMeasuredobject   ( correlatedEventDefinition.getMeasuredObject()     );
        setSeverity         ( correlatedEventDefinition.getSeverity()           );
        // The application field is always "Correlated Event" for a loaded definition, whatever the
        // definition holds.
        setApplication      ( "Correlated Event"                                );
        setComponent        ( correlatedEventDefinition.getComponent()          );

        // A null expiration becomes "", which setExpirationminutes cannot parse, so the form ends
        // up with 90.
        Integer expMin = correlatedEventDefinition.getExpirationMinutes();
        setExpirationminutes(( expMin != null ) ? expMin.toString() : "" );


        // setEventparameters has an empty body, so this call leaves the form unchanged.
        setEventparameters  ( correlatedEventDefinition.getEventParameters()    );
    }

    /**
     * Loads action settings from an EventAction and reads only the first entry of each action
     * collection; it does not clear fields for action kinds that are absent, so it relies on
     * initCe or reset for those defaults.
     */
    public void setActions(EventAction eventAction) {
        if (eventAction != null) {

            // Only the first action of each kind is read

            // Consume Action
            if (eventAction.getConsumeAction() != null) {
                // A consume action takes over: cool-off becomes "0" and none of the email, SNMP,
                // pager, SMS or command actions are read.
                data.consumeChecked = Boolean.TRUE;
                setCoolOff("0");
            }
            else {
                // A null cool-off value makes toString throw NullPointerException, which is caught
                // to store the default cool-off instead.
                try{
                    setCoolOff(eventAction.getCoolOffMinutes().toString());
                }
                catch (NullPointerException npe) {
                    setCoolOff ( new Integer( ModifyActionRuleForm.DEFAULT_COOLOFF ).toString() );
                }

                // Email Action
                Collection actions = eventAction.getEmailAction();
                if (actions != null) {
                    Iterator iter = actions.iterator();
                    if (iter.hasNext()) {
                        EmailAction emailAction = (EmailAction) iter.next();
                        data.emailChecked = Boolean.TRUE;
                        String recipents = emailAction.getRecipients();
                        data.emailRecipients = recipents;
                        // Records whether recipients were actually listed: a non-blank string such
                        // as "ops" gives "true", and "" or spaces give "false".
                        data.emailRecipientsListed = new Boolean(
                                        ! StringUtils.isWhiteSpace( recipents ) ).toString();
                    }
                }

                // Snmp Action
                actions = eventAction.getSnmpAction();
                if (actions != null) {
                    Iterator iter = actions.iterator();
                    if (iter.hasNext()) {
                        SnmpAction snmpAction = (SnmpAction) iter.next();
                        data.snmpChecked = Boolean.TRUE;
                        // The trap number is kept as text so the page can show and post it
                        // unchanged.
                        data.snmpTrapNumber = new Integer(snmpAction.getTrapNumber()).toString();
                    }
                }

                // Pager Action
                actions = eventAction.getPagerAction();
                if (actions != null) {
                    Iterator iter = actions.iterator();
                    if (iter.hasNext()) {
                        PagerAction pagerAction = (PagerAction) iter.next();
                        data.pagerChecked = Boolean.TRUE;
                        data.pagerProvider = pagerAction.getName();
                        data.pagerNumber = pagerAction.getPagerNumber();
                    }
                }

                // SMS Action
                actions = eventAction.getSMSAction();
                if (actions != null) {
                    Iterator iter = actions.iterator();
                    if (iter.hasNext()) {
                        SMSAction smsAction = (SMSAction) iter.next();
                        data.smsChecked = Boolean.TRUE;
                        data.smsProvider = smsAction.getName();
                        data.phoneNumber = smsAction.getPhoneNumber();
                    }
                }

                // Command Action
                actions = eventAction.getCommandAction();
                if (actions != null) {
                    Iterator iter = actions.iterator();
                    if (iter.hasNext()) {
                        CommandAction commandAction = (CommandAction) iter.next();
                        data.executeChecked = Boolean.TRUE;
                        data.command = commandAction.getCommand();
                        String computers = commandAction.getManagedDevice();

                        // A blank managed device means run on the problem computer ("true"); any
                        // other text means run on the listed computers ("false").
                        if ( StringUtils.isWhiteSpace( computers ) ) {
                            data.exeOnProblemComputer = "true";
                        }
                        else {
                            data.exeOnProblemComputer = "false";
                        }
                        data.executeComputers = computers;

                        // The form keeps only the Password entry, in a new FirenzeProperties of
                        // its own; Username, SshPort and SshPrivateKey go into separate string
                        // fields.
                        FirenzeProperties actionProps = commandAction.getProperties();
                        Property p = actionProps.getPropertyByName("Password").clone();
                        FirenzeProperties formProps = new FirenzeProperties();
                        formProps.addProperty(p);
                        setProps(formProps);

                        // If safeGetValue yields null, the setters substitute "" for the user name
                        // and key, and "22" for the port.
                        setUsername (actionProps.safeGetValue("Username") );
                        setSshPort(actionProps.safeGetValue("SshPort") );
                        setSshPrivateKey(actionProps.safeGetValue("SshPrivateKey") );
                    }
                }
            }
        }
        else {
            // all defaults
            setCoolOff ( new Integer( ModifyActionRuleForm.DEFAULT_COOLOFF ).toString() );
        }
    }


    /**
     * checks that event conditions not null
     */
    private void checkNullEventConditions() {
        // Every event condition list method calls this first, so a FormData holding a null list
        // gets an empty one instead of a NullPointerException.
        if ( data.eventConditions == null ) {
            data.eventConditions = new ArrayList();
        }
    }

    /**
     * initialize the list of event conditions to an empty list
     */
    public void initEventConditions() {
        checkNullEventConditions();
        // Same effect as clearEventConditions: the list object is kept and emptied.
        data.eventConditions.clear();
    }

    /**
     * adds an event condition to the end of the list
     */
    public void addEventCondition( EventCondition eventCondition ) {
        // The new condition is appended and then renamed by position, so a third condition becomes
        // Condition3 whatever name it carried.
        checkNullEventConditions();
        data.eventConditions.add( eventCondition );
        reEnumerateEventConditions();
    }

    /**
     * replaces the event condition at a specified index
     * @return false if the index is not within range
     */
    public boolean setEventCondition( EventCondition eventCondition, int index ) {

        // An index outside 0 to size-1 leaves the list unchanged and returns false; on success the
        // replacement is renamed Condition followed by index+1.
        checkNullEventConditions();
        try {
            data.eventConditions.set( index, eventCondition );
            reEnumerateEventConditions();
            return true;
        }
        catch ( IndexOutOfBoundsException ioobe ) {
             return false;
        }
    }

    /**
     * removes an event condition from the list at a specified index
     * @return false if the index is not within range
     */
    public boolean removeEventCondition( int index ) {

        checkNullEventConditions();
        try {
            // Later entries shift down by one and are renamed, so removing index 0 of three turns
            // the old Condition2 and Condition3 into Condition1 and Condition2.
            data.eventConditions.remove( index );
            reEnumerateEventConditions();
            return true;
        }
        catch ( IndexOutOfBoundsException ioobe ) {
             return false;
        }
    }

    /**
     * get an event condition from the list at a specified index
     * @return the event condition, or null if the index is out of range
     */
    public EventCondition getEventCondtion( int index ) {

        // Returns null instead of throwing for a negative or too large index.
        checkNullEventConditions();
        try {
            return (EventCondition)data.eventConditions.get( index );
        }
        catch ( IndexOutOfBoundsException ioobe ) {
             return null;
        }
    }

    /**
     * clears the list of event conditions
     */
    public void clearEventConditions() {
        checkNullEventConditions();
        data.eventConditions.clear();
    }

    /**
     * return the list of event conditions
     */
    public ArrayList getEventConditions() {
        checkNullEventConditions();
        // Returns the live list, so callers that change it must call reEnumerateEventConditions
        // themselves to keep the names sequential.
        return data.eventConditions;
    }

    /**
     * get current index of event conditions list
     */
    public Integer getEventConditionsCurrentIndex() {
        // Stored exactly as given and may be null; no method here checks it against the list size.
        return data.eventConditionsCurrentIndex;
    }

    /**
     * set current index of event conditions list
     */
    public void setEventConditionsCurrentIndex( Integer i ) {
        data.eventConditionsCurrentIndex = i;
    }

    /**
     * re-names the conditions in sequential order (after an add, delete, etc.)
     */
    public void reEnumerateEventConditions() {

        // Names are 1-based and follow list order; the EventCondition objects are renamed in
        // place, so any caller holding one sees the new name.
        checkNullEventConditions();
        int i = 1;
        for ( Iterator iter = data.eventConditions.iterator(); iter.hasNext(); ) {
            EventCondition eventCondition = (EventCondition) iter.next();
            eventCondition.setName( "Condition" + i );
            ++i;
        }
    }

    /**
     * update the model (no-op)
     */
    public void updateModel() {
        // unimplemented
    }

    //=======================================================
    // particular attributes
    //=======================================================

    public String getMyformname() {
        return data.myformname;
    }

    public void setMyformname( String s ) {
        data.myformname = s;
    }

    public String getInternalName() {
        return data.internalName;
    }

    public void setInternalName( String s ) {
        data.internalName = s;
    }

    public String getDescription() {
        return data.description;
    }

    public void setDescription( String s ) {
        data.description = s;
    }

    /**
     * A null flag reads as TRUE.
     */
    public Boolean getOnlyOneEvent() {
        if ( data.onlyOneEvent == null ) {
            return Boolean.TRUE;
        }
        return data.onlyOneEvent;
    }

    public void setOnlyOneEvent( Boolean b ) {
        data.onlyOneEvent = b;
    }

    public String getBrieftext() {
        return data.brieftext;
    }

    public void setBrieftext( String s ) {
        data.brieftext = s;
    }

    public String getFulltext() {
        return data.fulltext;
    }

    public void setFulltext( String s ) {
        data.fulltext = s;

        // Automatically sets the Full Text Array
        if ( ! StringUtils.isWhiteSpace( s ) ) {
            // String.split treats FirenzeConstants.NEWLINE as a regular expression and drops
            // trailing empty strings, so text that ends with the separator gives no final empty
            // line.
            data.fulltextArray = s.split( FirenzeConstants.NEWLINE );
        }
        else {
            data.fulltextArray = new String[0];  // empty array
        }
    }

    /**
     * @return Full text as an Array of Strings.
     */
    public String[] getFulltextArray() {
        return data.fulltextArray;
    }

    /**
     * Set the fulltext as an array of Strings
     */
    public void setFulltextArray( String s[] ) {
        // Stores the array as given without updating fulltext, so the two can differ until
        // setFulltext runs again.
        data.fulltextArray = s;
    }

    public String getManageddevicename() {
        return data.manageddevicename;
    }

    public void setManageddevicename( String s ) {
        data.manageddevicename = s;
    }

    public String getInstance() {
        return data.instance;
    }

    public void setInstance( String s ) {
        data.instance = s;
    }

    public String getMeasuredobject() {
        return data.measuredobject;
    }

    public void setMeasuredobject( String s ) {
        data.measuredobject = s;
    }

    public String getSeverity() {
        return data.severity;
    }

    public void setSeverity( String s ) {
        data.severity = s;
    }

    public String getApplication() {
        return data.application;
    }

    public void setApplication( String s ) {
        data.application = s;
    }

    public String getComponent() {
        return data.component;
    }

    public void setComponent( String s ) {
        data.component = s;
    }

    public String getColumndata() {
        return data.columndata;
    }

    public void setColumndata( String s ) {
        data.columndata = s;
    }

    public String getRelatedevents() {
        return data.relatedevents;
    }

    public void setRelatedevents( String s ) {
        data.relatedevents = s;
    }

    public String getSqlstatements() {
        return data.sqlstatements;
    }

    public void setSqlstatements( String s ) {
        data.sqlstatements = s;
    }

    public String getExpirationminutes() {
        return data.expirationminutes.toString();
    }

    public void setExpirationminutes( String s ) {
        // Any text that is not an integer, null included, gives the default: "15" stores 15, while
        // "abc" or "" store 90.
        try {
            data.expirationminutes = new Integer( s );
        }
        catch ( NumberFormatException nfe ) { // setting a default
            data.expirationminutes =  new Integer( DEFAULT_EXPIRATION_MINUTES );
        }
    }

    /**
     * Always returns ""; the eventparameters field is not read.
     */
    public String getEventparameters() {
        return "";
    }

    /**
     * Ignores its argument.
     */
    public void setEventparameters( String s ) {
    }

    public void clearEventparameters() {
        // Replaces the parameters with a new, empty FirenzeProperties.
        data.eventparameters = new FirenzeProperties();
    }


    /**
     * The most recent field name and the cursor positions are stored and returned as posted text.
     */
    public String getMostRecentField() {
        return data.mostRecentField;
    }

    public void setMostRecentField( String s ) {
        data.mostRecentField = s;
    }

    public String getBrieftextCursorPosition() {
        return data.brieftextCursorPosition;
    }

    public void setBrieftextCursorPosition( String s ) {
        data.brieftextCursorPosition = s;
    }

    public String getFulltextCursorPosition() {
        return data.fulltextCursorPosition;
    }

    public void setFulltextCursorPosition( String s ) {
        data.fulltextCursorPosition = s;
    }

    public String getManageddevicenameCursorPosition() {
        return data.manageddevicenameCursorPosition;
    }

    public void setManageddevicenameCursorPosition( String s ) {
        data.manageddevicenameCursorPosition = s;
    }

    public String getCommandCursorPosition() {
        return data.commandCursorPosition;
    }

    public void setCommandCursorPosition( String s ) {
        data.commandCursorPosition = s;
    }

    //
    // SCHEDULE ACTION
    //
    public String getSchedule() {
        return data.schedule;
    }

    public void setSchedule( String s ) {
        data.schedule = s;
    }

    /**
     * There is no setter, so the schedule form is reached and filled through the object returned
     * here.
     */
    public CreateScheduleForm getScheduleForm() {
        return data.scheduleForm;
    }

    //
    // EMAIL Action
    //

    public Boolean getEmailChecked() {
        return data.emailChecked;
    }

    public void setEmailChecked( Boolean b ) {
        data.emailChecked = b;
    }

    public String getEmailRecipientsListed() {
        return data.emailRecipientsListed;
    }

    public void setEmailRecipientsListed( String s ) {
        data.emailRecipientsListed = s;
    }

    public String getEmailRecipients() {
        return data.emailRecipients;
    }

    /**
     * null becomes "", so the page always gets a string back; setCommand, setUsername and
     * setSshPrivateKey do the same.
     */
    public void setEmailRecipients( String s ) {
        if ( s == null ) {
            s = "";
        }
        data.emailRecipients = s;
    }

    //
    // SNMP Action
    //
    public Boolean getSnmpChecked() {
        return data.snmpChecked;
    }

    public void setSnmpChecked( Boolean b ) {
        data.snmpChecked = b;
    }

    public String getSnmpTrapNumber() {
        return data.snmpTrapNumber;
    }

    public void setSnmpTrapNumber( String s ) {
        data.snmpTrapNumber = s;
    }

    //
    // PAGER Action
    //
    public Boolean getPagerChecked() {
        return data.pagerChecked;
    }

    public void setPagerChecked( Boolean b ) {
        data.pagerChecked = b;
    }

    public String getPagerProvider() {
        return data.pagerProvider;
    }

    public void setPagerProvider( String s ) {
        data.pagerProvider = s;
    }

    public String getPagerNumber() {
        return data.pagerNumber;
    }

    public void setPagerNumber( String s ) {
        data.pagerNumber = s;
    }

    //
    // SMS Action
    //
    public Boolean getSmsChecked() {
        return data.smsChecked;
    }

    public void setSmsChecked( Boolean b ) {
        data.smsChecked = b;
    }

    public String getSmsProvider() {
        return data.smsProvider;
    }

    public void setSmsProvider( String s ) {
        data.smsProvider = s;
    }

    public String getPhoneNumber() {
        return data.phoneNumber;
    }

    public void setPhoneNumber( String s ) {
        data.phoneNumber = s;
    }


    //
    // Command (Execute) Action
    //
    public Boolean getExecuteChecked() {
        return data.executeChecked;
    }

    public void setExecuteChecked( Boolean b ) {
        data.executeChecked = b;
    }

    public String getCommand() {
        return data.command;
    }

    public void setCommand( String s ) {
        if ( s == null ) {
            s = "";
        }
        data.command = s;
    }

    public String getExecuteComputer() {
        return data.exeOnProblemComputer;
    }

    /**
     * Reads and writes exeOnProblemComputer, the "true" or "false" choice, not the computer list
     * held by setExecuteComputers.
     */
    public void setExecuteComputer( String s ) {
        if ( s == null ) {
            s = "";
        }
        data.exeOnProblemComputer = s;
    }

    public String getExecuteComputers() {
        return data.executeComputers;
    }

    public void setExecuteComputers( String s ) {
        if ( s == null ) {
            s = "";
        }
        data.executeComputers = s;
    }

    public String getUsername() {
        return data.username;
    }

    public void setUsername( String s ) {
        if ( s == null ) {
            s = "";
        }
        data.username = s;
    }

    /**
     * Creates props when it is null and adds an empty Password entry when none exists, so the page
     * can always find a Password property.
     */
    public FirenzeProperties getProps() {
        if ( data.props == null ) {
            data.props = new FirenzeProperties();
        }
        if ( data.props.getPropertyByName( "Password" ) == null ) {
            Property p = new Property( "Password", "", true );
            data.props.addProperty( p );
        }
        return data.props;
    }

    public void setProps( FirenzeProperties props ) {
        data.props = props;
    }

    public String getSshPort() {
        return data.sshPort;
    }

    /**
     * null gives the default port "22" rather than an empty string.
     */
    public void setSshPort( String s ) {
        if ( s == null ) {
            s = "22";
        }
        data.sshPort = s;
    }

    public String getSshPrivateKey() {
        return data.sshPrivateKey;
    }

    public void setSshPrivateKey( String s ) {
        if ( s == null ) {
            s = "";
        }
        data.sshPrivateKey = s;
    }

    //
    // Consume Action
    //

    public String getCoolOff() {
        // A null cool-off reads as the ModifyActionRuleForm default but is not stored.
        if ( data.cooloff == null ) {
            return new Integer( ModifyActionRuleForm.DEFAULT_COOLOFF ).toString();
        }
        return data.cooloff;
    }

    public void setCoolOff( String s ) {
        data.cooloff = s;
    }

    public Boolean getConsumeChecked() {
        return data.consumeChecked;
    }

    public void setConsumeChecked( Boolean b ) {
        data.consumeChecked = b;
    }


    //============================================
    // Event Condition Specific!
    //============================================

    /**
     * this method converts data from a form data Event Condition into a business object
     */
    public EventCondition getEventCondition() {

        // Event Condition Name & Description
        EventCondition eventCondition = new EventCondition();

        // Builds a new condition from the ec fields; ecoperator and econsamecomputer are not
        // copied into it.
        eventCondition.setName        ( getEcname()        );
        eventCondition.setDescription ( getEcdescription() );

        // Form fed into FilterBean: App, Comp, Eventname, Computer, Inst, Measd Ob, Severity

        EventFilter eventFilter = new EventFilter();
        eventFilter.setApplication          ( getEcapplication()    );
        eventFilter.setComponent            ( getEccomponent()      );

        String eventName = ( getEcevent() != null ) ?
                                    getEcevent() : null;
        // The event choice is stored on the filter in the regex form returned by
        // EventRuleUtils.computerFieldToRegex, and setEventCondition turns it back with
        // regexToComputerField.
        String regexp = EventRuleUtils.computerFieldToRegex( eventName, true );
        eventFilter.setEventName            ( regexp );

        eventFilter.setComputer             ( getEccomputer()       );
        eventFilter.setInstance             ( getEcinstance()       );
        eventFilter.setMeasuredObject       ( getEcmeasuredobject() );

        // ecseverity holds an index as text, which is parsed here and used to look up the severity
        // value, so the text written by initEc gives the value of ALL.
        int index = new Integer( getEcseverity() ).intValue();
        eventFilter.setSeverity             ( SeverityUtils.SEVERITIES_ARRAY[ index ].getValue() );


        eventCondition.setEventFilter( eventFilter );

        // Past Minutes
        try {
            // Non-numeric text falls back to DEFAULT_PAST_MINUTES: "30" gives 30, while "" gives
            // 5.
            eventCondition.setPastMinutes( new Integer( getEcpastminutes() ) );
        }
        catch ( NumberFormatException nfe ) { // setting a default
            eventCondition.setPastMinutes( DEFAULT_PAST_MINUTES );
        }
        // Minimum events that must happen
        try {
            // Non-numeric text falls back to DEFAULT_MIN_EVENTS, so "" gives 1.
            eventCondition.setMinEvents( new Integer( getEcminevents() ) );
        }
        catch ( NumberFormatException nfe ) { // setting a default
            eventCondition.setMinEvents( DEFAULT_MIN_EVENTS );
        }
        // The 'Consecutive' Radio Button
        eventCondition.setConsecutive( getEcconsecutive() );
        return eventCondition;
    }

    /**
     * this method converts data from an Event Condition business object into form data
     */
    public void setEventCondition( EventCondition eventCondition ) {

        // Event Condition Name & Description
        setEcname       ( eventCondition.getName()        );
        setEcdescription( eventCondition.getDescription() );

        // Form fed into FilterBean: App, Comp, Eventname, Computer, Inst, Measd Ob, Severity
        EventFilter eventFilter = eventCondition.getEventFilter();

        setEcapplication         ( eventFilter.getApplication()    );
        setEccomponent           ( eventFilter.getComponent()      );

        // Reverses the regex conversion done in getEventCondition so the page shows the event in
        // its plain form.
        String regexp = eventFilter.getEventName();
        String eventName = EventRuleUtils.regexToComputerField( regexp );
        setEcevent               ( ( eventName != null ) ? eventName : null );

        setEccomputer            ( eventFilter.getComputer()       );
        setEcinstance            ( eventFilter.getInstance()       );
        setEcmeasuredobject      ( eventFilter.getMeasuredObject() );
        // The filter holds a severity value; setEcseverity turns it into its index and uses ALL's
        // index for any value it does not know.
        setEcseverity            ( eventFilter.getSeverity()       );

        // Past Minutes
        setEcpastminutes( new Integer( eventCondition.getPastMinutes() ).toString() );
        // Minimum events that must happen
        setEcminevents( new Integer( eventCondition.getMinEvents() ).toString() );
        // The 'Consecutive' Radio Button
        setEcconsecutive( new Boolean( eventCondition.getConsecutive() ) );
    }


    //============================================
    // Algebra Operator Specific!
    //============================================

    /**
     * checks that algebra operators list not null
     */
    private void checkNullAlgebraOperators() {
        if ( data.algebraOperators == null ) {
            data.algebraOperators = new ArrayList();
        }
    }

    /**
     * initialize the list of algebra operators to an empty list
     */
    public void initAlgebraOperators() {
        checkNullAlgebraOperators();
        data.algebraOperators.clear();
    }

    /**
     * adds an algebra operator to the end of the list
     */
    public void addAlgebraOperator( String algebraOperator ) {
        checkNullAlgebraOperators();
        // Appended as given, with no check on the operator text and no renaming of other entries.
        data.algebraOperators.add( algebraOperator );
    }

    /**
     * replaces the algebra operator at a specified index
     * @return false if the index is not within range
     */
    public boolean setAlgebraOperator( String algebraOperator, int index ) {

        checkNullAlgebraOperators();
        try {
            // An index outside the list returns false and leaves the list unchanged.
            data.algebraOperators.set( index, algebraOperator );
            return true;
        }
        catch ( IndexOutOfBoundsException ioobe ) {
             return false;
        }
    }

    /**
     * removes an algebra operator from the list at a specified index
     * @return false if the index is not within range
     */
    public boolean removeAlgebraOperator( int index ) {

        checkNullAlgebraOperators();
        try {
            data.algebraOperators.remove( index );
            return true;
        }
        catch ( IndexOutOfBoundsException ioobe ) {
             return false;
        }
    }

    /**
     * get an algebra operator from the list at a specified index
     * @return the algebra operator, or null if the index is out of range
     */
    public String getAlgebraOperator( int index ) {

        checkNullAlgebraOperators();
        try {
            return (String) data.algebraOperators.get( index );
        }
        catch ( IndexOutOfBoundsException ioobe ) {
             return null;
        }
    }

    /**
     * clears the list of algebra operators
     */
    public void clearAlgebraOperators() {
        checkNullAlgebraOperators();
        data.algebraOperators.clear();
    }

    /**
     * return the list of algebra operators
     */
    public ArrayList getAlgebraOperators() {
        checkNullAlgebraOperators();
        return data.algebraOperators;
    }

    //
    // EVENT CONDITION fields
    //

    public String getEcname()  {
        return data.ecname;
    }

    public void setEcname( String s ) {
        data.ecname = s;
    }

    public String getEcdescription()  {
        return data.ecdescription;
    }

    public void setEcdescription( String s ) {
        data.ecdescription = s;
    }

    public String getEcapplication()  {
        return data.ecapplication;
    }

    public void setEcapplication( String s ) {
        data.ecapplication = s;
    }

    public String getEccomponent()  {
        return data.eccomponent;
    }

    public void setEccomponent( String s ) {
        data.eccomponent = s;
    }

    public String getEcevent()  {
        return data.ecevent;
    }

    public void setEcevent( String s ) {
        data.ecevent = s;
    }

    public String getEventUserInput() {
        return data.eventUserInput;
    }

    public void setEventUserInput( String s ) {
        data.eventUserInput = s;
    }

    public String[] getEventList() {
        return data.eventList;
    }

    public void setEventList( String[] s ) {
        data.eventList = s;
    }

    public String getEccomputer()  {
        return data.eccomputer;
    }

    public void setEccomputer( String s ) {
        data.eccomputer = s;
    }

    public String getEcinstance()  {
        return data.ecinstance;
    }

    public void setEcinstance( String s ) {
        // Blank or whitespace input becomes the wildcard "*"; setEcmeasuredobject does the same,
        // but setEccomputer stores its input unchanged.
        if ( StringUtils.isWhiteSpace( s ) ) {
            s = "*";
        }
        data.ecinstance = s;
    }

    public String getEcmeasuredobject()  {
        return data.ecmeasuredobject;
    }

    public void setEcmeasuredobject( String s ) {
        if ( StringUtils.isWhiteSpace( s ) ) {
            s = "*";
        }
        data.ecmeasuredobject = s;
    }

    /**
     * @return  String version of the severity index
     */
    public String getEcseverity()  {
        return data.ecseverity;
    }

    /**
     * Stores the severity as its index; a severity value is converted to its index,
     * an unknown value becomes the index of the ALL severity
     */
    public void setEcseverity( String s ) {
        // Integer text such as "3" is stored as given; otherwise the text is looked up in
        // SEVERITIES_VALUE_MAP and its index is stored, and text not found there stores ALL's
        // index.
        try {
            Integer.parseInt( s );
            data.ecseverity = s;
        }
        catch ( NumberFormatException nfe ) {
            Integer index = (Integer)SeverityUtils.SEVERITIES_VALUE_MAP.get( s );
            if ( index != null ) {
                data.ecseverity = index.toString();
            }
            else {
                data.ecseverity = new Integer( SeverityUtils.ALL.getIndex() ).toString();
            }
        }
    }

    public String getEcpastminutes()  {
        return data.ecpastminutes;
    }

    public void setEcpastminutes( String s ) {
        data.ecpastminutes = s;
    }

    public String getEcminevents()  {
        return data.ecminevents;
    }

    public void setEcminevents( String s ) {
        data.ecminevents = s;
    }

    public Boolean getEcconsecutive()  {
        return data.ecconsecutive;
    }

    public void setEcconsecutive( Boolean b ) {
        data.ecconsecutive = b;
    }

    public Boolean getEconsamecomputer()  {
        return data.econsamecomputer;
    }

    public void setEconsamecomputer( Boolean b ) {
        data.econsamecomputer = b;
    }

    public String getEcoperator()  {
        return data.ecoperator;
    }

    public void setEcoperator( String s ) {
        data.ecoperator = s;
    }

    /**
     * A null value is replaced with "" and stored, so later reads return the same empty string.
     */
    public String getManagedDevice()  {
        if ( data.managedDevice == null ) {
            data.managedDevice = "";
        }
        return data.managedDevice;
    }

    public void setManagedDevice( String s ) {
        if ( s == null ) {
            s = "";
        }
        data.managedDevice = s;
    }

    // Used for the Event Picker
    public TreeMap getAppsCompsEvents() {
        // Filled in from outside through the setter; this class never computes the map itself.
        return data.appsCompsEvents;
    }

    public void setAppsCompsEvents( TreeMap map ) {
        data.appsCompsEvents = map;
    }

    // Severities (used for the severity picker)
    public String getSeverities()  {
        return data.severities;
    }

    public void setSeverities( String s ) {
        data.severities = s;
    }


    // SLA events as a comma separated list
    public String getSlaEventsList()  {
        return data.slaEventsList;
    }

    public void setSlaEventsList( String s ) {
        data.slaEventsList = s;
    }

    public String[] getApplicationsList() {
        // Copies the values of the map from SolutionsManager into an array in the order that
        // values() iterates them.
        Map appsMap = SolutionsManager.getApplicationsForEvents();
        String[] apps = (String[]) appsMap.values().toArray( new String[ appsMap.values().size() ] );
        if ( apps != null ) {
            return apps;
        }
        return new String[0];
    }

    public String[] getSeveritiesList() {

        // Application is a free field and stored in getApplication() of the 'FormData data'
        String application = getApplication();
        // Any application text that contains "EventLog" selects the event log types, for example
        // "Windows EventLog"; the default "Correlated Event" gets SEVERITY_LIST.
        if ( ( application != null ) && ( application.indexOf( "EventLog" ) != -1 ) ) {
            return EVENTLOG_TYPES;
        }
        else {
            return SEVERITY_LIST;
        }
    }

}
