/*
 * Holds the two PropertyChangeListener classes that FirenzeConfig attaches to its property
 * manager, which carry logging settings into FirenzeLogManager. Each listener acts only on its own
 * property name and reports any other name through ErrorLogger.
 */
package com.zalrador.firenze.common.config;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.LogLevel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class LogPropertiesListeners {
	/**
	 * Used for confirmation messages; mismatched property names go to ErrorLogger instead.
	 */
	private final static FirenzeLogger LOG = FirenzeLogManager.getLogger(LogPropertiesListeners.class);

	public static class LogDetailLevelListener implements PropertyChangeListener {

		public void propertyChange(PropertyChangeEvent evt) {
			String propName = evt.getPropertyName();

			if (propName.equals("LogDetailLevel")) {
				try {
					// Only a FirenzeException is caught; in that case the confirmation message is
					// skipped.
					LogLevel newLevel = LogLevel.parseLevel((String) evt.getNewValue());

					FirenzeLogManager.setLogLevel(newLevel);
					LOG.logNormal("Log detail level is set to " + newLevel);
				} catch (FirenzeException ex) {
					// invalid level; the current level stays
				}

			} else {
				ErrorLogger.logError("LogDetailLevelListener is not registered to property change: " + propName);
			}

		}

	}

	public static class LogRetentionDaysListener implements PropertyChangeListener {

		public void propertyChange(PropertyChangeEvent evt) {
			String propName = evt.getPropertyName();

			if (propName.equals("LogRetentionDays")) {
				// notify the log manager of the changed retention days
				String fileRetentionDays = (String) evt.getNewValue();
				// Both values are forwarded as strings under the name RetentionDays, which is the
				// name FirenzeLogManager receives in place of the config key LogRetentionDays.
				String oldFileRetentionDays = (String) evt.getOldValue();
				FirenzeLogManager.propertyChanged("RetentionDays", oldFileRetentionDays, fileRetentionDays);

				LOG.logNormal("Setting log retention days to " + fileRetentionDays);

			} else {
				ErrorLogger.logError("LogRetentionDaysListener is not registered to property change: " + propName);
			}
		}

	}

}
