/*
 * Edits one engine Rule in a Swing panel and turns the edited widgets back into a new Rule object.
 * The attributes panel shows the rule's description, If, ForEach, component and error settings.
 * The statements panel wraps each RuleElement in a RuleStatementPanel inside a SuperListPanel.
 * currentState() reads the widgets and collects each statement's own state in list order. It then
 * scans the rule's XML for $Param(...) calls and rebuilds the parameter list from the names the
 * owning solution knows, using static helpers that count brackets and quotes.
 */
package com.zalrador.firenze.studio.rule;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.engine.Rule;
import com.zalrador.firenze.common.model.engine.RuleElement;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.dtd.EngineDtd;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.ErrorOptionBox;
import com.zalrador.firenze.studio.TitledParentPanel;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.io.IChangeable;
import com.zalrador.firenze.studio.io.PrefixManager;
import com.zalrador.firenze.studio.io.RuleWithPanel;
import com.zalrador.firenze.studio.io.SolutionWithPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class RulePanel extends TitledParentPanel implements IChangeable
{

   private static final String FOREACH_COMPONENT = "Component";
   private static final String FOREACH_MANAGED_DEVICE = "ManagedDevice";
   private static final String FOREACH_INSTANCE = "Instance";
   private static final String FOREACH_MEASURED_OBJECT = "MeasuredObject";

   /**
    * The order matters: a JComboBox built from this vector selects its first item, ManagedDevice,
    * by default, so that is what the box shows while advanced mode is on.
    */
   private static final Vector FOREACH_CHOICES = new Vector();

   static
   {
      FOREACH_CHOICES.add(FOREACH_MANAGED_DEVICE);
      FOREACH_CHOICES.add(FOREACH_INSTANCE);
      FOREACH_CHOICES.add(FOREACH_MEASURED_OBJECT);
      FOREACH_CHOICES.add(FOREACH_COMPONENT);
   }

   private static final Pattern paramPattern = Pattern.compile(".*?(\\$Param)\\((.*?)[,|\\)].*?", Pattern.DOTALL);

   private Rule rule;

   private final RunControls runControls;
   private final RunController runController;

   private final String name;

   private JLabel descLabel;
   private JLabel ifLabel;
   private JLabel forEachLabel;
   private JLabel componentLabel;
   private JLabel errorToleranceLabel;
   private JLabel errorActionLabel;

   private JTextField descArea;
   private JTextField ifArea;
   private JCheckBox forEachAdvanced;
   private JTextField forEachArea;
   private JComboBox forEachBox;
   private JTextField componentField;
   private JComboBox errorToleranceBox;
   private JComboBox errorActionBox;


   /**
    * Built in getChildElementsPanel and read by currentState, so a panel must exist here before
    * currentState is called.
    */
   private SuperListPanel ruleElementsPanel;

   private int currentStmt = 0;

   private final RuleWithPanel owner;

   /**
    * The rule's name is captured once and reused by currentState, so the edited rule keeps this
    * name and the name cannot be changed from this panel.
    */
   public RulePanel(RuleWithPanel owner, Rule rule) throws FirenzeException
   {
      super("Rule: " + rule.getName());

      this.owner = owner;
      this.name = rule.getName();
      this.rule = rule;

      layoutPanels();

      runController = new RunController(this);

      runControls = new RunControls(this);

   }

   public RunControls getRunControls()
   {
      return runControls;
   }

   public RunController getRunController()
   {
      return runController;
   }

   /**
    * Each RuleElement of the rule gets a RuleStatementPanel in list order. The list is stored in
    * ruleElementsPanel and also returned, so currentState can later read the edited statements
    * back in the same order.
    */
   protected SuperListPanel getChildElementsPanel()
   {
      List rules = rule.getElements();
      Vector panels = new Vector();
      RuleElement ruleElement;
      for (Iterator i = rules.iterator(); i.hasNext();)
      {
         ruleElement = (RuleElement) i.next();

         panels.add(new RuleStatementPanel(ruleElement));
      }

      TitledBorder border = new TitledBorder(rule.getName() + " statements");
      border.setTitleFont(border.getTitleFont().deriveFont(Font.PLAIN, 14F));

      // The creator lets the list add new statements, and the owner's tree node gives the
      // creator's dialog its parent component.
      ruleElementsPanel = new SuperListPanel(panels, "RuleStatement", RuleStatementCreator.getInstance(), owner.getNode());

      ruleElementsPanel.setBorder(border);

      return ruleElementsPanel;


   }

   SuperListPanel getRuleElementsPanel()
   {
      return ruleElementsPanel;
   }

   /**
    * The enabled state of forEachArea is also the switch that currentState uses to pick the text
    * field or the combo box, so the two controls must stay mutually exclusive.
    */
   private void toggleAdvancedForEach(boolean advanced)
   {
      forEachArea.setEnabled(advanced);
      forEachArea.setBackground(advanced ? Color.WHITE : getBackground());
      forEachBox.setEnabled(!advanced);
   }

   /**
    * Builds the attribute widgets from the rule's current values on a GridBagLayout with labels in
    * column 0 and editors from column 1 on. It also stores the widgets in fields that currentState
    * reads.
    */
   protected JPanel getAttributesPanel()
   {
      JPanel attributePanel = new JPanel(new GridBagLayout());

      descLabel = new JLabel("Description");
      ifLabel = new JLabel("If");
      forEachLabel = new JLabel("ForEach");
      componentLabel = new JLabel("Component");
      errorToleranceLabel = new JLabel("ErrorTolerance");
      errorActionLabel = new JLabel("ErrorAction");

      descArea = new UndoableTextField(rule.getDescription());
      ifArea = new UndoableTextField(rule.getIf());
      forEachBox = new JComboBox(FOREACH_CHOICES);
      forEachArea = new UndoableTextField();
      boolean advanced;
      // A ForEach value that is one of the four fixed choices is shown in the combo box. Any other
      // value, including an empty one, opens in advanced mode as free text, for example
      // "ManagedDevice" goes to the box and "Process[cpu>5]" goes to the text field.
      if (FOREACH_CHOICES.contains(rule.getForEach()))
      {
         advanced = false;
         forEachBox.setSelectedItem(rule.getForEach());
      }
      else
      {
         advanced = true;
         forEachArea.setText(rule.getForEach());
      }
      forEachAdvanced = new JCheckBox("Advanced", advanced);
      forEachAdvanced.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            toggleAdvancedForEach(forEachAdvanced.isSelected());
         }
      });
      // Applied once here so the initial enabled states match the checkbox before any click.
      toggleAdvancedForEach(advanced);
      componentField = new UndoableTextField(rule.getComponent());

      // A blank tolerance or action is shown as the ParentDefault entry rather than as an empty
      // selection.
      errorToleranceBox = new ErrorOptionBox(EngineDtd.ErrorTolerances);
      if (!StringUtils.isWhiteSpace(rule.getErrorTolerance()))
         errorToleranceBox.setSelectedItem(rule.getErrorTolerance());
      else
         errorToleranceBox.setSelectedItem("ParentDefault");

      errorActionBox = new ErrorOptionBox(EngineDtd.ErrorActions);
      if (!StringUtils.isWhiteSpace(rule.getErrorAction()))
         errorActionBox.setSelectedItem(rule.getErrorAction());
      else
         errorActionBox.setSelectedItem("ParentDefault");

      // DESCRIPTION
      attributePanel.add(descLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
      attributePanel.add(descArea, new GridBagConstraints(1, 0, 5, 1, 1, 0, GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));

      // IF
      attributePanel.add(ifLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
      attributePanel.add(ifArea, new GridBagConstraints(1, 1, 5, 1, 1, 0, GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));

      // FOREACH
      attributePanel.add(forEachLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
      attributePanel.add(forEachBox, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
      attributePanel.add(forEachAdvanced, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
      // The weight of 100 gives this field nearly all the spare width in its row, against the
      // weight of 0 for the combo box and checkbox beside it.
      attributePanel.add(forEachArea, new GridBagConstraints(3, 2, 3, 1, 100, 0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));

      // COMPONENT
      attributePanel.add(componentLabel, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
      attributePanel.add(componentField, new GridBagConstraints(1, 5, 2, 1, 1, 0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
      // An empty filler panel takes columns 3 to 5, so the component field spans only columns 1
      // and 2 and does not stretch across the whole row.
      attributePanel.add(new JPanel(), new GridBagConstraints(3, 5, 3, 1, 1, 0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));

      // ERROR TOLERANCE
      attributePanel.add(errorToleranceLabel, new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
      attributePanel.add(errorToleranceBox, new GridBagConstraints(1, 6, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

      // ERROR ACTION
      attributePanel.add(errorActionLabel, new GridBagConstraints(0, 7, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
      attributePanel.add(errorActionBox, new GridBagConstraints(1, 7, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

      TitledBorder border = new TitledBorder(rule.getName() + " attributes");
      border.setTitleFont(border.getTitleFont().deriveFont(Font.PLAIN, 14F));
      attributePanel.setBorder(border);

      return attributePanel;
   }

   /**
    * Builds a new Rule from the widgets and does not change the rule passed to the constructor.
    * Statements are added before the parameters are derived, because the parameter scan reads the
    * rule's XML, which includes those statements.
    */
   public IXmlable2 currentState() throws FirenzeException
   {
      Rule rule = new Rule();
      rule.setName(name);
      rule.setComponent(componentField.getText());
      rule.setDescription(descArea.getText());
      rule.setIf(ifArea.getText());
      // Only the advanced text is trimmed; a combo selection is taken as it is.
      if (forEachArea.isEnabled())
         rule.setForEach(forEachArea.getText().trim());
      else
         rule.setForEach((String) forEachBox.getSelectedItem());

      // The comparison is by reference to the literal, so the rule gets a tolerance only when the
      // selected item is not that same "ParentDefault" string object. When it is skipped, the new
      // rule's tolerance is left unset.
      if (errorToleranceBox.getSelectedItem() != "ParentDefault") // WARNING - don't change to .equals here!
         rule.setErrorTolerance((String) errorToleranceBox.getSelectedItem());
      if (errorActionBox.getSelectedItem() != "ParentDefault")
         rule.setErrorAction((String) errorActionBox.getSelectedItem());

      // Each statement panel's currentState also refreshes its summary label, so saving updates
      // the labels shown in the list.
      List list = ruleElementsPanel.getItems();
      RuleStatementPanel item;
      for (Iterator i = list.iterator(); i.hasNext();)
      {
         item = (RuleStatementPanel) i.next();
         rule.addRuleElement((RuleElement) item.currentState());
      }

      addRuleParametersToRule(rule);

      return rule;
   }

   /**
    * Scans the rule's XML for "$Param(" and returns a map from prefixed parameter name to a
    * RuleParameter whose current value is the whole call text. For example, "$Param(Threshold,
    * 90)" yields the name "Threshold" and the value "$Param(Threshold, 90)". A name is kept only
    * if prefix + name is one of the solution panel's current parameter names, and only its first
    * occurrence is kept.
    */
   public static Map getReferencedRuleParameterNames(Rule rule) throws FirenzeException
   {
      String text = rule.toXml();

      String prefix = PrefixManager.getPrefix(rule.getName());
      String app = PrefixManager.getAppNameForPrefix(prefix);
      // The prefix comes from the rule's name, and the solution is looked up under prefix + app
      // name. The known names already carry the prefix, so the scanned names are prefixed before
      // they are compared.
      String[] ruleParamNames =  ((SolutionWithPanel) Element.SOLUTION.get(prefix + app)).getSolutionPanel().currentParamNames();
      List knownNames = Arrays.asList(ruleParamNames);
      Map names = new HashMap();
      String fctDef;
      String paramFnc = "$Param";
      int pos = 0;
      int nameEnd;
      int matchStart = 0;
      while ((matchStart = text.indexOf(paramFnc, pos)) >= 0)
      {
         // An ampersand just before "$Param" marks an escaped call. It is skipped by moving past
         // the keyword, so the call is neither parsed nor stored.
         if (matchStart > 0 && text.charAt(matchStart - 1) == '&') // Escaped $Param's
         {
            pos = matchStart + paramFnc.length();
            continue;
         }
         // For "$Param(Threshold)" the call text runs from the dollar sign through the balancing
         // close paren. Unbalanced or unterminated input makes findCloseChar throw a
         // FirenzeException, which ends the whole scan.
         fctDef = findValue(text, matchStart); // Find "$Param( ..." in input text
         nameEnd = findCloseChar(fctDef, 0, true); // From the word $Param, find closing char (comma or close paren)
         // Without a comma, findCloseChar returns the length of the call text, one past the ')'.
         // For "$Param(Threshold)" it returns 17, which is decremented to 16, and substring(7, 16)
         // gives "Threshold". With a comma, as in "$Param(Threshold, 90)", it returns the comma
         // index 16 directly.
         if (nameEnd == fctDef.length()) // No comma: the name ends before the closing paren
            nameEnd--;
         String name = fctDef.substring(fctDef.indexOf("(") + 1, nameEnd).trim();
         String prefixedName = prefix + name;

         // Moving past the whole call text means any $Param nested inside its arguments is not
         // reported on its own.
         pos = matchStart + fctDef.length(); // Update the position. Use original length of fctDef so we dont re-use
                                       // embedded params

         if (knownNames.contains(prefixedName) && !names.containsKey(prefixedName))
         {
            // The level is set to "None", and the full call text, default argument included,
            // becomes the current value.
            RuleParameter ruleParameter = new RuleParameter();
            ruleParameter.setName(name);
            ruleParameter.getRuleParameterContext().setLevel("None");
            ruleParameter.setCurrentValue(fctDef);
            names.put(prefixedName, ruleParameter);
         }
      }
      return names;

   }

   /**
    * Rebuilds the rule's parameter list from scratch from the names its XML references. Parameters
    * are added in the ascending string order of their prefixed names, so the output order does not
    * depend on HashMap iteration.
    */
   private static void addRuleParametersToRule(Rule rule) throws FirenzeException
   {
      rule.getRuleParameters().clearRuleParameters();

      RuleParameter item;
      Map names = getReferencedRuleParameterNames(rule);
      Vector sortedNames = new Vector(names.keySet());
      Collections.sort(sortedNames);
      for (Iterator i = sortedNames.iterator(); i.hasNext();)
      {
         item = (RuleParameter) names.get(i.next());
         rule.getRuleParameters().addRuleParameter(item);
      }

   }

   /**
    * Returns the text from matchStart up to and including the ')' that balances the first '('
    * after it. Commas do not end the value here.
    */
   private static String findValue(String text, int matchStart) throws FirenzeException
   {
      int closePos = findCloseChar(text, matchStart, false);
      return text.substring(matchStart, closePos++);
   }

   /**
    * Walks the string from openQuotePos and counts '(' and ')' outside quotes. The loop runs until
    * at least one ')' has been seen and the closes are no fewer than the opens, then returns the
    * index just past that ')'. With commaCloses set, it returns the index of the first comma
    * outside quotes instead. Quote state restarts at zero on every call.
    */
   private static int findCloseChar(String line, int openQuotePos, boolean commaCloses) throws FirenzeException
   {
      String quoteCharsStr = "\"\'";
      char[] quoteChars = new char[quoteCharsStr.length()];
      int[] quoteCounts = new int[quoteChars.length];
      quoteCharsStr.getChars(0, quoteCharsStr.length(), quoteChars, 0);

      int pos = openQuotePos;
      int openCount = 0;
      int closeCount = 0;
      int commaCount = 0;
      char c;

      do
      {
         // Running off the end before the parens balance throws, and the message holds the whole
         // input.
         if (pos >= line.length())
            throw new FirenzeException("Could not parse param from input " + line + " starting at " + openQuotePos);
         c = line.charAt(pos);
         // The quote character is counted before the in-quote test, so the opening and closing
         // quotes themselves are never treated as brackets or commas.
         lookForQuotes(c, quoteCounts, quoteChars);
         if (!inQuote(quoteCounts))
         {
            if (c == '(') // Start of arg list
            {
               openCount++;
            }
            else if (c == ')') // end of arg list
            {
               closeCount++;
            }
            else if (c == ',' && commaCloses)
            {
               return pos;
            }
         }
         pos++;
      }
      while ((openCount > closeCount || closeCount == 0));
      return pos;
   }

   /**
    * Adds one to the count of whichever quote character c is; other characters change nothing.
    */
   private static void lookForQuotes(char c, int[] counts, char[] quoteChars)
   {
      for (int j = 0; j < quoteChars.length; j++)
      {
         if (c == quoteChars[j])
         {
            counts[j] += 1;
         }
      }
   }

   /**
    * A quote is open when either the double-quote or the single-quote count is odd, so a single
    * quote inside double quotes also opens a quote.
    */
   private static boolean inQuote(int[] counts)
   {
      for (int i = 0; i < counts.length; i++)
      {
         if (counts[i] % 2 != 0)
            return true;
      }
      return false;
   }

   /**
    * Loads one rule XML file from disk, rebuilds its parameter list and prints those parameters as
    * XML.
    */
   public static void main(String[] args) throws Exception
   {
      String xml = new String(FirenzeFileIO.getFileBytes(new File(
         "C:/dev/Firenze/Solutions/applications/Windows/rules/Win_CpuBusy.xml")));
      Rule rule = new Rule(xml);
      addRuleParametersToRule(rule);
      System.out.println(rule.getRuleParameters().toXml());
   }

}
