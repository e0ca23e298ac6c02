/*
 * Edits a JNI input, made of a library name and an optional platform, and writes it as a Jni
 * element with a Win32/ExcTrackingLog child. The constructor reads the platform from that nested
 * path. toXml writes the platform back as an attribute only when the field is not empty.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.model.collector.Jni;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.studio.UndoableTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class JniInputPanel extends InputPanel {

    private final JLabel libraryLabel = new JLabel("Library");
    private final JTextField libraryField = new UndoableTextField();
    private final JLabel platformLabel = new JLabel("Platform (Optional)");
    private final JTextField platformField = new UndoableTextField();

    @Override
    public String getName(){
        return "Jni";
    }

    public JniInputPanel(Jni jni)
    {
        libraryField.setText(jni.getLibrary());
        String platform = "";
        // A missing link in the getWin32().getExcTrackingLog() chain throws NullPointerException,
        // which is caught so the platform field starts empty. A null platform is also turned into
        // an empty string.
        try {
            platform =  jni.getWin32().getExcTrackingLog().getPlatform();
            if(platform == null)
               platform = "";
        }catch (NullPointerException  npe) {
        }
        platformField.setText(platform);


        setLayout(new GridBagLayout());

        add(libraryLabel, new GridBagConstraints(0, 1, 1, 1,
                        0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(libraryField, new GridBagConstraints(1, 1, 1, 1,
                        1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
        add(platformLabel, new GridBagConstraints(0, 2, 1, 1,
                        0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(platformField, new GridBagConstraints(1, 2, 1, 1,
                        1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
    }
    
    protected String toXml() {

        String platform = platformField.getText();

        // Only a truly empty string leaves out the Platform attribute; a field of spaces still
        // writes it. Both field values pass through ParserUtils.escape before they go into
        // attributes. For example, library foo.dll with no platform gives <Jni
        // Library="foo.dll"><Win32><ExcTrackingLog/></Win32></Jni>.
        if(!platform.isEmpty())
            return "<Jni Library=\"" + ParserUtils.escape(libraryField.getText()) + "\">" +
                    "<Win32>" +
                        "<ExcTrackingLog Platform=\"" + ParserUtils.escape(platformField.getText()) + "\"/>" +
                    "</Win32>" +
                "</Jni>";
        else
            return "<Jni Library=\"" + ParserUtils.escape(libraryField.getText()) + "\">" +
                    "<Win32>" +
                        "<ExcTrackingLog/>" +
                    "</Win32>" +
                "</Jni>";

    }


    protected boolean getFormatted() {
        return false;
    }

}
