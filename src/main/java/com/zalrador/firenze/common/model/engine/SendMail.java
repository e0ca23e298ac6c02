/*
 * Presents the generated mail element with blank optional fields read as null, and rejects an
 * element whose recipient is blank. The getters change only the returned value and never write
 * back to the stored field.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.impl.SendMailImpl;
import com.zalrador.firenze.common.utils.StringUtils;

public class SendMail extends SendMailImpl {

    public SendMail() {
        super();
    }

    public String getFrom() {
        if(StringUtils.isWhiteSpace(super.getFrom())) {
            return null;
        } else {
            return super.getFrom();
        }
    }

    public String getCC() {
        if(StringUtils.isWhiteSpace(super.getCC())) {
            return null;
        } else {
            return super.getCC();
        }
    }

    public String getBCC() {
        if(StringUtils.isWhiteSpace(super.getBCC())) {
            return null;
        } else {
            return super.getBCC();
        }
    }

    public String getSubject() {
        if(StringUtils.isWhiteSpace(super.getSubject())) {
            return null;
        } else {
            return super.getSubject();
        }
    }

    /**
     * Checks the inherited getTo, which this class does not override. It throws whenever
     * StringUtils.isWhiteSpace flags the To address, so any field that holds the address must be
     * set before validating.
     */
    public void validate() throws ValidateException {
        if(StringUtils.isWhiteSpace(getTo())) {
            throw new ValidateException(REQUIRED_ADDRESS);
        }
    }

    private static final String REQUIRED_ADDRESS = "Address is required for SendMail elements.";

}
