/*
 * Type that adds nothing and inherits everything from NetBiosImpl.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.NetBiosImpl;

public class NetBios extends NetBiosImpl
{
}
