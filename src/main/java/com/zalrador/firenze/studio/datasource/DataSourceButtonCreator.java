/*
 * Prompts for a new data source's name and template under a collector node and rejects blank or
 * already-known names. It then builds a DataSource from the template, wraps it in a
 * DataSourceWithPanel attached to that collector node, and returns its button. create runs the
 * dialog and the checks, and createDataSource does the construction.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.collector.DataSource;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.studio.AbstractButtonCreator;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.ElementButton;
import com.zalrador.firenze.studio.ElementCreationParams;
import com.zalrador.firenze.studio.io.CollectorWithPanel;
import com.zalrador.firenze.studio.io.DataSourceWithPanel;
import com.zalrador.firenze.studio.io.IElementWithPanel;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class DataSourceButtonCreator extends AbstractButtonCreator {

    /**
     * The parent node must hold a CollectorWithPanel. Returns null on cancel or on a rejected
     * name.
     */
    public Component create(DefaultMutableTreeNode parentNode) throws FirenzeException {

        Component parent = ((IElementWithPanel) parentNode.getUserObject()).getPanel();

        // Integer.MAX_VALUE is passed where collectors pass a computed length limit.
        ElementCreationParams params = new ElementCreationParams(Element.DATASOURCE, true, Integer.MAX_VALUE);
        int result = JOptionPane.showConfirmDialog(parent, params, "New DataSource", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (result != JOptionPane.OK_OPTION)
            return null;
        StaticLogger.logDebug("New dataSource name is " + params.getText());
        StaticLogger.logDebug("New dataSource template is " + params.getSelectedItem());

        if (StringUtils.isWhiteSpace(params.getText())) {
            JOptionPane.showMessageDialog(parent, "Name cannot be blank.", "DataSource Creation Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        DefaultMutableTreeNode solutionNode = (DefaultMutableTreeNode) parentNode.getParent().getParent();

        String prefixedCollectorName = ((CollectorWithPanel) parentNode.getUserObject()).getPrefixedName();
        // The trimmed name is checked both bare and after the collector's prefixed name. E.g. for
        // collector "AcmeDisk", the input " Free " is rejected if "Free" or "AcmeDiskFree" is
        // already known.
        if (Element.DATASOURCE.getNames().contains(params.getText().trim()) ||
                Element.DATASOURCE.getNames().contains(prefixedCollectorName + params.getText().trim()))
        {
            JOptionPane.showMessageDialog(parent, "DataSource already exists.", "DataSource Creation Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }

        // The untrimmed text is passed on, so any spaces around it stay in the stored name.
        return createDataSource(params.getText(), params.getSelectedItem(), parentNode, prefixedCollectorName);
    }

    /**
     * The name is stored as typed, without the collector prefix; the prefixed collector name goes
     * separately to DataSourceWithPanel.
     */
    private ElementButton createDataSource(String name, String template, DefaultMutableTreeNode collectorNode, String prefixedCollectorName) throws FirenzeException {
        DataSource dataSource = new DataSource(getTemplateXml(template));
        dataSource.setName(name);

        DataSourceWithPanel dWithP = new DataSourceWithPanel(dataSource, collectorNode, prefixedCollectorName);

        return dWithP.getButton();
    }


}
