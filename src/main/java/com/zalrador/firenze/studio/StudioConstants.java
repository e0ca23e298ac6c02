/*
 * Holds constants shared across the studio: colours, the SNMP property resource, the template
 * names and an SNMP data-source template XML. All are resolved when the class is first loaded,
 * with TEMPLATE_NAMES and SNMP_APP_PROP_NAMES filled in the static block.
 */
package com.zalrador.firenze.studio;

import com.zalrador.firenze.studio.io.ObjectType;

import java.awt.Color;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JPanel;

public class StudioConstants {
    public static final Color REQUIRED = new Color(255, 255, 200);
    public static final Color RED = new Color(200,50,0);
    public static final Color YELLOW = new Color(250,250,0);
    public static final Color GREEN = new Color(50,150,0);
    /**
     * Taken from a new panel at class load, so it reflects the look and feel active at that
     * moment.
     */
    public static final Color DEFAULT_COLOR = new JPanel().getBackground();

    public static final URL SNMP_PROPS_URL = AppFrame.getResource("SnmpProps.xml");

    public static final Color RELATED_RULE_PARAMETER_FOREGROUND = GREEN;
     /** Template names used for building sample xmls */
    public static final Collection TEMPLATE_NAMES;
    public static final String[] SNMP_APP_PROP_NAMES;
    /**
     * A template data source named DS_1 with one SNMP table OID, a MIB reference and a statistics
     * list with a count of zero.
     */
    public static final String SNMP_TEMPLATE_DS_XML =
                    "<DataSource Name=\"DS_1\"  Description=\"\" >" +
                        "<Input Formatted=\"yes\" ><Snmp>" +
                            "<Oid Type=\"Table\" >.1.3.6.1.4.1.311.1.3.2.1</Oid>" +
                                "<Mib Name=\"RFC1213-MIB.mib\" /></Snmp></Input>" +
                        "<Statistics Count=\"0\" ></Statistics></DataSource>";
    static {
        // Collects one template name per entry of ObjectType.ALL_TYPES, in that order, then wraps
        // the list read-only so callers cannot change it.
        Vector templateNames = new Vector();
        for (int i = 0; i < ObjectType.ALL_TYPES.length; i++) {
            templateNames.add(ObjectType.ALL_TYPES[i].getTemplateName());

        }
        TEMPLATE_NAMES = Collections.unmodifiableCollection(templateNames);
        SNMP_APP_PROP_NAMES = new String[] {"Community", "Port", "TimeoutSeconds", "Retries"};
    }
}
