/*
 * A tree node displayed by its name that also carries a separate string to print, returned by
 * getWhatToPrint.
 */
package com.zalrador.firenze.studio;

import javax.swing.tree.DefaultMutableTreeNode;

public class PrintableNode extends DefaultMutableTreeNode
{
    private final String name;
    private final String whatToPrint;

    public PrintableNode(String name,
                         String whatToPrint)
    {
        super(name);
        this.name=name;
        this.whatToPrint=whatToPrint;
    }

    public String getWhatToPrint()
    {
        return whatToPrint;
    }
}
