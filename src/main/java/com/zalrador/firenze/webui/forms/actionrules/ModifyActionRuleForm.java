/*
 * Backs the Struts page that creates and edits action rules, keeping every field in one
 * serializable FormData object so the whole form can be sent along as a request parameter and
 * restored on the next submission. reset rebuilds that object from the AR_SERIALIZED_FORM
 * parameter, or starts a fresh one, and then reapplies the checkbox states posted with the
 * request. getActionRule turns the filter, schedule and cool-off fields into a new EventRule with
 * a single condition. setActionRule goes the other way: it loads a stored rule's name, conditions
 * and filter, clears every action field to its default, and then lets setActions fill in the
 * actions the rule actually has. The bean accessors read and write data, and several of them
 * replace null or blank input with a default.
 */
package com.zalrador.firenze.webui.forms.actionrules;

import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.engine.CommandAction;
import com.zalrador.firenze.common.model.engine.CorrelatedEventDefinition;
import com.zalrador.firenze.common.model.engine.EmailAction;
import com.zalrador.firenze.common.model.engine.EventAction;
import com.zalrador.firenze.common.model.engine.EventCondition;
import com.zalrador.firenze.common.model.engine.EventConditionAlgebra;
import com.zalrador.firenze.common.model.engine.EventFilter;
import com.zalrador.firenze.common.model.engine.EventRule;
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

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * All state lives in the data field and none in the form itself, so serializing data is enough to
 * carry the form from one request to the next.
 */
public class ModifyActionRuleForm extends ActionForm {

   //Request parameter that carries the serialized form data
   public static final String SERIALIZED_FORM = "AR_SERIALIZED_FORM";

   /**
    * Same text as the name getActionRule gives its single event condition, which is also the
    * prefix of the placeholders that generateAdhocCorrelatedEvent builds.
    */
   public static final String ADHOC_EVENT_NAME = "Event";

   /**
    * Cool-off in minutes, used whenever no usable value is available, for example when the form's
    * text does not parse as an integer.
    */
   public static int DEFAULT_COOLOFF = 60;
   public static int DEFAULT_SNMPTRAPNUMBER = 0;

   public static final String USERNAME_PROPERTY = "Username";
   public static final String PASSWORD_PROPERTY = "Password";
   public static final String SSHPORT_PROPERTY = "SshPort";
   public static final String SSHPRIVATEKEY_PROPERTY = "SshPrivateKey";

   /*
    * Declared from highest to lowest severity.
    */
   public static final String[] SEVERITY_LIST =
           {"Critical", "Major", "Minor", "Warning", "Cleared"};

   /**
    * Offered by getSeveritiesList in place of SEVERITY_LIST when the selected application name
    * contains "EventLog".
    */
   public static final String[] EVENTLOG_TYPES =
	       {EventLogType.ERROR.displayName(),
	        EventLogType.WARNING.displayName(),
	        EventLogType.INFORMATION.displayName(),
	        EventLogType.SUCCESSAUDIT.displayName(),
	        EventLogType.FAILUREAUDIT.displayName()};

   /**
    * Joined with commas into the default value of FormData.slaEventsList.
    */
   public static final String[] SLA_EVENTS_LIST =
           FirenzeConstants.SLA_EVENTS;

   /**
    * Fields are package-private, so the outer form writes them directly as well as through its
    * accessors. Field initializers give defaults only to the execute-action fields,
    * consumeChecked, scheduleForm and slaEventsList; every other field stays null until initAr
    * runs.
    */
   public static class FormData implements Serializable {
       //Fields
       String myformname;
       /**
        * Holds the rule's full stored name, while myformname holds the same name with its first
        * seven characters removed, as setActionRule sets them.
        */
       String internalName;
       String description;

       /**
        * Raw list of EventCondition objects; getActionRule replaces its contents with the one
        * condition it builds.
        */
       ArrayList eventConditions;
       EventConditionAlgebra eventConditionAlgebra;
       CorrelatedEventDefinition correlatedEventDefinition;
       /*  EventFilter Data  */
       String application;
       String component;
       String event;
       String eventUserInput;
       String computer;
       String instance;
       String mo;
       /**
        * Holds an index into SeverityUtils.SEVERITIES_ARRAY written as a string, not the severity
        * value itself; setSeverity performs the conversion.
        */
       String severity;

