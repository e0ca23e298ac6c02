package com.zalrador.firenze.tools.file;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.File;

/**
 * This class is used to compare two different sets of directories from two
 * different computers. The goal is to create a list of differences between
 * all the files on two computers. Once you have a list of differences, you
 * can then verify if the differences are acceptable or if you are missing
 * important files.
 *
 * There are two methods you can call here to compare files. One just
 * compares the names of the files to verify their existence on both computers.
 * The second method compares file contents and checks all text files to
 * verify the two files are identical.
 */
public class FileComparisonTool {

    String NL = System.getProperty("line.separator");

    /**
     * The contents are kept in fields rather than locals; a pair whose read fails is skipped
     * rather than compared.
     */
    String file1Content = null;
    String file2Content = null;

    public void compareFiles(String path1, String computer1, String computer2) {

        if (System.getProperty("ConfigFileLocation") == null) {
            System.setProperty("ConfigFileLocation",
                    new File(FirenzeUtils.getFirenzeHome(), "appman/config/app_manager_properties.xml").getPath());
        }

        String output = "";

        File dir = new File(path1);

        // walk the whole directory tree
        if (dir.isDirectory()) {
            output = compareFiles(dir, output, computer1, computer2);
        }

        // now write the output to a file
        String filePath = "/FileDifferences.txt";
        try {
            File outputFile = new File(FirenzeUtils.getFirenzeHome(),
                    filePath.replace('/', File.separatorChar));
            FirenzeFileIO.saveToFile(outputFile, output);
        } catch (FirenzeException ex2) {
            ex2.printStackTrace();
        }

    }

    private String compareFiles(File file, String output,
                                String computer1, String computer2) {

        // listFiles returns null for an unreadable directory, which is then skipped.
        File[] files = file.listFiles();
        if (files == null) {
            return output;
        }

        // Files are reported only when they are missing on the second computer. Files present only
        // on the second computer, and empty directories, never appear.
        for (int i = 0; i < files.length; ++i) {
            if (files[i].isDirectory()) {
                output = compareFiles(files[i], output, computer1, computer2);
            }
            else {  // is file

                // The first occurrence of computer1 in the absolute path is treated as a regular
                // expression and replaced with computer2 to find the counterpart path. Dots in a
                // host name therefore match any character, and the match may hit an earlier part
                // of the path.
                String path2 = files[i].getAbsolutePath().replaceFirst(computer1, computer2);
                File file2 = new File(path2);

                if (!file2.exists()) {
                    output += files[i].getAbsolutePath() + NL;
                }
            }
        }

        return output;

    }

    /**
     * Unlike the name comparison, only files present on both sides with one of the extensions
     * below are compared, and the check is byte-for-byte through string equality.
     */
    public void compareFileContents(String path1, String computer1, String computer2) {

        if (System.getProperty("ConfigFileLocation") == null) {
            System.setProperty("ConfigFileLocation",
                    new File(FirenzeUtils.getFirenzeHome(), "appman/config/app_manager_properties.xml").getPath());
        }

        String output = "";

        File dir = new File(path1);

        // walk the whole directory tree
        if (dir.isDirectory()) {
            output = compareFileContents(dir, output, computer1, computer2);
        }

        // now write the output to a file
        String filePath = "/FileContentDifferences.txt";
        try {
            File outputFile = new File(FirenzeUtils.getFirenzeHome(),
                    filePath.replace('/', File.separatorChar));
            FirenzeFileIO.saveToFile(outputFile, output);
        } catch (FirenzeException ex2) {
            ex2.printStackTrace();
        }

    }
    
    private String compareFileContents(File file, String output,
                                       String computer1, String computer2) {

        File[] files = file.listFiles();
        if (files == null) {
            return output;
        }

        for (int i = 0; i < files.length; ++i) {
            if (files[i].isDirectory()) {
                output = compareFileContents(files[i], output, computer1, computer2);
            }
            else {  // is file

                String path1 = files[i].getAbsolutePath();

                // only examine text files
                if (path1.endsWith(".xml") ||
                        path1.endsWith(".dtd") ||
                        path1.endsWith(".jelly") ||
                        path1.endsWith(".bat") ||
                        path1.endsWith(".html") ||
                        path1.endsWith(".properties") ||
                        path1.endsWith(".pl") ||
                        path1.endsWith(".tld") ||
                        path1.endsWith(".xsl") ||
                        path1.endsWith(".txt") ||
                        path1.endsWith(".js") ||
                        path1.endsWith(".css")) {

                    // The same first-match regular-expression substitution as in the name
                    // comparison maps each path to its counterpart.
                    String path2 = path1.replaceFirst(computer1, computer2);
                    File file2 = new File(path2);

                    // only bother if the file exists
                    if(file2.exists()){

                        // A read failure is printed and the pair is skipped.
                        try {
                            file1Content = FirenzeFileIO.fileToString(files[i]);
                            file2Content = FirenzeFileIO.fileToString(file2);
                        } catch (FirenzeException ex) {
                            ex.printStackTrace();
                            continue;
                        }

                        // Both reads succeeded, so the fields hold this pair's contents.
                        if (!file1Content.equals(file2Content)) {
                            output += path1 + NL;
                        }
                    }
                }
            }
        }
        return output;

    }

    public static void main(String[] args) {
        String computer1 = "host2.example";
        String computer2 = "host1.example";

        FileComparisonTool fct = new FileComparisonTool();
        // The root path must contain computer1 so that the substitution can map it onto the second
        // host.
        String path1 = "\\\\host2.example\\Longitude";
        fct.compareFileContents(path1, computer1, computer2);

        System.out.println("DONE");
    }
}
