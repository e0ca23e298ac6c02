/*
 * Runs as a repeating scheduled task that re-checks license permission for registered components
 * and warns as expiry nears. The lazily created singleton schedules itself with TaskScheduler at a
 * fixed time of day when first built, and reads the warning threshold from configuration.
 * Components register together with a handler. Each run invalidates the Licenser license, calls
 * checkPermission on every registered component and passes any LicenseException to that
 * component's handler. It then logs expiry warnings inside the configured window and, when the
 * engine is registered, emails the configured recipients once three or fewer days remain.
 */
package com.zalrador.firenze.common.license;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.scheduler.ITask;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.common.smtp.EmailUtils;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.utils.StringUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * The <code>LicenseMonitor</code> class is a daily scheduled task that
 * re-checks the license of the monitored components and warns before the
 * license expires.
 *
 */
public class LicenseMonitor implements ITask {
    /**
     * Threshold in days: a log warning is written when fewer days than this remain. It comes from
     * the LicenseWarnDays property, defaulting to 7.
     */
    private final int licenseWarnDays;
    private static final String PROP_LICENSE_WARN_DAYS = "LicenseWarnDays";
    private static final int DEF_LICENSE_WARN_DAYS = 7;

    private static final String PROP_LICENSE_CHECK_TIME = "LicenseCheckTime";
    /**
     * Time of day given to the Schedule in the constructor.
     */
    private final String DEF_LICENSE_CHECK_TIME = "00:25";    
    
	private static LicenseMonitor monitor;
	
	/**
	 * Returns the <code>LicenseMonitor</code> singleton instance.
	 * 
	 * @return LicenseMonitor
	 * @throws ConfigException
	 */
	public static LicenseMonitor getInstance() throws ConfigException {
		// Creation is lazy, so the first call also schedules the task. If construction throws
		// ConfigException, monitor stays null and a later call tries again.
		if (monitor == null) {
			monitor = new LicenseMonitor();
		}
        return monitor;
	}

	/**
	 * Maps each component to its handler. LicensedComponent does not override equals, so keys
	 * match by identity, and registering the same component again replaces its handler.
	 */
	private Map monitoredComponents = new HashMap();

	private final FirenzeSchedule schedule;

	private LicenseMonitor() throws ConfigException {
        Schedule s = new Schedule();
        s.setTimeOfDay(DEF_LICENSE_CHECK_TIME);
        this.schedule = new FirenzeSchedule(s);
		// The task is scheduled and started as part of construction, so obtaining the instance is
		// enough to begin the repeating checks.
		TaskScheduler.getInstance().schedule(this, schedule).start();
        this.licenseWarnDays = FirenzeConfig.getIntProp(PROP_LICENSE_WARN_DAYS, new Integer(DEF_LICENSE_WARN_DAYS));
	}

	/**
	 * Adds a new monitored component and exception handler.
	 * 
	 * @param comp
	 *            The licensed component to be monitored.
	 * @param handler
	 *            The ILicenseExceptionHandler for the monitored component.
	 */
	public void monitorComponent(final LicensedComponent comp, final ILicenseExceptionHandler handler) {
		monitoredComponents.put(comp, handler);
	}

