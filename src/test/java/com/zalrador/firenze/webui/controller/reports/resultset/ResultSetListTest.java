package com.zalrador.firenze.webui.controller.reports.resultset;

import static org.junit.Assert.assertEquals;

import com.zalrador.firenze.webui.model.QueryInfo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

public class ResultSetListTest {

    /** The size is the number of rows, and a walk over the rows is not disturbed by asking for it. */
    @Test
    public void sizeCountsRowsWithoutMovingTheCursor() throws Exception {
        Connection conn = DriverManager.getConnection("jdbc:h2:mem:resultsetlist");
        Statement st = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        st.setFetchSize(50);
        ResultSetList rows = new ResultSetList(new QueryInfo(null, null,
                st.executeQuery("select x from system_range(1, 3)")));

        assertEquals(3, rows.size());
        Iterator it = rows.iterator();
        it.next();
        assertEquals(3, rows.size());
        assertEquals(2L, ((Number) ((Map) it.next()).get("x")).longValue());
        conn.close();
    }
}
