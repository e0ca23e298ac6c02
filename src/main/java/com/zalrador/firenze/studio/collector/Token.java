/*
 * Holds a Symbol and its integer position; only this package constructs it.
 */
package com.zalrador.firenze.studio.collector;

public class Token {
    public Symbol symbol;
    public int position;

    Token(Symbol s, int i) {
        symbol = s;
        position = i;
    }
}
