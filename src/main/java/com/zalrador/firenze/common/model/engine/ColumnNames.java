/*
 * Column names model; all fields and behavior come from ColumnNamesImpl.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.ColumnNamesImpl;

public class ColumnNames extends ColumnNamesImpl {
}
