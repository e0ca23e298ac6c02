/*
 * Operating system application model that adds nothing to the behavior it inherits from
 * OsApplicationImpl.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.OsApplicationImpl;

public class  OsApplication  extends OsApplicationImpl {

}
