package com.zalrador.firenze.webui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * The in-memory result set of the chart handlers, read as a JDBC result set is read.
 */
public class SimpleResultSetTest {

    private static SimpleResultSet rows(Object... firstColumn) {
        SimpleResultSet rs = new SimpleResultSet(null);
        for (Object value : firstColumn)
            rs.addRow(new ArrayList<Object>(Arrays.asList(value)));
        return rs;
    }

    @Test
    public void topThreeOfFiveRowsGivesThreeRows() throws Exception {
        TopNResultSet rs = new TopNResultSet(rows(5, 4, 3, 2, 1), 3);
        int read = 0;
        while (rs.next())
            read++;
        assertEquals(3, read);
    }

    @Test
    public void nullIntCellReadsAsZeroAndWasNull() throws Exception {
        SimpleResultSet rs = rows((Object) null);
        rs.next();
        assertEquals(0, rs.getInt(1));
        assertTrue(rs.wasNull());
    }
}
