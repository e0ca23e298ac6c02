package com.zalrador.firenze.common.xml.dtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrador.firenze.common.model.application.Application;
import com.zalrador.firenze.common.model.engine.Rule;
import com.zalrador.firenze.common.model.logging.LogComponents;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.SaxBuilder;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Every DTD the code names loads from the classpath and validates a small document; a request of
 * each protocol goes through XmlBindUtilFactory the way the servers bind it and comes back the same.
 */
public class ProtocolDtdTest
{
    private static final String M = "com.zalrador.firenze.common.model.";

    /** DTD path and a document valid against it. */
    private static final String[][] BOUND = {
        {"/common/common-protocol.dtd", "<ErrorTemplates><Error Code=\"1\" Component=\"ss\"><Message>m</Message></Error></ErrorTemplates>"},
        {"/engine/engine-protocol.dtd", "<Request><getTaskLog EndSeek=\"1\"/></Request>"},
        {"/ss/ss-protocol.dtd", "<Request><getCollectorProperties/></Request>"},
        {"/collectors/Collector.dtd", "<CollectorProperties><Parameters><Parameter Name=\"a\">1</Parameter></Parameters></CollectorProperties>"},
        {"/consolidator/consolidator-protocol.dtd", "<Response><loadDataResponse NumLoaded=\"1\"/></Response>"},
        {"/appman/appman-protocol.dtd", "<Applications><Application Name=\"Engine\"/></Applications>"},
        {"/common/logger.dtd", "<LogComponents/>"},
        {"/common/UpgradeManager.dtd", "<UpgradeConfig/>"},
        {"/common/bind-data.dtd", "<Elements><Element Name=\"a\"><Subelement Name=\"b\" XmlType=\"Attribute\"/></Element></Elements>"},
        {"/common/application.dtd", "<Application Name=\"App\"/>"},
        {"/webui/webui.dtd", "<Views/>"},
        {"/webui/Reports.dtd", "<ReportInstance/>"},
        {"/webui/sla.dtd", "<SlaDashboardConfigs/>"},
        {"/webui/map.dtd", "<MapConfigs><MapConfig Name=\"m\"><IconConfig Name=\"i\"/></MapConfig></MapConfigs>"},
        {"/webui/dashboard.dtd", "<StatisticDashboards><StatisticDashboardConfig Name=\"d\"><WidgetRow><Widget/></WidgetRow></StatisticDashboardConfig></StatisticDashboards>"},
    };

    /** Files the engine validates with a plain JAXP parser (EngineXmlUtils), whose DTDs include a protocol DTD. */
    private static final String[][] INCLUDING = {
        {"/engine/Task.dtd", "<Task Name=\"t\"/>"},
        {"/engine/Rule.dtd", "<Rule Name=\"r\"/>"},
        {"/common/Schedule.dtd", "<Schedule Name=\"s\"><Interval>5</Interval></Schedule>"},
    };

    @Test
    public void everyNamedDtdLoadsAndValidates() throws Exception
    {
        for (int i = 0; i < BOUND.length; i++)
        {
            URL url = FirenzeUtils.getDtdUrl(BOUND[i][0]);
            assertNotNull(BOUND[i][0], url);
            XmlBindUtil xutil = new XmlBindUtil(url);
            assertTrue(BOUND[i][0], xutil.getCommon().getDtd().elements.size() > 0);
            SaxBuilder builder = new SaxBuilder();
            builder.setValidating(true);
            builder.setDefaultDtdUrl(url);
            builder.build(new StringReader(BOUND[i][1]));
        }
        for (int i = 0; i < INCLUDING.length; i++)
        {
            jaxpValidate(INCLUDING[i][0], INCLUDING[i][1]);
        }
    }

    @Test
    public void consolidatorRequestRoundTripsWithDefaults() throws Exception
    {
        // Verify="no" and Active="no" differ from their defaults and stay; Count is written by the model.
        roundTrip("/consolidator/consolidator-protocol.dtd", M + "consolidator",
                "<Request Operation=\"registerCollection\"><registerCollection Id=\"r1\" Verify=\"no\">"
                + "<ConsolidatorCollections Count=\"1\"><ConsolidatorCollection Agent=\"host1\" Active=\"no\">"
                + "<Collection ManagedDevice=\"host1\" Instance=\"defaultInstance\" Component=\"Comp\" Application=\"App\"/>"
                + "</ConsolidatorCollection></ConsolidatorCollections></registerCollection></Request>");
    }

