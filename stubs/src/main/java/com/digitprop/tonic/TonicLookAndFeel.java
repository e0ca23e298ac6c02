/*
 * Stand-in for the Tonic look and feel (com.digitprop.tonic.TonicLookAndFeel), which no registry
 * serves: the plain Metal look and feel under Tonic's name.
 */
package com.digitprop.tonic;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class TonicLookAndFeel extends MetalLookAndFeel {
    public String getName() {
        return "Tonic";
    }

    public String getID() {
        return "Tonic";
    }

    public String getDescription() {
        return "Tonic look and feel (Metal stand-in)";
    }
}
