/*
 * Adds nothing to SeriesStyleImpl, so every member is inherited.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.SeriesStyleImpl;

public class SeriesStyle extends SeriesStyleImpl {

}
