/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.zalrador.firenze.webui.utils;

class LogDebugPrintStream$1 {
}
