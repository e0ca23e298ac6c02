/*
 * Builds a Swing editor for a single RuleParameter: a grid of labelled fields filled from the
 * parameter, a legal-values panel tied to the type combo box, and a context panel placed below the
 * grid. The panels are built lazily, the first time either panel getter runs, and a flag stops
 * them being built twice. Choosing a type in the combo box enables or disables the min, max and
 * unit-measure fields and passes the type on to the legal-values panel. currentStateHelper reads
 * the fields back into a fresh RuleParameter and validates it, leaving min, max and legal values
 * unset when their controls are disabled.
 */
package com.zalrador.firenze.studio.param;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.LegalValues;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.model.engine.RuleParameterContext;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.dtd.EngineDtd;
import com.zalrador.firenze.studio.LimitField;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.TitledParentPanel;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.io.IChangeable;
import com.zalrador.firenze.studio.io.PrefixManager;
import com.zalrador.firenze.studio.io.RuleParameterWithPanel;
import com.zalrador.firenze.studio.rule.SuperListPanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class RuleParameterPanel extends TitledParentPanel implements IChangeable {
   private RuleParameter ruleParameter;
   private final RuleParameterWithPanel owner;
   private final JPanel attributesPanel = new JPanel();
   private final ContextPanel contextPanel;
   /**
    * Set only at the end of initPanels, so every later call to initPanels returns at once instead
    * of adding components a second time.
    */
   private boolean initPanels = false;
   private final JPanel outerAttributesPanel = new JPanel();
   private final JLabel applicationLabel = new JLabel("Application");
   private final JLabel componentLabel = new JLabel("Component");
   private final JLabel nameLabel = new JLabel("Name");
   private final JLabel typeLabel = new JLabel("Type");
   private final JLabel contextLabel = new JLabel("RuleParameterContext");
   private final JLabel factoryValueLabel = new JLabel("FactoryValue");
   private final JLabel descLabel = new JLabel("Description");
   private final JLabel unitMeasureLabel = new JLabel("UnitMeasure");
   private final JLabel minValueLabel = new JLabel("MinimumValue");
   private final JLabel maxValueLabel = new JLabel("MaximumValue");
   private final JLabel legalValuesLabel = new JLabel("LegalValues");
   private final JLabel statisticExprLabel = new JLabel("StatisticExpr (usually a statistic name or blank)");
   private final JTextField applicationField = new UndoableTextField();
   /**
    * Created in initAttributesPanel rather than here, because its length limit depends on the
    * application text; it is null until the panels are built.
    */
   private JTextField componentField;
   private final JTextField nameField = new LimitField(31);
   private final JComboBox typeCbx = new JComboBox(EngineDtd.RuleParameterTypes);
   private final JTextField contextField = new LimitField(255);
   private final JTextField factoryValueField = new LimitField(500);
   private final JTextField descField = new LimitField(2000);
   private final JTextField unitMeasureField = new LimitField(31);
   private final JTextField minValueField = new LimitField(500);
   private final JTextField maxValueField = new LimitField(500);
   /**
    * Also created in initAttributesPanel, so typeChanged and currentStateHelper need initPanels to
    * have run first, or they dereference null.
    */
   private LegalValuesPanel legalValuesPanel;
   private final JTextField statisticExprField = new UndoableTextField();

   /**
    * The ContextPanel is built eagerly from the parameter's context, while the attribute fields
    * are filled later in initPanels; the title uses the name after PrefixManager trims its prefix.
    */
   public RuleParameterPanel(RuleParameter ruleParameter, RuleParameterWithPanel owner) throws FirenzeException {
      super("RuleParameter: " + PrefixManager.trimPrefix(ruleParameter.getName()));
      this.ruleParameter = ruleParameter;
      this.owner = owner;
      contextPanel = new ContextPanel(ruleParameter.getRuleParameterContext());
      layoutPanels();
   }

   private void initPanels() {
      if (initPanels)
         return;
      initAttributesPanel();
      outerAttributesPanel.setLayout(new BorderLayout());
      outerAttributesPanel.add(attributesPanel, BorderLayout.NORTH);
      // The attribute grid sits at the top and the context panel at the bottom of the outer panel
      // that getAttributesPanel returns.
      outerAttributesPanel.add(contextPanel, BorderLayout.SOUTH);
      initPanels = true;
   }

   private void initAttributesPanel() {
      applicationField.setText(ruleParameter.getApplication());
      // Application and name are shown read-only and tinted with the REQUIRED colour, so they
      // cannot be changed here.
      applicationField.setEditable(false);
      applicationField.setBackground(StudioConstants.REQUIRED);
      nameField.setText(owner.getDisplayName());
      nameField.setEditable(false);
      nameField.setBackground(StudioConstants.REQUIRED);
      // application and component share a combined length limit
      int length = 26 - applicationField.getText().trim().length();
      // The component limit is 26 minus the trimmed application length; for example, an
      // application of "ORDERS" (6 characters) leaves 20 characters for the component.
      componentField = new LimitField(length);
      componentField.setText(ruleParameter.getComponent());
      // The selection is set before the listener is added, so it fires no typeChanged call while
      // legalValuesPanel is still null.
      typeCbx.setSelectedItem(ruleParameter.getType());
      legalValuesPanel = new LegalValuesPanel(typeCbx, ruleParameter.getLegalValues());
      typeCbx.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            // A selection change fires a DESELECTED event for the old item and a SELECTED event
            // for the new one; only SELECTED is handled, so typeChanged runs once for each change.
            if (e.getStateChange() == ItemEvent.SELECTED) {
               String selected = (String) typeCbx.getSelectedItem();
               typeChanged(selected);
            }
         }
      });

      contextField.setText(ruleParameter.getRuleParameterContext().getValue());
      // Read-only here; the context that is finally saved comes from contextPanel in
      // currentStateHelper.
      contextField.setEditable(false);
      factoryValueField.setText(ruleParameter.getFactoryValue());
      descField.setText(ruleParameter.getDescription());
      unitMeasureField.setText(ruleParameter.getUnitMeasure());
      minValueField.setText(ruleParameter.getMinimumValue());
      maxValueField.setText(ruleParameter.getMaximumValue());
      statisticExprField.setText(ruleParameter.getStatisticExpr());
      attributesPanel.setLayout(new GridBagLayout());
      // Each row puts a label in column 0 and a field spanning columns 1 and 2 with horizontal
      // weight 1, so the fields take any extra width; rows run from 0 to 11.
      attributesPanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
      attributesPanel.add(nameField, new GridBagConstraints(1, 0, 2, 1, 1, 0, GridBagConstraints.CENTER,
         GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
      attributesPanel.add(typeLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
      // The combo box keeps its natural width, anchored to the west, unlike the text fields, which
      // stretch.
      attributesPanel.add(typeCbx, new GridBagConstraints(1, 1, 2, 1, 1, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
      attributesPanel.add(legalValuesLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
      // This is the only row with vertical weight and BOTH fill, so the legal-values panel takes
      // all the extra height.
      attributesPanel.add(legalValuesPanel, new GridBagConstraints(1, 2, 2, 1, 1, 1, GridBagConstraints.CENTER,
         GridBagConstraints.BOTH, new Insets(1, 5, 0, 0), 0, 0));

      attributesPanel.add(applicationLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
      attributesPanel.add(applicationField, new GridBagConstraints(1, 3, 2, 1, 1, 0, GridBagConstraints.CENTER,
         GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
      attributesPanel.add(componentLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
      attributesPanel.add(componentField, new GridBagConstraints(1, 4, 2, 1, 1, 0, GridBagConstraints.CENTER,
         GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
      attributesPanel.add(factoryValueLabel, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
      attributesPanel.add(factoryValueField, new GridBagConstraints(1, 5, 2, 1, 1, 0, GridBagConstraints.CENTER,
         GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
      attributesPanel.add(contextLabel, new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
      attributesPanel.add(contextField, new GridBagConstraints(1, 6, 2, 1, 1, 0, GridBagConstraints.CENTER,
         GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
      attributesPanel.add(descLabel, new GridBagConstraints(0, 7, 1, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
      attributesPanel.add(descField, new GridBagConstraints(1, 7, 2, 1, 1, 0, GridBagConstraints.CENTER,
         GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
      attributesPanel.add(unitMeasureLabel, new GridBagConstraints(0, 8, 1, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
      attributesPanel.add(unitMeasureField, new GridBagConstraints(1, 8, 2, 1, 1, 0, GridBagConstraints.CENTER,
         GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
      attributesPanel.add(minValueLabel, new GridBagConstraints(0, 9, 1, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
      attributesPanel.add(minValueField, new GridBagConstraints(1, 9, 2, 1, 1, 0, GridBagConstraints.CENTER,
         GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
      attributesPanel.add(maxValueLabel, new GridBagConstraints(0, 10, 1, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
      attributesPanel.add(maxValueField, new GridBagConstraints(1, 10, 2, 1, 1, 0, GridBagConstraints.CENTER,
         GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
      attributesPanel.add(statisticExprLabel, new GridBagConstraints(0, 11, 1, 1, 0, 0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
      attributesPanel.add(statisticExprField, new GridBagConstraints(1, 11, 2, 1, 1, 0, GridBagConstraints.CENTER,
         GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
      // The border shows the full name, prefix included, while the panel title from the
      // constructor shows it trimmed.
      TitledBorder border = new TitledBorder(ruleParameter.getName() + " attributes");
      border.setTitleFont(border.getTitleFont().deriveFont(Font.PLAIN, 14.0f));
      attributesPanel.setBorder(border);
      // Applies the enabling rules for the starting type once the legal-values panel exists, since
      // the earlier setSelectedItem call fired no event.
      typeChanged(ruleParameter.getType());
   }

   /**
    * The type strings are compared case-sensitively. "Integer" or "Float" makes min and max
    * editable, and "Boolean" disables min, max and unit measure. Any other type disables min and
    * max but keeps unit measure editable. Every type is then passed to the legal-values panel.
    */
   private void typeChanged(String selected) {
      if (selected.equals("Integer") || selected.equals("Float")) {
         minValueField.setEnabled(true);
         minValueField.setEditable(true);
         maxValueField.setEnabled(true);
         maxValueField.setEditable(true);
      } else {
         // The disabled fields keep their text, but currentStateHelper skips min and max when they
         // are disabled, so stale values are not saved.
         minValueField.setEnabled(false);
         minValueField.setEditable(false);
         maxValueField.setEnabled(false);
         maxValueField.setEditable(false);
      }
      if (selected.equals("Boolean")) {
         unitMeasureField.setEditable(false);
         unitMeasureField.setEnabled(false);
      } else {
         unitMeasureField.setEditable(true);
         unitMeasureField.setEnabled(true);
      }
      legalValuesPanel.setType(selected);
   }

   @Override
   protected JPanel getAttributesPanel() {
      // Builds the panels on first use; repeat calls reuse the same components.
      initPanels();
      return outerAttributesPanel;
   }

   @Override
   protected SuperListPanel getChildElementsPanel() {
      // Still calls initPanels, so the panels are built whichever getter the parent calls first;
      // it returns null because this element has no child list.
      initPanels();
      return null; // RuleParameter has no children
   }

   /**
    * Returns false whatever has been edited.
    */
   public boolean hasChanged() {
      return false;
   }

   public IXmlable2 currentState() throws FirenzeException {
      return currentStateHelper();
   }

   /**
    * Builds a new RuleParameter instead of changing the one passed to the constructor. Most text
    * is trimmed, but application, component and statistic expression are copied as typed. Unit
    * measure is written even when the field is disabled.
    */
   public RuleParameter currentStateHelper() throws FirenzeException {
      RuleParameter newRuleParameter = new RuleParameter();
      newRuleParameter.setApplication(applicationField.getText());
      newRuleParameter.setComponent(componentField.getText());
      newRuleParameter.setName(nameField.getText().trim());
      newRuleParameter.setType((String) typeCbx.getSelectedItem());
      newRuleParameter.getRuleParameterContext().setValue(contextField.getText().trim());
      newRuleParameter.setFactoryValue(factoryValueField.getText().trim());
      newRuleParameter.setDescription(descField.getText().trim());
      newRuleParameter.setUnitMeasure(unitMeasureField.getText().trim());
      // Min and max are set only when the type enabled them (Integer or Float); otherwise they
      // keep whatever a new RuleParameter holds.
      if (maxValueField.isEnabled())
         newRuleParameter.setMaximumValue(maxValueField.getText().trim());
      if (minValueField.isEnabled())
         newRuleParameter.setMinimumValue(minValueField.getText().trim());
      // The legal-values panel manages its own enabled state, which changes as the type changes.
      if (legalValuesPanel.isEnabled())
         newRuleParameter.setLegalValues((LegalValues) legalValuesPanel.currentState());
      newRuleParameter.setStatisticExpr(statisticExprField.getText());
      // This replaces the context whose value was set from contextField above, so the saved
      // context is whatever the context panel reports.
      newRuleParameter.setRuleParameterContext((RuleParameterContext) contextPanel.currentState());
      // Validation can throw FirenzeException, so invalid input reaches the caller of currentState
      // as an exception rather than as a returned object.
      newRuleParameter.validate(false);
      return newRuleParameter;
   }
}
