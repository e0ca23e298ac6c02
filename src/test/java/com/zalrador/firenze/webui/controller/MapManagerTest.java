package com.zalrador.firenze.webui.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.IconConfig;
import com.zalrador.firenze.common.model.webui.MapConfig;
import com.zalrador.firenze.common.model.webui.MapConfigs;
import com.zalrador.firenze.common.rdb.TestRepository;
import com.zalrador.firenze.web2.servlet.LoginServlet;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.utils.SimpleServletResponse;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;

import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Maps: a map of a location stored by MapManager, offered by getAttrValuesDWR for a location stored
 * through MDAttributeManager, read back by getMapConfigDWR directly and through DWR as
 * WEB-INF/dwr.xml exposes it, and removed with its view; webui_maps.xml under the test web
 * application home.
 */
public class MapManagerTest {

    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
        TestRepository.open();
        MapManager.startup();
    }

    @Test
    public void mapIsAddedReadThroughDwrAndRemoved() throws Exception {
        MDAttributeManager.insertAttribute(9301, "Linux", "6", "x86", 1, 1000, 1024, 10, "Harbour", "UTC", null, null, null, null,
                null, null, null, null, null, null, null, "127.0.0.1");
        assertTrue(MapManager.getAttrValuesDWR("Ports", "Location", null, null).contains("Harbour"));

        MapConfig map = new MapConfig();
        map.setName("Harbour");
        map.setViewName("Ports");
        map.setLevel("Location");
        map.setIconFile(MapManager.BLANK_PIC);
        IconConfig icon = new IconConfig();
        icon.setName("127.0.0.1");
        icon.setXPos("55");
        icon.setYPos("32");
        map.addIconConfig(icon);
        MapManager.addMapConfig(map, false);
        assertTrue(MapManager.getAttrValuesDWR("Ports", "Location", null, null).contains("Harbour (already defined)"));
        assertEquals("55", MapManager.getMapConfigDWR("harbour", "ports", "location", "").getIconConfigByName("127.0.0.1").getXPos());

        HttpSession session = WebuiTestSupport.session();
        ByteArrayOutputStream login = new ByteArrayOutputStream();
        new LoginServlet().doPost(WebuiTestSupport.request("/web2.0/public/login", session, "name", "admin", "password", "firenze"),
                new SimpleServletResponse(login));
        String reply = WebuiTestSupport.dwrCall(session, "MapManager", "getMapConfigDWR", "string:Harbour", "string:Ports", "string:Location", "string:");
        assertTrue(reply, reply.contains("iconFile:\"" + MapManager.BLANK_PIC + "\""));
        assertTrue(reply, reply.contains("XPos:\"55\""));

        MapManager.removeMapConfigByView("Ports");
        assertNull(MapManager.getMapConfigDWR("Harbour", "Ports", "Location", null));
        MDAttributeManager.deleteAttribute(9301);
    }

    @Test
    public void mapIsReplacedOnlyWhenAskedAndLevelsAreAttributeColumns() throws Exception {
        MapConfig map = new MapConfig();
        map.setName("Quay");
        map.setViewName("Docks");
        map.setLevel("Location");
        MapManager.addMapConfig(map, false);
        MapConfig again = new MapConfig();
        again.setName("quay");
        again.setViewName("Docks");
        again.setLevel("Location");
        again.setDescription("second");
        try {
            MapManager.addMapConfig(again, false);
            fail("a second map of the same name, view and level was stored");
        } catch (FirenzeException expected) {
        }
        MapManager.addMapConfig(again, true);
        assertEquals(1, MapManager.getMapConfigsByView("Docks").size());
        assertEquals("second", MapManager.getMapConfigDWR("Quay", "Docks", "Location", null).getDescription());
        MapManager.removeMapConfigByView("Docks");

        try {
            MapManager.getAttrValuesDWR("Docks", "Location from attributes; drop table attributes; --", null, null);
            fail("a level that is no attribute column reached the database");
        } catch (FirenzeException expected) {
        }
    }

    /** Removing the last computer of a second-level map takes the emptied first-level map off the top map. */
    @Test
    public void emptiedFirstLevelMapLeavesTheTopMap() throws Exception {
        MapManager.addMapConfig(map("Pier", "", null, "Berth"), false);
        MapManager.addMapConfig(map("Berth", "Pier", null, "Crane"), false);
        MapManager.addMapConfig(map("Crane", "Berth", "Pier", "10.0.0.9"), false);
        MapManager.removeComputersFromMap(new String[] {"10.0.0.9"});
        assertNull(MapManager.getMapConfig("Pier", "Wharf", "", null).getIconConfigByName("Berth"));
        MapManager.removeMapConfigByView("Wharf");
    }

    private static MapConfig map(String name, String level, String parent, String icon) {
        MapConfig map = new MapConfig();
        map.setName(name);
        map.setViewName("Wharf");
        map.setLevel(level);
        map.setParent(parent);
        IconConfig iconConfig = new IconConfig();
        iconConfig.setName(icon);
        map.addIconConfig(iconConfig);
        return map;
    }

    /** A view's top map, which has a blank level, read back from what the save writes. */
    @Test
    public void topMapReadsBackFromTheSavedFile() throws Exception {
        MapConfigs maps = new MapConfigs();
        MapConfig top = new MapConfig();
        top.setName("Docks");
        top.setViewName("Docks");
        top.setLevel("");
        maps.addMapConfig(top);
        StringWriter file = new StringWriter();
        maps.toXml(file);
        MapConfigs read = (MapConfigs) WebuiUtils.getXutil().unmarshal(file.toString());
        assertEquals("", read.getMapConfig().get(0).getLevel());
    }
}
