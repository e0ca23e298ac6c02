/* Stand-in for the iReasoning SNMP library: the called members only, handing on to snmp4j. */
package com.ireasoning.protocol.snmp;

/** Rows of a walked table, one column per table column. */
public class SnmpTableModel {
    private final String[] columnOids;
    private final SnmpVarBind[][] rows;
    private boolean translateValue;

    SnmpTableModel(String[] columnOids, SnmpVarBind[][] rows) {
        this.columnOids = columnOids;
        this.rows = rows;
    }

    public void setTranslateValue(boolean translate) {
        this.translateValue = translate;
    }

    public int getRowCount() {
        return rows.length;
    }

    public int getColumnCount() {
        return columnOids.length;
    }

    public SnmpVarBind get(int row, int column) {
        SnmpVarBind vb = rows[row][column];
        if (vb == null)
            return new SnmpVarBind(columnOids[column], new SnmpOctetString(""));
        if (!translateValue)
            return vb;
        return new SnmpVarBind(vb.getName(), new SnmpDataType(vb.getValue().getType(), MibUtil.translateValue(vb.getName(), vb.getValue().toString())));
    }
}