       /*  Scheduling Data  */
       String schedule;
       CreateScheduleForm scheduleForm = new CreateScheduleForm();

       /*  Email Actions  */
       Boolean emailChecked;
       /**
        * Holds the text "true" or "false"; setActions sets "true" only when the recipients string
        * is not blank.
        */
       String  emailRecipientsListed;
       String  emailRecipients;

       /*  SNMP Actions  */
       Boolean snmpChecked;
       String  snmpTrapNumber;

       /*  Pager Actions  */
       Boolean pagerChecked;
       String  pagerProvider;
       String  pagerNumber;

       /*  SMS Actions  */
       Boolean smsChecked;
       String  smsProvider;
       String  phoneNumber;

       /*  Execute Actions  */
       Boolean executeChecked;
       String command          = "";
       /**
        * Holds the text "true" when the command runs on the computer that raised the event,
        * "false" when it runs on executeComputers. It is exposed as getExecuteComputer.
        */
       String exeOnProblemComputer;
       String executeComputers = "";
       String username         = "";
       /**
        * Carries only the password Property; username, SSH port and private key are kept in their
        * own string fields.
        */
       FirenzeProperties props       = new FirenzeProperties();
       String sshPort          = "22";
       String sshPrivateKey    = "";

       /*  Actions cooloff  */
       String cooloff;
       /**
        * Set to TRUE by setActions when the rule has a consume action; in that case the cool-off
        * is forced to "0".
        */
       Boolean consumeChecked = Boolean.FALSE;

       String managedDevice;
       String [] eventList;

       TreeMap appsCompsEvents;

       String severities;

       /**
        * Comma-joined form of SLA_EVENTS_LIST, ready to hand to the page as one string.
        */
       String slaEventsList = StringUtils.join(SLA_EVENTS_LIST, ",");

       /**
        * Puts the defaults for a new rule in place. Filter fields use "(all)" for application,
        * component and event, and "*" for computer, instance and measured object. Severity uses
        * the index of SeverityUtils.ALL, and all actions start unchecked.
        */
       void initAr() {
           myformname = "";
           internalName = "";
           description = "";

           eventConditions = new ArrayList();
           eventConditionAlgebra = new EventConditionAlgebra();
           // Left null so that the next getActionRule call generates an ad hoc correlated event.
           correlatedEventDefinition = null;

           /*  EventFilter Data  */
           application = "(all)";
           component = "(all)";
           event = "(all)";
           eventUserInput = "";
           computer = "*";
           instance = "*";
           mo       = "*";
           severity = new Integer(SeverityUtils.ALL.getIndex()).toString();

           /*  Scheduling Data  */
           schedule = null;

           /*  Email Actions  */
           emailChecked = Boolean.FALSE;
           emailRecipientsListed = "false";
           emailRecipients = "";

           /*  SNMP Actions  */
           snmpChecked = Boolean.FALSE;
           snmpTrapNumber = new Integer(DEFAULT_SNMPTRAPNUMBER).toString();

           /*  Pager Actions  */
           pagerChecked = Boolean.FALSE;
           pagerProvider = "";
           pagerNumber = "";

           /*  SMS Actions  */
           smsChecked = Boolean.FALSE;
           smsProvider = "";
           phoneNumber = "";

           /*  Execute Actions  */
           executeChecked = Boolean.FALSE;
           command = "";
           // A new rule defaults to running the command on the problem computer. setActionRule
           // uses "false" instead until a command action says otherwise.
           exeOnProblemComputer = "true";
           executeComputers = "";
           username = "";
           if( props == null ) {
              props = new FirenzeProperties();
           }
           // A password property with an empty value is added to props each time, so the page
           // always has one to bind to.
           Property p = new Property(PASSWORD_PROPERTY, "", true);
           props.addProperty(p);
           sshPort = "22";
           sshPrivateKey    = "";

           /*  Actions cooloff  */
           cooloff = new Integer(DEFAULT_COOLOFF).toString();
           consumeChecked = Boolean.FALSE;

           // Empty array rather than null, so code iterating the list needs no null check.
           eventList = new String[0];
       }
   }

   /**
    * Replaced as a whole by reset and setData, so any reference to the old FormData stops seeing
    * later changes.
    */
   private FormData data = new FormData();

