/*
 * Serves three kinds of help request, chosen by request parameters. "listForIndex" returns a
 * plain-text listing of the help pages under the web app's help directory. "search" runs a paged
 * full-text search of the Lucene index under WEB-INF/helpIndex. Any other request gets the help
 * menu tree from FunctionsManager for a topic. The index searcher is opened lazily on the first
 * search and kept, together with any IOException from opening it, in fields shared by every
 * request this action instance serves.
 */
package com.zalrador.firenze.webui.actions.help;

import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.model.Tree;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.store.FSDirectory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Builds the help menu tree, searches the help index and lists the help files available for indexing.
 */
public class HelpMenuAction
    extends Action
{
    /**
     * Request attribute under which setupFunctionTree stores the menu tree for the default page.
     */
    public static final String REQ_TREE = "helpMenuTree";

    /** parameter for the help topic to be displayed */
    public static final String PARAM_TOPIC = "topic";

    /**
     * Set lazily by initIndex. Struts reuses one Action instance across requests, so these fields
     * are shared between concurrent requests.
     */
    private Searcher searcher;
    private Analyzer analyzer;
    private IOException loadIndexException;

    /**
     * Synchronized so that concurrent first searches open the index only once. After one success
     * or one failure the method returns at once. A failure is kept and reported on each later
     * search rather than retried.
     */
    private synchronized void initIndex()
    {
        if (searcher != null)
            return;
        if (loadIndexException != null)
            return;
        String indexPath = super.getServlet().getServletContext().getRealPath("WEB-INF/helpIndex");
        try
        {
            // The false flag opens an existing index directory instead of creating a new one.
            FSDirectory dir = FSDirectory.getDirectory(indexPath, false);
            searcher = new IndexSearcher(dir);
        }
        catch (IOException e)
        {
            loadIndexException = e;
        }
        analyzer = new StandardAnalyzer();
    }

    /**
     * Process the specified HTTP request, and create the corresponding HTTP response. After doing the processing of this
     * controller, forward to the appropriate JSP
     * 
     * @param actionMapping The ActionMapping used to select this instance
     * @param form The ActionForm representing the form on this request
     * @param req The HTTP request we are processing
     * @param res The HTTP response we are producing
     */
    @Override
    public ActionForward execute(ActionMapping actionMapping, ActionForm form, HttpServletRequest req, HttpServletResponse res)
        throws Exception
    {
        // In listing mode the response is written directly, so null is returned to tell Struts not
        // to forward anywhere.
        if (req.getParameter("listForIndex") != null)
        {
            listHelpDirectory(req, res);
            return null;
        }
        if (req.getParameter("search") != null)
        {
            initIndex();
            String searchText = req.getParameter("searchText");
            // A failed index load is reported on the default page, not the search page.
            if (loadIndexException != null)
            {
                req.setAttribute("searchException", loadIndexException);
                return actionMapping.findForward("default");
            }
            // With blank search text, the search page is shown without any result attributes.
            if (!StringUtils.isNullString(searchText))
            {
                int maxResults = Integer.parseInt(req.getParameter("maxResults"));
                int startIndex = Integer.parseInt(req.getParameter("startIndex"));

                // The text is escaped first so the user's words are searched literally rather than
                // as query syntax; "contents" is the default field.
                Query query = QueryParser.parse(escapeSearchText(searchText), "contents", analyzer);
                Hits hits = searcher.search(query);

                LinkedList documents = new LinkedList();
                // Clamps the page to the hit list. With startIndex -3, maxResults 10 and 25 hits,
                // the page holds hits 0 to 9; with startIndex 20 it holds hits 20 to 24.
                int actualStart = Math.max(startIndex, 0);
                int actualEnd = Math.min(actualStart + maxResults, hits.length());
                for (int i = actualStart; i < actualEnd; i++)
                {
                    Document doc = hits.doc(i);
                    // Hits with a blank title or summary are skipped. A page can therefore hold
                    // fewer than maxResults entries, while totalHitCount still counts the skipped
                    // hits.
                    if (StringUtils.isWhiteSpace(doc.getField("summary").stringValue())
                        || StringUtils.isWhiteSpace(doc.getField("title").stringValue()))
                        continue;
                    documents.add(new DocumentLink(doc.get("title"), doc.get("summary"), doc.get("url")));
                }
                req.setAttribute("searchResults", documents);
                req.setAttribute("startIndex", new Integer(actualStart));
                req.setAttribute("totalHitCount", new Integer(hits.length()));
            }
            return actionMapping.findForward("search");
        }

        String topic = req.getParameter(PARAM_TOPIC);
        setupFunctionTree(req, topic);
        return actionMapping.findForward("default");
    }

    private void listHelpDirectory(HttpServletRequest req, HttpServletResponse res)
        throws IOException
    {
        // The path is made canonical so that the prefix cut in printJspFiles lines up with the
        // children's canonical paths.
        String helpDirName = super.getServlet().getServletContext().getRealPath("help");
        File helpDir = new File(helpDirName).getCanonicalFile();
        PrintWriter writer = res.getWriter();
        printJspFiles(helpDir, helpDir, writer);
    }

    /**
     * Recursively prints one line per readable .jsp, .htm or .html file as a path relative to
     * baseDir with forward slashes; e.g. <help>/admin/index.jsp becomes "/admin/index.jsp".
     * Unreadable directories and files are skipped.
     */
    private void printJspFiles(File baseDir, File directory, PrintWriter writer)
        throws IOException
    {
        File[] children = directory.listFiles();
        for (int i = 0; i < children.length; i++)
        {
            File child = children[i];
            if (child.isDirectory() && child.canRead())
                printJspFiles(baseDir, child, writer);
            else if (child.canRead()
                && (child.getName().endsWith(".jsp") || child.getName().endsWith(".htm") || child.getName().endsWith(
                    ".html")))
            {
                String path = child.getCanonicalPath();
                path = path.substring(baseDir.getCanonicalPath().length());
                path = path.replace(File.separatorChar, '/');
                writer.println(path);
            }
        }
    }

    /**
     * The backslash is escaped first; escaping it later would double the backslashes that the
     * other replacements add.
     */
    private String escapeSearchText(String text)
    {
        text = text.replace("\\", "\\\\");
        text = text.replace("+", "\\+");
        text = text.replace("-", "\\-");
        text = text.replace("!", "\\!");
        text = text.replace("(", "\\(");
        text = text.replace(")", "\\)");
        text = text.replace(":", "\\:");
        text = text.replace("^", "\\^");
        text = text.replace("]", "\\]");
        text = text.replace("[", "\\[");
        text = text.replace("{", "\\{");
        text = text.replace("}", "\\}");
        text = text.replace("~", "\\~");
        text = text.replace("*", "\\*");
        text = text.replace("?", "\\?");
        return text;
    }

    /**
     * Static, so it needs no action instance; it only stores the tree for the given topic in the
     * request.
     */
    static void setupFunctionTree(HttpServletRequest req, String topic)
    {
        Tree tree = FunctionsManager.getHelpTree(topic);
        req.setAttribute(REQ_TREE, tree);
    }

    /**
     * Bean for one search hit, read by the search page through its getters.
     */
    public static class DocumentLink
    {
        String title;
        String summary;
        String url;

        public DocumentLink(String title, String summary, String url)
        {
            this.title = title;
            this.summary = summary;
            this.url = url;
        }

        public String getSummary()
        {
            return summary;
        }

        public String getTitle()
        {
            return title;
        }

        public String getUrl()
        {
            return url;
        }

        /**
         * Returns the url, so the topic and the link are the same value.
         */
        public String getTopic()
        {
            return url;
        }
    }
}
