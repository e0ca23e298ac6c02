/*
 * Edits a WmiV2 collector as a namespace field above a list of query panels. Each query panel
 * holds the query text, SqlServerCounter and CollectionFlag fields, a fail-if-no-data checkbox,
 * and its own list of property-name fields. The constructor turns every Query of the input into a
 * QueryPanel, which in turn turns its property names into PropertyPanels. toXml rebuilds a fresh
 * WmiV2 by walking the outer list and calling currentState on each QueryPanel, which reads its
 * PropertyPanels, so the model is assembled only when XML is requested.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.model.collector.Query;
import com.zalrador.firenze.common.model.collector.WmiV2;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.studio.UndoableTextArea;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.rule.INewItemCreator;
import com.zalrador.firenze.studio.rule.SuperListPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

public class WmiInputPanel extends InputPanel
{
	private final JLabel namespaceLabel = new JLabel("Namespace");
	private final JTextField namespaceField;
	private final SuperListPanel queriesList;

	public WmiInputPanel(WmiV2 input)
	{
		// input must be non-null.
		namespaceField = new UndoableTextField(input.getNamespace());
		Vector<QueryPanel> queries = new Vector<QueryPanel>();

		for (Iterator i = input.getQuery().iterator(); i.hasNext();)
			queries.add(new QueryPanel((Query)i.next()));

		queriesList = new SuperListPanel(queries, "Query", new QueryCreator(), null);
		queriesList.setBorder(new TitledBorder("Queries"));
		setLayout(new BorderLayout());
		JPanel namespacePanel = new JPanel();
		namespacePanel.setLayout(new BorderLayout());
		namespacePanel.add(namespaceLabel, BorderLayout.WEST);
		namespacePanel.add(namespaceField, BorderLayout.CENTER);
		add(namespacePanel, BorderLayout.NORTH);
		add(queriesList, BorderLayout.CENTER);
	}

	public String getName()
	{
		return "WmiV2";
	}

	protected String toXml()
	{
		WmiV2 retVal = new WmiV2();
		// The namespace is copied even when blank, unlike the optional query attributes.
		retVal.setNamespace(namespaceField.getText());

		for (Iterator i = queriesList.getItems().iterator(); i.hasNext();)
		{
			// The cast requires every list item to be a QueryPanel, built either here or by
			// QueryCreator.
			QueryPanel item = (QueryPanel)i.next();
			retVal.addQuery(item.currentState());
		}

		return retVal.toXml();
	} // end toXml()

	protected boolean getFormatted()
	{
		return false;
	}

	/**
	 * Editor for a single Query. currentState reads the widgets back into a new Query.
	 */
	private static class QueryPanel extends JPanel
	{
		private final SuperListPanel propertyNameList;
		private final JLabel queryLabel = new JLabel("Query");
		private final JTextArea queryArea = new UndoableTextArea();
		private final JLabel sqlServerCounterLabel = new JLabel("SqlServerCounter");
		private final JTextField sqlServerCounterField = new UndoableTextField();
		private final JLabel collectionFlagLabel = new JLabel("CollectionFlag");
		private final JTextField collectionFlagField = new UndoableTextField();
		private final JLabel failIfNoDataLabel = new JLabel("Fail if no data");
		private final JCheckBox failIfNoDataBox = new JCheckBox();

		public QueryPanel(Query query)
		{
			queryArea.setText(query.getText());
			sqlServerCounterField.setText(query.getSQLServerCounter());
			collectionFlagField.setText(query.getCollectionFlag());
			// The box is checked unless the stored value equals "no" in any letter case. A null
			// value, "yes" or any other string therefore shows as checked.
			failIfNoDataBox.setSelected(!"no".equalsIgnoreCase(query.getFailIfNoData()));
			Vector<PropertyPanel> propNameFields = new Vector<PropertyPanel>();

			for (Iterator i = query.getPropertyName().iterator(); i.hasNext();)
				propNameFields.add(new PropertyPanel((String)i.next()));
			// All query panels share the single PROPERTY_NAME_CREATOR instance for adding property
			// rows.
			propertyNameList = new SuperListPanel(propNameFields, "WMI Property", PropertyNameCreator.PROPERTY_NAME_CREATOR, null);
			propertyNameList.setBorder(new TitledBorder(""));
			setBorder(new TitledBorder("WMI Properties"));
			JPanel attributesPanel = new JPanel();
			attributesPanel.setLayout(new GridBagLayout());
			attributesPanel.add(queryLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
			attributesPanel.add(queryArea, new GridBagConstraints(1, 1, 1, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
			attributesPanel.add(sqlServerCounterLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
			attributesPanel.add(sqlServerCounterField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
			attributesPanel.add(collectionFlagLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
			attributesPanel.add(collectionFlagField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
			attributesPanel.add(failIfNoDataLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
			attributesPanel.add(failIfNoDataBox, new GridBagConstraints(1, 4, 1, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
			setLayout(new BorderLayout());
			add(attributesPanel, BorderLayout.NORTH);
			add(propertyNameList, BorderLayout.CENTER);
		}

		public Query currentState()
		{
			Query retVal = new Query();

			// Property names are added in list order, and empty ones are kept.
			for (Iterator i = propertyNameList.getItems().iterator(); i.hasNext();)
			{
				PropertyPanel prop = (PropertyPanel)i.next();
				retVal.addPropertyName(prop.currentState());
			}

			// Text that StringUtils.isWhiteSpace accepts leaves the attribute unset rather than
			// written out. For example, "  " leaves SQLServerCounter unset.
			if (!StringUtils.isWhiteSpace(sqlServerCounterField.getText()))
				retVal.setSQLServerCounter(sqlServerCounterField.getText());

			if (!StringUtils.isWhiteSpace(collectionFlagField.getText()))
				retVal.setCollectionFlag(collectionFlagField.getText());

			// This is always written as "yes" or "no". A Query with no value shows as checked, so
			// a round trip writes it back as "yes".
			retVal.setFailIfNoData(failIfNoDataBox.isSelected() ? "yes" : "no");
			retVal.setText(queryArea.getText());
			return retVal;
		}
	}

	/**
	 * Labelled field for one WMI property name. currentState returns its text unchanged, including
	 * an empty string.
	 */
	private static class PropertyPanel extends JPanel
	{
		private final JLabel propLabel = new JLabel("Property");
		private final JTextField propField = new JTextField("");

		public PropertyPanel(String value)
		{
			propField.setText(value);
			setLayout(new BorderLayout());
			add(propLabel, BorderLayout.WEST);
			add(propField, BorderLayout.CENTER);
		}

		public String currentState()
		{
			return propField.getText();
		}
	}

	/**
	 * Supplies a QueryPanel over an empty Query for each new row, ignoring the parent node.
	 */
	private static class QueryCreator implements INewItemCreator
	{
		public static QueryCreator QUERY_CREATOR = new QueryCreator();

		public Component create(final DefaultMutableTreeNode parent)
		{
			return new QueryPanel(new Query());
		}
	}

	/**
	 * Supplies a PropertyPanel with an empty name for each new row, ignoring the parent node.
	 */
	private static class PropertyNameCreator implements INewItemCreator
	{
		public static PropertyNameCreator PROPERTY_NAME_CREATOR = new PropertyNameCreator();

		public Component create(final DefaultMutableTreeNode parent)
		{
			return new PropertyPanel("");
		}
	}
}
