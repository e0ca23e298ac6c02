/*
 * Keeps the active, dormant or retry state of one IDormantAble and schedules reactivation attempts
 * with a growing delay. Callers report each outcome through setIsActive. A failure makes the state
 * DORMANT and sets a retry time; checkRetryStatus, once that time has passed, or forceRetryStatus
 * moves it to RETRY, and attempt tells callers whether to try the component. Each change into or
 * out of failure is written to the component's table and to a trace row. For Agent components,
 * checkSendEmail also times how long the component has been unreachable and sends notification
 * email through javax.mail.
 */
package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.rdb.TraceType;
import com.zalrador.firenze.common.smtp.EmailUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Tracks whether a dormant-able component is active, dormant or due for a retry.
 */
public class DormancyStatus {

	/**
	 * Read without the component prefix, so one value applies to every component; it is the
	 * minimum minutes an agent must stay unreachable before the first email.
	 */
	public static final String PROP_NOTIFICATION_MINUTES_MIN = "SSDownNotificationMinsMin";
	
    /**
     * Defaults are 360 minutes for the cap, 10 minutes for the first delay, and a doubling of the
     * delay on each retry.
     */
    private static final Integer DEF_MAX_RETRY_MINUTES = new Integer(60 * 6);
    private static final Integer DEF_INITIAL_RETRY_MINUTES = new Integer(10);
    private static final Double DEF_RETRY_GROWTH = new Double(2.0);

    private static final int MINUTES_PER_DAY = 60 * 24;
    private static final long MILLIS_PER_MINUTE = 60000;

	private static final Integer DEF_NOTIFICATION_MINS_MIN = 10;
	/**
	 * These suffixes are appended to the component's property prefix.
	 */
	private static final String PROP_INITIAL_RETRY_MINUTES = "InitialRetryMinutes";
	private static final String PROP_RETRY_GROWTH_RATE = "RetryGrowthRate";
	private static final String PROP_MAX_RETRY_MINUTES = "MaxRetryDelayMinutes";
	
	private final IDormantAble dormantAble;
	private final double retryGrowth;
	private final int initialRetryMinutes;
	/**
	 * Current backoff delay: it grows in checkRetryStatus and is reset to initialRetryMinutes on
	 * reactivation.
	 */
	private int retryMinutes;
	private final int maxRetryMinutes;
	/**
	 * Epoch millis after which checkRetryStatus may move DORMANT to RETRY; it starts at zero, so a
	 * status built inactive is due at its first check.
	 */
	private long nextRetryMillis;
	private DormantState dormantState;
	/**
	 * Used only by checkSendEmail: the start of the current notification interval, or null while
	 * reachable.
	 */
	private Timestamp wentDownAt;
	private boolean emailSent;
	private int notificationMinsMin;

	private DormancyStatus(IDormantAble dormantAble, boolean active, double retryGrowth, int initialRetryMinutes, 
			int maxRetryMinutes) throws FirenzeException {

		this.dormantAble = dormantAble;
		if (!active) {
			dormantState = DormantState.DORMANT;
		} else {
			dormantState = DormantState.ACTIVE;
		}

		this.retryGrowth = retryGrowth;
		this.maxRetryMinutes = maxRetryMinutes;
		// The first delay never exceeds the cap: with initial 500 and max 360, a failure from
		// ACTIVE waits 360 minutes.
		this.initialRetryMinutes = Math.min(initialRetryMinutes, maxRetryMinutes);
		this.retryMinutes = initialRetryMinutes;

		wentDownAt = null;
		emailSent = false;

		notificationMinsMin = FirenzeConfig.getIntPropNonNegative(PROP_NOTIFICATION_MINUTES_MIN, DEF_NOTIFICATION_MINS_MIN);
	}

	public DormancyStatus(IDormantAble dormantAble, boolean active) throws FirenzeException {
		// Each lookup prefixes the key with the component's prefix, so each kind of component can
		// set its own backoff.
		this(dormantAble, active, getGrowthProp(dormantAble.getPropPrefix()), getInitRetryProp(dormantAble.getPropPrefix()), 
			getMaxRetryProp(dormantAble.getPropPrefix()));
	}

	/**
	 * Property values should never be negative
	 */
	private static double getGrowthProp(String propPrefix) throws FirenzeException {
		Double d = FirenzeConfig.getDoublePropNonNegative(propPrefix + PROP_RETRY_GROWTH_RATE, DEF_RETRY_GROWTH);
		return d.doubleValue();
	}

