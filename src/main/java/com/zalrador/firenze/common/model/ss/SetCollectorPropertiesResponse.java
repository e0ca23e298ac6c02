/*
 * Response type that inherits all behaviour from SetCollectorPropertiesResponseImpl.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.SetCollectorPropertiesResponseImpl;

public class SetCollectorPropertiesResponse extends SetCollectorPropertiesResponseImpl

{
}
