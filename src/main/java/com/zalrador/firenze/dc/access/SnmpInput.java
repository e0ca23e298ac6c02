/*
 * Queries managed devices over SNMP and turns the replies into a string grid, wrapped in a
 * DataEnvelope with the elapsed time. getFormattedData takes the configured oids and builds a
 * session from the device properties through buildSnmpSession. It then runs doSnmpGets and closes
 * the session afterwards; SnmpGetScalarInput reuses the same two static helpers. The type of the
 * first oid decides whether the result is a whole table, a set of columns side by side, or scalar
 * and subtree values. MIB files are loaded into the SNMP library at most once per path for the
 * whole process, tracked in a static set that every instance shares.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.collector.Oid;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.dc.DataEnvelope;
import com.ireasoning.protocol.snmp.SnmpPdu;
import com.ireasoning.protocol.snmp.SnmpSession;
import com.ireasoning.protocol.snmp.SnmpTableModel;
import com.ireasoning.protocol.snmp.SnmpTarget;
import com.ireasoning.protocol.snmp.SnmpVarBind;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This class is an SNMP accessor to managed devices.
 * <p>
 * The following properties are supported by this class
 * <table>
 * <tr><th>Property Name</th><th>Property Value</th><th>Description</th></tr>
 * <tr><td>Community</td><td>default=public</td><td>read community string</td></tr>
 * <tr><td>Port</td><td>default=161</td><td>remote snmp port</td></tr>
 * <tr><td>TimeoutSeconds</td><td>default=5</td><td>receive timeout when waiting for data, in seconds</td></tr> 
 * <tr><td>Retries</td><td>default=0</td><td>number of retries when no response.</td></tr> 
 * <tr><td>MIB</td><td>file name containing any extension-dynamic.  name must also match on managed device object</td></tr> 
 * </table>
 * </p>
 */
