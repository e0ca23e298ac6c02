/*
 * Response type that inherits all behaviour from ListOperationsResponseImpl.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.ListOperationsResponseImpl;

public class ListOperationsResponse extends ListOperationsResponseImpl

{
}
