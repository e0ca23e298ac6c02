package com.zalrador.firenze.webui.actions.admin.monitoring.sla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.engine.EngineTestHome;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.EngineManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.forms.admin.monitoring.sla.CollectionScheduleForm;
import com.zalrador.firenze.webui.model.sla.UserServiceLevelAgreement;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Adding an SLA: AddSlaAction is behind the SLA licence, so the SLA it builds is handed to
 * SlaManager, which stores it and registers it with a Consolidator (its own process, see
 * WebuiTestSupport.startConsolidator); the Engine is started as EngineMain builds it.
 */
public class SlaTest {

    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
        EngineTestHome.start();
        WebuiTestSupport.startConsolidator();
        ComponentsManager.getDefaultRulesEngine().setPort(Integer.getInteger("TcpPort").intValue());
        SlaManager.startup();
    }

    @Test
    public void addedSlaIsAConsolidatorService() throws Exception {
        UserServiceLevelAgreement sla = new UserServiceLevelAgreement();
        sla.setName("WebShop");
        sla.setDescription("shop up");
        // as AddSlaAction does for a new SLA
        CollectionScheduleForm scheduleForm = new CollectionScheduleForm();
        scheduleForm.setInterval(new Integer(300));
        Schedule runSchedule = scheduleForm.makeSchedule();
        sla.setCollectionSchedule(runSchedule.getName());
        EngineManager.registerSchedule(runSchedule);
        SlaManager.getInstance().addSla(sla);

        assertEquals("shop up", SlaManager.getInstance().getSla("WebShop").getDescription());
        Connection conn = EngineTestHome.db();
        try {
            ResultSet rs = conn.createStatement().executeQuery("select Description from Services where Name = 'WebShop'");
            assertTrue(rs.next());
            assertEquals("shop up", rs.getString(1));
        } finally {
            conn.close();
        }
    }
}
