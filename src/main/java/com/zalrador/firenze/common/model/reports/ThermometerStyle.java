/*
 * Adds nothing to ThermometerStyleImpl, so every member is inherited.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.ThermometerStyleImpl;

public class ThermometerStyle extends ThermometerStyleImpl {

}
