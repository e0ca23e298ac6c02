/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.zalrador.firenze.studio.rule;

public interface IOnReorder {
    void onReorder();
}
