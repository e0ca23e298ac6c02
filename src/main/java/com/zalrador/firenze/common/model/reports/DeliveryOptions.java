/*
 * Public reports type adding only a no-argument constructor to DeliveryOptionsImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.DeliveryOptionsImpl;

public class DeliveryOptions extends DeliveryOptionsImpl {

    public DeliveryOptions() {
    }

}
