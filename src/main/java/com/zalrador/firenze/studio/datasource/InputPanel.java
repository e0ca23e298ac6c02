/*
 * Base class for the data-source input editors. Each subclass supplies a name, an XML fragment and
 * a formatted flag, and getInput wraps the fragment in an Input element. The name also picks a
 * bundled properties resource and serves as the panel's display text.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.studio.AppFrame;

import java.io.IOException;
import java.net.URL;

import javax.swing.JPanel;

public abstract class InputPanel extends JPanel {

    public final Input getInput() throws FirenzeException {
        // For example, a fragment of <Http/> with the flag false yields an Input element with
        // Formatted="no" around <Http/>.
        return new Input("<Input Formatted=\"" + (getFormatted() ? "yes" : "no") + "\">"
                + toXml() + "</Input>");
    }

    @Override
    public abstract  String getName()  ;
    public final FirenzeProperties recommendedProps(){
        // The resource name is the panel name plus Props.xml, for example JdbcProps.xml. A missing
        // resource, a read failure or a parse failure each give null.
        URL url = AppFrame.getResource(getName() + "Props.xml");
        if (url == null) return null;
        try {
            return new FirenzeProperties(FirenzeFileIO.inputStreamToString(url.openStream()));
        } catch (IOException ex) {
            return null;
        } catch (FirenzeException ex) {
            return null;
        }
    }

    protected abstract String toXml() throws FirenzeException;

    protected abstract boolean getFormatted();

    public String toString(){
        return getName();
    }
}
