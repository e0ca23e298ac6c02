/*
 * Ensures a row definition splits rows by a delimiter or by a regular expression, never both;
 * having neither passes validation.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.impl.RowDefImpl;

/**
 * The Class RowDef.
 */
public class RowDef extends RowDefImpl
{
	public void validate() throws ValidateException
	{
		if ((delimiter != null) && (regExp != null))
			throw new ValidateException("Either a RegExp or a Delimiter may be provided for a RowDef, but not both.");
	}
}
