package com.zalrador.firenze.webui.controller.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.utils.SimpleServletRequest;
import com.zalrador.firenze.webui.utils.SimpleServletResponse;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ChartServletTest {

    private static BufferedImage get(String... nameValues) throws Exception {
        final Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < nameValues.length; i += 2) {
            params.put(nameValues[i], nameValues[i + 1]);
        }
        SimpleServletRequest req = new SimpleServletRequest() {
            public String getParameter(String name) {
                return params.get(name);
            }
        };
        req.getSession(true).setAttribute("webuiUser", "admin");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new ChartServlet().doGet(req, new SimpleServletResponse(out));
        return ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
    }

    private static int red(BufferedImage image) {
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if (((image.getRGB(x, y) >> 16) & 0xff) - ((image.getRGB(x, y) >> 8) & 0xff) > 40) n++;
        return n;
    }

    /**
     * The last hours of a statistic of one computer's file system are drawn as an 800 x 600 line chart; a
     * statistic the component's table does not have is refused.
     */
    @Test
    public void statisticHistoryOfStoredRowsAsPng() throws Exception {
        ReportsTestSupport.startReportManager();
        // the title and subtitle name the statistic as its collector definition does
        SolutionsManager.getStatistic("Unix", "FileSystem", "USEDKBYTES").setDisplayName("Used KBytes");
        SolutionsManager.getStatistic("Unix", "FileSystem", "USEDKBYTES").setDescription("Used space in KBytes");
        String device = "chart-web01-" + System.nanoTime();
        long now = System.currentTimeMillis();
        ReportsTestSupport.storeDiskSample(device, "/u01", new Timestamp(now - 3600000L).toString(), 1000, 200);
        Connection conn = RdbControl.getConnection();
        try {
            ReportsTestSupport.execute(conn, "MERGE INTO Consolidations (Application, Component) KEY (Application, Component) VALUES (?, ?)",
                    "Unix", "FileSystem");
            ReportsTestSupport.execute(conn, "UPDATE Collections SET ConsolidationId = (SELECT ConsolidationId FROM Consolidations WHERE Application = ? "
                    + "AND Component = ?) WHERE ManagedDeviceId = (SELECT ManagedDeviceId FROM ManagedDevices WHERE "
                    + "ManagedDeviceDns = ?)", "Unix", "FileSystem", device);
            ReportsTestSupport.execute(conn, "INSERT INTO D_UNIXFILESYSTEM SELECT MeasuredObjectId, ?, ?, ?, ?, ? FROM D_UNIXFILESYSTEM "
                    + "WHERE MeasuredObjectId = (SELECT MAX(MeasuredObjectId) FROM MeasuredObjects WHERE ObjectName = ?)",
                    new Timestamp(now - 1800000L), 1000, 900, 100, "/u01", "/u01");

            BufferedImage image = get("stat", "USEDKBYTES", "app", "Unix", "comp", "FileSystem", "md", device, "instance", "_null_",
                    "object", "/u01", "hours", "4");
            assertEquals(800, image.getWidth());
            assertEquals(600, image.getHeight());
            // the series is drawn in red: beyond its legend entry only where there are samples
            BufferedImage empty = get("stat", "USEDKBYTES", "app", "Unix", "comp", "FileSystem", "md", device + "-none", "hours", "4");
            assertTrue(red(image) > red(empty) + 200);

            try {
                get("stat", "NOSUCHSTAT", "app", "Unix", "comp", "FileSystem", "md", device, "hours", "4");
                fail("a chart of an unknown statistic");
            } catch (IOException expected) {
                assertEquals("Failed to process chart query.", expected.getMessage());
            }
        } finally {
            ReportsTestSupport.removeRows(device);
            RdbUtils.cleanUpJdbc(null, null, conn);
        }
    }
}
