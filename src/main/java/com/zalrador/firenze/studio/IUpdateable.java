package com.zalrador.firenze.studio;

/**
 *  Interface for updatable tools in the studio
 */
public interface IUpdateable
{
    void updateView();

    void addItem(String item);

    void removeItem(String item);
}
