package com.zalrador.firenze.webui.controller.reports.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.model.reports.AxisStyle;
import com.zalrador.firenze.common.model.reports.Chart;
import com.zalrador.firenze.common.model.reports.ChartData;
import com.zalrador.firenze.common.model.reports.ChartShape;
import com.zalrador.firenze.common.model.reports.ChartStyle;
import com.zalrador.firenze.common.model.reports.ColumnSeries;
import com.zalrador.firenze.common.model.reports.ColumnSeriesSet;
import com.zalrador.firenze.common.model.reports.DialStyle;
import com.zalrador.firenze.common.model.reports.DomainAxis;
import com.zalrador.firenze.common.model.reports.ImageOutput;
import com.zalrador.firenze.common.model.reports.QueryParameters;
import com.zalrador.firenze.common.model.reports.RangeAxis;
import com.zalrador.firenze.common.model.reports.Series;
import com.zalrador.firenze.common.model.reports.SqlDataset;
import com.zalrador.firenze.common.model.reports.SqlValues;
import com.zalrador.firenze.webui.controller.reports.QueryConfig;
import com.zalrador.firenze.webui.controller.reports.ReportsTestSupport;
import com.zalrador.firenze.webui.controller.reports.newcharts.data.ColumnSeriesAdapter;
import com.zalrador.firenze.webui.graph.custom.reporting.Threshold;
import com.zalrador.firenze.webui.graph.custom.reporting.TimeAndThresholdGraphRenderer;

