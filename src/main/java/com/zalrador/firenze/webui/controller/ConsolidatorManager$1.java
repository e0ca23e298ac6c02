/*
 * Empty package-private class with no members.
 */
package com.zalrador.firenze.webui.controller;

class ConsolidatorManager$1 {
}
