/* Stand-in for the iReasoning SNMP library: the called members only, handing on to snmp4j. */
package com.ireasoning.protocol.snmp;

import com.ireasoning.util.MibParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.TreeEvent;
import org.snmp4j.util.TreeUtils;

/** A session with one agent; each request opens and closes its own UDP socket. */
public class SnmpSession {
    private final CommunityTarget<?> target;

    public SnmpSession(SnmpTarget t) throws IOException {
        CommunityTarget<org.snmp4j.smi.Address> ct = new CommunityTarget<org.snmp4j.smi.Address>();
        ct.setAddress(GenericAddress.parse("udp:" + t.host + "/" + t.port));
        if (!ct.getAddress().isValid())
            throw new IOException("Unknown host " + t.host);
        ct.setCommunity(new OctetString(t.readCommunity));
        ct.setVersion(t.version == 0 ? SnmpConstants.version1 : SnmpConstants.version2c);
        ct.setTimeout(5000);
        ct.setRetries(0);
        this.target = ct;
    }

    public static void loadMib(String fileName) throws IOException, MibParseException {
        MibUtil.loadMib(fileName);
    }

    public void setTimeout(int millis) {
        target.setTimeout(millis);
    }

    public void setRetries(int retries) {
        target.setRetries(retries);
    }

    public SnmpPdu snmpGetRequest(String oid) throws IOException {
        Snmp snmp = open();
        try {
            PDU pdu = new PDU();
            pdu.setType(PDU.GET);
            pdu.add(new VariableBinding(toOID(oid)));
            ResponseEvent<?> ev = snmp.send(pdu, target);
            PDU resp = ev.getResponse();
            if (resp == null)
                throw new IOException("No response from " + target.getAddress() + " (timed out).");
            if (resp.getErrorStatus() != 0)
                throw new IOException("Agent error: " + resp.getErrorStatusText());
            List<SnmpVarBind> vbs = new ArrayList<SnmpVarBind>();
            for (VariableBinding vb : resp.getVariableBindings())
                vbs.add(new SnmpVarBind(vb));
            return new SnmpPdu(vbs.toArray(new SnmpVarBind[vbs.size()]));
        } finally {
            snmp.close();
        }
    }

    public SnmpVarBind[] snmpGetSubtree(String oid) throws IOException {
        List<SnmpVarBind> vbs = new ArrayList<SnmpVarBind>();
        for (VariableBinding vb : walk(toOID(oid)))
            vbs.add(new SnmpVarBind(vb));
        return vbs.toArray(new SnmpVarBind[vbs.size()]);
    }

    public SnmpVarBind[] snmpGetTableColumn(String oid) throws IOException {
        return snmpGetSubtree(oid);
    }

    /** Walks a table (its OID or its entry's) into rows by index and columns by column number. */
    public SnmpTableModel snmpGetTable(String oid) throws IOException {
        OID table = toOID(oid);
        List<VariableBinding> all = walk(table);
        TreeSet<Integer> columns = new TreeSet<Integer>();
        TreeMap<OID, TreeMap<Integer, SnmpVarBind>> rows = new TreeMap<OID, TreeMap<Integer, SnmpVarBind>>();
        int entryLen = table.size() + 1;
        for (VariableBinding vb : all) {
            OID o = vb.getOid();
            if (o.size() <= entryLen + 1)
                continue;
            Integer col = o.get(entryLen);
            OID index = new OID(o.getValue(), entryLen + 1, o.size() - entryLen - 1);
            columns.add(col);
            if (!rows.containsKey(index))
                rows.put(index, new TreeMap<Integer, SnmpVarBind>());
            rows.get(index).put(col, new SnmpVarBind(vb));
        }
        Integer[] cols = columns.toArray(new Integer[columns.size()]);
        String[] colOids = new String[cols.length];
        for (int j = 0; j < cols.length; j++)
            colOids[j] = "." + table + ".1." + cols[j];
        SnmpVarBind[][] grid = new SnmpVarBind[rows.size()][cols.length];
        int i = 0;
        for (TreeMap<Integer, SnmpVarBind> row : rows.values()) {
            for (int j = 0; j < cols.length; j++)
                grid[i][j] = row.get(cols[j]);
            i++;
        }
        return new SnmpTableModel(colOids, grid);
    }

    public void close() {
    }

    private List<VariableBinding> walk(OID root) throws IOException {
        Snmp snmp = open();
        try {
            TreeUtils tree = new TreeUtils(snmp, new DefaultPDUFactory(target.getVersion() == SnmpConstants.version1 ? PDU.GETNEXT : PDU.GETBULK));
            List<VariableBinding> result = new ArrayList<VariableBinding>();
            for (TreeEvent ev : tree.getSubtree(target, root)) {
                if (ev == null)
                    continue;
                if (ev.isError())
                    throw new IOException("Walk of " + root + " on " + target.getAddress() + " failed: " + ev.getErrorMessage());
                VariableBinding[] vbs = ev.getVariableBindings();
                for (int i = 0; vbs != null && i < vbs.length; i++)
                    if (vbs[i] != null)
                        result.add(vbs[i]);
            }
            return result;
        } finally {
            snmp.close();
        }
    }

    private static Snmp open() throws IOException {
        Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
        snmp.listen();
        return snmp;
    }

    /** A dotted OID, or a MIB name with an optional numeric suffix (sysDescr.0). */
    static OID toOID(String oid) throws IOException {
        String s = oid.trim();
        if (s.startsWith("."))
            s = s.substring(1);
        if (s.length() > 0 && !Character.isDigit(s.charAt(0))) {
            String numeric = MibUtil.lookupOID(s);
            if (numeric == null)
                throw new IOException("Unknown OID name " + oid);
            s = numeric.startsWith(".") ? numeric.substring(1) : numeric;
        }
        return new OID(s);
    }
}
