package com.zalrador.firenze.common.config;

import com.zalrador.firenze.common.utils.StringUtils;

import java.beans.PropertyVetoException;

class VetoedSetPropertyException extends ConfigException {

	public static final String message = "Unable to set property \"$1\" to value \"$2\" Cause: $3";

	/**
	 * @param propName -
	 *            The name of the property whose change was vetoed.
	 * @param veto -
	 *            The veto raised by a listener.
	 */
	public VetoedSetPropertyException(String propName, PropertyVetoException veto) {
		// $1 is the property name, $2 the vetoed new value from the event and $3 the listener's
		// message. The veto is kept as the cause.
		super(StringUtils.replace(message, propName, veto.getPropertyChangeEvent()
				.getNewValue(), veto.getMessage()), veto);
	}

}
