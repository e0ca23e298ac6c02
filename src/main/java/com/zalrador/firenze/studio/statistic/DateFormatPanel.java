/*
 * Edits a date-time conversion: an input pattern, whether to keep the original value when parsing
 * fails, and whether to output milliseconds. A DateTimeFormat given to the constructor fills the
 * widgets, and currentState copies them into a new DateTimeFormat inside a Transformation.
 */
package com.zalrador.firenze.studio.statistic;

import com.zalrador.firenze.common.model.common.DateTimeFormat;
import com.zalrador.firenze.common.model.common.Transformation;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.io.IChangeable;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class DateFormatPanel extends JPanel implements IChangeable{
  private final JLabel regExpLabel = new JLabel("Input pattern");
  private final JTextField regExpField = new UndoableTextField();
  private final JCheckBox ifNoMatchUseOriginal = new JCheckBox("If no match return original");
  private final JCheckBox outputMillis = new JCheckBox("Return milliseconds instead of yyyy-MM-dd hh:mm:ss");
  
  public DateFormatPanel(){
    layoutPanel();
  }
  
  public DateFormatPanel(DateTimeFormat dtFormat){
    this.regExpField.setText(dtFormat.getValue());
    this.ifNoMatchUseOriginal.setSelected(dtFormat.getIfParseFailsUseOriginal());
    // The milliseconds checkbox is bound to the duration flag, here and in currentState.
    this.outputMillis.setSelected(dtFormat.getDuration());
    layoutPanel();
  }
  
  private void layoutPanel(){
    this.setBorder(new TitledBorder("Convert date-time expressions into the Longitude standard format"));
    // The six added components fill the grid row by row, so the pattern row and both checkboxes
    // sit in the left column and the right column holds only empty placeholders.
    this.setLayout(new GridLayout(3, 2));
    JPanel regExpPanel = new JPanel();
    regExpPanel.setLayout(new BorderLayout());
    regExpPanel.add(this.regExpLabel, BorderLayout.WEST);
    regExpPanel.add(this.regExpField, BorderLayout.CENTER);
    this.add(regExpPanel);
    this.add(new JLabel());
    this.add(this.ifNoMatchUseOriginal);
    this.add(new JPanel());
    this.add(this.outputMillis);
    this.add(new JPanel());
  }
  
  /**
   * Returns new objects on each call, and the pattern text is stored exactly as typed, with no
   * check that it is non-empty.
   */
  public IXmlable2 currentState(){
    DateTimeFormat dtFormat = new DateTimeFormat();
    dtFormat.setValue(this.regExpField.getText());
    dtFormat.setIfParseFailsUseOriginal(this.ifNoMatchUseOriginal.isSelected());
    dtFormat.setDuration(this.outputMillis.isSelected());
    Transformation result = new Transformation();
    result.setDateTimeFormat(dtFormat);
    return result;
  }
  
}
