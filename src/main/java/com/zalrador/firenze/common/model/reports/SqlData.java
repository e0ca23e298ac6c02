/*
 * Adds nothing to SqlDataImpl, so every member is inherited.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.SqlDataImpl;

public class SqlData extends SqlDataImpl {

}
