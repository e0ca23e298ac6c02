package com.zalrador.firenze.webui.graph.custom.sladashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.rdb.SlaStatus;
import com.zalrador.firenze.webui.controller.reports.Coordinates;
import com.zalrador.firenze.webui.graph.renderer.style.IColorConstants;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.Test;

public class DashboardGraphFactoryTest {

    private static boolean hasColor(BufferedImage image, Color c) {
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if ((image.getRGB(x, y) & 0xffffff) == (c.getRGB() & 0xffffff)) return true;
        return false;
    }

    /** An SLA timeline of two rows is drawn in the status colours at the size its coordinates give. */
    @Test
    public void multilineTimelineDrawsStatusPeriods() throws Exception {
        File dir = Files.createTempDirectory(new File("target").toPath(), "sla").toFile();
        File out = new File(dir, "timeline.png");
        DashboardGraphFactory.TimelineGenerator g = DashboardGraphFactory.generateLongMultilineTimeline(out);
        long t0 = 1700000000000L;
        for (int i = 0; i < 6; i++) {
            g.addDataPoint("web01", new Date(t0 + i * 1800000L), i < 3 ? SlaStatus.HEALTHY.asInt() : SlaStatus.DOWN.asInt());
            g.addDataPoint("db01", new Date(t0 + i * 1800000L), SlaStatus.DEGRADED.asInt());
        }
        Coordinates c = g.generate();

        BufferedImage image = ImageIO.read(out);
        assertEquals(c.getLeft() + c.getWidth() + c.getRight(), image.getWidth());
        assertEquals(c.getTop() + c.getHeight() + c.getBottom(), image.getHeight());
        assertEquals(new Date(t0), c.getStartDate());
        assertEquals(new Date(t0 + 5 * 1800000L), c.getEndDate());
        assertTrue(hasColor(image, IColorConstants.greenLight));
        assertTrue(hasColor(image, IColorConstants.red));
        assertTrue(hasColor(image, IColorConstants.yellow));
    }

    /** The status pie and the hourly bars show each status that has time in its colour. */
    @Test
    public void pieAndHourlyBarsUseStatusColours() throws Exception {
        File dir = Files.createTempDirectory(new File("target").toPath(), "sla").toFile();
        File pie = new File(dir, "pie.png");
        DashboardGraphFactory.generatePieChart(pie, 70, 0, 0, 30, 0);
        BufferedImage image = ImageIO.read(pie);
        assertEquals((int) DashboardGraphFactory.WIDTH_PIE, image.getWidth());
        assertTrue(hasColor(image, IColorConstants.greenLight));
        assertTrue(hasColor(image, IColorConstants.red));
        assertTrue(!hasColor(image, IColorConstants.orange));

        File bar = new File(dir, "bar.png");
        DashboardGraphFactory.StatusBarGenerator b = DashboardGraphFactory.generateBarChart(bar);
        b.addDataPoint(10, 50, 0, 50, 0, 0, 0);
        b.addDataPoint(11, 100, 0, 0, 0, 0, 0);
        b.generate();
        image = ImageIO.read(bar);
        assertTrue(hasColor(image, IColorConstants.greenLight));
        assertTrue(hasColor(image, IColorConstants.orange));
    }
}