	/**
	 * Cancels monitoring against the specified component.
	 * 
	 * @param comp The licensed component to no longer be monitored.
	 */
	public void cancelMonitorComponent(final LicensedComponent comp) {
		monitoredComponents.remove(comp);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalrador.firenze.common.scheduler.ITask#run()
	 */
	public void run() {
		// The license is invalidated before any checks, so the permission checks and expiry
		// reading in this pass come after the invalidation.
		Licenser.invalidateLicense();
		Iterator i = monitoredComponents.keySet().iterator();
		while (i.hasNext()) {
			LicensedComponent comp = (LicensedComponent) i.next();
			try {
				comp.checkPermission();
			} catch (LicenseException e) {
				// Only LicenseException is routed to the handler; any other exception from
				// checkPermission leaves run.
				ILicenseExceptionHandler handler = (ILicenseExceptionHandler) monitoredComponents.get(comp);
				handler.handleException(e);
			}
		}
		
		// Expiry warnings run after all component checks, on every pass.
		logExpiration();
	}

	private void logExpiration() {
		try {
            // A null count skips both the log and email blocks. With a threshold of 7 and 5 days
            // left, the log reads "5 days"; 1 gives the singular form and 0 gives the midnight
            // message.
            final Integer days = Licenser.getInstance().daysTillExpiration();
			if (days != null && days.intValue() < this.licenseWarnDays) {
				// Reached only when days is below the threshold. With a negative threshold such as
				// -1, a count of 2 never gets here, so the email step below still runs.
				if (this.licenseWarnDays < 0)
					return;
				
				if (days.intValue() == 0) {
                    StaticLogger
					        .logWarn("Your Longitude license will expire tonight at midnight. Please contact Example Vendor at 555-0100x100 (555-0101x100) or keys@vendor.example for a new license.");
				} else if (days.intValue() == 1) {
                    StaticLogger.logWarn("Your Longitude license will expire in " + days.intValue()
                            + " day. Please contact Example Vendor at 555-0100x100 (555-0101x100) or keys@vendor.example for a new license.");
				} else {
                    StaticLogger.logWarn("Your Longitude license will expire in " + days.intValue()
					        + " days. Please contact Example Vendor at 555-0100x100 (555-0101x100) or keys@vendor.example for a new license.");
				}
			}
			
			// Email needs three or fewer days and a registered ENGINE. A negative count also
			// passes this test and falls to the plural branch.
			if (days != null && days.intValue() <= 3 && monitoredComponents.containsKey(LicensedComponent.ENGINE)) {
				if (days.intValue() == 0) {
					sendEmail("Longitude license on "+getComputerName()+" is about to expire.",
							"Your Longitude license will expire tonight at midnight. Please contact Example Vendor at 555-0100x100 (555-0101x100) or keys@vendor.example for a new license.",
							getToAddressForLongitudeProblems());
				} else if (days.intValue() == 1) {
					sendEmail("Longitude license on "+getComputerName()+" is about to expire.",
							"Your Longitude license will expire in " + days.intValue()
							+ " day. Please contact Example Vendor at 555-0100x100 (555-0101x100) or keys@vendor.example for a new license.",
							getToAddressForLongitudeProblems());
				} else {
					sendEmail("Longitude license on "+getComputerName()+" is about to expire.",
							"Your Longitude license will expire in " + days.intValue()
							+ " days. Please contact Example Vendor at 555-0100x100 (555-0101x100) or keys@vendor.example for a new license.",
							getToAddressForLongitudeProblems());
				}
			}
		} catch (LicenseException e) {
			StaticLogger.logError("Failed to read license expiration.", e);
		}
	}

	/**
	 * @see com.zalrador.firenze.common.scheduler.ITask#interrupt()
	 */
	public void interrupt() {
	}

	/**
	 * @see com.zalrador.firenze.common.scheduler.ITask#isRunAgain()
	 */
	public boolean isRunAgain() {
		// Always true, so the scheduler keeps re-running this task.
		return true;
	}

	/**
	 * @see com.zalrador.firenze.common.scheduler.ITask#getMaximumDuration()
	 */
	public long getMaximumDuration() {
		return 0;
	}

	/**
	 * @see com.zalrador.firenze.common.scheduler.ITask#taskCanceled()
	 */
	public void taskCanceled() {
	}

    /**
     * Send an email.
     * @param subject
     * @param text
     * @param toAddressStr
     */
    public void sendEmail(final String subject, final String text, final String toAddressStr) {
        // A blank recipient string stops before any mail session is made;
        // getToAddressForLongitudeProblems returns "" when the property is unset.
        if (StringUtils.isWhiteSpace(toAddressStr)) {
            StaticLogger.logError("Email cannot be sent regarding license expiration.  No recipient was specified.");
            return;
        }
        
        try {
            final Session mailSession = EmailUtils.makeSession();
            
            final MimeMessage message = new MimeMessage(mailSession);
            // A bad from address is only logged, and the message is still built and sent without
            // it.
            try {
                message.setFrom(new InternetAddress(getFromAddress()));
            } catch (AddressException addrEx) {
                StaticLogger.logError("Error using from address: " + getFromAddress() + " to send email regarding license expiration.", addrEx);
            }
            
            final Address[] toAddresses = toInternetAddresses(toAddressStr);
            // Reached when every recipient token failed to parse or was blank.
            if (toAddresses.length <= 0) {
                StaticLogger.log("Email cannot be sent regarding license expiration.  No valid recipient was specified.");
                return;
            }
            
            message.setRecipients(Message.RecipientType.TO, toAddresses);
            message.setSubject(subject);
            message.setText(text);
            
            EmailUtils.sendMail(message, mailSession);
            
        } catch(FirenzeException ex) {
            final String msg = "Error sending email.";
            StaticLogger.log(msg, ex);
            
        } catch(MessagingException ex) {
            final String msg = "Error sending email.";
            StaticLogger.log(msg, ex);
        }             
    }
    
    /**
     * Converts an email string to a list of internet addresses
     * 
     * @param str
     * 		The email string.
     * 
     * @return Address[]
     */
    private Address[] toInternetAddresses(final String str) {
        if (StringUtils.isWhiteSpace(str)) {
            return new Address[0];
        }
        
        final ArrayList array = new ArrayList();

        // Commas and semicolons both separate entries. "x;y,,z" gives the tokens x, y, "" and z;
        // the blank token is skipped and the others are trimmed.
        final String[] addrs = str.split("[,;]");

        for (int i = 0; i < addrs.length; ++i) {
            if (!StringUtils.isWhiteSpace(addrs[i])) {
                try {
                    array.add(new InternetAddress(addrs[i].trim()));
                } catch (AddressException ex) {
                    // One malformed address is logged and skipped without dropping the rest.
                    StaticLogger.log("Error in email address: " + addrs[i], ex);
                }
            }
        }
        
        Address[] retval = new Address[array.size()];
        return (Address[]) array.toArray(retval);        
    }
    
    /**
     * Returns the from address for emails sent by the Firenze system.
     * 
     * @return String
     */
    private String getFromAddress() {
        try {
            // A ConfigException falls back to the empty string here.
            return FirenzeConfig.getStringProp("MailFrom", "");
        } catch (ConfigException ex) {
            return "";
        }
    }
    
    /**
     * @return String
     */
    public String getToAddressForLongitudeProblems() {
        try {
            // Any exception falls back to an empty string, which sendEmail treats as no recipient.
            return FirenzeConfig.getStringProp("MailToForLongitudeProblems", "");
        } catch(Exception e) {
            return "";
        }
    }
    
    private String getComputerName() {
        //Computer Name
        String canonicalHostName=null;
        try {
            // If the local host cannot be resolved, "localhost" is used instead, so the email
            // subject always has a name.
            canonicalHostName = InetAddress.getLocalHost().getCanonicalHostName();
        } catch (UnknownHostException e) {
            canonicalHostName = "localhost";
        }
        return TcpUtils.getCannonicalHostName(canonicalHostName);
    }

}