public class SnmpInput
    extends AbstractInput
{
		
	/**
	 * Property names read from the managed device properties; when one is missing,
	 * buildSnmpSession falls back to its own default.
	 */
	public static final String PROP_PORT = "Port";
	public static final String PROP_COMMUNITY = "Community";
	public static final String PROP_TIMEOUT = "TimeoutSeconds";	
	public static final String PROP_RETRIES = "Retries";
	public static final String PROP_MIB = "MIB";

	/**
	 * Resolved once when the class loads, so a file named in the MIB property is looked up under
	 * lib/mibs of the Firenze home as it was at that moment.
	 */
	private static final String MIB_DIR_PATH = new File(FirenzeUtils.getFirenzeHome(), "lib/mibs").getAbsolutePath();
		
    /**
     * Full paths of MIB files already passed to SnmpSession.loadMib; being static, a path is
     * loaded once across all instances, and every access synchronizes on the set itself.
     */
    private static final Set loadedMibs = new HashSet();

    /**
     * SNMP part of the input configuration, holding the oids, the MIB and the horizontal-listing
     * flag that every call uses.
     */
    private final com.zalrador.firenze.common.model.collector.Snmp snmp;

    /**
     * Standard constructor.
     *
     * @param input the configuration for this input, including the oids to be queried.
     */
    public SnmpInput(final Input input)
    {
        super(input);
        snmp = input.getSnmp();
    }

    /**
     * Retrieves the oid set and delegates to doSnmpGets.
     * 
     * @param mdProps the property values for this Node.
     * @param params the parameters used to retrieve data.
     * @param stateParams the state parameters from the caller.
     * @param thorough this parameter is currently unused
     * @throws FirenzeException if a problem is encountered.
     */
    public DataEnvelope getFormattedData(final String managedDeviceDns, final FirenzeProperties mdProps, final Parameters params,
            final StateParameters stateParams, final boolean thorough) throws FirenzeException
    {
        Collection oids = snmp.getOid();
        // A MIB already present on the device properties wins; otherwise the configured MIB name
        // is added so buildSnmpSession will load it. This writes into the caller's properties
        // object, so the value stays there afterwards.
        mdProps.addPropertyIfAbsent(PROP_MIB, snmp.getMib().getName());
        
        SnmpSession snmpSession = buildSnmpSession(managedDeviceDns, mdProps);
        try
        {
            return doSnmpGets(oids, snmpSession, snmp.getListValuesHorizontally());
        }
        finally
        {
            // Closing in finally releases the session even when doSnmpGets throws.
            snmpSession.close();
        }
    }
    
    /**
     * Reads port, community, timeout and retries with defaults 161, public, 5 seconds and 0, loads
     * the MIB if one is named, and opens a session to the device. A non-numeric Port,
     * TimeoutSeconds or Retries value makes Integer.parseInt throw NumberFormatException, which is
     * not wrapped in FirenzeException.
     */
    static SnmpSession buildSnmpSession(String managedDeviceDns, FirenzeProperties mdProps) throws FirenzeException { 

        int port = 161;
        Property portProp = mdProps.getPropertyByName(PROP_PORT);

        if (portProp != null)
        {
            port = Integer.parseInt(portProp.getValue());
        }

        String readCommunity = "public";
        Property communityProp = mdProps.getPropertyByName(PROP_COMMUNITY);
        if (communityProp != null)
        {
            readCommunity = communityProp.getValue();
        }
        
        //timeout time in seconds.
        int timeout = 5;
        Property timeoutProp = mdProps.getPropertyByName(PROP_TIMEOUT);
        if (timeoutProp != null)
        {
            timeout = Integer.parseInt(timeoutProp.getValue());
        }
        
        //number of retries
        int retries = 0;
        Property retriesProp = mdProps.getPropertyByName(PROP_RETRIES);
        if (retriesProp != null)
        {
            retries = Integer.parseInt(retriesProp.getValue());
        }
        
        //load MIB if one is specified
        Property mibProp = mdProps.getPropertyByName(PROP_MIB);
	    // A blank or whitespace-only MIB value is treated the same as no MIB at all.
	    if (mibProp != null && ! StringUtils.isWhiteSpace(mibProp.getValue()))
	    {
	    	String mibPath = MIB_DIR_PATH + File.separator + mibProp.getValue();
	    	try
	    	{
		    	synchronized(loadedMibs)
		    	{
		    		// The check and the load happen under the same lock, so two threads cannot
		    		// load the same file twice. If loadMib throws, the path is not recorded, and
		    		// the next session build tries the load again.
		    		if (! loadedMibs.contains(mibPath))
		    		{
		    			SnmpSession.loadMib(mibPath);
		    			loadedMibs.add(mibPath);
		    		}
		    	}	    		
	    	} 
	    	catch (Exception ex)
	    	{
	    		throw new FirenzeException("Error loading MIB " + mibProp.getValue(), ex);
	    	}
	    }   
        
        // Only the host, port and read community come from the properties; the remaining target
        // arguments are fixed.
        SnmpTarget target = new SnmpTarget(managedDeviceDns, port, readCommunity, "private", 0);
        SnmpSession snmpSession = null;
        try {
        	snmpSession = new SnmpSession(target);
        	// The property is given in seconds and is multiplied by 1000 here, so the default 5
        	// becomes 5000.
        	snmpSession.setTimeout(timeout * 1000);
        	snmpSession.setRetries(retries);
        	
        	return snmpSession;
        } catch (IOException ex){
        	throw new FirenzeException("Error contacting device " + managedDeviceDns + " on port " + port, ex);
        }
        	        	
    }
    
	
    /**
     * Builds the result grid in one of three shapes, chosen by the type of the first oid alone.
     * For Table only the first oid is fetched and any others are ignored. An empty collection
     * fails at iterator().next() with NoSuchElementException.
     */
    static DataEnvelope doSnmpGets(Collection oids, SnmpSession snmpSession, boolean listHorizontally) throws FirenzeException { 
        
    	long start = System.currentTimeMillis();
    	
    	Oid firstOid = (Oid) oids.iterator().next();
        String[][] data;
        if (firstOid.getType().equals("Table"))
        {
            SnmpTableModel table = null;
            try {
            	// setTranslateValue is applied after the fetch but before any cell is copied into
            	// data.
            	table = snmpSession.snmpGetTable(firstOid.getValue());
            	table.setTranslateValue(true);
            } catch (IOException ex2){
            	throw new FirenzeException("Error getting table for oid " + firstOid.toXml(), ex2);
            }
            
            int rows = table.getRowCount();
            int columns = table.getColumnCount();
            // One string per cell, keeping the same row and column layout as the table model.
            data = new String[rows][columns];
            for (int i = 0; i < rows; i++)
            {
                for (int j = 0; j < columns; j++)
                {
                    data[i][j] = table.get(i, j).getValue().toString();
                }
            }
        }
        else if (firstOid.getType().equals("Column"))
        {
        	// Holds one array of varbinds per oid, in oid order; it is transposed below so that
        	// each oid becomes a column of data.
        	SnmpVarBind[][] invertMe = new SnmpVarBind[oids.size()][];
        	int i=0;
        	for (Iterator iter = oids.iterator(); iter.hasNext();) {
            	Oid oid = (Oid) iter.next();
            	try {
            		invertMe[i] = snmpSession.snmpGetTableColumn(oid.getValue());
            		i++;
            	} catch (IOException ex) {
            		throw new FirenzeException("Error getting table column for oid " + oid.toXml(), ex);
            	} //catch
        	} //for
        	
        	// Row count comes from the longest column; a shorter one leaves nulls.
        	int maxRows = 0;
        	for (int j=0; j<invertMe.length; j++) {
        		maxRows = Math.max(maxRows, invertMe[j].length);
        	} //for
        	// Example: column oids returning 3 and 2 varbinds give a 3 by 2 grid, in which
        	// data[2][1] stays null.
        	data = new String[maxRows][invertMe.length];
        	for (int j=0; j<invertMe.length; j++) {
        		SnmpVarBind[] curArr = invertMe[j];
        		for (int k=0; k<curArr.length; k++) {
        			data[k][j] = curArr[k].getValue().toString();
        		}//for
        	} //for
        	
        }
        else // scalar, subTree
        {
            ArrayList varBinds = new ArrayList();
            for (Iterator iter = oids.iterator(); iter.hasNext();)
            {
                Oid oid = (Oid) iter.next();
                if (oid.getType().equals("SubTree"))
                {
                	try {
                		// A subtree adds every varbind the walk returns, in order, so the number
                		// of result rows depends on the device.
                		varBinds.addAll(Arrays.asList(snmpSession.snmpGetSubtree(oid.getValue())));
                	} catch (IOException ex3){
                		throw new FirenzeException("Error getting subTree for oid " + oid, ex3);
                	}
                }
                else
                {
                	SnmpPdu response = null;
                	try {
                		// A scalar get is sent with a .0 suffix: .1.3.6.1.2.1.1.7 is requested as
                		// .1.3.6.1.2.1.1.7.0, while an oid already ending in .0 is sent unchanged.
                		String oidEndingInZero = oid.getValue().endsWith(".0") ? oid.getValue() : oid.getValue() + ".0";
                		response = snmpSession.snmpGetRequest(oidEndingInZero);
                	} catch (IOException ex4){
                		throw new FirenzeException("Error getting scalar value for oid " + oid, ex4);
                	}                    
                    varBinds.addAll(Arrays.asList(response.getVarBinds()));
                }
            }
            
            // Horizontal listing gives a single row of values only; otherwise each varbind becomes
            // a row of name and value. Two varbinds therefore give a 1 by 2 grid or a 2 by 2 grid.
            if (listHorizontally)
            {
                data = new String[1][varBinds.size()];
            }
            else
            {
                data = new String[varBinds.size()][2];
            }
            int i=0;
            for (Iterator iter = varBinds.iterator(); iter.hasNext();)
            {
                SnmpVarBind varBind = (SnmpVarBind) iter.next();
                if (listHorizontally)
                {
                    data[0][i] = varBind.getValue().toString();
                }
                else
                {
                    data[i][0] = varBind.getName().toString(); 
                    data[i][1] = varBind.getValue().toString();
                }
                i++;
            }
        }        
        
        // The elapsed time covers only the SNMP requests and grid building, not the session
        // creation done before this method.
        return new DataEnvelope(data, System.currentTimeMillis()-start);
    }

    /**
     * Manual check that fetches two column oids from a sample host, using default properties, and
     * prints each row of the resulting grid.
     */
    public static void main(String[] args) throws Exception
    {
        Input input = new Input();
        com.zalrador.firenze.common.model.collector.Snmp snmp = new com.zalrador.firenze.common.model.collector.Snmp();
        Oid oid = new Oid();
        oid.setType("Column");
        oid.setValue(".1.3.6.1.2.1.2.2.1.1");
        snmp.addOid(oid);
        Oid oid1 = new Oid();
        oid1.setType("Column");
        oid1.setValue(".1.3.6.1.2.1.2.2.1.5");
        snmp.addOid(oid1);
        input.setSnmp(snmp);
        SnmpInput snmpInput = new SnmpInput(input);
        DataEnvelope retVal = snmpInput.getFormattedData("snmp-agent.example", new FirenzeProperties(), new Parameters(), new StateParameters(), false);
        for(String[] elem : retVal.getFormattedData()) {
        	System.out.println(Arrays.asList(elem));
        }
    }

    /**
     * Renders the grid as lines of tab-separated cells. Every cell, the last one included, is
     * followed by a tab, and each row ends with FirenzeConstants.NEWLINE. Null cells appear as
     * "null" through string concatenation.
     */
    protected String toString(String[][] data)
    {
        StringBuffer sbuf = new StringBuffer();
        for (int i=0; i<data.length; i++)
        {
            String [] row = data[i];
            for (int j=0; j<row.length; j++)
            {
                sbuf.append(row[j] + "\t");
            }
            sbuf.append(FirenzeConstants.NEWLINE);
        }
       return sbuf.toString();
    }

    /**
     * Opens a Swing window that shows the given table model inside a scroll pane, at a fixed size
     * of 790 by 590.
     */
    public static void showTable(javax.swing.table.TableModel model)
    {
        javax.swing.JFrame f = new javax.swing.JFrame();
        javax.swing.JTable jt = new javax.swing.JTable(model);
        jt.setAutoCreateColumnsFromModel(true);
        javax.swing.JScrollPane pane = new javax.swing.JScrollPane(jt);
        f.getContentPane().add(pane);
        f.setSize(790, 590);
        f.setVisible(true);

        f.addWindowListener(new java.awt.event.WindowAdapter()
        {
            // Closing this window ends the whole JVM, not just the frame.
            public void windowClosing(java.awt.event.WindowEvent e)
            {
                System.exit(0);
            }
        });
    }
}