    @Test
    public void ruleFileRoundTripsThroughTheRuleClassAndRuleDtd() throws Exception
    {
        String xml = "<Rule Name=\"r\" Component=\"Cpu\"><RuleParameters Count=\"1\">"
                + "<RuleParameter Type=\"Integer\" Name=\"Threshold\" CurrentValue=\"5\"/></RuleParameters>"
                + "<Sql Name=\"s\">select 1 from dual</Sql>"
                + "<EventDefinition Name=\"ev\"><BriefText>cpu high</BriefText></EventDefinition>"
                + "<Action Name=\"a\"><log File=\"x.log\"><Text>hello</Text></log></Action></Rule>";
        jaxpValidate("/engine/Rule.dtd", xml);
        String written = new Rule(xml).toXml();
        jaxpValidate("/engine/Rule.dtd", written);
        assertTrue(written, norm(written).indexOf("<Sql Name=\"s\">select 1 from dual</Sql><EventDefinition Name=\"ev\"><BriefText>cpu high</BriefText>") > 0);
    }

    @Test
    public void fileFormatsBindAsTheProgramsReadThem() throws Exception
    {
        // common/config/logger.xml, read as FirenzeLogManager does
        XmlBindUtil logger = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/logger.dtd"));
        logger.getCommon().addDefaultPackage(M + "logging");
        LogComponents lc = (LogComponents) logger.unmarshal("<LogComponents><Handler Name=\"file\" JavaClass=\"x.FileHandler\">"
                + "<Properties><Property Name=\"File\">logs/x.log</Property></Properties></Handler>"
                + "<Logger Identity=\"engine\" Level=\"DETAIL\" Handler=\"file\"/></LogComponents>");
        assertEquals(1, lc.getHandler().size());
        assertEquals(1, lc.getLogger().size());

        // applications/<app>/config/Solution.xml, read as the Engine does
        XmlBindUtil app = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/application.dtd"));
        app.setDefaultPackage(M + "application");
        String solution = "<Application Type=\"BaseOSApp\" Name=\"Unix\" InstancesSupported=\"yes\" Prefix=\"Ux_\">"
                + "<Version>1.0</Version><Version>1.1</Version></Application>";
        Application a = (Application) app.unmarshal(solution);
        assertTrue(a.getInstancesSupported());
        assertEquals(norm(solution), norm(XmlPrint.printXml(app.marshal(a))));
    }

    @Test
    public void documentBreakingTheDtdIsRefused() throws Exception
    {
        XmlBindUtil engine = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", M + "engine");
        String[] bad = {
            "<Request><noSuchOperation/></Request>",                      // undeclared element
            "<Request><getTaskLog Unknown=\"1\"/></Request>",             // undeclared attribute
            "<Request><registerCollection Verify=\"maybe\"/></Request>",  // value outside the enumeration
        };
        for (int i = 0; i < bad.length; i++)
        {
            try
            {
                engine.unmarshal(bad[i]);
                fail("accepted " + bad[i]);
            }
            catch (XmlUtilException expected)
            {
            }
        }
        try
        {
            jaxpValidate("/common/Schedule.dtd", "<Schedule><Foo/></Schedule>");
            fail("Schedule.dtd accepted an undeclared child");
        }
        catch (SAXException expected)
        {
        }
    }

    private static void roundTrip(String dtd, String pkg, String xml) throws Exception
    {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil(dtd, pkg);
        Object obj = xutil.unmarshal(xml);
        assertEquals(norm(xml), norm(XmlPrint.printXml(xutil.marshal(obj))));
    }

    private static String norm(String xml)
    {
        return xml.replaceAll(">\\s+<", "><").replaceAll("\\s+", " ").replaceAll(" (/?)>", "$1>").trim();
    }

    private static void jaxpValidate(String dtd, String xml) throws Exception
    {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setValidating(true);
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        String root = xml.substring(1).split("[ />]")[0];
        String doc = "<!DOCTYPE " + root + " SYSTEM \"" + FirenzeUtils.getDtdUrl(dtd).toExternalForm() + "\">\n" + xml;
        factory.newSAXParser().parse(new InputSource(new StringReader(doc)), new DefaultHandler()
        {
            public void error(SAXParseException e) throws SAXException
            {
                throw e;
            }
        });
    }
}
