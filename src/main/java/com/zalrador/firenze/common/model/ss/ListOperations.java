/*
 * Request type that inherits all behaviour from ListOperationsImpl.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.ListOperationsImpl;

public class ListOperations extends ListOperationsImpl
{
}
