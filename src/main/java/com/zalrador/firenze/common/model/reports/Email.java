/*
 * Public reports type adding only a no-argument constructor to EmailImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.EmailImpl;

public class Email extends EmailImpl {
    public Email() {
    }
}
