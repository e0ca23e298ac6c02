/*
 * Creates a new statistic under a data-source node in the tree. create asks for a name and
 * template in a dialog and rejects a blank name or one whose prefixed form already exists. It then
 * calls createStatistic, which builds the Statistic from template XML and returns the button of
 * its StatisticWithPanel wrapper. A null return means nothing was created.
 */
package com.zalrador.firenze.studio.statistic;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.studio.AbstractButtonCreator;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.ElementButton;
import com.zalrador.firenze.studio.ElementCreationParams;
import com.zalrador.firenze.studio.io.DataSourceWithPanel;
import com.zalrador.firenze.studio.io.IElementWithPanel;
import com.zalrador.firenze.studio.io.StatisticWithPanel;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class StatisticButtonCreator extends AbstractButtonCreator{

  public Component create(DefaultMutableTreeNode parentNode) throws FirenzeException {
    // The node's user object must be an IElementWithPanel here and a DataSourceWithPanel below, or
    // the casts throw ClassCastException.
    Component parent = ((IElementWithPanel)parentNode.getUserObject()).getPanel(); 
    ElementCreationParams params = new ElementCreationParams(Element.STATISTIC, true, ISchemaConstants.IColumnsTable.NAME_WIDTH);
    int result = JOptionPane.showConfirmDialog(
                       parent, 
                       params, "New Statistic",
                       JOptionPane.OK_CANCEL_OPTION,
                       JOptionPane.QUESTION_MESSAGE);
    // Cancel or closing the dialog returns null before any name checks run.
    if(result != JOptionPane.OK_OPTION) return null;
    StaticLogger.logDebug("New statistic name is " + params.getText());
    StaticLogger.logDebug("New statistic template is " + params.getSelectedItem());
    String name = params.getText();
    if(StringUtils.isWhiteSpace(name)){
      JOptionPane.showMessageDialog(parent, "Name cannot be blank.", "Statistic Creation Error", JOptionPane.ERROR_MESSAGE);
      return null;
    }
    DataSourceWithPanel dataSourceWithPanel = (DataSourceWithPanel)parentNode.getUserObject();
    // Uniqueness is checked on the data source's prefixed name joined directly to the new name, so
    // prefix P with name x tests Px, while createStatistic receives the bare name and the prefix
    // separately.
    if(Element.STATISTIC.getNames().contains(dataSourceWithPanel.getPrefixedName() + name)){
      JOptionPane.showMessageDialog(parent, 
        "Statistic " + dataSourceWithPanel.getPrefixedName() + name + " already exists: " + Element.STATISTIC.getNames(),
        "Statistic Creation Error", JOptionPane.ERROR_MESSAGE);
      return null;
    }
    return createStatistic(name, params.getSelectedItem(), parentNode, dataSourceWithPanel.getPrefixedName());
  }
  
  public ElementButton createStatistic(
      String name, String template, 
      DefaultMutableTreeNode parentNode, String prefixedDataSourceName) throws FirenzeException{
    StaticLogger.logDebug("Creating new statistic " + name);
    // The content comes from the XML that getTemplateXml returns for the chosen template, and the
    // name is applied after construction.
    Statistic statistic = new Statistic(getTemplateXml(template));
    statistic.setName(name);
    StatisticWithPanel statisticWithPanel = new StatisticWithPanel(statistic, parentNode, prefixedDataSourceName);
    return statisticWithPanel.getButton();
  }
}