   public void initAr() {
       data.initAr();
   }

   public FormData getData() {
       return data;
   }

   /**
    * The argument must be a FormData; anything else throws ClassCastException at the cast.
    */
   public void setData(Object formData) {
       this.data = (FormData)formData;
   }

   /**
    * Runs before Struts copies request parameters into the form. It restores the previous state,
    * clears the five action checkboxes, and then checks again those whose parameter is present.
    */
   public void reset(ActionMapping actionMapping, HttpServletRequest req) {

       // When the parameter is missing, a new FormData is created without initAr, so most of its
       // fields are null.
       String serializedFormData = req.getParameter(SERIALIZED_FORM);
       if (serializedFormData != null) {
           data = (FormData)ActionUtils.deserialize(serializedFormData);
       } else {
           data = new FormData();
       }

       /*
        * Reset Checkboxes - this will explicitly set all the checkboxes to false
        *                    before checking which boxes are checked.
        */
       data.emailChecked = Boolean.FALSE;
       data.snmpChecked = Boolean.FALSE;
       data.pagerChecked = Boolean.FALSE;
       data.smsChecked = Boolean.FALSE;
       data.executeChecked = Boolean.FALSE;

       // Any value counts, because only the parameter's presence is tested. A browser omits
       // unchecked boxes, so without the clearing above, a box unchecked on this page would keep
       // the TRUE it had in the deserialized data.
       if( req.getParameter("emailChecked") != null ) {
           setEmailChecked( Boolean.TRUE );
       }
       if( req.getParameter("pagerChecked") != null ) {
           setPagerChecked( Boolean.TRUE );
       }
       if( req.getParameter("smsChecked") != null ) {
           setSmsChecked( Boolean.TRUE );
       }
       if( req.getParameter("snmpChecked") != null ) {
           setSnmpChecked( Boolean.TRUE );
       }
       if( req.getParameter("executeChecked") != null ) {
           setExecuteChecked( Boolean.TRUE );
       }

       ActionUtils.resetCheckboxFields(req, this);
   }

   /*
    * Creates a CorrelatedEventDefinition for an adhoc event condition,
    * taking its fields from the given condition.
    */
   public CorrelatedEventDefinition generateAdhocCorrelatedEvent( EventCondition eventCondition, String computer ) {
       // Each field becomes a placeholder of the form "{<condition name>.<field>}". For a
       // condition named "Event" the severity is "{Event.Severity}" and the brief text is
       // "{Event.BriefText}". Only the managed device name can be a literal: a non-blank computer
       // argument replaces its placeholder, and getActionRule passes "", so the placeholder is
       // kept there.
       CorrelatedEventDefinition correlatedEventDefinition = new CorrelatedEventDefinition();
       correlatedEventDefinition.setSeverity( "{" + eventCondition.getName() + ".Severity}" );
       if( StringUtils.isWhiteSpace( computer ) ) {
           correlatedEventDefinition.setManagedDeviceName( "{" + eventCondition.getName() + ".ManagedDeviceName}" );
       } else {
           correlatedEventDefinition.setManagedDeviceName( computer );
       }
       correlatedEventDefinition.setComponent( "{" + eventCondition.getName() + ".Component}" );
       correlatedEventDefinition.setInstance( "{" + eventCondition.getName() + ".Instance}" );
       correlatedEventDefinition.setMeasuredObject( "{" + eventCondition.getName() + ".MeasuredObject}" );
       correlatedEventDefinition.setBriefText( "{" + eventCondition.getName() + ".BriefText}" );
       correlatedEventDefinition.setFullText( "{" + eventCondition.getName() + ".FullText}" );
       return correlatedEventDefinition;
   }