import java.awt.Polygon;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ChartGeneratorFactoryTest {

    private static AxisStyle axisStyle(String label) {
        AxisStyle s = new AxisStyle();
        s.setLabel(label);
        s.setScaleAuto(Boolean.TRUE);
        s.setScaleChild(Boolean.FALSE);
        s.setLogarithmic(Boolean.FALSE);
        s.setNumberFormat("number");
        return s;
    }

    /** A bar chart of rows from the database is written as a PNG of the size its template asks for. */
    @Test
    public void barChartRendersPngOfTemplateSizeAndRecordsItsRange() throws Exception {
        Chart chart = chart("Bar", "host", null, "used");
        File dir = dir();
        HashMap params = new HashMap();
        ChartGeneratorFactory.generateSqlDataChart(dir, chart, query("select host, used from disk order by host"), params);

        File png = new File(dir, "Bar_Chart.png");
        assertEquals(png, params.get("Bar Chart"));
        BufferedImage image = ImageIO.read(png);
        assertEquals(400, image.getWidth());
        assertEquals(250, image.getHeight());
        // the range the chart was drawn with is kept for a child chart scaled to it: max above min
        AxisStyle recorded = chart.getChartStyle().getRangeAxis().getAxisStyle();
        assertTrue(recorded.getScaleMax().doubleValue() >= 70);
        assertTrue(recorded.getScaleMin().doubleValue() <= 0);
    }

    /** A chart of the given type over the named columns of a query, drawn to a PNG of 400 x 250. */
    private static Chart chart(String type, String indexColumn, String xColumn, String... valueColumns) {
        Chart chart = new Chart();
        chart.setName(type + " Chart");
        chart.setType(type);
        ChartStyle style = new ChartStyle();
        style.setTitle(type);
        style.setBackgroundColor("#FFFFFF");
        style.setShowLegend(Boolean.TRUE);
        RangeAxis range = new RangeAxis();
        range.setAxisStyle(axisStyle("Value"));
        style.setRangeAxis(range);
        DomainAxis domain = new DomainAxis();
        domain.setAxisStyle(axisStyle("Time"));
        style.setDomainAxis(domain);
        chart.setChartStyle(style);
        ColumnSeriesSet set = new ColumnSeriesSet();
        set.setIndexColumn(indexColumn);
        for (String column : valueColumns) {
            ColumnSeries cs = new ColumnSeries();
            cs.setLabel(column);
            SqlValues values = new SqlValues();
            values.setValueColumn(column);
            values.setXColumn(xColumn);
            cs.setSqlValues(values);
            set.addColumnSeries(cs);
        }
        Series series = new Series();
        series.setColumnSeriesSet(set);
        SqlDataset ds = new SqlDataset();
        ds.setQueryName("q");
        ds.setSeries(series);
        ChartData data = new ChartData();
        data.setSqlDataset(ds);
        chart.setChartData(data);
        ImageOutput img = new ImageOutput();
        img.setType("png");
        img.setWidth(new Double(400));
        img.setHeight(new Double(250));
        chart.addImageOutput(img);
        return chart;
    }

    private static ResultSet query(String sql) throws Exception {
        Connection conn = DriverManager.getConnection("jdbc:h2:mem:chartfamilies;DB_CLOSE_DELAY=-1");
        Statement st = conn.createStatement();
        st.execute("create table if not exists disk (host varchar(20), sampled timestamp, used double, free double)");
        st.execute("delete from disk");
        ReportsTestSupport.execute(conn, "insert into disk values (?, ?, ?, ?)", "alpha", Timestamp.valueOf("2026-03-01 00:00:00"), 40, 60);
        ReportsTestSupport.execute(conn, "insert into disk values (?, ?, ?, ?)", "alpha", Timestamp.valueOf("2026-03-02 00:00:00"), 55, 45);
        ReportsTestSupport.execute(conn, "insert into disk values (?, ?, ?, ?)", "beta", Timestamp.valueOf("2026-03-03 00:00:00"), 70, 30);
        return st.executeQuery(sql);
    }

    private static File dir() throws Exception {
        return Files.createTempDirectory(new File("target").toPath(), "charts").toFile();
    }

    /** Samples over days become a time line whose value axis is scaled to the samples, not pulled down to zero. */
    @Test
    public void timeSeriesChartScalesToItsSamples() throws Exception {
        Chart chart = chart("Time", null, "sampled", "used");
        File dir = dir();
        HashMap params = new HashMap();
        ChartGeneratorFactory.generateSqlDataChart(dir, chart, query("select sampled, used from disk order by sampled"), params);

        BufferedImage image = ImageIO.read(new File(dir, "Time_Chart.png"));
        assertEquals(400, image.getWidth());
        AxisStyle recorded = chart.getChartStyle().getRangeAxis().getAxisStyle();
        assertTrue(recorded.getScaleMin().doubleValue() > 0 && recorded.getScaleMin().doubleValue() <= 40);
        assertTrue(recorded.getScaleMax().doubleValue() >= 70);
    }

    /** With two value columns each becomes its own pie, written under the column's name. */
    @Test
    public void pieChartPerSeries() throws Exception {
        File dir = dir();
        HashMap params = new HashMap();
        ChartGeneratorFactory.generateSqlDataChart(dir, chart("Pie", "host", null, "used", "free"),
                query("select host, sum(used) used, sum(free) free from disk group by host order by host"), params);

        assertEquals(250, ImageIO.read(new File(dir, "Pie_Chart_used.png")).getHeight());
        assertEquals(250, ImageIO.read(new File(dir, "Pie_Chart_free.png")).getHeight());
        assertEquals(new File(dir, "Pie_Chart_free.png"), params.get("Pie Chart_free"));
    }

    /** A dial shows the first row's value on the scale of the range axis, with its critical band in red. */
    @Test
    public void dialChartDrawsValueWithBands() throws Exception {
        Chart chart = chart("Dial", null, null, "used");
        AxisStyle scale = chart.getChartStyle().getRangeAxis().getAxisStyle();
        scale.setScaleAuto(Boolean.FALSE);
        scale.setScaleMin(new Double(0));
        scale.setScaleMax(new Double(100));
        DialStyle dial = new DialStyle();
        dial.setCriticalRangeMin(new Double(90));
        dial.setCriticalRangeMax(new Double(100));
        dial.setWarningRangeMin(new Double(70));
        dial.setWarningRangeMax(new Double(90));
        dial.setUnits("%");
        chart.getChartStyle().setDialStyle(dial);
        File dir = dir();
        ChartGeneratorFactory.generateSqlDataChart(dir, chart, query("select used from disk order by used desc"), new HashMap());

        BufferedImage image = ImageIO.read(new File(dir, "Dial_Chart.png"));
        assertEquals(400, image.getWidth());
        boolean red = false;
        for (int x = 0; x < image.getWidth() && !red; x++)
            for (int y = 0; y < image.getHeight() && !red; y++) {
                int rgb = image.getRGB(x, y);
                red = ((rgb >> 16) & 0xff) > 200 && ((rgb >> 8) & 0xff) < 80 && (rgb & 0xff) < 80;
            }
        assertTrue(red);
    }

    /** Samples taken at several times of one day each get their own point on the time line. */
    @Test
    public void timeSeriesKeepsSamplesOfTheSameDay() throws Exception {
        Chart chart = chart("Time", null, "sampled", "used");
        Statement st = query("select 1").getStatement();
        st.execute("delete from disk");
        ReportsTestSupport.execute(st.getConnection(), "insert into disk values (?, ?, ?, ?)", "alpha", Timestamp.valueOf("2026-03-01 08:00:00"), 10, 90);
        ReportsTestSupport.execute(st.getConnection(), "insert into disk values (?, ?, ?, ?)", "alpha", Timestamp.valueOf("2026-03-01 20:00:00"), 90, 10);
        ChartGeneratorFactory.generateSqlDataChart(dir(), chart, st.executeQuery("select sampled, used from disk order by sampled"), new HashMap());

        // both samples are drawn, so the axis reaches down to the morning's 10
        assertTrue(chart.getChartStyle().getRangeAxis().getAxisStyle().getScaleMin().doubleValue() <= 10);
    }

    /** A dial with only a critical band is drawn. */
    @Test
    public void dialChartWithOnlyCriticalBand() throws Exception {
        Chart chart = chart("Dial", null, null, "used");
        AxisStyle scale = chart.getChartStyle().getRangeAxis().getAxisStyle();
        scale.setScaleAuto(Boolean.FALSE);
        scale.setScaleMin(new Double(0));
        scale.setScaleMax(new Double(100));
        DialStyle dial = new DialStyle();
        dial.setCriticalRangeMin(new Double(90));
        dial.setCriticalRangeMax(new Double(100));
        chart.getChartStyle().setDialStyle(dial);
        File dir = dir();
        ChartGeneratorFactory.generateSqlDataChart(dir, chart, query("select used from disk order by used desc"), new HashMap());

        assertEquals(400, ImageIO.read(new File(dir, "Dial_Chart.png")).getWidth());
    }

    /** The shape names of the reports DTD give their own shapes, not all squares. */
    @Test
    public void seriesShapesFollowTheirType() {
        AbstractChartGenerator gen = new AbstractChartGenerator() {
            public void generateChart(File outputDir, Chart chart, ResultSet rs, HashMap reportParamsMap) {
            }
        };
        ChartShape shape = new ChartShape();
        shape.setSize(new Double(10));
        shape.setType("circle");
        assertTrue(gen.getShape(shape) instanceof Ellipse2D);
        shape.setType("triangle_up");
        assertEquals(3, ((Polygon) gen.getShape(shape)).npoints);
        shape.setType("diamond");
        assertEquals(4, ((Polygon) gen.getShape(shape)).npoints);
        shape.setType("elipse_hor");
        assertEquals(5.0, gen.getShape(shape).getBounds2D().getHeight(), 0.0);
    }

    /** A time graph with a threshold draws the threshold as a line across the whole graph. */
    @Test
    public void thresholdGraphDrawsItsThresholdLine() throws Exception {
        Chart chart = chart("Time", null, "sampled", "used");
        ColumnSeriesAdapter series = new ColumnSeriesAdapter(new QueryConfig(null, null, query("select sampled, used from disk order by sampled"),
                new QueryParameters()), chart, chart.getChartData().getSqlDataset().getSeries().getColumnSeriesSet());
        Date min = Timestamp.valueOf("2026-03-01 00:00:00");
        Date max = Timestamp.valueOf("2026-03-03 00:00:00");
        Threshold threshold = new Threshold();
        threshold.value = 20;
        BufferedImage with = new BufferedImage(400, 250, BufferedImage.TYPE_INT_RGB);
        new TimeAndThresholdGraphRenderer(series, 0, 100, min, max, false, new Threshold[] {threshold}).render(with.createGraphics(), 400, 250);
        BufferedImage without = new BufferedImage(400, 250, BufferedImage.TYPE_INT_RGB);
        new TimeAndThresholdGraphRenderer(series, 0, 100, min, max, false).render(without.createGraphics(), 400, 250);

        int longest = 0;
        for (int y = 0; y < 250; y++) {
            int changed = 0;
            for (int x = 0; x < 400; x++)
                if (with.getRGB(x, y) != without.getRGB(x, y))
                    changed++;
            longest = Math.max(longest, changed);
        }
        assertTrue("" + longest, longest > 200);
    }
}
