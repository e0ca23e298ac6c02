/*
 * Tree element for a statistic, named under its data source and edited through a StatisticPanel.
 */
package com.zalrador.firenze.studio.io;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.TitledParentPanel;
import com.zalrador.firenze.studio.statistic.StatisticPanel;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

public class StatisticWithPanel extends AbstractElementWithPanel {
    private final String displayName;

    public StatisticWithPanel(Statistic statistic, DefaultMutableTreeNode parentNode, String prefixedDataSourceName) {
        // The prefixed name is the data source's prefixed name followed by the statistic name, for
        // example "Abc_salesTotal".
        super(statistic,
              prefixedDataSourceName + statistic.getName(),
              statistic.getName(),
              Element.STATISTIC,
              parentNode);
        displayName = statistic.getName();
    }

    public TitledParentPanel createPanel() throws FirenzeException {
        return new StatisticPanel(getStatistic(), this);
    }

    public File getFile(File outputDir) {
        // A statistic has no file of its own, so callers receive null.
        return null;
    }

    public Statistic getStatistic() {
        return (Statistic) getIXmlable2();
    }

    public StatisticPanel getStatisticPanel() {
        return (StatisticPanel) getPanel();
    }
}
