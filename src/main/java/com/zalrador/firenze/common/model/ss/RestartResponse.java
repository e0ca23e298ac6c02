/*
 * Response type that inherits all behaviour from RestartResponseImpl.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.RestartResponseImpl;

public class RestartResponse extends RestartResponseImpl

{
}
