/*
 * Edits one numeric transformation: an operator, a numeric operand, a decimal precision and a flag
 * for which side the statistic takes. A Calculation given to the constructor fills the widgets,
 * and currentState reads the same four values back into a new Calculation wrapped in a
 * Transformation.
 */
package com.zalrador.firenze.studio.statistic;

import com.zalrador.firenze.common.model.common.Calculation;
import com.zalrador.firenze.common.model.common.Transformation;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.io.IChangeable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class CalculationPanel extends JPanel implements IChangeable{
  /**
   * Only these four strings can be chosen; if setSelectedItem gets an operator that is not in the
   * list, the selection stays on the first entry, plus.
   */
  private final JComboBox operatorBox = new JComboBox(new String[]{"plus", "minus", "times", "divBy"});
  private final JCheckBox statOnLeft = new JCheckBox("Statistic is Left operand");
  private final JLabel precisionLabel = new JLabel("   Precision");
  /**
   * Mixing int and double arguments selects the double constructor, so the value is a Double with
   * no bounds, which is what the cast in currentState expects.
   */
  private final JSpinner operandSpinner =
    new JSpinner(new SpinnerNumberModel(1, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 1));
  /**
   * The value is an Integer from 0 to 9, matching the Integer cast in currentState.
   */
  private final JSpinner precisionSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 9, 1));

  public CalculationPanel(){
    layoutPanel();
  }
  
  public CalculationPanel(Calculation calculation){
    this.operatorBox.setSelectedItem(calculation.getOperator());
    this.precisionSpinner.setValue(new Integer(calculation.getPrecision()));
    this.operandSpinner.setValue(new Double(calculation.getOperand()));
    // This checkbox is bound to the operandRHS flag both here and in currentState.
    this.statOnLeft.setSelected(calculation.getOperandRHS());
    layoutPanel();
  }
  
  private void layoutPanel(){
    this.setBorder(new TitledBorder("Perform numeric transformation"));
    this.setLayout(new GridBagLayout());
    // All seven cells lie in row 0; the blank panel in column 6 has weight 16 against 1 for each
    // other cell, so it takes most of the spare width and keeps the controls packed to the left.
    this.add(this.operatorBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
    this.add(this.operandSpinner, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 50, 0));
    this.add(new JPanel(), new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 35, 0));
    this.add(this.precisionLabel, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 25, 0, 0), 0, 0));
    this.add(this.precisionSpinner, new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    this.add(this.statOnLeft, new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    this.add(new JPanel(), new GridBagConstraints(6, 0, 16, 1, 16.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
  }

  /**
   * Builds fresh objects on every call, so later edits to the widgets do not change a result that
   * was already returned.
   */
  public IXmlable2 currentState(){
    Transformation result = new Transformation();
    Calculation calc = new Calculation();
    calc.setOperator((String)this.operatorBox.getSelectedItem());
    calc.setOperand((Double)this.operandSpinner.getValue());
    calc.setPrecision((Integer)this.precisionSpinner.getValue());
    calc.setOperandRHS(this.statOnLeft.isSelected());
    result.setCalculation(calc);
    return result;
  }
  
}
