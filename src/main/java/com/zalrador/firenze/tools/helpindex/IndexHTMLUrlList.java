package com.zalrador.firenze.tools.helpindex;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.tools.helpindex.jsp.SimpleJspParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.DateField;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.TermEnum;

/** Creates an index of the help jsp files in the product. */
public class IndexHTMLUrlList {
    private String baseUrl;

    private String[] list;

    private String index;

    private String tempIndex;

    private static IndexWriter writer;

    private static TermEnum uidIter;

    /**
     * [firenze dev home]
     * 
     * @param args passed in values
     */
    public static void main(String[] args) {
        if (args.length != 1) {
            System.out.println("Usage: IndexHtmlUrlList <firenze dev home>");
            System.out.println("    Example: IndexHtmlUrlList c:\\java\\Firenze");
            System.exit(1);
        }

        File devHome = new File(args[0]);
        String index = args[0] + File.separatorChar + "webui" + File.separator + "WEB-INF" + File.separator
                + "helpIndex";

        try {
            String devHomeUrl = devHome.toURL().toString();

            List list = getFileList(devHome);
            IndexHTMLUrlList indexer = new IndexHTMLUrlList(devHomeUrl + "/webui/help/",
                    (String[]) list.toArray(new String[list.size()]), index);
            indexer.run();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static List getFileList(File devHome) {
        ArrayList list = new ArrayList();
        File startDir = new File(devHome, "webui" + File.separator + "help" + File.separator);
        addToList(startDir, startDir, list);
        return list;
    }

    private static void addToList(File start, File current, ArrayList list) {
        if (current.isDirectory()) {
            File[] kids = current.listFiles();
            // listFiles returns null for an unreadable folder, which is then skipped.
            for (int i = 0; kids != null && i < kids.length; i++) {
                addToList(start, kids[i], list);
            }
        } else {
            if (current.getName().endsWith(".jsp")) {
                try {
                    String url = current.toURL().toString();
                    String baseUrl = start.toURL().toString();
                    list.add(url.substring(baseUrl.length()));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Constructor to build the list.
     * 
     * @param baseUrl main location of the files (ie http://localhost:8780/javahelp/help/)
     * @param list a String array of the file urls that need to be indexed, each url is added to the baseUrl
     *        location to create a complete URL which is used to index the file
     * @param index the name of the index directory
     * @throws IOException exception
     */
    public IndexHTMLUrlList(String baseUrl, String[] list, String index) throws IOException {
        this.baseUrl = baseUrl;
        this.list = list;
        this.index = index;

        File tempDir = File.createTempFile("helpindex", null);
        if (tempDir.exists())
            tempDir.delete();
        tempDir.mkdir();
        tempIndex = tempDir.getAbsolutePath();

        System.out.println("Indexing " + list.length + " documents from " + baseUrl + " to index " + index);
        // the index is built in a temporary directory and copied over the old one when done
        writer = new IndexWriter(tempIndex, new StandardAnalyzer(), true);
        writer.maxFieldLength = 1000000;
    }

    /**
     * index the urls in the list
     * 
     * @throws IOException exception
     */
    public void run() throws IOException {

        for (int i = 0; i < list.length; i++) {
            try {

                Document doc = indexUrl(baseUrl, "/" + list[i]);

                if (doc != null) {
                    //
                    // Desired document is found and being written to disk
                    //
                    System.out.println("Adding document " + list[i]);
                    writer.addDocument(doc);
                } else {
                    System.out.println("Skipping document " + list[i]);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        System.out.println("Optimizing index...");
        writer.optimize();
        writer.close();

        copyFiles();

        System.out.println("Done");
    }

    /**
     * Index a URL.
     * 
     * @param base the base URL
     * @param extendedUrl the extended URL
     * @return the constructed document, or null if the page has no title or cannot be parsed
     * @throws IOException exception
     * @throws MalformedURLException exception
     * @throws InterruptedException exception
     */
    public static Document indexUrl(String base, String extendedUrl) throws IOException, MalformedURLException,
            InterruptedException {

        URL url = new URL(base + "/" + extendedUrl);
        final URLConnection conn = url.openConnection();

        Document doc = new Document();

        // Add the url as a field named "url". Use an UnIndexed field, so
        // that the url is just stored with the document, but is not searchable.
        doc.add(Field.UnIndexed("url", extendedUrl));

        doc.add(Field.Keyword("modified", DateField.timeToString(conn.getLastModified())));

        // Add the uid as a field. This field is not stored with document, it is indexed,
        // but it is not tokenized prior to indexing.
        doc.add(new Field("uid", extendedUrl.replace('/', '\u0000')
                + DateField.timeToString(conn.getLastModified()), false, true, false));

        try {
            SimpleJspParser parser = new SimpleJspParser(conn.getInputStream());
            doc.add(Field.Text("contents", parser.getReader()));
            doc.add(Field.UnIndexed("summary", parser.getSummary()));

            String title = parser.getTitle();
            if (StringUtils.isNullString(title)) {
                return null;
            } else {
                doc.add(Field.Text("title", title));
            }

            return doc;
        } catch (FirenzeException e) {
            e.printStackTrace();
            return null; // give up
        } catch (IOException e1) {

            e1.printStackTrace();
            return null; // give up
        }
    }

    private void copyFiles() {
        File indexDir = new File(index);
        File tempIndexDir = new File(tempIndex);

        if (indexDir.exists()) {
            File[] files = indexDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    boolean ok = files[i].delete();
                    if (!ok) {
                        System.out.println("Unable to delete old index " + files[i]);
                    }
                }
            }
        }

        // the first run has no index directory yet
        indexDir.mkdirs();
        File[] files = tempIndexDir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                File newFile = new File(indexDir, files[i].getName());
                boolean ok = files[i].renameTo(newFile);
                if (!ok) {
                    System.out.println("Unable to move new index file " + files[i] + " to " + newFile);
                }

            }
        }

        FirenzeFileIO.deleteFile(tempIndexDir);
    }

}
