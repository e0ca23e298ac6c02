/*
 * Edits a regular-expression filter: the expression text and the number of the parenthesized group
 * to return. A RegExp given to the constructor fills the field and spinner, and currentState
 * copies both back into a new RegExp wrapped in a Transformation.
 */
package com.zalrador.firenze.studio.statistic;

import com.zalrador.firenze.common.model.common.RegExp;
import com.zalrador.firenze.common.model.common.Transformation;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.io.IChangeable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class RegExpPanel extends JPanel implements IChangeable{
  private final JLabel regExpLabel = new JLabel("Regular Expression");
  private final JLabel parenMatchLabel = new JLabel("Parenthesized expression to return");
  private final JTextField regExpField = new UndoableTextField();
  /**
   * Group numbers run from 0 to 9, and the spinner value is an Integer, which the cast in
   * currentState relies on.
   */
  private final JSpinner parenSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 9, 1));

  public RegExpPanel(){
    layoutPanel();
  }
  
  public RegExpPanel(RegExp regExp){
    this.regExpField.setText(regExp.getValue());
    this.parenSpinner.setValue(new Integer(regExp.getParenMatch()));
    layoutPanel();
  }
  
  private void layoutPanel(){
    this.setBorder(new TitledBorder("Regular Expression driven value filter"));
    this.setLayout(new GridBagLayout());
    // Both labels in column 1 have weight 0, so the text field in column 2 takes the extra width;
    // the spinner shares column 2 but, with fill NONE, keeps its preferred size.
    this.add(this.regExpLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
       GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
    this.add(this.regExpField, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
    this.add(this.parenMatchLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
       GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
    this.add(this.parenSpinner, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0,
       GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
  }
  
  /**
   * The expression text is stored as typed, without any check that it compiles as a pattern.
   */
  public IXmlable2 currentState(){
    Transformation result = new Transformation();
    RegExp regExp = new RegExp();
    regExp.setValue(this.regExpField.getText());
    regExp.setParenMatch((Integer)this.parenSpinner.getValue());
    result.setRegExp(regExp);
    return result;
  }
  
}
