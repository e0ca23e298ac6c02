/*
 * Declares an empty package-private class with no members.
 */
package com.zalrador.firenze.consolidator;

class OperationQueue$1 {
}
