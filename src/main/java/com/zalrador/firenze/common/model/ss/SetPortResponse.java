/*
 * Public model type with no members of its own; every field and method comes from
 * SetPortResponseImpl.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.SetPortResponseImpl;

public class SetPortResponse extends SetPortResponseImpl {

}