   /**
    * Builds a fresh EventRule on every call, but it also changes the form state:
    * data.eventConditions is emptied and refilled, and data.correlatedEventDefinition may be set.
    * The schedule name and cool-off are copied in; the email, SNMP, pager, SMS and execute fields
    * are not read here.
    */
   public EventRule getActionRule() {
       EventRule actionRule = new EventRule();

       /* Get data from AR form and set it into the new ActionRule */
       actionRule.setName( getMyformname() );
       actionRule.setDescription( getDescription() );

       /* Get data from EventFilter form and set it into the new ActionRule */
       EventFilter eventFilter = new EventFilter();
       eventFilter.setApplication( getApplication() );
       eventFilter.setComponent(   getComponent() );
       // Both conditional expressions pass the value through unchanged, null included, before
       // computerFieldToRegex turns the event field into the regex stored in the filter.
       String event = getEvent()!=null ? getEvent() : null;
       String regexp = EventRuleUtils.computerFieldToRegex( event!=null? event: null, true );
       eventFilter.setEventName( regexp );
       eventFilter.setComputer( getComputer() );
       eventFilter.setInstance( getInstance() );
       eventFilter.setMeasuredObject( getMo() );
       // The stored severity must be an integer string. A non-numeric value makes new Integer
       // throw NumberFormatException, and the number is then used directly as an index into
       // SEVERITIES_ARRAY. setSeverity normally keeps the field numeric.
       int index = new Integer( getSeverity() ).intValue();
       eventFilter.setSeverity( SeverityUtils.SEVERITIES_ARRAY[ index ].getValue() );
       EventRuleUtils.scourFilterOfAll( eventFilter );

       // The condition is fixed apart from its filter: it matches one event within the past 120
       // minutes, does not require consecutive events, and is named like ADHOC_EVENT_NAME.
       EventCondition eventCondition = new EventCondition();
       eventCondition.setEventFilter( eventFilter );
       eventCondition.setName( "Event" );
       eventCondition.setConsecutive( false );
       eventCondition.setDescription("");
       eventCondition.setMinEvents(1);
       eventCondition.setPastMinutes(120);

       // Any conditions loaded by setActionRule are discarded, so the rule always leaves here with
       // exactly the one condition built above.
       data.eventConditions.clear();
       data.eventConditions.add( eventCondition );

       // A definition loaded from an existing rule is kept as it is; one is generated only when
       // the field is null, for example after initAr.
       if( data.correlatedEventDefinition == null ) {
           //There wasn't a preexisting CorrelatedEvent so we'll need to create one.
           CorrelatedEventDefinition correlatedEventDefinition = generateAdhocCorrelatedEvent( eventCondition, "" );
           data.correlatedEventDefinition = correlatedEventDefinition;
       }
       Iterator iter = data.eventConditions.iterator();
       while( iter.hasNext() ) {
    	   actionRule.addEventCondition( (EventCondition)iter.next() );
       }
       actionRule.setEventConditionAlgebra(data.eventConditionAlgebra);
       actionRule.setCorrelatedEventDefinition( data.correlatedEventDefinition );

       EventAction eventAction = new EventAction();

       // Falls back to DEFAULT_COOLOFF when the text is not an integer. "abc" and "" both throw
       // NumberFormatException and give 60 minutes, and a null field also ends at 60 because
       // getCoolOff returns "60" for it.
       try{
          eventAction.setCoolOffMinutes( new Integer( getCoolOff() ) );
       } catch( NumberFormatException nfe ) {
           eventAction.setCoolOffMinutes( new Integer( DEFAULT_COOLOFF ) );
       }

       actionRule.setEventAction( eventAction );
       // May be null when no schedule was chosen.
       actionRule.setScheduleName(data.schedule);

       return actionRule;
   }

   public void setActionRule( EventRule eventRule ) {
       // The default form also loads the filter fields from the rule's first condition.
       setActionRule( eventRule, true );
   }

