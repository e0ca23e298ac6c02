/*
 * Holds a collector definition together with its consolidator collection, stored as one
 * StudioCollector XML element whose Description and Name attributes hold the description and
 * prefixed name. The string constructor binds the first child as a ConsolidatorCollection and the
 * second as CollectorProperties. toXmlElement writes the children back in that same order, so the
 * two must stay in step. The static importSrcFromDeploy builds such documents as plain text from a
 * deployed application's folders.
 */
package com.zalrador.firenze.common.model.studio;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.collector.CollectorProperties;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class StudioCollector implements IXmlable2 {

	private ConsolidatorCollection consolidatorCollection;
	private String description;
	/**
	 * Name attribute of the root element; importSrcFromDeploy builds it as the prefix followed by
	 * the collector's base name.
	 */
	private String prefixedName;

	private CollectorProperties collectorProperties;

	public StudioCollector() {

	}

	public String getPrefixedName() {
		return prefixedName;
	}

	public void setPrefixedName(String prefixedName) {
		this.prefixedName = prefixedName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public CollectorProperties getCollectorProperties() {
		return collectorProperties;
	}

	public void setCollectorProperties(CollectorProperties collectorProperties) {
		this.collectorProperties = collectorProperties;
	}

	public ConsolidatorCollection getConsolidatorCollection() {
		return consolidatorCollection;
	}

	public void setConsolidatorCollection(
			ConsolidatorCollection consolidatorCollection) {
		this.consolidatorCollection = consolidatorCollection;
	}

	/**
	 * Needs at least two child elements: with fewer, children.get raises
	 * IndexOutOfBoundsException, which the catch below does not wrap. A missing Description or
	 * Name attribute leaves that field null.
	 */
	public StudioCollector(String xml) throws XmlUtilException {

		XmlBindUtil xutilCollector = XmlBindUtilFactory.getXutil(
				"/collectors/Collector.dtd",
				"com.zalrador.firenze.common.model.collector");
		XmlBindUtil xutilCon = XmlBindUtilFactory.getXutil(
				"/consolidator/consolidator-protocol.dtd",
				"com.zalrador.firenze.common.model.consolidator");

		// Both binders validate, so each child must match its DTD, unlike toXmlElement, which
		// marshals without validating.
		xutilCollector.setValidating(true);
		xutilCon.setValidating(true);

		XmlElement element = XmlBindUtil.parseXmlString(xml);

		Map map = element.getAttributes();
		description = (String) map.get("Description");
		prefixedName = (String) map.get("Name");
		try {
			// first child is the consolidator collection, second the collector
			List children = element.getChildren();
			XmlElement conCollElement = (XmlElement) children.get(0);
			XmlElement collectorElement = (XmlElement) children.get(1);
			consolidatorCollection = (ConsolidatorCollection) xutilCon
					.unmarshal(XmlPrint.printXml(conCollElement));
			collectorProperties = (CollectorProperties) xutilCollector
					.unmarshal(XmlPrint.printXml(collectorElement));
		} catch (XmlUtilException e) {
			// Rewraps the failure with the whole input text in the message and keeps the original
			// as the cause.
			throw new XmlUtilException("Error parsing xml '" + xml + "'", e);
		}
	}

	/**
	 * If marshalling the properties fails, the error is only logged and the element comes back
	 * with just the consolidator child; a null consolidatorCollection raises NullPointerException.
	 */
	public XmlElement toXmlElement() {
		XmlElement root = new XmlElement("StudioCollector");
		root.addAttribute("Description", getDescription());
		root.addAttribute("Name", getPrefixedName());
		root.addChild(consolidatorCollection.toXmlElement());
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/collectors/Collector.dtd",
					"com.zalrador.firenze.common.model.collector");
			xutil.setValidating(false);
			root.addChild(xutil.marshal(collectorProperties));
		} catch (XmlUtilException e) {
			StaticLogger.logError("Error marshalling collector properties.", e);
		}
		return root;
	}

	/**
	 * An IOException from the writer is printed to standard error and not passed on.
	 */
	public void toXml(Writer writer) {
		XmlPrint print = new XmlPrint();
		try {
			print.print(writer, toXmlElement());
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	public String toXml() {
		return XmlPrint.printXml(toXmlElement());
	}

	public void validate() {

	}

	/**
	 * Writes one StudioCollector file into newSrcAppDir/collectors for each deployed collector
	 * whose base name also has a collection file; unmatched collectors are skipped. Both listings
	 * accept any name that contains .xml anywhere.
	 */
	public static void importSrcFromDeploy(File deployedAppDir,
			File newSrcAppDir, String prefix) throws IOException,
			FirenzeException {
		File collectorDir = new File(deployedAppDir, "collectors");
		File collectionDir = new File(deployedAppDir, "collections");
		File outputDir = new File(newSrcAppDir, "collectors");
		outputDir.mkdirs();

		File[] collectors = collectorDir.listFiles(new FileFilter() {

			public boolean accept(File f) {
				return f.getName().indexOf(".xml") >= 0;
			}
		});

		File[] collections = collectionDir.listFiles(new FileFilter() {

			public boolean accept(File f) {
				return f.getName().indexOf(".xml") >= 0;
			}
		});

		// collection contents keyed by file name without prefix and extension
		Hashtable collectionHash = new Hashtable();
		// Example: app_Orders.xml loses its extension to give app_Orders, then everything through
		// the first underscore, giving key Orders; a name without an underscore stays whole
		// because indexOf returns -1. A later file with the same key replaces an earlier one.
		for (int i = 0; i < collections.length; i++) {
			String name = collections[i].getName().substring(0,
					collections[i].getName().lastIndexOf(".xml"));
			name = name.substring(name.indexOf("_") + 1);
			collectionHash.put(name, FirenzeFileIO.getFileBytes(collections[i]));
		}

		// Collector names are cut in the other order, first after the underscore and then before
		// .xml, so app_Orders.xml also yields Orders and finds the collection stored above.
		for (int i = 0; i < collectors.length; i++) {
			String name = collectors[i].getName();
			name = name.substring(name.indexOf("_") + 1);
			name = name.substring(0, name.indexOf(".xml"));
			String prefixedName = prefix + name;
			byte[] bytes = (byte[]) collectionHash.get(name);
			if (bytes != null) {

				String collectorText = new String(FirenzeFileIO
						.getFileBytes(collectors[i]));
				// Drops everything up to the first '>' when an XML declaration is present, so the
				// declaration does not end up in the middle of the combined document.
				if (collectorText.indexOf("<?xml") >= 0) {
					collectorText = collectorText.substring(collectorText
							.indexOf(">") + 1);
				}

				String collectionText = new String(bytes);

				// Unwraps the ConsolidatorCollections root so that only its children are embedded.
				// The opening tag is assumed to end at the first '>' after its start.
				if (collectionText.indexOf("<ConsolidatorCollections") >= 0) {
					collectionText = collectionText
							.substring(collectionText.indexOf(">", collectionText
									.indexOf("<ConsolidatorCollections")) + 1);
				}
				if (collectionText.lastIndexOf("</ConsolidatorCollections") >= 0) {
					collectionText = collectionText.substring(0,
							collectionText
									.lastIndexOf("</ConsolidatorCollections"));
				}

				// give unnamed data sources sequential names
				for (int j = 0; j < 20; j++) {
					// Each pass renames the first bare <DataSource> tag that is left, so three
					// bare tags become DS_1, DS_2 and DS_3. Tags past the twentieth stay unnamed,
					// and tags that already carry attributes never match.
					collectorText = collectorText
							.replaceFirst(
									"<DataSource>",
									"<DataSource Name=\"DS_" + (j + 1) + "\">");
				}

				// The file is named after the deployed directory, not the prefix: directory app
				// with base Orders gives app_Orders.xml. The collection text comes first, matching
				// the child order the string constructor expects.
				File outputFile = new File(outputDir, deployedAppDir.getName()
						+ "_" + name + ".xml");
				String outputText = "<StudioCollector Description=\"Description\"  Name=\""
						+ prefixedName + "\" >";
				outputText += collectionText + collectorText
						+ "</StudioCollector>";

				FirenzeFileIO.saveToFile(outputFile, outputText);

			}

		}

	}

}
