/*
 * Carries out one rule's configured actions when its correlated event is produced. fire first
 * checks a per-entity cool-off table. If the firing is allowed, it starts one new thread for each
 * action kind (email, pager, SMS, SNMP trap, command), and each thread works through that kind's
 * list in order. The kinds therefore run at the same time, and fire returns without waiting for
 * them. Each do… method logs the failures it catches instead of rethrowing them. The cool-off
 * table is the only mutable state, and it is guarded by synchronizing coolOff.
 */
package com.zalrador.firenze.engine.eventrule;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.engine.CommandAction;
import com.zalrador.firenze.common.model.engine.EmailAction;
import com.zalrador.firenze.common.model.engine.Event;
import com.zalrador.firenze.common.model.engine.EventAction;
import com.zalrador.firenze.common.model.engine.PagerAction;
import com.zalrador.firenze.common.model.engine.RelatedEvent;
import com.zalrador.firenze.common.model.engine.SMSAction;
import com.zalrador.firenze.common.model.engine.SnmpAction;
import com.zalrador.firenze.common.smtp.EmailUtils;
import com.zalrador.firenze.common.smtp.SocketUtils;
import com.zalrador.firenze.common.utils.CommandUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.engine.cfg.EnginePropertyMgr;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class EventActionCtrl
{
    /**
     * Key is the triggering event name plus device, instance and measured object; value is when
     * actions last ran for that key. The map keeps insertion order with an initial capacity of
     * 10000, and entries are only added or overwritten here.
     */
    private Map lastFiredByEventEntity = new LinkedHashMap(10000, 0.75f, false);
    /**
     * Zero when no cool-off is configured; then a firing is held back only if the clock reads
     * earlier than the recorded time.
     */
    private final long coolOffMillis;
    private final EventAction eventAction;
    private final EventRuleCtrl owner;

    protected static final FirenzeLogger LOGGER = FirenzeLogManager.getLogger(EventActionCtrl.class);


    //////////////////////////////////////////////////////////////////
    public EventActionCtrl(EventAction eventAction, EventRuleCtrl owner)
    /////////////////////////////////////////////////////////////////
    {
        this.eventAction = eventAction;
        this.owner = owner;
        // longValue() makes the multiplication long: 15 minutes gives 900,000 ms.
        coolOffMillis = (eventAction.getCoolOffMinutes() == null) ? 0 : eventAction.getCoolOffMinutes().longValue()*1000*60;
    }

    ///////////////////////////////////////////////////////////////////////////////////
    public void fire(final CorrelatedEvent event, final Event triggeringEvent) throws FirenzeException
    ///////////////////////////////////////////////////////////////////////////////////
    {
        // Checked on the caller's thread before any thread starts, so a suppressed firing launches
        // nothing.
        if (coolOff(event, triggeringEvent))
        {
            StaticLogger.logWarn("Cool off prevented action execution for " + owner.getEventRule().getName());
            return;
        }

        // This try covers only creating and starting the thread; failures inside run are handled
        // by the do… methods, not by this catch.
        try
        {
            Thread t = new Thread()
            {
                public void run()
                {
                    for (Iterator iter = eventAction.getEmailAction().iterator(); iter.hasNext();)
                    {
                        doMailAction((EmailAction)iter.next(), event);
                    }
                }
            };
            t.start();
        }
        catch (Throwable t)
        {
            ErrorLogger.logError("Error completing Mail Action(s).  Correlated event is " +
                                 event.getName() + " and triggering event is " + triggeringEvent.getName(),
                                 t);
        }

        try
        {
            // Pager, SMS, SNMP and command threads are each started whatever happened to the
            // threads started before them.
            Thread t = new Thread()
            {
                public void run()
                {
                    for (Iterator iter = eventAction.getPagerAction().iterator(); iter.hasNext();)
                    {
                        doPagerAction((PagerAction)iter.next(), event);
                    }
                }
            };
            t.start();
        }
        catch (Throwable t)
        {
            ErrorLogger.logError("Error completing Pager Action(s).  Correlated event is " +
                                 event.getName() + " and triggering event is " + triggeringEvent.getName(),
                                 t);
        }

        try
        {
            Thread t = new Thread()
            {
                public void run()
                {
                    for (Iterator iter = eventAction.getSMSAction().iterator(); iter.hasNext();)
                    {
                        doSMSAction((SMSAction)iter.next(), event);
                    }
                }
            };
            t.start();
        }
        catch (Throwable t)
        {
            ErrorLogger.logError("Error completing SMS Action(s).  Correlated event is " +
                                 event.getName() + " and triggering event is " + triggeringEvent.getName(),
                                 t);
        }

        try
        {
            Thread t = new Thread()
            {
                public void run()
                {
                    for (Iterator iter = eventAction.getSnmpAction().iterator(); iter.hasNext();)
                    {
                        // The trap carries the triggering event's application, not the correlated
                        // event's.
                        doSnmpAction((SnmpAction)iter.next(), event, triggeringEvent.getApplication());
                    }
                }
            };
            t.start();
        }
        catch (Throwable t)
        {
            ErrorLogger.logError("Error completing SNMP Action(s).  Correlated event is " +
                                 event.getName() + " and triggering event is " + triggeringEvent.getName(),
                                 t);
        }

        try
        {
            Thread t = new Thread()
            {
                public void run()
                {
                    for (Iterator iter = eventAction.getCommandAction().iterator(); iter.hasNext();)
                    {
                        // Command actions also get the triggering event, which placeholder
                        // resolution uses in place of unsatisfied conditions.
                        doCommandAction((CommandAction)iter.next(), event, triggeringEvent);
                    }
                }
            };
            t.start();
        }
        catch (Throwable t)
        {
            ErrorLogger.logError("Error completing Command Action(s).  Correlated event is " +
                                 event.getName() + " and triggering event is " + triggeringEvent.getName(),
                                 t);
        }
    }

    ///////////////////////////////////////////////////////
    private static void doSnmpAction(SnmpAction snmpAction, CorrelatedEvent event,
                                     String application)
    ///////////////////////////////////////////////////////
    {
        try
        {
            LOGGER.logDebug("SNMP Trap action about to call method SnmpUtil.sendTrap for event " + event.getName());
            ///////////////////////////////////////////////////////////////////////
            SnmpUtil.sendTrap(event, application, snmpAction.getTrapNumber());
            ///////////////////////////////////////////////////////////////////////
            LOGGER.logDebug("SNMP Trap action called method SnmpUtil.sendTrap for event " + event.getName());
        }
        catch (FirenzeException e)
        {
            // Only FirenzeException is caught here; it is logged, and the loop goes on to the next
            // trap in the list.
            StaticLogger.logError("SNMP Trap action failed for event " + event.getName(), e);
        }
    }

    //////////////////////////////////////////////////////
    private static void doMailAction(final EmailAction mailAction, final CorrelatedEvent event)
    //////////////////////////////////////////////////////
    {
        try
        {
            LOGGER.logDebug("Email action in method doMailAction for event " + event.getName());
            String[] recipients;
            // Explicit recipients come first; otherwise the address list registered for the
            // event's managed device is used, and if neither exists the mail is dropped with a
            // logged error.
            if (StringUtils.isWhiteSpace(mailAction.getRecipients()))
            {
                String recipientsMd = EmailUtils.getRecipientForMd(event.getManagedDeviceName());
                if (StringUtils.isWhiteSpace(recipientsMd))
                {
                    ErrorLogger.logError("Email cannot be sent.  No recipients were specified and no address is " +
                                         "associated with computer " + event.getManagedDeviceName());
                    return;
                }
                // Addresses may be separated by commas or spaces.
                recipients = StringUtils.splitCommaOrSpaceDelimiter(recipientsMd);
            }
            else
            {
                recipients = StringUtils.splitCommaOrSpaceDelimiter(mailAction.getRecipients());
            }
            Session mailSession = EmailUtils.makeSession();
            MimeMessage message = new MimeMessage(mailSession);
            // Blank entries from the split are skipped; a malformed address throws
            // AddressException, which the catch below logs, so the whole mail is abandoned.
            Address[] toAddresses = toInternetAddresses(recipients);
            // A list of only blank entries leaves no addresses.
            if (toAddresses.length <= 0)
            {
                ErrorLogger.logError("Email cannot be sent.  No valid recipients were specified.");
                return;
            }
            // The sender comes from the MailFrom engine property, with a built-in default when it
            // is unset.
            String from = EnginePropertyMgr.getPropMgr().getStringPropNonNull("MailFrom", "noreply@sender.example");
            message.setFrom(new InternetAddress(from));
            message.setRecipients(Message.RecipientType.TO, toAddresses);
            String application = "";
            //events named with the Fze_CE_ prefix carry their own application
            if (event.getName().startsWith("Fze_CE_"))
            {
                application = event.getApplication();
            }
            //otherwise take the application from the first 'where' of the first related event, if
            //it is specified there.
            else
            {
                // Only the first where clause of the first related event is read, because both
                // loops break after one pass. Example: "Host='a' AND Application= 'Web'" yields
                // the text between the 14-character marker and the next quote, "Web".
                for (Iterator relatedIter = event.getRelatedEvents().getRelatedEvent().iterator();
                            relatedIter.hasNext(); )
                {
                    RelatedEvent re = (RelatedEvent)relatedIter.next();
                    for (Iterator whereIter = re.getWhere().iterator(); whereIter.hasNext(); )
                    {
                        String where= (String)whereIter.next();
                        int appStart = where.indexOf("Application= '");
                        int appEnd = 0;
                        if (appStart > 0)
                        {
                            // appStart+14 skips the marker, including its opening quote.
                            appEnd = where.indexOf("'", appStart+14);
                            if (appEnd > 0)
                            {
                                application = where.substring(appStart+14, appEnd);
                            }
                        }
                        break;
                    }
                    break;
                }
            }


            message.setSubject(application + ": " + event.getBriefText());
            message.setText(event.getFullText());
            LOGGER.logDebug("Email action about to call method EmailUtils.sendMail for event " + event.getName());
            /////////////////////////////////////////////////////////
            EmailUtils.sendMail(message, mailSession);
            /////////////////////////////////////////////////////////
            LOGGER.logDebug("Email action called method EmailUtils.sendMail for event " + event.getName());
        }
        catch (Exception e)
        {
            // Catches every Exception, including address and messaging errors, so the thread logs
            // the failure and moves to the next mail action.
            StaticLogger.logError("Email action failed for event " + event.getName(), e);
        }
    }

    //////////////////////////////////////////////////////
    private static void doPagerAction(PagerAction pagerAction, CorrelatedEvent event)
    //////////////////////////////////////////////////////
    {
        try
        {
            LOGGER.logDebug("Pager action about to call method SocketUtils.sendPage for event " + event.getName());
            //////////////////////////////////////////////////////
            SocketUtils.sendPage(pagerAction.getHost(),
                                 pagerAction.getPort(),
                                 pagerAction.getPagerNumber(),
                                 event.getBriefText(),
                                 pagerAction.getMaxLength());
            //////////////////////////////////////////////////////
            LOGGER.logDebug("Pager action called method SocketUtils.sendPage for event " + event.getName());
        }
        catch (FirenzeException e)
        {
            StaticLogger.logError("Pager action failed for event " + event.getName(), e);
        }
    }

    //////////////////////////////////////////////////////
    private static void doSMSAction(SMSAction smsAction, CorrelatedEvent event)
    //////////////////////////////////////////////////////
    {
        try
        {
            // SMS uses the same MailFrom property as email for the sender.
            String from = EnginePropertyMgr.getPropMgr().getStringPropNonNull("MailFrom", "noreply@sender.example");
            LOGGER.logDebug("SMS action about to call method SocketUtils.sendSMS for event " + event.getName());
            //////////////////////////////////////////////////////
            boolean isUseSubject = false;
            // When the property is absent, isUseSubject stays false; what it changes is decided
            // inside SocketUtils.sendSMS.
            Boolean propValue = EnginePropertyMgr.getPropMgr().getBooleanProp("UseSubjectForMessage");
            if (propValue != null)
            {
                isUseSubject = propValue.booleanValue();
            }
            SocketUtils.sendSMS(smsAction.getHost(),
                                smsAction.getPort(),
                                from,
                                smsAction.getPhoneNumber(),
                                smsAction.getDomain(),
                                event.getBriefText(),
                                smsAction.getMaxLength(),
                                isUseSubject);
            //////////////////////////////////////////////////////
            LOGGER.logDebug("SMS action called method SocketUtils.sendSMS for event " + event.getName());
        }
        catch (FirenzeException e)
        {
            StaticLogger.logError("SMS action failed for event " + event.getName(), e);
        }
    }

    //////////////////////////////////////////////////////
    private void doCommandAction(CommandAction cmdAction, CorrelatedEvent event,
                                 Event triggeringEvent)
    //////////////////////////////////////////////////////
    {
        try
        {
            // The action's own managed device overrides the event's.
            String md = StringUtils.isWhiteSpace(cmdAction.getManagedDevice()) ? event.getManagedDeviceName() :
                        cmdAction.getManagedDevice();
            LOGGER.logDebug("Command action about to call resolveField for event " + event.getName() +
                            ", cmdAction:" + cmdAction);
            // Placeholders in the command follow the same rules as the event's text fields and use
            // this event's condition map.
            String resolvedCmd = event.resolveField(cmdAction.getCommand(), triggeringEvent);
            LOGGER.logDebug("Command action about to run for event " + event.getName() +
                            ", resolvedCmd:" + resolvedCmd);
            CommandUtils.remoteExec(md,
                                    event.getInstance(),
                                    event.getMeasuredObject(),
                                    event.getComponent(),
                                    resolvedCmd, cmdAction.getProperties(), false);
            LOGGER.logDebug("Command action ran for event " + event.getName() +
                            ", resolvedCmd:" + resolvedCmd);
        }
        catch (Exception e)
        {
            StaticLogger.logError("Command action failed for event " + event.getName(), e);
        }
    }

    /////////////////////////////////////////////////////////
    private static Address[] toInternetAddresses(String[] addrs) throws AddressException
    /////////////////////////////////////////////////////////
    {
        // Skipping blanks keeps trailing or doubled separators from producing empty addresses.
        ArrayList array = new ArrayList();
        for (int i=0; i<addrs.length; i++)
        {
            if (!StringUtils.isWhiteSpace(addrs[i]))
            {
                array.add(new InternetAddress(addrs[i]));
            }
        }
        return (Address[])array.toArray(new Address[array.size()]);
    }

    ///////////////////////////////////////////////////////////////////////////////////
    private synchronized boolean coolOff(CorrelatedEvent event, Event triggeringEvent)
    ///////////////////////////////////////////////////////////////////////////////////
    {
        // Returns true to suppress the firing. A new time is recorded only when the firing is let
        // through, so the window counts from the last run, not the last attempt. With a 10-minute
        // cool-off, a run at t blocks an attempt at t+5 min, and an attempt at t+11 min runs and
        // is recorded.
        String key = triggeringEvent.getName() + event.getManagedDeviceName() + event.getInstance() + event.
                getMeasuredObject();
        Date lastFired = (Date)lastFiredByEventEntity.get(key);
        if (lastFired != null && lastFired.getTime() + coolOffMillis > System.currentTimeMillis())
        {
            return true;
        }
        lastFiredByEventEntity.put(key, new Date());
        return false;
    }

}
