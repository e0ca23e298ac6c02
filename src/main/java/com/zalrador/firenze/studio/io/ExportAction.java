/*
 * Toolbar action that opens the selected exportable XML file in an external viewer program. The
 * viewer path is read from configuration, and if it is blank the user picks an executable in a
 * file chooser. After the process is launched, the viewer path is saved back to configuration, so
 * later exports skip the chooser. Launch failures are logged, not rethrown.
 */
package com.zalrador.firenze.studio.io;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.studio.AppFrame;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

public class ExportAction extends AbstractAction {

    /**
     * Configuration key that holds the viewer program's absolute path.
     */
    public static final String EXTERNAL_VIEW_PROP = "ExternalViewer";

    private final Component owner;

    public ExportAction(Component parentComp) {
        super("Export App", new ImageIcon(AppFrame.getResource("Export16.gif")));
        owner = parentComp;
    }

    public void actionPerformed(ActionEvent e) {

        final File file = AppFrame.getExportableXmls().selectedFile();
        // Nothing is launched when no file is selected or when the selected file no longer exists
        // on disk.
        if (file == null || !file.exists()) {
            StaticLogger.logWarn("No xml file to export to external viewer.");
            return;
        }

        String externalViewer = null;

        try {

            externalViewer = FirenzeConfig.getStringProp(EXTERNAL_VIEW_PROP, null);

            if (StringUtils.isWhiteSpace(externalViewer)) {

                final JFileChooser chooser = new JFileChooser();

                chooser.setDialogTitle("Select an application for viewing xml (such as 'iexplore.exe')");
                final int returnVal = chooser.showOpenDialog(owner);
                File selected = chooser.getSelectedFile();

                // Cancelling or closing the chooser ends the export without changing the stored
                // setting.
                if (returnVal != JFileChooser.APPROVE_OPTION) {
                    return;
                }

                externalViewer = selected.getAbsolutePath();
            }

            StaticLogger.logInfo("Launching application " + externalViewer);
            // The viewer path and the file path are passed as separate arguments, so paths
            // containing spaces stay whole.
            exec(new String[] {externalViewer, file.getAbsolutePath()});

            // Saved only after exec returns without error, so a viewer that fails to start is not
            // remembered.
            FirenzeConfig.setProperty(EXTERNAL_VIEW_PROP, externalViewer);

        } catch (FirenzeException ex) {
            StaticLogger.logError("Failed to load xml response " + file + " in external viewer " + externalViewer, ex);
            return;
        }


    }

    /**
     * Wraps IOException in FirenzeException so that callers handle one exception type. The process
     * is started and not waited on.
     */
    public void exec(String[] command) throws FirenzeException {
        try {
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            throw new FirenzeException(e);
        }
    }
}
