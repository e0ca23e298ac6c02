package com.zalrador.firenze.common.config;

import com.zalrador.firenze.common.error.FirenzeException;

/**
 * A setting is missing, invalid or cannot be loaded or stored.
 */
public class ConfigException extends FirenzeException {
	public ConfigException(String s) {
		super(s);
	}

	public ConfigException(String s, Throwable cause) {
		super(s, cause);
	}
}
