/*
 * Wraps a collector DataSource as a tree element whose panel is a DataSourcePanel. Its prefixed
 * name is the owning collector's prefixed name directly followed by the data source name, and the
 * plain name is used for display.
 */
package com.zalrador.firenze.studio.io;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.DataSource;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.TitledParentPanel;
import com.zalrador.firenze.studio.datasource.DataSourcePanel;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

public class DataSourceWithPanel extends AbstractElementWithPanel {


    public DataSourceWithPanel(DataSource dataSource, DefaultMutableTreeNode parentNode, String prefixedCollectorName) {
        super(dataSource, prefixedCollectorName + dataSource.getName(), dataSource.getName(), Element.DATASOURCE, parentNode);

    }

    @Override
    public TitledParentPanel createPanel() throws FirenzeException {

        final DataSourcePanel retVal = new DataSourcePanel(getDataSource(), this);

        return retVal;

    }


    public DataSource getDataSource() {
        return (DataSource) getIXmlable2();
    }

    public DataSourcePanel getDataSourcePanel() {
        return (DataSourcePanel) getPanel();
    }

    /**
     * Returns null, so the data source has no output file of its own.
     */
    public File getFile(File outputDir) {
        return null;
    }

}
