/*
 * Prompts the user for a new collector's name and template, checks and normalizes the name against
 * the owning solution's prefix, then builds the collector model and its tree-backed panel. create
 * shows the dialog and runs the checks, and createCollector does the construction. In SNMP studio
 * mode the solution is read from the parent node itself, and the new collector also gets a single
 * data-source view. Otherwise the solution is read from the parent node's own tree parent.
 */
package com.zalrador.firenze.studio.collector;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.collector.DataSource;
import com.zalrador.firenze.common.model.studio.StudioCollector;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.studio.AbstractButtonCreator;
import com.zalrador.firenze.studio.AppFrame;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.ElementButton;
import com.zalrador.firenze.studio.ElementCreationParams;
import com.zalrador.firenze.studio.io.CollectorWithPanel;
import com.zalrador.firenze.studio.io.DataSourceWithPanel;
import com.zalrador.firenze.studio.io.IElementWithPanel;
import com.zalrador.firenze.studio.io.ObjectType;
import com.zalrador.firenze.studio.io.PrefixManager;
import com.zalrador.firenze.studio.io.SolutionWithPanel;
import com.zalrador.firenze.studio.rule.DummySuperListPanel;
import com.zalrador.firenze.studio.solution.Solution;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class CollectorButtonCreator extends AbstractButtonCreator {

    /**
     * Returns null when the user cancels or the name is rejected, and otherwise the button built
     * by createCollector. The parent node's user object must be an IElementWithPanel, and the node
     * holding the solution must carry a SolutionWithPanel, or the casts throw ClassCastException.
     */
    public Component create(DefaultMutableTreeNode parentNode) throws FirenzeException {

        Component parent = ((IElementWithPanel) parentNode.getUserObject()).getPanel();

        Solution solution;
        // In SNMP studio mode collectors sit directly under the solution node; otherwise the
        // solution is one level above the parent node.
        if (AppFrame.IS_SNMP_STUDIO) {
           solution = ((SolutionWithPanel)parentNode.getUserObject()).getSolution();
        } else {
            solution = ((SolutionWithPanel)((DefaultMutableTreeNode)parentNode.getParent()).getUserObject()).getSolution();
        }
        // The solution name and the entered name share 26 characters; e.g. a 10-character solution
        // name leaves 16, and a solution name of 26 or more gives zero or less.
        final int maxLength = 26 - solution.getName().length();

        ElementCreationParams params = new ElementCreationParams(Element.COLLECTOR, true, maxLength);
        int result = JOptionPane.showConfirmDialog(parent, params, "New Collector", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (result != JOptionPane.OK_OPTION)
            return null;
        StaticLogger.logDebug("New collector name is " + params.getText());
        StaticLogger.logDebug("New collector template is " + params.getSelectedItem());

        String name = params.getText();
        if (StringUtils.isWhiteSpace(name)) {
            JOptionPane.showMessageDialog(parent, "Name cannot be blank.", "Collector Creation Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        // A name typed with the prefix already on it has the prefix stripped so it is not doubled;
        // with prefix "Acme", both "AcmeDisk" and "Disk" become "Disk".
        String prefix = solution.getPrefix();
        if (name.startsWith(prefix))
            name = name.substring(prefix.length());
        // The blank check above ensures the name is not empty here, but a name equal to the prefix
        // alone leaves an empty string, which is rejected like a blank name.
        if (name.isEmpty()) {
            JOptionPane.showMessageDialog(parent, "Name cannot be blank.", "Collector Creation Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        // Only the first character is raised to upper case, so "disk" becomes "Disk" and the full
        // name becomes "AcmeDisk".
        if (Character.isLowerCase(name.charAt(0)))
            name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        String prefixedName = prefix + name;
        
        // Uniqueness is checked on the full prefixed name, while the message shows the unprefixed
        // name next to the known names.
        if (Element.COLLECTOR.getNames().contains(prefixedName)) {
            JOptionPane.showMessageDialog(parent, "Collector " + name + " already exists: " + Element.COLLECTOR.getNames(), "Collector Creation Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }

        return createCollector(prefixedName, params.getSelectedItem(), parentNode);
    }

    /**
     * Builds the collector from the template XML, stores the unprefixed component name in its
     * properties and the full name on the collector, then wraps it in a CollectorWithPanel under
     * parentNode. No name checks happen here, so callers that skip create must validate the name
     * themselves.
     */
    public ElementButton createCollector(String prefixedName, String template, DefaultMutableTreeNode parentNode) throws FirenzeException {
        StaticLogger.logDebug("Creating new collector " + prefixedName);

        StudioCollector studioCollector = new StudioCollector(getTemplateXml(template));
        studioCollector.getCollectorProperties().setComponent(PrefixManager.trimPrefix(prefixedName));
        studioCollector.setPrefixedName(prefixedName);
        CollectorWithPanel collectorWithPanel = new CollectorWithPanel(studioCollector, parentNode);
        if (AppFrame.IS_SNMP_STUDIO) {
            // Only the template named by ObjectType.COLLECTOR gets a data life of 14 days.
            if (ObjectType.COLLECTOR.getTemplateName().equals(template)) {
                studioCollector.getConsolidatorCollection().setDataLifeDays(14);
            }
            DataSource ds = null;
            // The collector's first data source is rebuilt from its XML, so an empty list throws
            // IndexOutOfBoundsException, which is not caught here. A FirenzeException falls back
            // to a built-in default data source renamed "DS1".
            try {
                ds = new DataSource(studioCollector.getCollectorProperties().getDataSource().get(0).toXml());
            } catch (FirenzeException e) {
                StaticLogger.logError("Error initializing datasource, using default", e);
                ds = new DataSource("<DataSource Name=\"DS_1\"  Description=\"\" ><Input Formatted=\"yes\" ><Snmp><Oid Type=\"Table\" >.1.3.6.1.4.1.311.1.3.2.1</Oid><Mib Name=\"RFC1213-MIB.mib\" /></Snmp></Input><Statistics Count=\"0\" ></Statistics></DataSource>");
                ds.setName("DS1");
            }
            DataSourceWithPanel dWithP = new DataSourceWithPanel(ds, collectorWithPanel.getNode(), prefixedName);
            // The returned panel is discarded; the call runs for its effect on dWithP before the
            // mini view wraps it.
            dWithP.getDataSourcePanel();
            collectorWithPanel.getCollectorPanel().setSoleDisplay(new DummySuperListPanel.DataSourceMiniView(dWithP));
        }
        return collectorWithPanel.getButton();
    }
}
