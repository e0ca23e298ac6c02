/*
 * Holds a class with no members.
 */
package com.zalrador.firenze.appman.util;

public class LicenseInfo {
}
