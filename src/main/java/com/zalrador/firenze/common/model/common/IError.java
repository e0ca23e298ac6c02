/*
 * Read-only view of an error report that exposes its descriptive text fields, its related log
 * entries and a collection of causes, and extends IXmlable2.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.xml.IXmlable2;

import java.util.Collection;

public interface IError extends IXmlable2 {

    java.lang.String getRemedy();

    java.lang.String getOperation();

    java.lang.String getException();

    LogEntries getLogEntries();

    java.lang.String getLink();

    java.lang.String getObjectName();

    java.lang.String getMessage();

    java.lang.String getObject();

    java.lang.String getCode();

    Collection getErrorCause();

    java.lang.String getComponent();
    
}
