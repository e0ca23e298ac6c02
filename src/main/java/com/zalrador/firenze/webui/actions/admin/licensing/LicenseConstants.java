package com.zalrador.firenze.webui.actions.admin.licensing;

import com.zalrador.firenze.webui.utils.WebuiConstants;

/**
 * Interface to keep constants shared between
 * DisplayLicenseAction.java and LoadLicenseAction.java
 *
 */
public interface LicenseConstants extends WebuiConstants
{
   /**
    * Request attribute key for the ILicense that is shown or being confirmed.
    */
   String LICENSE = "license";
   String LICENSED_DEVICES = "licensedDevices";
}
