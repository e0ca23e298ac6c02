package com.zalrador.firenze.studio.io;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.studio.Element;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * This loads objects from XML. Functionality includes opening a file,
 * and loading all the xml into memory.
 */
public class XmlObjectLoader {
    /**
     * This must match PrefixManager's prefix length, because getAppDir parses names the same way.
     */
    public static final int PREFIX_LENGTH = 3;
    private final static HashMap loaderPerType = new HashMap();  // { ObjectType -> XmlObjectLoader }
    private final ObjectType type;
    /**
     * Despite its name, this maps an object name to its cached XML text.
     */
    private final Hashtable namePerXml = new Hashtable();   // { String -> String }

    private XmlObjectLoader(ObjectType type) {
        this.type = type;
    }

    /**
     * One loader per object type, created lazily. The map is unsynchronised.
     */
    public static XmlObjectLoader getInstance(ObjectType type) {
        if (loaderPerType.get(type) == null) {
            loaderPerType.put(type, new XmlObjectLoader(type));
        }
        return (XmlObjectLoader) loaderPerType.get(type);
    }

    public String getCachedXml(String objectName) {
        return (String) namePerXml.get(objectName);
    }

    public void putCachedXml(String prefixedName, String xml) {
        namePerXml.put(prefixedName, xml);
    }

    public Hashtable getCachedXmls() {
        return namePerXml;
    }

    /**
     * Read the entire contents of the file and return it as a String
     */
    public String getXml(File appDir, String objectName) throws FirenzeException {
        return getXml(appDir, objectName, false);
    }

    /**
     * The cache is checked first, so once an object is loaded the disk is not read again. With
     * solution set, the file is always Solution.xml and objectName serves only as the cache key.
     */
    public String getXml(File appDir, String objectName, boolean solution) throws FirenzeException {
        String xml = (String) namePerXml.get(objectName);
        if (xml != null) {
            return xml;
        }

        File inputDir = type.getDir(appDir);
        File inputFile;
        if (solution) {
            inputFile = new File(inputDir, "Solution.xml");
        } else {
            inputFile = new File(inputDir, objectName + ".xml");
        }
        return getXmlHelper(inputFile, objectName);
    }

    String getXmlHelper(File inputFile, String objectName) throws FirenzeException {
        String xml = (String) namePerXml.get(objectName);
        if (xml != null) {
            return xml;
        }

        if (!inputFile.exists()) {
            throw new FirenzeException("Could not find file " + inputFile.getAbsolutePath());
        }
        try {
            // The bytes are decoded with the platform default charset.
            xml = new String(FirenzeFileIO.getFileBytes(inputFile));
        } catch (IOException e) {
            throw new FirenzeException(e);
        }
        return getXmlHelper(xml, objectName);
    }

    String getXmlHelper(String xml, String objectName) {
        namePerXml.put(objectName, xml);
        return xml;
    }

    /**
     * Save an object to the appropriate directory/file.
     * If it is a solution, it is saved to the Solution.xml file.
     * If it is not a solution, it is saved to <type dir>/<objectName>.xml
     * Objects with a prefix in their names are saved under
     * appsDir/<solutionName>, others under appsDir/<objectName>.
     * If the object has no XML any more, its file is deleted.
     */
    public void saveXml(File appsDir, IElementWithPanel element) throws FirenzeException {
        // This resolves, and creates if missing, the application directory before choosing the
        // file.
        File appDir = getAppDir(appsDir, element.getPrefixedName());
        mkDir(appDir);

        File outputFile;
        if (element.getType()
                   .equals(Element.SOLUTION)) {
            outputFile = new File(type.getDir(appDir), "Solution.xml");
        } else {
            outputFile = new File(type.getDir(appDir), element.getPrefixedName() + ".xml");
        }
        String xml = null;
        if (element.currentState() != null) {
            xml = element.currentState()
                         .toXml();
        }
        // A null current state or null XML means the element was deleted; its file is removed
        // rather than written.
        if (xml == null) {
            // The object has been deleted
            StaticLogger.logDebug(type.getName() + " " + element.getPrefixedName() + " was deleted.");
            if (element instanceof SolutionWithPanel) {
                // For a solution, the type directory's parent is deleted, i.e. the solution's
                // directory as a whole.
                outputFile = outputFile.getParentFile()
                                       .getParentFile();  // move up one dir to delete all solution-related items
            }
            if (outputFile.exists()) {
                if (!FirenzeFileIO.deleteFile(outputFile)) {
                    StaticLogger.logWarn("Failed to delete file " + outputFile.getAbsolutePath());
                }
                // The cache entry is dropped only when a file existed to delete.
                namePerXml.remove(element.getPrefixedName());
            } else {
                StaticLogger.logDebug("Output file " + outputFile.getAbsolutePath() +
                                      " does not exist and won't be deleted.");
            }
            element.getType()
                   .elementDeleted(element);
        } else {
            // save the file
            StaticLogger.logDebug("Saving to file " + outputFile.getAbsolutePath());
            FirenzeFileIO.saveToFile(outputFile, xml, true);
            namePerXml.put(element.getPrefixedName(), xml); // keep the cache in step with what was saved
        }

    }

    public void loadAll(File appDir) throws FirenzeException {
        File inputDir = type.getDir(appDir);
        // getDir makes a missing directory; listFiles still returns null if it cannot be read,
        // which is treated as no files.
        File[] files = inputDir.listFiles(type.getFileFilter());
        if (files == null) {
            files = new File[0];
        }
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            // The extension is stripped so cache keys match the object names used in getXml.
            name = name.substring(0, name.lastIndexOf("."));
            this.getXmlHelper(files[i], name);
        }
        StaticLogger.logDebug("Loaded " + files.length + " " + type.getName() + " from dir " + inputDir.getAbsolutePath());
    }

    /**
     * Get the appropriate directory for the given object name.
     * Objects with a prefix in their names belong to
     * appsDir/<solutionName>, which is created if needed.
     * Names without a prefix are taken to be applications: appsDir/<objectName>
     */
    private static File getAppDir(File appsDir, String objectName) throws FirenzeException {
        // A name like "Abc_X" goes to the directory of the application registered for "Abc_". An
        // unregistered prefix throws from getAppNameForPrefix.
        if (objectName.length() > PREFIX_LENGTH + 1 &&
            objectName.charAt(PREFIX_LENGTH) == '_') {
            String prefix = objectName.substring(0, PREFIX_LENGTH + 1);
            String appName = PrefixManager.getAppNameForPrefix(prefix);
            File file = new File(appsDir, appName);
            mkDir(file);
            return file;
        }

        StaticLogger.logDebug("Prefix not found for name " + objectName + ", it must be an application");
        return new File(appsDir, objectName);
    }

    /**
     * mkdirs' result is ignored; the isDirectory check also catches an existing plain file at that
     * path.
     */
    private static void mkDir(File file) throws FirenzeException {
        file.mkdirs();
        if (!file.isDirectory()) {
            throw new FirenzeException("File " + file.getAbsolutePath() + " is not a directory.");
        }
    }
}
