package com.zalrador.firenze.webui.controller.consolidator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.model.common.ServiceCondition;
import com.zalrador.firenze.common.model.consolidator.ClusteredServiceCondition;
import com.zalrador.firenze.common.model.consolidator.ServiceConditionNames;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreement;
import com.zalrador.firenze.common.model.ss.ArchivedRow;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.SlaStatus;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.consolidator.rdb.ClusteredServiceConditionsTable;
import com.zalrador.firenze.consolidator.rdb.CollectionsTable;
import com.zalrador.firenze.consolidator.rdb.ConsolidationsTable;
import com.zalrador.firenze.consolidator.rdb.ConsolidatorTestData;
import com.zalrador.firenze.consolidator.rdb.DSlaStoreRollupTable;
import com.zalrador.firenze.consolidator.rdb.FirenzeCollection;
import com.zalrador.firenze.consolidator.rdb.MeasuredObjectsTable;
import com.zalrador.firenze.consolidator.rdb.ServiceConditionsTable;
import com.zalrador.firenze.consolidator.rdb.ServicesTable;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.graph.renderer.style.IColorConstants;
import com.zalrador.firenze.webui.model.sla.SlaStatusDashboard;
import com.zalrador.firenze.webui.model.sla.UserServiceCondition;
import com.zalrador.firenze.webui.model.sla.UserServiceLevelAgreement;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SLA timeline: an SLA with a service condition is registered with the consolidator's tables as
 * its registration writes them once the licence check has passed, a collection cycle loads status
 * rows as CollectData does after its licence check, and the SLA dashboard reads the rolled-up rows
 * and draws the timeline of the service condition in the colours of the stored statuses.
 */
public class SlaTimelineTest {

    private static long t0;

