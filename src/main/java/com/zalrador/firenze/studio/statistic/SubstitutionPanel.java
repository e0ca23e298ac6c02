/*
 * A Swing form for editing a textual substitution: a regular expression, a fixed replacement
 * value, an optional group number for replacing only part of the match, and a choice of what to
 * return when nothing matches. The constructor copies a Substitution's values into the widgets.
 * currentState builds a new Transformation that wraps a new Substitution and RegExp read from the
 * widgets, and it never writes back to the Substitution it was given.
 */
package com.zalrador.firenze.studio.statistic;

import com.zalrador.firenze.common.model.common.RegExp;
import com.zalrador.firenze.common.model.common.Substitution;
import com.zalrador.firenze.common.model.common.Transformation;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.io.IChangeable;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

/**
 * Allows a transformation to be defined
 */
public class SubstitutionPanel extends JPanel implements IChangeable
{
    private final JLabel regExpLabel = new JLabel( "Regular expression to match" );
    private final JLabel replaceWithLabel = new JLabel( "Fixed value to replace with" );
    private final JLabel parenMatchLabel = new JLabel( "Parenthesized expression to replace" );
    private final JRadioButton ifNoMatchUseOriginal = new JRadioButton
        ("If no match return original");
    private final JRadioButton ifNoMatchUseDefault = new JRadioButton
        ("If no match return null (uses Statistic default or rejects the row)");

    private final JTextField substitutionField = new UndoableTextField();
    private final JTextField regExpField = new UndoableTextField();
    private final JCheckBox replaceGroupOnly = new JCheckBox
        ( "Replace part of match only, replacing expression number ");
    /**
     * The model starts at 0 and allows whole numbers from 0 to 9, so a group number is a single
     * digit.
     */
    private final JSpinner parenSpinner =  new JSpinner( new SpinnerNumberModel
        ( 0, 0, 9, 1));

    public SubstitutionPanel()
    {
        // Starts from a freshly constructed Substitution, so the widgets show whatever defaults
        // that class gives.
        this( new Substitution());
    }

    public SubstitutionPanel( final Substitution substitution)
    {
        // With both buttons in one group, selecting one clears the other. Because the constructor
        // always selects one of them, currentState can read ifNoMatchUseOriginal alone to know the
        // choice.
        final ButtonGroup bGroup = new ButtonGroup();
        bGroup.add( ifNoMatchUseDefault);
        bGroup.add( ifNoMatchUseOriginal);

        if( substitution.getIfNoMatchUseOriginal())
        {
            ifNoMatchUseOriginal.setSelected( true);
        }
        else
        {
            ifNoMatchUseDefault.setSelected( true);
        }

        regExpField.setText( substitution.getRegExp().getValue());
        substitutionField.setText( substitution.getReplaceWith());
        // Only user clicks reach this listener, because calling setSelected on a check box does
        // not fire action events.
        replaceGroupOnly.addActionListener( new ActionListener()
        {
            public  void actionPerformed( final ActionEvent e)
            {
                parenSpinner.setEnabled
                    ( replaceGroupOnly.isSelected());
            }
        });
        replaceGroupOnly.setSelected( substitution.getReplaceGroupOnly());

        // The int is boxed as an Integer because currentState casts the spinner value straight
        // back to Integer.
        parenSpinner.setValue(new Integer( substitution.getRegExp().getParenMatch()));
        regExpField.setText( substitution.getRegExp().getValue());
        layoutPanel();
    }

    /**
     * GridLayout fills cells row by row, so the order of the ten add calls fixes the 5 by 2 grid.
     * The blank JPanels fill the right-hand cell of each radio row, which keeps each radio button
     * on a row of its own.
     */
    private void layoutPanel()
    {
        setBorder( new TitledBorder( "Textual substitution"));
        setLayout( new GridLayout( 5, 2));

        add( regExpLabel);
        add( regExpField);

        add( replaceWithLabel);
        add( substitutionField);

        add( replaceGroupOnly);
        add( parenSpinner);

        add( ifNoMatchUseDefault);
        add( new JPanel());

        add( ifNoMatchUseOriginal);
        add( new JPanel());
    }

    /**
     * Returns new objects on every call. The group number is read even when replaceGroupOnly is
     * unchecked, so it is kept in the result either way.
     */
    public IXmlable2 currentState()
    {
        final Transformation result = new Transformation();
        final Substitution substitution = new Substitution();
        final RegExp regExp = new RegExp();
        regExp.setValue( regExpField.getText());
        // The cast holds because the spinner's model was built from int arguments and so holds
        // Integer values.
        regExp.setParenMatch(( Integer) parenSpinner.getValue());
        substitution.setIfNoMatchUseOriginal( ifNoMatchUseOriginal.isSelected());
        substitution.setReplaceGroupOnly( replaceGroupOnly.isSelected());
        substitution.setRegExp( regExp);
        substitution.setReplaceWith( substitutionField.getText());
        result.setSubstitution( substitution);
        return result;
    }
}
