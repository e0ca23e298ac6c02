/*
 * Type that adds nothing and inherits everything from NsLookupImpl.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.NsLookupImpl;

public class NsLookup extends NsLookupImpl
{
}
