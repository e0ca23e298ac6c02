/*
 * Takes all of its behaviour from ApplicationPropertiesImpl unchanged.
 */
package com.zalrador.firenze.common.model.ss;

public class ApplicationProperties
	extends com.zalrador.firenze.common.model.ss.impl.ApplicationPropertiesImpl {

}
