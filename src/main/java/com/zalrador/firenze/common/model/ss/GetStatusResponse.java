/*
 * Response type that inherits all behaviour from GetStatusResponseImpl.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.GetStatusResponseImpl;

public class GetStatusResponse extends GetStatusResponseImpl
{
}
