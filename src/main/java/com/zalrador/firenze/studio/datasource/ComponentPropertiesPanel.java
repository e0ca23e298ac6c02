package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.studio.AppFrame;
import com.zalrador.firenze.studio.ElementButton;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.io.ApplicationPropertyWithPanel;
import com.zalrador.firenze.studio.io.FolderWithPanel;
import com.zalrador.firenze.studio.io.SolutionWithPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Holds the device argument and application property arguments for a component
 */
public class ComponentPropertiesPanel extends JPanel {
    private final SolutionWithPanel sWithP;
    /**
     * Maps each property's XML to the last value entered for it, so values survive rebuilds of the
     * panel.
     */
    private final Hashtable previousAppProps = new Hashtable();
    private final JPanel propertiesPanel = new JPanel();
    private final JLabel mdLabel = new JLabel("Computer");
    private final JTextField mdField = new UndoableTextField();
    private final Vector displayedPropertyFields = new Vector();

    public ComponentPropertiesPanel(SolutionWithPanel sWithP) {
        this.sWithP = sWithP;
        setLayout(new BorderLayout());
        propertiesPanel.setLayout(new GridBagLayout());
        add(propertiesPanel, BorderLayout.CENTER);
        mdField.setPreferredSize(new Dimension(250, 22));
    }

    public String currentDevice() {
        return mdField.getText();
    }

    /**
     * Also writes the values currently shown back into the history before building the property
     * list.
     */
    public FirenzeProperties currentProperties() throws XmlUtilException, ValidateException {
        FirenzeProperties retVal = new FirenzeProperties();
        Iterator i = displayedPropertyFields.iterator();
        while (i.hasNext())
        {
            PropertyField item = (PropertyField)i.next();
            item.updateHistory(previousAppProps);
            Property prop = item.getCurrentProperty();
            retVal.addProperty(prop);
        }
        return retVal;
    }

    public void update() throws FirenzeException {

        Set currentPropsAsXml = new HashSet();

        if (!AppFrame.IS_SNMP_STUDIO) {
            // Grab the application properties folder from the tree (we are going to make sure we are always up to date with it.)
            for (Enumeration enumeration = sWithP.getNode().children(); enumeration.hasMoreElements();) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
                // Only the first child folder whose label contains " Application Properties" is
                // used, and the loop stops after it.
                if (node.toString().indexOf(" Application Properties") < 0)
                    continue;
                FolderWithPanel appProps = (FolderWithPanel) node.getUserObject();

                //  There are three states for an application property, in the model that gets stored to the collector.xml,
                // and in the GUI which displays application properties.
                // 1.  Model <-> History.  If an application property is added or removed from the GUI, the properties panel needs to be recalculated.
                // 2.  History <-> GUI.  If an application property is updated in the GUI, the new value should be stored in the history for later recall.
                // 3.  GUI <-> Model.  When the model is updated its stats can be re-loaded directly from the GUI.  No need to recalc the properties panel.
                List list = appProps.getFolderPanel().getChildElementsPanel().getItems();
                for (Iterator i = list.iterator(); i.hasNext();) {
                    ElementButton item = (ElementButton) i.next();
                    ApplicationPropertyWithPanel appProp = (ApplicationPropertyWithPanel) item.getDisplayable();
                    // Called for its side effect of building the panel so currentState reflects
                    // the GUI.
                    appProp.getPanel();
                    currentPropsAsXml.add(appProp.currentState().toXml());
                }
                break;
            }
        } else {
            FirenzeProperties snmpProps = null;
            try {
                // In SNMP studio the property set comes from a fixed bundled resource rather than
                // the tree, and any failure while reading it is rethrown as a FirenzeException.
                snmpProps = new FirenzeProperties(FirenzeFileIO.inputStreamToString(StudioConstants.SNMP_PROPS_URL.openStream()));
            } catch (Exception ex) {
                throw new FirenzeException(ex);
            }
            for (Iterator iter = snmpProps.getProperty().iterator(); iter.hasNext();) {
                Property item = (Property) iter.next();
                currentPropsAsXml.add(item.toXml());
            }

        }

        // Update the history to remove properties that are no longer in use
        for (Iterator i = previousAppProps.keySet().iterator(); i.hasNext();) {
            String appPropXml = (String) i.next();
            if (!currentPropsAsXml.contains(appPropXml))
                i.remove();
        }
        for (Iterator i = currentPropsAsXml.iterator(); i.hasNext();) {
            String appPropXml = (String) i.next();
            if (!previousAppProps.containsKey(appPropXml)) {
                Property prop = new Property(appPropXml);
                // New properties start at their default value, or an empty string when they have
                // none.
                String defaultValue = prop.getDefaultValue() == null ? "" : prop.getDefaultValue();
                previousAppProps.put(appPropXml, defaultValue);
            }
        }

        // Now we reconstruct the display based on the history
        propertiesPanel.removeAll();
        Vector appPropsToDisplay = new Vector(previousAppProps.keySet());
        // Rows are ordered by their XML text, not by their display name.
        Collections.sort(appPropsToDisplay);

        // The computer field always takes row 0, and each property is shown on row index + 1.
        propertiesPanel.add(mdLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        propertiesPanel.add(mdField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));

        displayedPropertyFields.clear();
        for (int index = 0; index < appPropsToDisplay.size(); index ++) {
            String xml = (String) appPropsToDisplay.elementAt(index);
           
            String previousValue = (String) previousAppProps.get(xml);
            
            Property prop = new Property(xml);
            PropertyField propField = new PropertyField(prop);
            // History values are never null after the loop above, so every field is given its
            // remembered value or default.
            if (previousValue != null)
                propField.setValue(previousValue);

            displayedPropertyFields.add(propField);

            propertiesPanel.add(new JLabel(prop.getName()), new GridBagConstraints(0, index + 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
            propertiesPanel.add(propField.getComponent(), new GridBagConstraints(1, index + 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
            propertiesPanel.add(new JLabel(prop.getDescription()), new GridBagConstraints(3, index + 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

        }
    }
}
