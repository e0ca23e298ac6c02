/*
 * Instance type adding only the constant DEFAULT, "default".
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.InstanceImpl;

public class Instance extends InstanceImpl
{
	public static final String DEFAULT = "default";
}
