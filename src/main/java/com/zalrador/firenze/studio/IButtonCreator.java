/*
 * Joins new-item creation and delete handling with a setter for the current Element.
 */
package com.zalrador.firenze.studio;

import com.zalrador.firenze.studio.rule.INewItemCreator;
import com.zalrador.firenze.studio.rule.IOnDelete;

public interface IButtonCreator extends INewItemCreator,IOnDelete
{
    void setElement(Element el);
}
