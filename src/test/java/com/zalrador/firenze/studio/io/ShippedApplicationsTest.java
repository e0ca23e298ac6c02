package com.zalrador.firenze.studio.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.application.Application;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.model.engine.RuleParameters;
import com.zalrador.firenze.common.model.studio.StudioCollector;
import com.zalrador.firenze.studio.DisplayController;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.MainSplitPane;
import com.zalrador.firenze.studio.SolutionsTree;
import com.zalrador.firenze.studio.TreeController;
import com.zalrador.firenze.studio.solution.Solution;

import java.io.File;
import java.util.TreeSet;

import org.junit.Test;

/**
 * The Studio (its controllers as AppFrame builds them after its licence check) loads a working copy
 * made from the shipped dist/applications as the README's "Studio working copy" says. The Studio's
 * state is static, so this working copy has a JVM (test class) of its own.
 */
public class ShippedApplicationsTest {

    @Test
    public void shippedApplicationsLoad() throws Exception {
        File root = new File("target/studio-shipped-test").getAbsoluteFile();
        FirenzeFileIO.deleteFile(root);
        File wc = new File(root, "wc");
        File home = new File(root, "home");
        new File(home, "lib/mibs").mkdirs();
        FirenzeFileIO.copyDir(new File("dist/common/config"), new File(home, "common/config"));
        FirenzeFileIO.copyDir(new File("dist/common/config/schedules"), new File(wc, "schedules"));
        FirenzeFileIO.saveToFile(new File(root, "studio_properties.xml"), "<Properties Count=\"1\">"
                + "<Property Name=\"WorkingDir\" Type=\"String\">" + wc.getPath() + "</Property></Properties>", true);
        FirenzeFileIO.copyDir(new File("dist/applications/SLA/config"), new File(wc, "applications/SLA/config"));
        File unix = new File("dist/applications/Unix");
        File out = new File(wc, "applications/Unix");
        FirenzeFileIO.copyDir(new File(unix, "config"), new File(out, "config"));
        String prefix = new Application(FirenzeFileIO.fileToString(new File(unix, "config/Solution.xml"))).getPrefix();
        FirenzeFileIO.copyDir(new File(unix, "tasks"), new File(out, "tasks"));
        FirenzeFileIO.copyDir(new File(unix, "rules"), new File(out, "rules"));
        String properties = FirenzeFileIO.fileToString(new File(unix, "config/ApplicationProperties.xml"));
        for (Property p : new FirenzeProperties(properties).getProperty()) {
            FirenzeFileIO.saveToFile(new File(out, "applicationProperties/" + prefix + p.getName() + ".xml"), p.toXml(), true);
        }
        String params = FirenzeFileIO.fileToString(new File(unix, "config/Parameters.xml"));
        for (RuleParameter p : new RuleParameters(params).getRuleParameter()) {
            FirenzeFileIO.saveToFile(new File(out, "params/" + prefix + p.getName() + ".xml"), p.toXml(), true);
        }
        String collection = FirenzeFileIO.fileToString(new File(unix, "collections/Unix_FileSystem.xml"));
        String collector = FirenzeFileIO.fileToString(new File(unix, "collectors/Unix_FileSystem.xml"));
        FirenzeFileIO.saveToFile(new File(out, "collectors/Unix_FileSystem.xml"), "<StudioCollector Name=\"" + prefix
                + "FileSystem\" Description=\"File systems\">"
                + collection.substring(collection.indexOf("<ConsolidatorCollection "), collection.indexOf("</ConsolidatorCollections>"))
                + collector.substring(collector.indexOf("<CollectorProperties")) + "</StudioCollector>", true);
        System.setProperty("java.awt.headless", "true");
        System.setProperty("FIRENZE_HOME", home.getPath());
        System.setProperty("ConfigFileLocation", new File(root, "studio_properties.xml").getPath());

        new MainSplitPane();
        TreeController.updateNode(SolutionsTree.ROOT);
        SolutionsTree tree = DisplayController.getInstance().getSolutionsTree();
        for (Solution solution : ChangeableController.getAllSolutions()) {
            tree.createSolutionNode(solution);
        }

        assertEquals("[Sla_SLA, Unx_Unix]", new TreeSet<Object>(Element.SOLUTION.getNames()).toString());
        assertNotNull(Element.TASK.get("Unx_Thresholds"));
        assertNotNull(Element.RULE.get("Unx_Thresholds"));
        assertNotNull(Element.APPLICATION_PROPERTY.get("Unx_Password"));
        assertNotNull(Element.COLLECTOR.get("Unx_FileSystem"));
        assertEquals(4, Element.RULE_PARAMETER.getNames().size());
    }

    /** A deployed application loads back into the Studio as collectors it can read (LoadAction's import). */
    @Test
    public void deployedApplicationImportsAsStudioCollectors() throws Exception {
        File src = new File("target/studio-import-test").getAbsoluteFile();
        FirenzeFileIO.deleteFile(src);
        StudioCollector.importSrcFromDeploy(new File("dist/applications/Unix"), src, "Unx_");
        StudioCollector collector = new StudioCollector(FirenzeFileIO.fileToString(new File(src, "collectors/Unix_FileSystem.xml")));
        assertEquals("Unx_FileSystem", collector.getPrefixedName());
        assertEquals("FileSystem", collector.getConsolidatorCollection().getCollection().getComponent());
    }
}