	/**
	 * Property values should never be negative
	 */
	private static int getInitRetryProp(String propPrefix) throws FirenzeException {
		Integer i = FirenzeConfig.getIntPropNonNegative(propPrefix + PROP_INITIAL_RETRY_MINUTES, 
				DEF_INITIAL_RETRY_MINUTES);
		return i.intValue();
	}

	/**
	 * Property values should never be negative
	 */
	private static int getMaxRetryProp(String propPrefix) throws FirenzeException {
		Integer i = FirenzeConfig.getIntPropNonNegative(propPrefix + PROP_MAX_RETRY_MINUTES, 
				DEF_MAX_RETRY_MINUTES);
		return i.intValue();
	}

	/**
	 * On failure, logs the exception and passes all of its messages as the reason; on success the
	 * reason is empty.
	 */
	public synchronized void setIsActive(boolean active, Exception e) {
		if (active) {
			setIsActive(active, "");
		} else {
			StaticLogger.logDebug("Inactivating " + dormantAble.getKey().getName(), e);
			setIsActive(active, FirenzeUtils.allMessages(e));
		}
	}

	/**
	 * Reactivation writes the table and a trace only if the state was not already ACTIVE. A
	 * failure from RETRY waits the grown retryMinutes, and a failure from ACTIVE waits
	 * initialRetryMinutes. A failure while already DORMANT records nothing and keeps the old retry
	 * time.
	 */
	public synchronized void setIsActive(boolean active, String inactivationReason) {
		// Email tracking runs before the state check, so every reported outcome for an agent
		// advances its notification timer.
		if (dormantAble instanceof Agent) {
			checkSendEmail(active);
		}
		if (active) {
			if (dormantState != DormantState.ACTIVE) {
				StaticLogger.logDebug("Reactivating " + dormantAble.getKey().getName());
				updateTable(active, inactivationReason);
				if (dormantAble.inactivationHaltsCollection()) {
					ConsolidatorTracesTable.insertTrace(dormantAble.getId(), TraceType.INFO, "Reactivated");
				}
			}
			dormantState = DormantState.ACTIVE;
			// Resetting here makes the next failure cycle start again from the initial delay.
			retryMinutes = initialRetryMinutes;
		} else {
			if (dormantState == DormantState.RETRY) {
				// For example, retryMinutes 20 gives a retry time 1,200,000 ms from now.
				nextRetryMillis = retryMinutes * MILLIS_PER_MINUTE + System.currentTimeMillis();
				StaticLogger.logDebug("Repeated failure, staying inactive until " + 
						DateTime.formatDate(new Date(nextRetryMillis), DateTime.FULL_LOCAL) + ": " +
						dormantAble.getKey().getName());
				updateTable(active, inactivationReason);
				if (dormantAble.inactivationHaltsCollection()) {
					ConsolidatorTracesTable.insertTrace(dormantAble.getId(), TraceType.ERROR, "Repeated failure, staying inactive until " + 
							DateTime.formatDate(new Date(nextRetryMillis), DateTime.FULL_LOCAL) + ": " +
							inactivationReason);
				} else {
					ConsolidatorTracesTable.insertTrace(dormantAble.getId(), TraceType.ERROR, "Repeated failure: " + inactivationReason);
				}
			} else if (dormantState == DormantState.ACTIVE) {
				nextRetryMillis = initialRetryMinutes * MILLIS_PER_MINUTE + System.currentTimeMillis();
				StaticLogger.logDebug("Inactivating " + dormantAble.getKey().getName() + " until " + 
						DateTime.formatDate(new Date(nextRetryMillis), DateTime.FULL_LOCAL));
				updateTable(active, inactivationReason);
				if (dormantAble.inactivationHaltsCollection()) {
					ConsolidatorTracesTable.insertTrace(dormantAble.getId(), TraceType.ERROR, "Inactivating until " + 
							DateTime.formatDate(new Date(nextRetryMillis), DateTime.FULL_LOCAL) + ": " +
							inactivationReason);
				} else {
					ConsolidatorTracesTable.insertTrace(dormantAble.getId(), TraceType.ERROR, inactivationReason);
				}
			}

			dormantState = DormantState.DORMANT;
		}
	}

