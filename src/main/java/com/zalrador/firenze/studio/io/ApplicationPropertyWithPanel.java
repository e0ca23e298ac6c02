/*
 * Element wrapper for an application Property. Its prefixed name is the grandparent solution's
 * prefix followed by the property name, and it is saved as that name plus ".xml" under the owning
 * application's applicationProperties directory.
 */
package com.zalrador.firenze.studio.io;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.TitledParentPanel;
import com.zalrador.firenze.studio.applicationproperty.ApplicationPropertyPanel;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * I am just a wrapper around an application property and a Panel that displays
 * and allows editing of that property.
 */
public class ApplicationPropertyWithPanel extends AbstractElementWithPanel {
	private ApplicationPropertyPanel panel;

	/**
	 * Expects the parent node's own parent to hold a SolutionWithPanel. For example, prefix "P"
	 * and property name "N" give the prefixed name "PN" and the display name "N".
	 */
	public ApplicationPropertyWithPanel(Property xmlAble, DefaultMutableTreeNode parent) {
		super(xmlAble,
				((SolutionWithPanel)((DefaultMutableTreeNode)parent.getParent()).getUserObject()).getPrefix() + xmlAble.getName(),
				xmlAble.getName(), 
				Element.APPLICATION_PROPERTY,
				parent);
	}

	@Override
	public File getFile(File outputDir) {
		// The application directory name comes from the prefix, found through PrefixManager from
		// the prefixed name.
		String appName = PrefixManager.getAppNameForPrefix(PrefixManager.getPrefix(getPrefixedName()));
		return new File(outputDir, ChangeableController.APPLICATIONS +"/" + appName + "/applicationProperties/" + getPrefixedName() + ".xml");
	}

	@Override
	public TitledParentPanel createPanel() throws  FirenzeException {
		return new ApplicationPropertyPanel(getApplicationProperty(), this);
	}

	public Property getApplicationProperty() { return (Property)getIXmlable2(); }
}
