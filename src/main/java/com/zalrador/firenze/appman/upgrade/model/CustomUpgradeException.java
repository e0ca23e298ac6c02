/*
 * Checked exception carrying a message and an optional cause, thrown by the upgrade task and
 * application manager interfaces.
 */
package com.zalrador.firenze.appman.upgrade.model;

public class CustomUpgradeException extends Exception {

    public CustomUpgradeException(String message) {
        super(message);
    }

    public CustomUpgradeException(String message, Throwable cause) {
        super(message, cause);
    }
}
