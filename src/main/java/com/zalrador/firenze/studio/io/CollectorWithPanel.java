/*
 * Wraps a StudioCollector as a studio tree element with an editor panel. The base class gets the
 * collector's prefixed name and a prefix-trimmed display name, and getFile places the collector
 * under the output directory.
 */
package com.zalrador.firenze.studio.io;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.studio.StudioCollector;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.TitledParentPanel;
import com.zalrador.firenze.studio.collector.CollectorPanel;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

public class CollectorWithPanel extends AbstractElementWithPanel {


    public CollectorWithPanel(StudioCollector collector, DefaultMutableTreeNode parentNode) {
        super(collector, collector.getPrefixedName(), PrefixManager.trimPrefix(collector.getPrefixedName()), Element.COLLECTOR, parentNode);
    }


    /**
     * The application name is looked up from the name's prefix and is used both as the folder and
     * as the file-name prefix, as in applications/app/collectors/app_name.xml.
     */
    public File getFile(File outputDir) {

        final String appName = PrefixManager.getAppNameForPrefix(PrefixManager.getPrefix(getPrefixedName()));

        return new File(outputDir, "applications/" + appName + "/collectors/" + appName + "_" + PrefixManager.trimPrefix(getPrefixedName()) + ".xml");

    }


    public TitledParentPanel createPanel() throws FirenzeException {
        return new CollectorPanel(getCollector(), this);
    }


    public StudioCollector getCollector() {
        return (StudioCollector) getIXmlable2();
    }

    public CollectorPanel getCollectorPanel() {
        return (CollectorPanel) getPanel();
    }

}
