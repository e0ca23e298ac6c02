/*
 * Adds no members; every field and method comes from the base class.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.DateTimeFormatImpl;

public class DateTimeFormat extends DateTimeFormatImpl {
}
