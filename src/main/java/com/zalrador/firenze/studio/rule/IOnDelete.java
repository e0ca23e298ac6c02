/*
 * Single-method callback that receives a Component and returns nothing.
 */
package com.zalrador.firenze.studio.rule;

import java.awt.Component;

public interface IOnDelete {
    void onDelete(Component comp);
}
