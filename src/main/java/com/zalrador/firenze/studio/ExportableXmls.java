/*
 * Keeps recent XML responses as temporary files under readable names, listed newest first in a
 * combo box that is limited to 25 entries. The selected name is mapped back to its file. The
 * temporary files are deleted when the JVM exits.
 */
package com.zalrador.firenze.studio;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.StaticLogger;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.JComboBox;

public class ExportableXmls {
    /**
     * Entries are never removed; a repeated pretty name replaces the file, so every combo entry
     * with that name opens the newest file.
     */
    private Hashtable exportablXmlsNamePerFile = new Hashtable();
    private final JComboBox cbx = new JComboBox();
    private static final int SIZE = 25;

    public File selectedFile() {
        return (File)exportablXmlsNamePerFile.get(cbx.getSelectedItem());
    }

    public Component getView() {
        return cbx;
    }

    /**
     * Any failure while writing the file is logged and nothing is added. When a 26th name is
     * inserted at index 0, the count becomes 26, which is above 25, so the entry at index 25, the
     * oldest, is dropped.
     */
    public void add(String prettyName, String xmlResponse) {
        try {
            File file = add(xmlResponse);
            exportablXmlsNamePerFile.put(prettyName, file);

            //Adjust the combobox view accordingly
            cbx.insertItemAt(prettyName, 0);
            cbx.setSelectedIndex(0);
            if (cbx.getItemCount() > SIZE) {
                cbx.removeItemAt(cbx.getItemCount() - 1);
            }
        } catch (Exception e) {
            StaticLogger.logError("Failed to store xml for " + prettyName, e);
        }
    }

    private File add(String xmlResponse) throws IOException, FirenzeException {
        File file = File.createTempFile("Fze", ".xml");
        file.deleteOnExit();
        FirenzeFileIO.saveToFile(file, xmlResponse, true);
        return file;
    }
}