    /**
     * The web UI, the repository, an SLA "Timeline" with one collection cycle of statuses, then the
     * Consolidator as the README starts it, which reads the registered SLA and its last status.
     */
    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
        ConsolidatorTestData.open();
        SlaManager.startup();
        FirenzeCollection collection = registerSla("Timeline");
        t0 = (System.currentTimeMillis() / 60000L - 30) * 60000L;
        collect(collection, t0, new int[] {GOOD, GOOD, DOWN, DOWN, DEGRADED, GOOD});
        WebuiTestSupport.startConsolidator();
    }

    private static final int GOOD = SlaStatus.HEALTHY.asInt(), DOWN = SlaStatus.DOWN.asInt(), DEGRADED = SlaStatus.DEGRADED.asInt();

    private static boolean hasColor(BufferedImage image, Color c) {
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if ((image.getRGB(x, y) & 0xffffff) == (c.getRGB() & 0xffffff)) return true;
        return false;
    }

    /** The SLA of the web UI and, in the consolidator, its service, service condition and clustered condition. */
    private static FirenzeCollection registerSla(String name) throws Exception {
        UserServiceLevelAgreement userSla = new UserServiceLevelAgreement();
        userSla.setName(name);
        userSla.setDescription("timeline");
        userSla.setCollectionSchedule("EveryMinute");
        UserServiceCondition userSc = new UserServiceCondition();
        userSc.setName("web");
        userSla.addUserServiceCondition(userSc);
        SlaManager.getInstance().addSlaToStore(userSla);

        // as ConServiceLevelAgreement names them: the user condition "<sla>/1", its test "<sla>/1,1,1,1"
        String csc = name + "/" + userSc.getScNumber();
        String leaf = csc + ",1,1,1";
        ServiceLevelAgreement sla = new ServiceLevelAgreement();
        sla.setName(name);
        sla.setDescription("timeline");
        sla.setCollectionSchedule("EveryMinute");
        ClusteredServiceCondition cluster = new ClusteredServiceCondition();
        cluster.setName(csc);
        cluster.setGoodLevelPct(new Integer(100));
        cluster.setDegradedLevelPct(new Integer(100));
        ServiceConditionNames names = new ServiceConditionNames();
        names.addServiceConditionName(leaf);
        cluster.setServiceConditionNames(names);
        sla.addClusteredServiceCondition(cluster);

        // CoreConsolidator.registerServiceLevelAgreement, its collection as CollectionsTable.insertCollection writes it
        FirenzeCollection collection = ConsolidatorTestData.collection(name + "-md", ConsolidatorTestData.consolidation("TestApp", "Web", false), leaf);
        ServicesTable.putIntervalMillis(name, "EveryMinute");
        ServicesTable.insertService(sla);
        ServiceCondition sc = new ServiceCondition();
        sc.setName(leaf);
        sc.setColumn("Value");
        sc.setServiceLevelAgreement(name);
        collection.setConServiceCondition(ServiceConditionsTable.insertServiceCondition(sc, collection, sla), true);
        ClusteredServiceConditionsTable.insertClusteredServiceCondition(cluster, name);
        return collection;
    }

    /** One collection cycle: the rows of the Statistics Server loaded, then the buffers committed, as CollectData does. */
    private static void collect(FirenzeCollection collection, long t0, int[] statuses) throws Exception {
        for (int i = 0; i < statuses.length; i++) {
            ArchivedRow row = new ArchivedRow();
            row.setCollectionId(new Integer(collection.getCollectionId().asInt()));
            row.setSampleTime(new Date(t0 + i * 60000L));
            row.setArchiveTime(new Date(t0 + i * 60000L));
            for (String field : new String[] {String.valueOf(statuses[i]), "0", "0.5", String.valueOf(10 * i), ""})
                row.addData(field);
            assertTrue(collection.loadData(row));
        }
        int insertTimeSeconds = (int) (System.currentTimeMillis() / 1000);
        CollectionsTable.commitBufferedRows();
        ConsolidationsTable.commitBufferedRows(insertTimeSeconds);
        MeasuredObjectsTable.commitSampleTimeUpdates(insertTimeSeconds);
        DSlaStoreRollupTable.commitBufferedRows();
    }

    /** The dashboard of the SLAs as SlaDashboardAction builds it for a time range, with its charts. */
    private static File dashboard(String[] names) throws Exception {
        Map map = SlaManager.getInstance().getSlaStatusDashboardForSlaNames(DateTime.formatDate(new Date(t0 - 3600000L), DateTime.FULL_LOCAL),
                DateTime.formatDate(new Date(System.currentTimeMillis() + 60000L), DateTime.FULL_LOCAL), names);
        File dir = SlaDashboardManager.createSlaDashboardDir("timeline-" + names.length);
        new SlaDashboardRunner(map, dir).generateGraphs();
        return dir;
    }

    @Test
    public void timelineShowsTheCollectedStatuses() throws Exception {
        Connection conn = RdbControl.getConnection();
        PreparedStatement st = conn.prepareStatement("select r.Status from D_SlaStoreRollup r, ClusteredServiceConditions c "
                + "where r.MeasuredObjectId = c.CscId and c.Name = ? order by r.SampleTime");
        try {
            st.setString(1, "Timeline/0");
            ResultSet rs = st.executeQuery();
            ArrayList statuses = new ArrayList();
            while (rs.next())
                statuses.add(rs.getInt(1));
            // one row per change of status
            assertEquals(Arrays.asList(GOOD, DOWN, DEGRADED, GOOD), statuses);
        } finally {
            RdbUtils.cleanUpJdbc(null, st, conn);
        }

        File dir = dashboard(new String[] {"Timeline"});
        for (String chart : new String[] {"Timeline__web__longTimeLineChart.png", "Timeline__longMultiTimeLineChart.png"}) {
            BufferedImage image = ImageIO.read(new File(dir, chart));
            assertTrue(chart, hasColor(image, IColorConstants.greenLight));
            assertTrue(chart, hasColor(image, IColorConstants.red));
            assertTrue(chart, hasColor(image, IColorConstants.yellow));
            assertTrue(chart, !hasColor(image, IColorConstants.orange));
        }
    }

    /** An SLA the web UI keeps but the Consolidator refused (so reports no status for) leaves the others' timelines drawn. */
    @Test
    public void slaUnknownToTheConsolidatorLeavesTheOthersDrawn() throws Exception {
        UserServiceLevelAgreement refused = new UserServiceLevelAgreement();
        refused.setName("Refused");
        refused.setCollectionSchedule("EveryMinute");
        SlaManager.getInstance().addSlaToStore(refused);

        File dir = dashboard(new String[] {"Refused", "Timeline"});
        assertTrue(hasColor(ImageIO.read(new File(dir, "Timeline__web__longTimeLineChart.png")), IColorConstants.red));
        assertTrue(!new File(dir, "Refused__longMultiTimeLineChart.png").exists() || !hasColor(
                ImageIO.read(new File(dir, "Refused__longMultiTimeLineChart.png")), IColorConstants.red));
    }

    /** From 10:30 to 13:10 the dashboard gets the hours 10, 11, 12 and 13 (the last hour included), one each. */
    @Test
    public void hourlyAvailabilityFollowsTheStartHour() throws Exception {
        SlaStatusDashboard dashboard = new SlaStatusDashboard("Hours", "");
        SlaDashboardManager.setHourAvailability(dashboard, "2026-03-10 10:30:00", "2026-03-10 13:10:00", new ArrayList());
        assertEquals(4, dashboard.getHourAvailability().size());
    }
}
