package com.zalrador.firenze.webui.actions.admin.monitoring.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.common.rdb.TestRepository;
import com.zalrador.firenze.webui.WebuiTestSupport;
import com.zalrador.firenze.webui.controller.MapManager;
import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.forms.admin.monitoring.views.AddViewForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Views: added through AddViewAction, then listed, displayed and removed through their actions,
 * with webui_views.xml under the test web application home.
 */
public class ViewsTest {

    @BeforeClass
    public static void start() throws Exception {
        WebuiTestSupport.startManagers();
        TestRepository.open(); // the view's tree is read from the managed devices there
        ViewManager.startup();
        MapManager.startup();
    }

    @Test
    public void addedViewIsListedShownAndRemoved() throws Exception {
        HttpSession session = WebuiTestSupport.session();
        session.setAttribute("webuiCurrentView", ViewManager.getView(ViewManager.DEFAULT_VIEW));
        HttpServletRequest open = WebuiTestSupport.request("/Monitoring/ManageViews/addView.do", session);
        AddViewForm form = new AddViewForm();
        form.reset(null, open);
        assertEquals("reload", new AddViewAction().execute(WebuiTestSupport.mapping("reload"), form, open, null).getName());
        // the page's submit sets the fields
        form.getView().setName("Lab");
        form.getView().setDescription("lab machines");
        form.setGroup1("Location");
        HttpServletRequest save = WebuiTestSupport.request("/Monitoring/ManageViews/addView.do", session, "webuiSubmit", "Save");
        assertEquals("success", new AddViewAction().execute(WebuiTestSupport.mapping("reload", "success", "failure", "cancel", "updateMap"),
                form, save, null).getName());

        HttpServletRequest list = WebuiTestSupport.request("/Monitoring/ManageViews/listViews.do", session);
        assertEquals("success", new ListViewsAction().execute(WebuiTestSupport.mapping("success", "failure"), null, list, null).getName());
        boolean listed = false;
        for (Object v : (List<?>) list.getAttribute("Views"))
            listed |= "Lab".equals(((View) v).getName());
        assertTrue(listed);

        HttpServletRequest show = WebuiTestSupport.request("/Monitoring/ManageViews/displayView.do", session, "name", "Lab");
        assertEquals("success", new DisplayViewAction().execute(WebuiTestSupport.mapping("success", "failure"), null, show, null).getName());
        assertEquals("lab machines", ((View) show.getAttribute("View")).getDescription());
        assertEquals("Location", ((View) show.getAttribute("View")).getGroupBy().getColumns(0));

        HttpServletRequest remove = WebuiTestSupport.request("/Monitoring/ManageViews/removeViews.do", session, "names", "Lab", "removeSubmit", "Remove");
        assertEquals("success", new RemoveViewsAction().execute(WebuiTestSupport.mapping("success", "failure", "initial", "cancel"), null, remove, null).getName());
        assertNull(ViewManager.getView("Lab"));
    }
}
