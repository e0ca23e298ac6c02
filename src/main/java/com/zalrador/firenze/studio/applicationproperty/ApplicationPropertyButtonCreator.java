/*
 * Asks the user in a dialog for a new application property's name and template, checks the name,
 * and builds the property for the solution that owns the selected node. The name must be
 * non-blank, must carry no prefix of its own, and must not already exist once the solution's
 * prefix is added; a failed check shows an error dialog and yields null. createApplicationProperty
 * then either loads the stored property of that prefixed name or builds a new one from the chosen
 * template's XML.
 */
package com.zalrador.firenze.studio.applicationproperty;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.studio.AbstractButtonCreator;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.ElementButton;
import com.zalrador.firenze.studio.ElementCreationParams;
import com.zalrador.firenze.studio.io.ApplicationPropertyWithPanel;
import com.zalrador.firenze.studio.io.ChangeableController;
import com.zalrador.firenze.studio.io.IElementWithPanel;
import com.zalrador.firenze.studio.io.PrefixManager;
import com.zalrador.firenze.studio.io.SolutionWithPanel;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Creates application properties.
 *
 */
public class ApplicationPropertyButtonCreator extends AbstractButtonCreator
{
	public Component create(DefaultMutableTreeNode parentNode) throws FirenzeException
	{
		// The parent node's user object supplies the dialog owner. Its own parent node must hold
		// the solution, whose prefixed name decides the prefix.
		Component parent = ((IElementWithPanel)(parentNode.getUserObject())).getPanel();
		DefaultMutableTreeNode solutionNode = (DefaultMutableTreeNode)parentNode.getParent();
		String solutionName = ((SolutionWithPanel)solutionNode.getUserObject()).getPrefixedName();

		ElementCreationParams params = new ElementCreationParams(Element.APPLICATION_PROPERTY, true, Integer.MAX_VALUE);
		int result = JOptionPane.showConfirmDialog(parent, params
				, "New ApplicationProperty", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Cancel or closing the dialog ends creation with null.
		if (result != JOptionPane.OK_OPTION)
			return null;
		String name = params.getText();

		if (StringUtils.isWhiteSpace(name)) {
			JOptionPane.showMessageDialog(parent, "Name cannot be blank."
					, "ApplicationProperty Creation Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		if (PrefixManager.nameHasPrefix(name)) {
			JOptionPane.showMessageDialog(parent,
					"Prefixes should not be used with ApplicationProperties"
							, "ApplicationProperty Creation Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		// Names are checked in prefixed form, so the same bare name can exist under another
		// solution's prefix.
		if (Element.APPLICATION_PROPERTY
				.getNames()
				.contains(PrefixManager.getPrefix(solutionName) + name)) {
			JOptionPane.showMessageDialog(parent, "ApplicationProperty '"
					+ name + "' already exists. If this item was recently deleted click SaveAll to commit the deletion."
					, "ApplicationProperty Creation Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		return createApplicationProperty(solutionName, name, params.getSelectedItem(), parentNode);
	}

	public ElementButton createApplicationProperty(String solutionName, String name, String template, DefaultMutableTreeNode parentNode) throws FirenzeException
	{
		String prefixedName = PrefixManager.getPrefix(solutionName) + name;
		ApplicationPropertyWithPanel propWithPanel;

		// An existing prefixed name is loaded instead of created, so a direct caller that skips
		// create's duplicate check gets the stored property.
		if (Element.APPLICATION_PROPERTY.getNames().contains(prefixedName)) {
			StaticLogger.logDebug("ApplicationProperty name " + prefixedName + " already exists.");
			propWithPanel = ChangeableController.loadApplicationProperty(prefixedName);
		}
		else {
			StaticLogger.logDebug("Creating new applicationProperty " + prefixedName);
			// A new property is built from the selected template's XML and gets the bare name,
			// without the prefix.
			Property applicationProperty = new Property(getTemplateXml(template), "", false);
			applicationProperty.setName(name);
			propWithPanel = new ApplicationPropertyWithPanel(applicationProperty, parentNode);
		}
		StaticLogger.logDebug("Display name is " + propWithPanel.getDisplayName());

		return null;
	}

}
