package com.zalrador.firenze.studio.rule;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.ColumnNames;
import com.zalrador.firenze.common.model.engine.EventDefinition;
import com.zalrador.firenze.common.model.engine.FullTextDef;
import com.zalrador.firenze.common.model.engine.RelatedEvent;
import com.zalrador.firenze.common.model.engine.RelatedEvents;
import com.zalrador.firenze.common.model.engine.SqlStatement;
import com.zalrador.firenze.common.model.engine.SqlStatements;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.dtd.EngineDtd;
import com.zalrador.firenze.studio.ErrorOptionBox;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.UndoableTextField;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Edit panel for an EventDefinition statement: its attributes, the column names, the full text
 * definition, the related events and the SQL statements.
 */
public class EventDefinitionEditPanel extends RuleStatementEditPanel {
    private static final String[] SEVERITIES = {EngineDtd.SEVERITY_CRITICAL, EngineDtd.SEVERITY_MAJOR,
            EngineDtd.SEVERITY_MINOR, EngineDtd.SEVERITY_WARNING, EngineDtd.SEVERITY_CLEARED,
            EngineDtd.SEVERITY_INDETERMINATE};

    private final EventDefinition element;
    private int row = 0;

    private final JTextField nameField;
    private final JTextField descField;
    private final JTextField ifField;
    private final JComboBox modeBox = new JComboBox(EngineDtd.ActionModes);
    private final JComboBox severityBox = new JComboBox(SEVERITIES);
    private final JTextField briefTextField;
    private final JComboBox errorTolerance = new ErrorOptionBox(EngineDtd.ErrorTolerances);
    private final JComboBox errorAction = new ErrorOptionBox(EngineDtd.ErrorActions);
    private final JTextField resultSetField;
    private final JTextField expirationField;
    private final JTextField intervalField;
    private final JTextField dateTimeField;
    private final JTextField managedDeviceField;
    private final JTextField applicationField;
    private final JTextField componentField;
    private final JTextField instanceField;
    private final JTextField measuredObjectField;
    private final JTextField dashboardField;
    private final JTextField allNamesField;
    private final JTextField columnNamesField;
    private final FullTextDefPanel fullTextDefPanel;
    private final SuperListPanel relatedEventsPanel;
    private final SuperListPanel sqlStatementsPanel;

    EventDefinitionEditPanel(EventDefinition element) {
        this.element = element;
        setLayout(new GridBagLayout());
        nameField = field("Name", element.getName());
        descField = field("Description", element.getDescription());
        ifField = field("If", element.getIf());
        modeBox.setSelectedItem(element.getMode());
        addRow("Mode", modeBox, false);
        severityBox.setEditable(true);
        severityBox.setSelectedItem(element.getSeverity());
        addRow("Severity", severityBox, false);
        briefTextField = field("BriefText", element.getBriefText());
        briefTextField.setBackground(StudioConstants.REQUIRED);
        errorTolerance.setSelectedItem(element.getErrorTolerance());
        addRow("ErrorTolerance", errorTolerance, false);
        errorAction.setSelectedItem(element.getErrorAction());
        addRow("ErrorAction", errorAction, false);
        resultSetField = field("ResultSet", element.getResultSet());
        expirationField = field("Expiration", element.getExpiration());
        intervalField = field("Interval", element.getInterval());
        dateTimeField = field("DateTime", element.getDateTime());
        managedDeviceField = field("ManagedDeviceName", element.getManagedDeviceName());
        applicationField = field("Application", element.getApplication());
        componentField = field("Component", element.getComponent());
        instanceField = field("Instance", element.getInstance());
        measuredObjectField = field("MeasuredObject", element.getMeasuredObject());
        dashboardField = field("DashboardStatistics", element.getDashboardStatistics());
        allNamesField = field("AllNames", element.getAllNames());
        columnNamesField = field("ColumnNames", element.getColumnNames() == null ? null
                : StringUtils.join(element.getColumnNames().getColumnName(), ","));

        fullTextDefPanel = new FullTextDefPanel(element.getFullTextDef());
        addWide(fullTextDefPanel);

        Vector<RelatedEventPanel> events = new Vector<RelatedEventPanel>();
        if (element.getRelatedEvents() != null) {
            for (Iterator<RelatedEvent> i = element.getRelatedEvents().getRelatedEvent().iterator(); i.hasNext();) {
                RelatedEvent event = i.next();
                events.add(new RelatedEventPanel(event.getName(), event.getDescription(),
                        new Vector<String>(event.getWhere())));
            }
        }
        relatedEventsPanel = new SuperListPanel(events, "RelatedEvent", new INewItemCreator() {
            public Component create(DefaultMutableTreeNode parent) {
                return new RelatedEventPanel();
            }
        }, null);
        relatedEventsPanel.setBorder(new TitledBorder("RelatedEvents"));
        addWide(relatedEventsPanel);

        Vector<SqlStatementPanel> statements = new Vector<SqlStatementPanel>();
        if (element.getSqlStatements() != null) {
            for (Iterator<SqlStatement> i = element.getSqlStatements().getSqlStatement().iterator(); i.hasNext();) {
                SqlStatement statement = i.next();
                statements.add(new SqlStatementPanel(statement.getName(), statement.getDescription(),
                        statement.getValue()));
            }
        }
        sqlStatementsPanel = new SuperListPanel(statements, "SqlStatement", new INewItemCreator() {
            public Component create(DefaultMutableTreeNode parent) {
                return new SqlStatementPanel();
            }
        }, null);
        sqlStatementsPanel.setBorder(new TitledBorder("SqlStatements"));
        addWide(sqlStatementsPanel);
    }

