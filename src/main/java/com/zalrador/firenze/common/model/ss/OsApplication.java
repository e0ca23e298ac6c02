/*
 * Type that adds nothing and inherits everything from OsApplicationImpl.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.OsApplicationImpl;

public class OsApplication extends OsApplicationImpl
{
}