	/**
	 * Each success clears the timer. Each failure starts it if unset, and once notificationMinsMin
	 * has passed it sends at most one email per day-long interval.
	 */
	private synchronized void checkSendEmail(boolean active) {
		if (active) {
			if (wentDownAt != null) {
				StaticLogger.log("SS on " + dormantAble.getKey().getName() + " has been reached.");
			}
			wentDownAt = null;
			emailSent = false;
		} else {
			// keep track of long it has been since this agent was unavailable 
			if (wentDownAt == null) {
				wentDownAt = new Timestamp(System.currentTimeMillis());
				emailSent = false;
			} else {
				// has notificationMinsMin passed, BUT less than a full day (since the
				//	last email for it was sent)... i.e., (a) should an email be sent,
				//	(b) has one been sent already, (if not send it), (c) wait because 
				//	not long enough ago
				//	
				// has notificationMinsMin AND a full day passed since last time an email
				//	was sent (if email was sent), send an email for this interval
				//
				long msPassed = System.currentTimeMillis() - wentDownAt.getTime();
				// With the default of 10 minutes this threshold is 600,000 ms; int times long is
				// computed as long.
				if (msPassed >= notificationMinsMin * MILLIS_PER_MINUTE) {
					String subject = "A Statistics Server is not reachable.";
					String thisMachine = FirenzeUtils.getComputerName();
					String ssMachine = dormantAble.getKey().getName();
					// Loopback names are replaced by this host's name, so the email names a real
					// machine.
					if ("127.0.0.1".equals(ssMachine) ||
						"localhost".equals(ssMachine) ||
						"0:0:0:0:0:0:0:1".equals(ssMachine)) {
						ssMachine = thisMachine;
					}
					String text = "The Statistics Server on " + ssMachine + " is not reachable from " + thisMachine + ".  " +
						"Please check the status of the component through the Web UI.  It may need to be started or restarted." +
						"\n\n" + "Please see the following knowledge article for more information: " + "http://community.vendor.example/node/1279" +
						"\n\n" + "Should you need assistance, please contact Vendor Support: http://community.vendor.example/forum/9";
					// Within the first 24 hours after going down, only one email is sent.
					if (msPassed < MILLIS_PER_MINUTE * MINUTES_PER_DAY) {
						if (!emailSent) {
							StaticLogger.log("Sending email notification that the SS on " + dormantAble.getKey().getName() + 
									" is not reachable.");

							sendEmail(subject, text, getToAddressForLongitudeProblems());
							emailSent = true;
						} else {
							StaticLogger.log("The SS on " + dormantAble.getKey().getName() + " is not reachable.  " + 
							"An email has already been sent.");
						}
					} else { // 1 day has passed
						StaticLogger.log("The Statistics Server on " + dormantAble.getKey().getName() + " has been unreachable for 24 hours.");
						StaticLogger.log("Sending email notification that the SS on " + dormantAble.getKey().getName() + 
						" is not reachable.");

						sendEmail(subject, text, getToAddressForLongitudeProblems());
						emailSent = true;
						// Restarting the clock here means emailSent suppresses further mail until
						// another full day passes, giving roughly one reminder per day.
						wentDownAt = new Timestamp(System.currentTimeMillis());
					}
				}
			}
		}
	}

	/**
	 * Picks the table from the id's runtime type, and ids of any other type are left unchanged. A
	 * null timestamp marks the row active, and database errors are logged rather than thrown.
	 */
	private void updateTable(boolean active, String inactivationReason) {
		IConsolidatorId id = dormantAble.getId();
		Timestamp timestamp = active ? null : new Timestamp(System.currentTimeMillis());
		try {
			if (id instanceof CollectionsTable.CollectionId) {
				CollectionsTable.setCollectionInActiveDate((CollectionsTable.CollectionId) id,
						timestamp, inactivationReason);
			} else if (id instanceof ManagedDevicesTable.ManagedDeviceId) {
				ManagedDevicesTable.setManagedDeviceInActiveDate((ManagedDevicesTable.ManagedDeviceId) id, 
						timestamp, inactivationReason);
			} else if (id instanceof AgentsTable.AgentId) {
				// The agents table takes the reason before the timestamp, unlike the other two
				// calls.
				AgentsTable.setAgentInActiveDate((AgentsTable.AgentId) id, inactivationReason, timestamp);
			}
		} catch (FirenzeException e) {
			StaticLogger.logError("Error updating activity status for " + dormantAble.getKey(), e);
		}
	}

	/**
	 * Typed constants ordered DORMANT < RETRY < ACTIVE by compareTo; the rest of the class
	 * compares them by identity.
	 */
	public static class DormantState implements Comparable {

		public static DormantState DORMANT = new DormantState(-1);
		public static DormantState RETRY = new DormantState(0);
		public static DormantState ACTIVE = new DormantState(1);

		private final int state;

		private DormantState(int state) {
			this.state = state;
		}

