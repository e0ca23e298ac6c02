/*
 * Declares an empty package-private class with no members.
 */
package com.zalrador.firenze.appman.upgrade.manager;

class UpgradeManager$1 {}
