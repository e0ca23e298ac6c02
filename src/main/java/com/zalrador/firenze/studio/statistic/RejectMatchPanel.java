/*
 * Edits a rejection rule made of a single regular expression, reusing the RegExp model for its
 * text alone. The constructor copies the value from a RegExp into the field, and currentState
 * returns it in a new RegExp wrapped in a Transformation without setting a group number.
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
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class RejectMatchPanel extends JPanel implements IChangeable{
  private final JLabel regExpLabel = new JLabel("Regular Expression");
  private final JTextField regExpField = new UndoableTextField();

  public RejectMatchPanel(){
    layoutPanel();
  }
  
  public RejectMatchPanel(RegExp regExp){
    this.regExpField.setText(regExp.getValue());
    layoutPanel();
  }
  
  private void layoutPanel(){
    this.setBorder(new TitledBorder("Regular Expression driven rejection"));
    this.setLayout(new GridBagLayout());
    // The label has weight 0 and the field weight 1, so the field takes all extra width.
    this.add(this.regExpLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
       GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
    this.add(this.regExpField, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
  }

  public IXmlable2 currentState(){
    Transformation result = new Transformation();
    RegExp regExp = new RegExp();
    regExp.setValue(this.regExpField.getText());
    result.setRegExp(regExp);
    return result;
  }
  
}
