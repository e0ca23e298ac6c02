/*
 * Checked exception with no state, thrown to abort an action the user cancelled.
 */
package com.zalrador.firenze.studio.engine;

public class CancelActionException extends Exception {
}
