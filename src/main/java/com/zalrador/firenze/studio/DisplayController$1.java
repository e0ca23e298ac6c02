/*
 * Empty package-private class with no fields or methods.
 */
package com.zalrador.firenze.studio;

class DisplayController$1
{
}
