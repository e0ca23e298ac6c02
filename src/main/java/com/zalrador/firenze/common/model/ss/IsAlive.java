/*
 * Request type that inherits all behaviour from IsAliveImpl.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.IsAliveImpl;

public class IsAlive extends IsAliveImpl

{
}
