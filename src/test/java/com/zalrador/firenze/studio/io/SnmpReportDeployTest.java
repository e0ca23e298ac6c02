package com.zalrador.firenze.studio.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.reports.QueryParameter;
import com.zalrador.firenze.common.model.reports.ReportFragment;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;
import java.io.FilenameFilter;

import org.junit.Test;

/**
 * The SNMP deploy writes one detail report per statistic with a report use, from the Studio's report templates:
 * a template and fragment that bind against Reports.dtd, and the Jelly layout they name.
 */
public class SnmpReportDeployTest {

    private static void collector(File solution, String name, String primaryKey, String stat) throws Exception {
        FirenzeFileIO.saveToFile(new File(solution, "collectors/" + name + ".xml"), "<StudioCollector Name=\"" + name
                + "\" Description=\"SNMP " + name + "\"><ConsolidatorCollection DataLifeDays=\"30\" ScheduleName=\"Every5Minutes\">"
                + "<Collection Application=\"Net\" Component=\"" + name.substring(4) + "\"><Schedule Name=\"Every5Minutes\"><Interval>300</Interval>"
                + "</Schedule></Collection></ConsolidatorCollection>"
                + "<CollectorProperties Application=\"Net\" Component=\"" + name.substring(4) + "\" PrimaryKey=\"" + primaryKey + "\">"
                + "<DataSource Name=\"DS_1\"><Input><Snmp><StatisticUses><StatisticUse Name=\"" + stat + "\" DisplayName=\"Octets in\">"
                + "<ReportUse/></StatisticUse><StatisticUse Name=\"Descr\"/></StatisticUses><Oid Type=\"Column\">1.3.6.1.2.1.2.2.1.10</Oid>"
                + "</Snmp></Input><Statistics Count=\"1\"><Statistic Name=\"" + stat + "\" DisplayName=\"Octets in\" DataType=\"Integer\"/>"
                + "</Statistics></DataSource></CollectorProperties></StudioCollector>", true);
    }

    @Test
    public void snmpDeployWritesValidDetailReports() throws Exception {
        File root = new File("target/snmp-report-deploy").getAbsoluteFile();
        FirenzeFileIO.deleteFile(root);
        File src = new File(root, "src");
        FirenzeFileIO.saveToFile(new File(src, "config/Solution.xml"), "<Application Name=\"Net\" Prefix=\"Net_\"/>", true);
        collector(src, "Net_System", "", "InPkts");
        collector(src, "Net_Ifs", "ifIndex", "InOctets");
        File out = new File(root, "Net");

        DeployAction.deploySnmpSolutionSilently(src, out);

        XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
        xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.reports");
        xutil.getCommon().setThrowExceptionOnError(true);
        File templates = new File(out, "reports/templates");
        // one report per statistic with a report use, none for the others
        assertEquals(2, templates.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".xml");
            }
        }).length);
        ReportTemplate scalar = (ReportTemplate) xutil.unmarshal(new File(templates, "NetDetailInPktsNew.xml").toURL());
        assertEquals(null, scalar.getReportInstance().getQueryParameters().getQueryParameter("MEASURED_OBJECTS"));
        ReportFragment scalarFragment = (ReportFragment) xutil.unmarshal(new File(templates, "NetDetailInPkts/main.xml").toURL());
        assertTrue(scalarFragment.getQueries().getQuery().get(0).getSql().contains("InPkts FROM NetSystem"));
        ReportTemplate template = (ReportTemplate) xutil.unmarshal(new File(templates, "NetDetailInOctetsNew.xml").toURL());
        assertEquals("NetDetailInOctets", template.getName());
        assertEquals("NetDetailInOctets/main.jelly", template.getLayout().getFile());
        File report = new File(templates, "NetDetailInOctets");
        ReportFragment fragment = (ReportFragment) xutil.unmarshal(new File(report, "main.xml").toURL());
        assertTrue(fragment.getQueries().getQuery().get(0).getSql().contains("InOctets FROM NetIfs"));
        assertTrue(FirenzeFileIO.fileToString(new File(report, "sections.jelly")).contains("field=\"MeasuredObject\""));
        assertTrue(FirenzeFileIO.fileToString(new File(report, "main.jelly")).contains("<j:import uri=\"sections.jelly\""));
        // the enumerated collector's report asks for its measured objects
        QueryParameter objects = template.getReportInstance().getQueryParameters().getQueryParameter("MEASURED_OBJECTS");
        assertEquals("Ifs", objects.getComponent());
    }
}