    public String toString() {
        return "EventDefinitionPanel: " + element;
    }

    private JTextField field(String label, String value) {
        JTextField field = new UndoableTextField(value);
        addRow(label, field, true);
        return field;
    }

    private void addRow(String label, Component field, boolean fill) {
        add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        add(field, new GridBagConstraints(1, row, 2, 1, 1.0, 0.0,
                fill ? GridBagConstraints.CENTER : GridBagConstraints.WEST,
                fill ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE,
                new Insets(1, 5, 0, 0), 0, 0));
        row++;
    }

    private void addWide(Component panel) {
        add(panel, new GridBagConstraints(0, row, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(1, 5, 0, 0), 0, 0));
        row++;
    }

    /**
     * Builds a new EventDefinition from the fields; blank fields are left unset, and severity and
     * brief text are required.
     */
    public IXmlable2 currentState() throws FirenzeException {
        EventDefinition def = new EventDefinition();
        def.setName(text(nameField));
        def.setDescription(text(descField));
        def.setIf(text(ifField));
        def.setMode((String) modeBox.getSelectedItem());
        def.setSeverity((String) severityBox.getSelectedItem());
        def.setBriefText(text(briefTextField));
        if (errorTolerance.getSelectedItem() != ErrorOptionBox.PARENT_DEFAULT) {
            def.setErrorTolerance((String) errorTolerance.getSelectedItem());
        }
        if (errorAction.getSelectedItem() != ErrorOptionBox.PARENT_DEFAULT) {
            def.setErrorAction((String) errorAction.getSelectedItem());
        }
        def.setResultSet(text(resultSetField));
        def.setExpiration(text(expirationField));
        def.setInterval(text(intervalField));
        def.setDateTime(text(dateTimeField));
        def.setManagedDeviceName(text(managedDeviceField));
        def.setApplication(text(applicationField));
        def.setComponent(text(componentField));
        def.setInstance(text(instanceField));
        def.setMeasuredObject(text(measuredObjectField));
        def.setDashboardStatistics(text(dashboardField));
        def.setAllNames(text(allNamesField));

        if (text(columnNamesField) != null) {
            ColumnNames names = new ColumnNames();
            String[] columns = columnNamesField.getText().split(",");
            for (int i = 0; i < columns.length; i++) {
                if (!StringUtils.isWhiteSpace(columns[i])) {
                    names.addColumnName(columns[i].trim());
                }
            }
            names.setCount(names.getColumnName().size());
            def.setColumnNames(names);
        }

        def.setFullTextDef((FullTextDef) fullTextDefPanel.currentState());

        if (!relatedEventsPanel.getItems().isEmpty()) {
            RelatedEvents events = new RelatedEvents();
            for (Iterator i = relatedEventsPanel.getItems().iterator(); i.hasNext();) {
                events.addRelatedEvent((RelatedEvent) ((RelatedEventPanel) i.next()).currentState());
            }
            events.setCount(events.getRelatedEvent().size());
            def.setRelatedEvents(events);
        }
        if (!sqlStatementsPanel.getItems().isEmpty()) {
            SqlStatements statements = new SqlStatements();
            for (Iterator i = sqlStatementsPanel.getItems().iterator(); i.hasNext();) {
                statements.addSqlStatement((SqlStatement) ((SqlStatementPanel) i.next()).currentState());
            }
            statements.setCount(statements.getSqlStatement().size());
            def.setSqlStatements(statements);
        }

        def.validate();
        return def;
    }

    private static String text(JTextField field) {
        return StringUtils.isWhiteSpace(field.getText()) ? null : field.getText().trim();
    }
}
