/*
 * Request type that inherits all behaviour from GetCanonicalNameImpl.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.GetCanonicalNameImpl;

public class GetCanonicalName extends GetCanonicalNameImpl
{
}
