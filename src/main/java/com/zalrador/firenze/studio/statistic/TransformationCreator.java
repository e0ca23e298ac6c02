/*
 * Asks the user in a modal OK/Cancel dialog which kind of transformation to add, then returns a
 * new, empty editing panel of that kind, or null when the dialog is not confirmed. The choice is
 * matched by string equality against five display labels. A selection outside them raises
 * FirenzeException.
 */
package com.zalrador.firenze.studio.statistic;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.studio.rule.INewItemCreator;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A transformation can be regexp, date, substitution, calculation or reject match.
 */
public class TransformationCreator implements INewItemCreator
{
    private static final String REGEXP = "Regular Expression";
    private static final String SUBST = "Substitution";

    private static final String DATE = "DateTime Format";
    private static final String CALC = "Numeric Calculation";
    private static final String REJECT = "Reject Match";

    /**
     * The combo box belongs to the instance, so each dialog from the same creator opens with the
     * previous selection still chosen.
     */
    private final JComboBox transformationBox = new JComboBox(new String[]
      { REGEXP, SUBST, DATE, CALC, REJECT});

    private final Component parentComp;

    public TransformationCreator(final Component parentComp)
    {
        this.parentComp = parentComp;
    }

    public Component create(DefaultMutableTreeNode parentNode) throws FirenzeException
    {
        // showConfirmDialog blocks until the dialog closes. Closing the window returns
        // CLOSED_OPTION, which is handled the same way as Cancel.
        final int result =
            JOptionPane.showConfirmDialog(parentComp, transformationBox, "New Transformation",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if(result != JOptionPane.OK_OPTION)
        {
            return null;
        }
        else
        {
            // The branches compare against the same constants that filled the combo box, so a
            // selection can only reach the final else if the box's contents are changed elsewhere.
            final String selection = ( String)transformationBox.getSelectedItem();
            if( REGEXP.equals( selection))
            {
                return new RegExpPanel();
            }
            else
            {
                if( SUBST.equals( selection))
                {
                    return new SubstitutionPanel();
                }
                else
                {
                    if( DATE.equals( selection))
                    {
                        return new DateFormatPanel(); 
                    }
                    else
                    {
                        if( CALC.equals( selection))
                        {
                            return new CalculationPanel();
                        }
                        else
                        {
                            if( REJECT.equals( selection))
                            {
                                return new RejectMatchPanel();
                            }
                            else
                            {
                                throw new FirenzeException
                                    ( "Selection " + selection + " is not supported.");
                            }
                        }
                    }
                }
            }
        }
    }
}