   public void setActionRule(EventRule eventRule, boolean setEventFilter ) {
       /*
        * Set the name of the ActionRule, its fields, its EventFilter, and
        * its EventAction into the entity.
        */
       setMyformname( eventRule.getName().substring("Fze_AR_".length()) );
       // The display name is the stored name minus its first seven characters, so
       // "Fze_AR_DiskFull" becomes "DiskFull". The prefix is not checked: any name loses seven
       // characters, and a name shorter than seven throws StringIndexOutOfBoundsException.
       setInternalName( eventRule.getName() );
       setDescription( eventRule.getDescription() );

       // A new list is built, so the clear in getActionRule does not change the rule's own
       // collection; the EventCondition objects themselves are still shared.
       data.eventConditions = new ArrayList( eventRule.getEventCondition() );
       data.eventConditionAlgebra = eventRule.getEventConditionAlgebra();
       data.correlatedEventDefinition = eventRule.getCorrelatedEventDefinition();

       if( setEventFilter ) {
           // Reads only the first condition, so a rule with no conditions throws
           // IndexOutOfBoundsException here; later conditions do not affect the filter fields.
           EventCondition eventCondition = (EventCondition)data.eventConditions.get(0);
           EventFilter eventFilter = eventCondition.getEventFilter();

           String regexp = eventFilter.getEventName();
           // getActionRule turns the event field into a regex with computerFieldToRegex; here the
           // stored regex goes back through regexToComputerField.
           String event = EventRuleUtils.regexToComputerField( regexp );
           setEvent( event != null ? event: null );
           setApplication( eventFilter.getApplication() );
           setComponent( eventFilter.getComponent() );
           setComputer( eventFilter.getComputer() );
           setInstance( eventFilter.getInstance() );
           setMo( eventFilter.getMeasuredObject() );
           // The filter holds a severity value, and setSeverity maps it to the index string the
           // form stores.
           setSeverity( eventFilter.getSeverity() );
       }

       /*
        * Set all the values to false as default values.  These will then be altered
        * as the actions are set below.
        */
       data.emailChecked = Boolean.FALSE;
       // These clears are required because setActions writes fields only for the actions the rule
       // has. Without them, values from a previously loaded rule or from the deserialized form
       // would survive.
       data.emailRecipientsListed = "false";
       data.emailRecipients = "";

       data.snmpChecked = Boolean.FALSE;
       data.snmpTrapNumber = new Integer(DEFAULT_SNMPTRAPNUMBER).toString();

       data.pagerChecked = Boolean.FALSE;
       data.pagerProvider = "";
       data.pagerNumber = "";

       data.smsChecked = Boolean.FALSE;
       data.smsProvider = "";
       data.phoneNumber = "";

       data.executeChecked = Boolean.FALSE;
       data.command = "";
       data.exeOnProblemComputer = "false";
       data.executeComputers = "";
       if( data.props == null ) {
           data.props = new FirenzeProperties();
       }
       // The password property is added again before setActions, which replaces props completely
       // whenever the rule has a command action.
       Property p = new Property(PASSWORD_PROPERTY, "", true);
       data.props.addProperty(p);
       data.username = "";
       data.sshPort = "22";
       data.sshPrivateKey    = "";

       // May be null; setActions then only puts the default cool-off in place.
       EventAction eventAction = eventRule.getEventAction();
       setActions( eventAction );
       setSchedule( eventRule.getScheduleName() );
   }

