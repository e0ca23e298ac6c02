/*
 * Declares an empty package-private class with no members.
 */
package com.zalrador.firenze.common.rd.delegate;

class DelegateManager$1 {
}
