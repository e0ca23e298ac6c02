/*
 * Builds an editor panel for one event condition, laid out as a sentence on row 0 (severity, event
 * name, statistic, is/is not, operator, operands) with brief and full text fields below it, and
 * turns the edited values back into an EventUse. The constructor fills the fields from an optional
 * saved EventUse, picks string or numeric operators from the data type, then lays out the
 * condition row. updateOperandsDisplay swaps the operand widgets in columns 7 to 10 whenever the
 * operator changes. currentState checks the name and operands and builds a new EventUse, with
 * getOperands supplying one or two operand strings for the selected operator.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.EventUse;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.studio.UndoableTextArea;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.io.IChangeable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class EventUsePanel
		extends JPanel
			implements IChangeable
{
	/**
	 * Named comparison operator whose name is both what the combo box shows and what currentState
	 * stores, so lookup can turn a saved name back into the same instance.
	 */
	public static class Operator
	{
		/**
		 * Declared before the constants below so it exists when each constant's constructor
		 * registers itself; static fields initialise in textual order, and moving this below them
		 * would fail on the first put.
		 */
		private static Map<String,Operator> lookup = new Hashtable<String,Operator>();

		private final String name;
		private final int numArgs;

		/**
		 * Returns null for any name no constant registered, for example a saved operator name that
		 * is not one of the six below.
		 */
		public static Operator lookup(String name) {return lookup.get(name);}

		private Operator(String name, int numArgs)
		{
			this.name = name;
			this.numArgs = numArgs;
			lookup.put(name, this);
		}

		@Override
		public String toString() {return name;}

		public static final Operator GREATER = new Operator(">",1);
		public static final Operator LESSER = new Operator("<",1);
		public static final Operator BETWEEN = new Operator("between",2);
		public static final Operator EQUALS = new Operator("=",1);
		public static final Operator IN = new Operator("in",1);
		public static final Operator LIKE = new Operator("like",1);
	}

	private final JTextField nameField = new UndoableTextField();
	private final JTextField briefTextField = new UndoableTextField();
	private final JTextArea fullTextArea = new UndoableTextArea();
	/**
	 * Operand spinners accept any int and step by 1 from a start of 1; the left one serves every
	 * numeric operator and the right one only between.
	 */
	private final JSpinner leftSpinner  =
		new JSpinner(new SpinnerNumberModel(1,
											Integer.MIN_VALUE,
											Integer.MAX_VALUE,
											1));
	private final JSpinner rightSpinner  =
		new JSpinner(new SpinnerNumberModel(1,
											Integer.MIN_VALUE,
											Integer.MAX_VALUE,
											1));
	private final JTextField operandText = new JTextField("");
	private final JLabel andLabel = new JLabel(" and ");
	private final JPanel spacerPanel = new JPanel();
	private final JComboBox severityBox = new JComboBox(new String[] { "Critical",
				 "Major",
				 "Minor",
				 "Warning",
				 "Cleared" });
	private final JComboBox negatorBox = new JComboBox(new String[] { "is",
				 "is not" });
	/**
	 * Holds Operator objects, and Operator does not override equals, so the selection checks in
	 * updateOperandsDisplay and getOperands compare against the constants by identity.
	 */
	private final JComboBox operatorBox;

	private final Revalidator revalidator = new Revalidator();

	/**
	 * dataType and statUsePanel must be non-null; eventUse may be null, which leaves the text
	 * fields empty and the condition widgets at their defaults.
	 */
	public EventUsePanel(String dataType,
						 StatisticUsePanel statUsePanel,
						 EventUse eventUse)
	{
		setBorder(new BevelBorder(BevelBorder.LOWERED));
		setLayout(new GridBagLayout());
		fullTextArea.setLineWrap(true);
		fullTextArea.setWrapStyleWord(true);

		nameField.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyTyped(KeyEvent ke)
			{
				// Letters are let through only while the text has at most 20 characters; delete
				// and backspace always pass so the name can still be shortened, and any other
				// typed character is consumed before it reaches the field.
				final char c = ke.getKeyChar();
				if(!Character.isLetter(c) ||
				   nameField.getText().length() > 20)
				{
					if(c==KeyEvent.VK_DELETE || c==KeyEvent.VK_BACK_SPACE)
					{
						return;
					}
					else
						ke.consume();
				}
			}
		});

		if(eventUse != null)
		{
			nameField.setText(eventUse.getName());
			briefTextField.setText(eventUse.getBriefText());
			fullTextArea.setText(eventUse.getValue());
		}

		briefTextField.addKeyListener(new InsertVarKeyListener(briefTextField,
														  statUsePanel));
		fullTextArea.addKeyListener(new InsertVarKeyListener(fullTextArea,
														  statUsePanel));

		// Only the exact string "String" selects the text operators; any other data type gets the
		// numeric ones.
		if(dataType.equals("String"))
		{
			operatorBox = new JComboBox(new Operator[] {Operator.IN,
							   Operator.LIKE });
		}
		else
		{
			operatorBox = new JComboBox(new Operator[] { Operator.GREATER,
							   Operator.LESSER,
							   Operator.BETWEEN,
							   Operator.EQUALS });
		}

		// Must run after operatorBox is assigned, since it selects an item in that box and listens
		// on it.
		layoutConditionsPanel(statUsePanel.getStatNameCountClarifying(),
							  eventUse);
		// Spinner edits and Enter in the name field relayout and repaint the panel through the
		// shared Revalidator.
		leftSpinner.addChangeListener(revalidator);
		rightSpinner.addChangeListener(revalidator);
		nameField.addActionListener(revalidator);

		// Rows 1 to 3 sit under the condition row; the text widgets span columns 1 to 10 so they
		// line up with the full width of the condition row.
		add(new JLabel("Brief text"),
			new GridBagConstraints(0,1,1,1,0,1,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE,
									new Insets(5,5,0,0),
									0,0));
		add(briefTextField,
			new GridBagConstraints(1,1,10,1,1,1,
									GridBagConstraints.WEST,
									GridBagConstraints.HORIZONTAL,
									new Insets(5,5,0,0),
									0,0));
		add(new JLabel("Full text"),
			new GridBagConstraints(0,2,1,2,0,1,
									GridBagConstraints.WEST,
									GridBagConstraints.VERTICAL,
									new Insets(1,5,0,0),
									0,0));
		add(fullTextArea,
			new GridBagConstraints(1,2,10,2,1,1,
									GridBagConstraints.CENTER,
									GridBagConstraints.BOTH,
									new Insets(5,5,0,0),
									0,0));
	}

	private void layoutConditionsPanel(String statNameUnsafe,
									   EventUse eventUse)
	{
		// A saved severity that is not one of the five items leaves the box on its first item,
		// Critical, because a non-editable JComboBox ignores items it does not hold.
		severityBox.setSelectedItem(eventUse == null ||
													eventUse.getSeverity() == null ?
													"Minor" :
													eventUse.getSeverity());
		// The default is the name string ">", which matches no Operator item in the box, so the
		// selection stays at the first item. A saved name that lookup does not know also gets the
		// default, so the selection is never cleared.
		operatorBox.setSelectedItem(eventUse == null ||
											   eventUse.getOperator() == null ||
											   Operator.lookup(eventUse.getOperator()) == null ?
											   Operator.GREATER.toString() :
											   Operator.lookup(eventUse.getOperator()));
		// The listener is attached after the initial selection so the saved operands are loaded by
		// the call below; later operator changes pass null and keep whatever values the widgets
		// already hold.
		operatorBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				updateOperandsDisplay(null);
			}
		});

		updateOperandsDisplay(eventUse);

		// Index 1 is "is not"; a null eventUse keeps "is".
		if(eventUse == null ? false : eventUse.getNegate())
		{
			negatorBox.setSelectedIndex(1);
		}

		add(new JLabel("Create a "),
			new GridBagConstraints(0,0,1,1,0,0,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE,
									new Insets(1,5,0,0),
									0,0));
		add(severityBox,
			new GridBagConstraints(1,0,1,1,1,1,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE,
									new Insets(1,5,0,0),
									0,0));
		add(new JLabel(" event named "),
			new GridBagConstraints(2,0,1,1,1,1,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE,
									new Insets(1,1,0,0),
									0,0));
		add(nameField,
			new GridBagConstraints(3,0,1,1,15,1,
									GridBagConstraints.WEST,
									GridBagConstraints.HORIZONTAL,
									new Insets(1,1,0,0),
									0,0));
		add(new JLabel(" when " + statNameUnsafe + " "),
			new GridBagConstraints(4,0,1,1,1,1,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE,
									new Insets(1,1,0,0),
									0,0));
		add(negatorBox,
			new GridBagConstraints(5,0,1,1,1,1,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE,
									new Insets(1,1,0,0),
									0,0));
		add(operatorBox,
			new GridBagConstraints(6,0,1,1,1,1,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE,
									new Insets(1,1,0,0),
									0,0));
	}

	/**
	 * Removes every operand widget first so switching operators never leaves a stale one, then
	 * adds what the selected operator needs in columns 7 to 10. Removing a widget that is not a
	 * child does nothing, and spacerPanel is simply added again, which moves it to its new
	 * constraints. A non-null eventUse also copies its saved operands into the widgets.
	 */
	private void updateOperandsDisplay(EventUse eventUse)
	{
		remove(leftSpinner);
		remove(rightSpinner);
		remove(operandText);
		remove(andLabel);
		if(operatorBox.getSelectedItem().equals(Operator.BETWEEN))
		{
			if(eventUse != null)
			{
				// Saved operands must parse as ints or Integer.valueOf throws; left "5" and right
				// "10" give a row ending "between 5 and 10".
				leftSpinner.setValue(Integer.valueOf(eventUse.getLeftOperand()));
				rightSpinner.setValue(Integer.valueOf(eventUse.getRightOperand()));
			}
			add(leftSpinner,
				new GridBagConstraints(7,0,1,1,0,0,
										GridBagConstraints.WEST,
										GridBagConstraints.NONE,
										new Insets(1,5,0,0),
										15,0));
			add(andLabel,
				new GridBagConstraints(8,0,1,1,0,0,
										GridBagConstraints.WEST,
										GridBagConstraints.NONE,
										new Insets(1,5,0,0),
										0,0));
			add(rightSpinner,
				new GridBagConstraints(9,0,1,1,0,0,
										GridBagConstraints.WEST,
										GridBagConstraints.NONE,
										new Insets(1,5,0,0),
										30,0));
			add(spacerPanel,
				new GridBagConstraints(10,0,1,1,5,1,
										GridBagConstraints.WEST,
										GridBagConstraints.HORIZONTAL,
										new Insets(1,5,0,0),
										0,0));
		}
		else if(operatorBox.getSelectedItem().equals(Operator.LIKE))
		{
			if(eventUse != null)
			{
				operandText.setText(eventUse.getLeftOperand());
			}
			add(operandText,
				new GridBagConstraints(7,0,3,1,50,1,
										GridBagConstraints.WEST,
										GridBagConstraints.HORIZONTAL,
										new Insets(1,5,0,0),
										0,0));
			operandText.setToolTipText("");
			operandText.setToolTipText("Use % to match any text and _ to match any character");
		}
		else if(operatorBox.getSelectedItem().equals(Operator.IN))
		{
			if(eventUse != null)
			{
				operandText.setText(eventUse.getLeftOperand());
			}
			add(operandText,
				new GridBagConstraints(7,0,3,1,50,1,
										GridBagConstraints.WEST,
										GridBagConstraints.HORIZONTAL,
										new Insets(1,5,0,0),
										0,0));
			operandText.setToolTipText("Comma-separated list");
		}
		else
		{
			// A missing left operand is skipped so the spinner keeps its current value, 1 on first
			// display.
			if(!(eventUse == null ? true : eventUse.getLeftOperand() == null))
			{
				leftSpinner.setValue(Integer.valueOf(eventUse.getLeftOperand()));
			}
			add(leftSpinner,
				new GridBagConstraints(7,0,1,1,0,0,
										GridBagConstraints.WEST,
										GridBagConstraints.NONE,
										new Insets(1,1,0,0),
										25,0));
			add(spacerPanel,
					new GridBagConstraints(8,0,3,1,50,1,
											GridBagConstraints.WEST,
											GridBagConstraints.HORIZONTAL,
											new Insets(1,5,0,0),
											0,0));
		}
		// Needed because components were swapped after the panel may already be showing.
		revalidate();
	}

	/**
	 * Gives two strings for between and one for every other operator, using the spinner value's
	 * string form, so a spinner at 5 yields "5"; blank operand text for like or in throws rather
	 * than saving an empty condition.
	 */
	private ArrayList getOperands() throws FirenzeException
	{
		final ArrayList retVal = new ArrayList();
		if(operatorBox.getSelectedItem().equals(Operator.BETWEEN))
		{
			retVal.add(leftSpinner.getValue().toString());
			retVal.add(rightSpinner.getValue().toString());
		}
		else if(operatorBox.getSelectedItem().equals(Operator.LIKE) ||
				 operatorBox.getSelectedItem().equals(Operator.IN))
		{
			if(StringUtils.isWhiteSpace(operandText.getText()))
			{
				throw new FirenzeException("An Event Condition " + nameField.getText() +
										" is incomplete.");
			}
			retVal.add(operandText.getText());
		}
		else
		{
			retVal.add(leftSpinner.getValue().toString());
		}
		return retVal;
	}

	/**
	 * Reads the panel into a new EventUse without changing the panel. The operator is stored by
	 * its name, which Operator.lookup maps back on reload, and getOperands runs for each operand
	 * position, so a blank like or in operand throws here. For between 5 and 10 the operands are
	 * "5" and "10"; for > 3 they are "3" and "".
	 */
	public EventUse currentState() throws FirenzeException
	{
		//validate
		if(StringUtils.isWhiteSpace(nameField.getText()))
		{
			throw new FirenzeException("An event condition is missing a name value.");
		}

		final EventUse retVal = new EventUse(nameField.getText(),
											 severityBox.getSelectedItem().toString(),
											 operatorBox.getSelectedItem().toString(),
											 negatorBox.getSelectedIndex() == 1 ?
											 true :
											 false,
											 getOperands().get(0) + "",
											 getOperands().size() > 1 ?
											 getOperands().get(1) + "" :
											 "",
											 briefTextField.getText(),
											 fullTextArea.getText());
		return retVal;
	}

	/**
	 * Relayouts and repaints the whole panel for both spinner changes and the name field's action
	 * event.
	 */
	private class Revalidator implements ChangeListener, ActionListener
	{
		public void stateChanged(ChangeEvent e)
		{
			revalidate();
			repaint();
		}

		public void actionPerformed(ActionEvent e)
		{
			revalidate();
			repaint();
		}
	}

}