   public void setActions(EventAction eventAction) {
       /*
        * Set the cool off minutes to the default if the event action does not
        * contain a cool off minutes.
        */
       if( eventAction != null ) {
           // A consume action takes precedence over everything else: the other action collections
           // are not read at all, and the cool-off becomes "0". consumeChecked is only ever set to
           // TRUE here, never cleared.
           if( eventAction.getConsumeAction() != null ) {
               data.consumeChecked = Boolean.TRUE;
               setCoolOff("0");
           } else {
               try{
                  // getCoolOffMinutes returning null throws NullPointerException on toString,
                  // which is caught here and turned into "60".
                  setCoolOff(eventAction.getCoolOffMinutes().toString());
               } catch( NullPointerException npe ) {
                  setCoolOff( new Integer( DEFAULT_COOLOFF ).toString() );
               }

               Collection c = eventAction.getEmailAction();
               if( c != null ) {
                  Iterator iter = c.iterator();

                  // Only the first entry of each action collection is loaded into the form; any
                  // further entries are ignored. The same holds for SNMP, pager, SMS and command
                  // actions below.
                  if( iter.hasNext() ) {
                      EmailAction emailAction = (EmailAction)iter.next();
                      data.emailChecked = Boolean.TRUE;
                      String recipents = emailAction.getRecipients();
                      // Assigned directly, so a null from the action is stored as null, unlike
                      // setEmailRecipients, which turns null into "". Recipients of "   " give
                      // emailRecipientsListed "false".
                      data.emailRecipients = recipents;
                      data.emailRecipientsListed = new Boolean(!StringUtils.isWhiteSpace( recipents )).toString();
                  }
               }
               c = eventAction.getSnmpAction();
               if( c != null ) {
                  Iterator iter = c.iterator();

                  if( iter.hasNext() ) {
                      SnmpAction snmpAction = (SnmpAction)iter.next();
                      data.snmpChecked = Boolean.TRUE;
                      data.snmpTrapNumber = new Integer( snmpAction.getTrapNumber() ).toString();
                  }
               }
               c = eventAction.getPagerAction();
               if( c != null ) {
                  Iterator iter = c.iterator();

                  if( iter.hasNext() ) {
                      PagerAction pagerAction = (PagerAction)iter.next();
                      data.pagerChecked = Boolean.TRUE;
                      data.pagerProvider = pagerAction.getName();
                      data.pagerNumber = pagerAction.getPagerNumber();
                  }
               }
               c = eventAction.getSMSAction();
               if( c != null ) {
                  Iterator iter = c.iterator();

                  if( iter.hasNext() ) {
                      SMSAction smsAction = (SMSAction)iter.next();
                      data.smsChecked = Boolean.TRUE;
                      data.smsProvider = smsAction.getName();
                      data.phoneNumber = smsAction.getPhoneNumber();
                  }
               }
               c = eventAction.getCommandAction();
               if( c != null ) {
                  Iterator iter = c.iterator();

                  if( iter.hasNext() ) {
                      CommandAction commandAction = (CommandAction)iter.next();
                      data.executeChecked = Boolean.TRUE;
                      data.command = commandAction.getCommand();
                      String computers = commandAction.getManagedDevice();
                      // A blank managed device means the command runs on the computer that raised
                      // the event, so the radio value becomes "true" and the blank string is still
                      // stored as executeComputers.
                      if( StringUtils.isWhiteSpace( computers ) ) {
                          data.exeOnProblemComputer = "true";
                      } else {
                          data.exeOnProblemComputer = "false";
                      }
                      data.executeComputers = computers;

                      FirenzeProperties actionProps = commandAction.getProperties();
                      /*
                       * Only a copy of the password property goes into the form's
                       * properties; the other values are set through their own fields.
                       */
                      Property p = actionProps.getPropertyByName(PASSWORD_PROPERTY).clone();
                      // The new properties object replaces the form's props, so only this cloned
                      // password survives, not the empty one added earlier. The remaining values
                      // go through setters that turn null into "" or, for the port, "22".
                      FirenzeProperties formProps = new FirenzeProperties();
                      formProps.addProperty(p);
                      this.setProps(formProps);
                      setUsername( actionProps.safeGetValue(USERNAME_PROPERTY) );
                      setSshPort( actionProps.safeGetValue(SSHPORT_PROPERTY) );
                      setSshPrivateKey( actionProps.safeGetValue(SSHPRIVATEKEY_PROPERTY) );
                  }
               }
           }
       } else {
           // With no event action, only the cool-off is changed; the other action fields keep
           // whatever the caller left in them.
           setCoolOff( new Integer( DEFAULT_COOLOFF ).toString() );
       }
   }

    @Override
    public ActionErrors validate(ActionMapping actionMapping,
                                 HttpServletRequest request) {
        // Always returns an empty ActionErrors, so Struts validation never rejects a submission of
        // this form.
        return new ActionErrors();
    }

    public String getMyformname() {
       return data.myformname;
    }

    public void setMyformname(String myformname) {
       data.myformname = myformname;
    }

    public String getInternalName() {
        return data.internalName;
    }

    public void setInternalName(String internalName) {
        data.internalName = internalName;
    }

    public String getDescription() {
       return data.description;
    }

    public void setDescription(String description) {
       data.description = description;
    }

    public String getEvent() {
       return data.event;
    }

    public void setEvent(String event) {
       data.event = event;
    }

    public String getEventUserInput() {
       return data.eventUserInput;
    }

    public void setEventUserInput(String eventUserInput) {
       data.eventUserInput = eventUserInput;
    }

    public String[] getEventList() {
       return data.eventList;
    }

    public void setEventList(String[] eventList) {
       data.eventList = eventList;
    }

    public String getApplication() {
       return data.application;
    }

    public void setApplication(String application) {
       data.application = application;
    }

    public String getComponent() {
       return data.component;
    }

    public void setComponent(String component) {
       data.component = component;
    }