		public int compareTo(Object o) {
			// Subtraction cannot overflow because the values are only -1, 0 and 1.
			return state - ((DormantState) o).state;
		}
	}

	/**
	 * With the defaults, the delays after the first failure run 10, then 20, 40, 80, 160 and 320
	 * minutes, after which they stay at 360. The delay grows when RETRY is entered, and the next
	 * failure from RETRY uses the grown value.
	 */
	public synchronized void checkRetryStatus() {
		if (dormantState == DormantState.DORMANT && 
				System.currentTimeMillis() > nextRetryMillis) {
			// The cast truncates: 10 × 1.5 gives 15, and a growth rate of 0 makes later delays 0
			// minutes.
			retryMinutes = Math.min((int) (retryMinutes * retryGrowth), maxRetryMinutes);
			dormantState = DormantState.RETRY;
			ConsolidatorTracesTable.insertTrace(dormantAble.getId(), TraceType.INFO, "Scheduled request to reactivate.");
		}
	}

	/**
	 * Skips the schedule and leaves retryMinutes unchanged.
	 */
	public synchronized void forceRetryStatus() {
		if (dormantState == DormantState.DORMANT) {
			ConsolidatorTracesTable.insertTrace(dormantAble.getId(), TraceType.INFO, "Unscheduled request to reactivate.");
			dormantState = DormantState.RETRY;
		}
	}

	public boolean isVerifiedActive() {
		return dormantState == DormantState.ACTIVE;
	}

	/**
	 * Dormant components are skipped until checkRetryStatus or forceRetryStatus moves them to
	 * RETRY.
	 */
	public boolean attempt() {
		return dormantState == DormantState.RETRY || dormantState == DormantState.ACTIVE;
	}

	/**
	 * Every mail failure is logged, not thrown. A bad from address is logged and the message is
	 * still sent without it.
	 */
	public void sendEmail(String subject, String text, String toAddressStr) {
		try {
			Session mailSession = EmailUtils.makeSession();
			MimeMessage message = new MimeMessage(mailSession);
			try {
				message.setFrom(new InternetAddress(getFromAddress()));
			} catch (AddressException addrEx) {
				StaticLogger.logError("Error using from address: " + getFromAddress() + 
					" to send email regarding upgrade.", addrEx);
			}

			Address[] toAddresses = toInternetAddresses(toAddressStr);
			// With no valid recipient, nothing is sent.
			if (toAddresses.length <= 0) {
				StaticLogger.logError("Email cannot be sent.  No valid recipient was specified.");
				return;
			}

			message.setRecipients(Message.RecipientType.TO, toAddresses);

			message.setSubject(subject);
			message.setText(text);

			EmailUtils.sendMail(message, mailSession);
		} catch (FirenzeException ex) {
			StaticLogger.logError("Error sending email.", ex);
		} catch (MessagingException ex) {
			StaticLogger.logError("Error sending email.", ex);
		}
	}

	/**
	 * Splits on commas and semicolons, so "a@x, ;b@y" yields two addresses. Blank parts are
	 * skipped, and invalid parts are logged and dropped.
	 */
	private Address[] toInternetAddresses(String str) {
		if (StringUtils.isWhiteSpace(str)) {
			return new Address[0];
		}

		ArrayList array = new ArrayList();
		String[] addrs = str.split("[,;]");
		for (int i=0; i<addrs.length; i++) {
			if (!StringUtils.isWhiteSpace(addrs[i])) {
				try {
					array.add(new InternetAddress(addrs[i].trim()));
				} catch (AddressException ex) {
					StaticLogger.logError("Error in email address: " + addrs[i], ex);
				}
			}
		}

		Address[] retval = new Address[array.size()];
		return (Address[]) array.toArray(retval);
	}

	/**
	 * Returns an empty string if the property is unset or cannot be read.
	 */
	private String getFromAddress() {
		String addrStr = "";
		try {
			addrStr = FirenzeConfig.getStringProp("MailFrom", "");
		} catch (ConfigException ex) {
			StaticLogger.logError("Error getting value of property " +
					"MailFrom", ex);
		}
		return addrStr;
	}

	/**
	 * Returns an empty string on a config error; sendEmail then finds no recipient and sends
	 * nothing.
	 */
	public String getToAddressForLongitudeProblems() {
		String addrStr = "";
		try {
			addrStr = FirenzeConfig.getStringProp("MailToForLongitudeProblems", "");
		} catch (ConfigException ex) {
			StaticLogger.logError("Error getting value of property " +
					"MailToForLongitudeProblems", ex);
		}
		return addrStr;
	}

}
