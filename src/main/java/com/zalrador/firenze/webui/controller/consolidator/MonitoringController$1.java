/*
 * Declares an empty package-private class with no fields or methods, visible only within this
 * package.
 */
package com.zalrador.firenze.webui.controller.consolidator;

class MonitoringController$1 {
}
