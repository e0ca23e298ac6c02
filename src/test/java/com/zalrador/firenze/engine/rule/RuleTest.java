package com.zalrador.firenze.engine.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrador.firenze.engine.EngineTestHome;
import com.zalrador.firenze.engine.error.EngineAbortRuleException;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;
import com.zalrador.firenze.engine.shell.function.SetScalar;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules that the engine's jobs rest on: conditions tested through TrueTable, the Sql step's
 * result targets, result-set maths and error tolerance.
 */
public class RuleTest {

    @BeforeClass
    public static void startEngine() throws Exception {
        EngineTestHome.start();
        EngineTestHome.sql("create table RtLoad (Host varchar(31), Load fixed(10,2))");
        EngineTestHome.sql("insert into RtLoad values (?, ?)", "a", 1.5);
        EngineTestHome.sql("insert into RtLoad values (?, ?)", "b", 2.0);
        EngineTestHome.sql("insert into RtLoad values (?, ?)", "c", 3.0);
    }

    private static void run(String ruleXml) throws Exception {
        new Rule(ruleXml, null).execute();
    }

    /** Row count of a table, or -1 when it does not exist. */
    private static int count(String table) throws Exception {
        Connection conn = EngineTestHome.db();
        try {
            ResultSet rs = conn.createStatement().executeQuery("select count(*) from " + table);
            rs.next();
            return rs.getInt(1);
        } catch (java.sql.SQLException e) {
            return -1;
        } finally {
            conn.close();
        }
    }

    @Test
    public void conditionsAreTestedThroughTrueTable() throws Exception {
        run("<Rule Name=\"RtIf\">"
                + "<Sql Name=\"RtSkipped\" Type=\"Repository\" If=\"1 = 2\">select Host from RtLoad</Sql>"
                + "<Sql Name=\"RtDone\" Type=\"Repository\" If=\"'$If(2 &gt; 1,yes,no)' = 'yes'\">select Host from RtLoad</Sql>"
                + "</Rule>");
        assertEquals(-1, count("RtSkipped"));
        assertEquals(3, count("RtDone"));
    }

    @Test
    public void repositorySqlAppendsOrOverwrites() throws Exception {
        String append = "<Rule Name=\"RtAppend\"><Sql Name=\"RtAppended\" Type=\"Repository\" Open=\"Append\">select Host from RtLoad</Sql></Rule>";
        run(append);
        run(append);
        assertEquals(6, count("RtAppended"));
        String overwrite = "<Rule Name=\"RtOver\"><Sql Name=\"RtOverwritten\" Type=\"Repository\">select Host from RtLoad</Sql></Rule>";
        run(overwrite);
        run(overwrite);
        assertEquals(3, count("RtOverwritten"));
    }

    @Test
    public void computeWorksOnAMemoryResultSet() throws Exception {
        run("<Rule Name=\"RtMath\"><Sql>select Load from RtLoad</Sql>"
                + "<Sql Name=\"RtMathOut\" Type=\"Repository\">select '$Compute(Minimum,Load)/$Compute(Average,Load)' as V from TrueTable</Sql>"
                + "</Rule>");
        Connection conn = EngineTestHome.db();
        try {
            ResultSet rs = conn.createStatement().executeQuery("select V from RtMathOut");
            assertTrue(rs.next());
            String v = rs.getString(1);
            assertEquals("1.50/2.17", v);
        } finally {
            conn.close();
        }
    }

    @Test
    public void failingStepAbortsTheRuleUnderNoTolerance() throws Exception {
        try {
            run("<Rule Name=\"RtAbort\" ErrorTolerance=\"None\" ErrorAction=\"AbortRule\">"
                    + "<Sql>select * from RtNoSuchTable</Sql>"
                    + "<Sql Name=\"RtAfterAbort\" Type=\"Repository\">select Host from RtLoad</Sql></Rule>");
            fail("rule not aborted");
        } catch (EngineAbortRuleException expected) {
        }
        assertEquals(-1, count("RtAfterAbort"));
    }

    @Test
    public void failingStepIsPassedOverUnderFailureTolerance() throws Exception {
        run("<Rule Name=\"RtGoOn\" ErrorTolerance=\"Failure\" ErrorAction=\"AbortRule\">"
                + "<Sql>select * from RtNoSuchTable</Sql>"
                + "<Sql Name=\"RtAfterFailure\" Type=\"Repository\">select Host from RtLoad</Sql></Rule>");
        assertEquals(3, count("RtAfterFailure"));
    }

    /** $SetScalar sets a column of the keyed row; a name that is no column of the table is refused before the update. */
    @Test
    public void setScalarSetsOnlyAColumnOfTheTable() throws Exception {
        EngineTestHome.sql("create table RtKeyed (Host varchar(31) primary key, Load fixed(10,2))");
        EngineTestHome.sql("insert into RtKeyed values (?, ?)", "a", 1.5);
        Shell sh = new Rule("<Rule Name=\"RtScalar\"><Sql>select * from TrueTable</Sql></Rule>", null).getShell();
        sh.getFunctions().invoke(SetScalar.class, new String[] {"RtKeyed", "a", "Load", null});
        assertEquals(1, count("RtKeyed where Load is null"));
        try {
            sh.getFunctions().invoke(SetScalar.class, new String[] {"RtKeyed", "a", "Load Now", null});
            fail("no such column");
        } catch (EngineShellException expected) {
            assertNull(expected.getCause().getCause());
        }
    }
}
