/*
 * Action that lets the user choose solutions to load into the solutions tree, converting custom
 * SNMP solutions first when needed. In the regular studio every solution is offered, and choosing
 * custom SNMP ones asks for a one-way conversion. Each such solution is backed up, deployed to a
 * temp directory, rebuilt as source from that deployment, and the temp copy is removed. In the
 * SNMP studio only custom SNMP solutions are offered and none are converted. After loading, the
 * loaded app names are saved to configuration.
 */
package com.zalrador.firenze.studio.io;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.model.engine.RuleParameters;
import com.zalrador.firenze.common.model.studio.StudioCollector;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.studio.AppFrame;
import com.zalrador.firenze.studio.CursorToolkitTwo;
import com.zalrador.firenze.studio.DisplayController;
import com.zalrador.firenze.studio.SolutionsTree;
import com.zalrador.firenze.studio.solution.Solution;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class LoadAction extends AbstractAction {

    /**
     * Configuration key that stores the comma-joined names of the loaded apps.
     */
    public static final String PROP_SELECTED_SOLUTIONS = "SelectedSolutions";

    public LoadAction() {
        super("Load Solution", new ImageIcon(AppFrame.getResource("Import16.gif")));
    }

    public void actionPerformed(ActionEvent e) {

        final SolutionsTree tree = DisplayController.getInstance().getSolutionsTree();
        try {

            // Marked uninitialized while loading. The finally block restores it and stops the wait
            // cursor on every exit, including the early returns and errors.
            AppFrame.setInitialized(false);
            final Vector loadableSolutions = filterCustomSnmp(ChangeableController.getAllSolutions());
            final Object[] solutions = tree.getUserSelection(loadableSolutions);

            final ArrayList<Solution> needConversion = new ArrayList<Solution>();
            if (!AppFrame.IS_SNMP_STUDIO) {
                for (final Object elem : solutions) {
                    final Solution solution = (Solution) elem;
                    if (solution.isCustomSnmp()) {
                        needConversion.add(solution);
                    }
                }
                // Cancelling the dialog, or a failed conversion, returns before any solution node
                // is created, so nothing is loaded.
                if (!needConversion.isEmpty()) {

                    final int result = JOptionPane.showConfirmDialog(null,
                            "The following solutions are custom SNMP applications: " +
                                    needConversion + FirenzeConstants.NEWLINE +
                                    "Loading an SNMP solution into Studio will irreversably convert it to an advanced solution." + FirenzeConstants.NEWLINE +
                                    "A backup of the SNMP solution will first be saved to " + getBackupDir() + "." +
                                    FirenzeConstants.NEWLINE + "Do you wish to proceed?",
                            "Convert SNMP Solutions?", JOptionPane.OK_CANCEL_OPTION);

                    if (result != JOptionPane.OK_OPTION) {
                        return;
                    }
                    try {
                        convertSnmpSolutions(needConversion);
                    } catch (Exception ex) {
                        StaticLogger.logError("Error converting solutions " + needConversion, ex);
                        return;
                    }

                }
            }

            CursorToolkitTwo.startWaitCursor(tree);
            for (int i = 0; i < solutions.length; i++) {
                tree.createSolutionNode((Solution) solutions[i]);
            }

            // The stored value comes from PrefixManager.loadedApps() rather than from this
            // selection, and is written out right away.
            FirenzeConfig.setProperty(PROP_SELECTED_SOLUTIONS, StringUtils.join(PrefixManager.loadedApps(), ","));
            FirenzeConfig.saveProperties();

            // Disables the action when the selection covered every loadable solution; for example,
            // 3 loadable and 3 chosen gives 0.
            if (loadableSolutions.size() - solutions.length <= 0) {
                setEnabled(false);
            }

        } catch (FirenzeException ex) {
            StaticLogger.logError("Error loading solution", ex);
        } finally {
            AppFrame.setInitialized(true);
            CursorToolkitTwo.stopWaitCursor(tree);
        }


    }

    /**
     * Outside the SNMP studio the input is returned unchanged. Inside it, only custom SNMP
     * solutions are kept, in their original order.
     */
    private Vector filterCustomSnmp(Vector solutions) {

        if (!AppFrame.IS_SNMP_STUDIO) {
            return solutions;
        }

        final Vector retVal = new Vector();

        for (final Iterator iter = solutions.iterator(); iter.hasNext();) {
            final Solution solution = (Solution) iter.next();
            if (solution.isCustomSnmp()) {
                retVal.add(solution);
            }
        }

        return retVal;

    }

    /**
     * A directory named backup, next to the output directory in the same parent.
     */
    public static File getBackupDir() {
        return new File(ChangeableController.getOutputDir().getParentFile(), "backup");
    }

    /**
     * Rebuilds source files from a deployed solution directory. Solution.xml is rewritten with the
     * application type LayeredApp, and collector sources come from StudioCollector. Tasks and
     * rules are copied whole, and each application property and rule parameter is written to its
     * own file named by the solution prefix plus the item name.
     */
    private static void importFromDeploy(File deployedDir, File newSrcDir) throws IOException, FirenzeException {

        File f;

        final String solutionXml = FirenzeFileIO.fileToString(new File(deployedDir, "config/Solution.xml"));
        final Solution solution = new Solution(solutionXml, new String[0], new String[0], new String[0], new String[0], new String[0]);
        final String prefix = solution.getPrefix();
        solution.getApplication().setType("LayeredApp");
        FirenzeFileIO.saveToFile(new File(newSrcDir, "config/Solution.xml"), solution.toXml(), true);
        StudioCollector.importSrcFromDeploy(deployedDir, newSrcDir, prefix);
        FirenzeFileIO.copyDir(new File(deployedDir, "tasks"), new File(newSrcDir, "tasks"));
        FirenzeFileIO.copyDir(new File(deployedDir, "rules"), new File(newSrcDir, "rules"));

        final FirenzeProperties p = new FirenzeProperties(FirenzeFileIO.fileToString(new File(deployedDir, "config/ApplicationProperties.xml")));
        for (final Property elem : p.getProperty()) {
            final Property prop = elem;
            // For prefix p and a property named Timeout, this writes
            // applicationProperties/pTimeout.xml.
            f = new File(newSrcDir, "applicationProperties/" + prefix + prop.getName() + ".xml");
            FirenzeFileIO.saveToFile(f, prop.toXml(), true);
        }

        final RuleParameters params = new RuleParameters(FirenzeFileIO.fileToString(new File(deployedDir, "/config/Parameters.xml")));
        for (final RuleParameter elem : params.getRuleParameter()) {
            final RuleParameter rp = elem;
            f = new File(newSrcDir, "params/" + prefix + rp.getName() + ".xml");
            FirenzeFileIO.saveToFile(f, rp.toXml(), true);

        }

    }

    /**
     * The order of steps for each solution matters. The backup copy is made before anything is
     * deleted. The deployment into temp must finish before the source directory is removed. The
     * source is then rebuilt into that same directory from the temp deployment. Any exception
     * stops the loop, and solutions converted earlier stay converted.
     */
    private static void convertSnmpSolutions(Collection<Solution> solutions) throws IOException, XmlUtilException, FirenzeException {

        final File appsDir = new File(ChangeableController.getOutputDir(), "applications");

        for (final Solution solution : solutions) {


            final File solutionDir = new File(appsDir, solution.getName());

            StaticLogger.logInfo("Archiving SNMP solution to " + getBackupDir().getCanonicalPath());
            FirenzeFileIO.copyDir(solutionDir, new File(getBackupDir(), solution.getName()));


            final File tempAppDir = new File(ChangeableController.getOutputDir().getParentFile(), "temp/" + solution.getName());
            StaticLogger.logInfo("Deploying temporary solution to " + tempAppDir.getCanonicalPath());
            // Clears any existing temp directory first, so the deployment does not mix with old
            // files.
            FirenzeFileIO.deleteFile(tempAppDir);
            DeployAction.deploySnmpSolutionSilently(solutionDir, tempAppDir);


            FirenzeFileIO.deleteFile(solutionDir);
            StaticLogger.logInfo("Creating source code from deployed directory " + tempAppDir.getCanonicalPath());

            importFromDeploy(tempAppDir, solutionDir);

            FirenzeFileIO.deleteFile(tempAppDir);

        }

        // Shown once, after all conversions, asking the user to restart to see the converted
        // solutions.
        JOptionPane.showConfirmDialog(null, "Please restart Studio to view the converted solutions.", "", JOptionPane.DEFAULT_OPTION);
    }

}