    public String getComputer() {
       return data.computer;
    }

    public void setComputer(String computer) {
       data.computer = computer;
    }

    public String getInstance() {
       return data.instance;
    }

    public void setInstance(String instance) {
       // Blank or null input becomes the wildcard "*"; setMo below follows the same rule.
       if( StringUtils.isWhiteSpace( instance ) ) {
          instance = "*";
       }
       data.instance = instance;
    }

    public String getMo() {
       return data.mo;
    }

    public void setMo(String mo) {
       if( StringUtils.isWhiteSpace( mo ) ) {
          mo = "*";
       }
       data.mo = mo;
    }

    public String getSeverity() {
       return data.severity;
    }

    public void setSeverity(String severity) {
       // Any integer string is stored unchanged as the index. Other text is treated as a severity
       // value and looked up in SEVERITIES_VALUE_MAP, and a value not in the map falls back to the
       // index of SeverityUtils.ALL.
       try {
          Integer.parseInt(severity);
          data.severity = severity;
       }
       catch (NumberFormatException nfe) {
          Integer index = (Integer)SeverityUtils.SEVERITIES_VALUE_MAP.get(severity);
          if( index != null ) {
             data.severity = index.toString();
          } else {
             data.severity = new Integer(SeverityUtils.ALL.getIndex()).toString();
          }
       }
    }

    public String getSchedule() {
        return data.schedule;
    }

    public void setSchedule(String schedule) {
        data.schedule = schedule;
    }

    public CreateScheduleForm getScheduleForm() {
        return data.scheduleForm;
    }

    public Boolean getEmailChecked() {
        return data.emailChecked;
    }

    public void setEmailChecked(Boolean emailChecked) {
        data.emailChecked = emailChecked;
    }

    public String getEmailRecipientsListed() {
        return data.emailRecipientsListed;
    }

    public void setEmailRecipientsListed(String emailRecipientsListed) {
        data.emailRecipientsListed = emailRecipientsListed;
    }

    public String getEmailRecipients() {
        return data.emailRecipients;
    }

    public void setEmailRecipients(String emailRecipients) {
        // Null becomes "", so the page never shows a null recipients list; the same pattern is
        // used by the command, computer, username and private key setters.
        if( emailRecipients == null ) {
            emailRecipients = "";
        }
        data.emailRecipients = emailRecipients;
    }

    public Boolean getSnmpChecked() {
        return data.snmpChecked;
    }

    public void setSnmpChecked(Boolean snmpChecked) {
        data.snmpChecked = snmpChecked;
    }

    public String getSnmpTrapNumber() {
        return data.snmpTrapNumber;
    }

    public void setSnmpTrapNumber(String snmpTrapNumber) {
        data.snmpTrapNumber = snmpTrapNumber;
    }

    public Boolean getPagerChecked() {
        return data.pagerChecked;
    }

    public void setPagerChecked(Boolean pagerChecked) {
        data.pagerChecked = pagerChecked;
    }

    public String getPagerProvider() {
        return data.pagerProvider;
    }

    public void setPagerProvider(String pagerProvider) {
        data.pagerProvider = pagerProvider;
    }

    public String getPagerNumber() {
        return data.pagerNumber;
    }

    public void setPagerNumber(String pagerNumber) {
        data.pagerNumber = pagerNumber;
    }

    public Boolean getSmsChecked() {
        return data.smsChecked;
    }

    public void setSmsChecked(Boolean smsChecked) {
        data.smsChecked = smsChecked;
    }

    public String getSmsProvider() {
        return data.smsProvider;
    }

    public void setSmsProvider(String smsProvider) {
        data.smsProvider = smsProvider;
    }

    public String getPhoneNumber() {
        return data.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        data.phoneNumber = phoneNumber;
    }

    public Boolean getExecuteChecked() {
        return data.executeChecked;
    }

    public void setExecuteChecked(Boolean executeChecked) {
        data.executeChecked = executeChecked;
    }

    public String getCommand() {
        return data.command;
    }

    public void setCommand(String command) {
       if( command == null ) {
          command = "";
       }
       data.command = command;
    }

    /**
     * Returns the run-on-problem-computer flag ("true" or "false"), not the list of computers,
     * which getExecuteComputers returns.
     */
    public String getExecuteComputer() {
        return data.exeOnProblemComputer;
    }

