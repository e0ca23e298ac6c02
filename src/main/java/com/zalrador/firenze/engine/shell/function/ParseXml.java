/*
 * Implements a shell function that parses an XML string and returns either the text of one element
 * or the value of one of its attributes. The element is chosen by a dotted path such as
 * "order.item[2]". execute builds the document, and findMatch walks it depth first, labelling each
 * element with its full indexed path. matches then tests that label against a regex built by
 * prepElementPattern. Sibling indexes start at 1 and are counted separately for each element name
 * through NodeIndex, and the first element in document order whose label matches is used.
 */
package com.zalrador.firenze.engine.shell.function;

import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.SaxBuilder;
import com.zalrador.firenze.common.xml.XmlDocument;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class ParseXml extends AbstractFunction {

    public ParseXml(Shell sh) throws EngineShellException {
        super(sh);
    }

    @Override // com.zalrador.firenze.engine.shell.function.AbstractFunction
    public String execute(String[] args) throws EngineShellException {
        // The arguments are the XML text, the element path and an optional attribute name, and
        // each one given must contain more than whitespace.
        if (args == null || args.length < 2 || args.length > 3) {
            throw new EngineShellException("ParseXml must have either 2 or 3 arguments to be executed");
        }
        if (StringUtils.isWhiteSpace(args[0])) {
            throw new EngineShellException("Xml document cannot be empty");
        }
        if (StringUtils.isWhiteSpace(args[1])) {
            throw new EngineShellException("Element name cannot be empty");
        }
        if (args.length == 3 && StringUtils.isWhiteSpace(args[2])) {
            throw new EngineShellException("Attribute name cannot be empty");
        }
        String xml = args[0];
        String element = args[1];
        String attribute = null;
        if (args.length == 3) {
            attribute = args[2];
        }
        SaxBuilder saxb = new SaxBuilder();
        XmlDocument xd = null;
        try {
            xd = saxb.build(new StringReader(xml));
        } catch (XmlUtilException ex) {
            throw new EngineShellException("Cannot build the xml object", ex);
        }
        XmlElement root = xd.getRootElement();
        // The root is labelled with index 1 and an empty prefix, so its own label has the form
        // "root[1]".
        XmlElement target = findMatch(root, 1, "", element);
        if (target != null) {
            if (attribute != null) {
                // The attribute value is returned through a String cast, and a matching element
                // without that attribute is an error rather than an empty result.
                if (target.hasAttributes() && target.getAttributes().containsKey(attribute)) {
                    return (String) target.getAttributes().get(attribute);
                }
                throw new EngineShellException("There was no such attribute, " + attribute + ", found in the matching xml element");
            }
            return target.getValue();
        }
        throw new EngineShellException("There was no matching the element, " + element + ", in the xml string provided");
    }

    /**
     * The node is tested before its children, so a matching ancestor wins over a deeper match, and
     * null comes back when neither the node nor any descendant matches.
     */
    private XmlElement findMatch(XmlElement node, int index, String prepend, String element) {
        if (matches(node, index, prepend, element)) {
            return node;
        }
        if (node.hasChildren()) {
            List children = node.getChildren();
            Hashtable nameTable = new Hashtable();
            Iterator childIterator = children.iterator();
            while (childIterator.hasNext()) {
                XmlElement item = (XmlElement) childIterator.next();
                String nodeName = item.getName();
                if (nameTable.containsKey(nodeName)) {
                    ((NodeIndex) nameTable.get(nodeName)).index++;
                } else {
                    // The first sibling with a given name gets index 1 from NodeIndex, and each
                    // later sibling with that name bumps it, so <a/><b/><a/> are labelled a[1],
                    // b[1], a[2].
                    nameTable.put(nodeName, new NodeIndex());
                }
                int itemIndex = ((NodeIndex) nameTable.get(nodeName)).index;
                // The child's prefix is this node's full label, so "root[1]" prefixes its children
                // and "root[1].a[2]" prefixes theirs.
                XmlElement target = findMatch(item, itemIndex, new StringBuilder(String.valueOf(prepend)).append(prepend != "" ? "." : "").append(node.getName()).append("[").append(index).append("]").toString(), element);
                if (target != null) {
                    return target;
                }
            }
            return null;
        }
        return null;
    }

    private boolean matches(XmlElement node, int index, String prepend, String element) {
        // Pattern.matches needs the whole label to match, but the optional leading group in the
        // pattern lets the given path begin at any ancestor.
        return Pattern.matches(prepElementPattern(element), String.valueOf(prepend) + (prepend != "" ? "." : "") + node.getName() + "[" + index + "]");
    }

    // Builds a regex for a dotted element path; segments given without an index match any index.
    private String prepElementPattern(String element) {
        String retval = "(.*?\\.)?";
        String[] eleArray = element.split("\\.");
        String retval2 = retval + eleArray[0];
        if (eleArray[0].indexOf("]") == -1) {
            retval2 = String.valueOf(retval2) + "[\\d+?]";
        }
        for (int i = 1; i < eleArray.length; i++) {
            String retval3 = String.valueOf(retval2) + ".";
            retval2 = eleArray[i].indexOf("]") > 0 ? String.valueOf(retval3) + eleArray[i] : String.valueOf(retval3) + eleArray[i] + "[\\d+?]";
        }
        // Escaping every bracket turns each appended wildcard into \[\d+?\]. For "order.item[2]"
        // the result is (.*?\.)?order\[\d+?\].item\[2\], which matches the label
        // "shop[1].order[1].item[2]".
        return retval2.replaceAll("\\[", "\\\\[").replaceAll("\\]", "\\\\]");
    }

    /**
     * Mutable counter, so a sibling count can be bumped in place while it stays in the Hashtable.
     */
    private class NodeIndex {
        int index;

        public NodeIndex() {
            this.index = 1;
        }
    }
}