    public void setExecuteComputer( String executeComputer ) {
       if( executeComputer == null ) {
          executeComputer = "";
       }
       data.exeOnProblemComputer = executeComputer;
    }

    public String getExecuteComputers() {
        return data.executeComputers;
    }

    public void setExecuteComputers(String executeComputers) {
       if( executeComputers == null ) {
          executeComputers = "";
       }
       data.executeComputers = executeComputers;
    }

    public String getUsername() {
        return data.username;
    }

    public void setUsername(String username) {
       if( username == null ) {
          username = "";
       }
       data.username = username;
    }

    /**
     * Has side effects on first use: it creates props if it is null and adds an empty password
     * property if none exists, so the page can always bind to one.
     */
    public FirenzeProperties getProps() {
       if (data.props == null) {
          data.props = new FirenzeProperties();
       }
       if (data.props.getPropertyByName(PASSWORD_PROPERTY) == null) {
          Property p = new Property(PASSWORD_PROPERTY, "", true);
          data.props.addProperty(p);
       }
       return data.props;
    }

    public void setProps(FirenzeProperties props) {
       // Accepts null; getProps rebuilds the properties object on its next call.
       data.props = props;
   }

    public String getSshPort() {
        return data.sshPort;
    }

    public void setSshPort(String sshPort) {
       // Null falls back to "22", the same default initAr and setActionRule use.
       if( sshPort == null ) {
          sshPort = "22";
       }
       data.sshPort = sshPort;
    }

    public String getSshPrivateKey() {
        return data.sshPrivateKey;
    }

    public void setSshPrivateKey(String ppk) {
       if( ppk == null ) {
          ppk = "";
       }
       data.sshPrivateKey = ppk;
    }

    public String getCoolOff() {
       // The stored field stays null; only the returned value is defaulted, and getActionRule
       // reads the cool-off through this getter.
       if( data.cooloff == null ) {
          return new Integer( DEFAULT_COOLOFF ).toString();
       }
       return data.cooloff;
    }

    public void setCoolOff(String coolOff) {
       // Any text is accepted here; whether it is a number is checked only when getActionRule
       // parses it.
       data.cooloff = coolOff;
    }

    public Boolean getConsumeChecked() {
       return data.consumeChecked;
    }

    public void setConsumeChecked(Boolean consumeChecked) {
        data.consumeChecked = consumeChecked;
    }

   public String getManagedDevice() {
      // Writes "" back into data the first time it meets null, so later reads of the field see the
      // empty string too.
      if( data.managedDevice == null ) {
         data.managedDevice = "";
      }
      return data.managedDevice;
   }

   public void setManagedDevice( String managedDevice ) {
      if( managedDevice == null ) {
         managedDevice = "";
      }
      data.managedDevice = managedDevice;
   }

   public TreeMap getAppsCompsEvents() {
    // Returned and replaced as the same map object, without a copy.
    return data.appsCompsEvents;
   }

   public void setAppsCompsEvents(TreeMap appsCompsEvents) {
    data.appsCompsEvents = appsCompsEvents;
   }

   public String getSeverities() {
    return data.severities;
   }

   public void setSeverities(String severities) {
    data.severities = severities;
   }

    public String getSlaEventsList() {
        // Holds the comma-joined SLA event names unless a setter has replaced them.
        return data.slaEventsList;
    }

    public void setSlaEventsList(String slaEventsList) {
        data.slaEventsList = slaEventsList;
    }

    public String[] getApplicationsList() {
        // Copies the values of the map from SolutionsManager into an array sized to their count,
        // in the order the map returns its values.
        Map appsMap = SolutionsManager.getApplicationsForEvents();
        String[] apps = (String[])appsMap.values().toArray( new String[ appsMap.values().size() ] );
        if (apps != null) {
            return apps;
        }
        return new String[0];
    }

    public String[] getSeveritiesList() {
        String application = getApplication();
        // The match is case-sensitive and may fall anywhere in the name, so an application called
        // "WinEventLogReader" gets EVENTLOG_TYPES, while a null application gets SEVERITY_LIST.
        if (application != null && application.indexOf("EventLog") != -1) {
            return EVENTLOG_TYPES;
        }
        return SEVERITY_LIST;
    }
}
