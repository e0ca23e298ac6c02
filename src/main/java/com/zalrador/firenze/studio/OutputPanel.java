/*
 * A bottom-tabbed output area shared through a lazily created single instance. It has a Queries
 * tab that runs the typed SQL through a QueryTableModel and is added only outside SNMP studio, a
 * Statistics tab, and a Console tab that appends lines. updateStatisticsPanel supplies the
 * statistics table and the LoadData request. Until it has run, Load Data does nothing. loadData
 * first registers the collection with the consolidator when needed, then sends every table row.
 * Printing to the console or updating statistics switches the selected tab.
 */
package com.zalrador.firenze.studio;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.Row;
import com.zalrador.firenze.common.model.common.Rows;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.model.consolidator.LoadData;
import com.zalrador.firenze.common.model.consolidator.RegisterCollection;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.SchedulesTable;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.studio.consolidator.Consolidator;
import com.zalrador.firenze.studio.engine.ConnectAction;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * This is a container centered at tabbed panel for more output. 
 */
public class OutputPanel extends JTabbedPane
{
    /**
     * The platform line separator, appended after each console line.
     */
    private static final String NEWLINE=System.getProperty("line.separator");
    private JTextField queryField;
    /**
     * Backing document of the console; println appends to its end.
     */
    private Document document;
    private QueryTableModel qtm;
    private JTextArea consoleArea;
    private JScrollPane consoleScroll;
    private JPanel tablePanel;
    private JPanel statisticPanel;
    private JTable statisticsTable;
    /**
     * Set by each updateStatisticsPanel call. When it is null, the Load Data button is disabled.
     */
    private LoadData requestToConsolidator;
    /**
     * One button reused across updates and added again each time the statistics panel is rebuilt.
     */
    private final JButton loadDataButton;
    /**
     * XML of the last registration sent to the consolidator. It is null until the first send
     * succeeds.
     */
    private String previousRegisterCollectionRequest;

    private static OutputPanel outputPanel=null;

    public static OutputPanel getInstance()
    {
        if (outputPanel == null)
            outputPanel=new OutputPanel();
        return outputPanel;
    }

    private OutputPanel()
    {
        // Places the tab strip at the bottom of the panel.
        super(JTabbedPane.BOTTOM);

        // The order of these calls sets the tab order: Queries (when added), then Statistics, then
        // Console.
        addTablePanel();
        addStatisticsPanel();
        addTextPanel();
        // Errors are logged rather than thrown, because actionPerformed cannot throw the checked
        // FirenzeException.
        Action loadDataAction=new AbstractAction("Load Data")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    loadData();
                }
                catch (FirenzeException e1)
                {
                    StaticLogger.logError("Failed to load data to consolidator: " +
                                          FirenzeUtils.allMessages(e1));
                }
            }
        };
        loadDataButton=new JButton(loadDataAction);
    }

    private void addTextPanel()
    {
        // add the text panel
        document=new PlainDocument();
        consoleArea=new JTextArea();
        consoleArea.setDocument(document);
        consoleArea.setEditable(false);
        consoleScroll=new JScrollPane(consoleArea);
        consoleScroll.setName("Console");
        add(consoleScroll);
        // Writing the first line also selects the Console tab during construction.
        println("Console output");
    }

    public void clear()
    {
        consoleArea.setText("");
    }

    private void addStatisticsPanel()
    {
        statisticPanel=new JPanel();
        statisticPanel.setLayout(new BorderLayout());
        statisticPanel.setName("Statistics");
        add(statisticPanel);
    }

    private void loadData() throws FirenzeException
    {
        // Returns without doing anything if no statistics have been shown yet.
        if (statisticsTable == null)
        {
            return;
        }

        // Registration is sent before the data, so the consolidator has the collection when the
        // rows arrive.
        registerCollectionIfChanged();

        Consolidator consolidator=ConnectAction.getInstance().getConsolidator();
        Rows rows=new Rows();
        // Each cell becomes a string by concatenation, so 3.5 becomes "3.5" and a null cell
        // becomes "null". Rows keep the table's row and column order.
        for (int i=0; i < statisticsTable.getRowCount(); i++)
        {
            Row row=new Row();
            for (int j=0; j < statisticsTable.getColumnCount(); j++)
            {
                row.addData(statisticsTable.getValueAt(i,
                                                       j) +"");
                statisticsTable.isColumnSelected(j);
            }
            rows.addRow(row);
        }

        // The same request object is reused; its rows are replaced before it is submitted as
        // "loadData".
        requestToConsolidator.setRows(rows);
        consolidator.submitRequest(requestToConsolidator,
                                   "loadData");
    }

    /**
     * Builds a registration for the request's application, component, instance and managed device,
     * with the hourly schedule, the connected agent's DNS, zero data-life days and zero tolerance.
     * It is submitted only when needed.
     */
    private void registerCollectionIfChanged() throws FirenzeException
    {
        ConsolidatorCollections conColls=new ConsolidatorCollections();
        ConsolidatorCollection conColl=new ConsolidatorCollection();
        FirenzeCollection collection=new FirenzeCollection();
        collection.setApplication(requestToConsolidator.getApplication());
        collection.setComponent(requestToConsolidator.getComponent());
        collection.setInstance(requestToConsolidator.getInstance());
        collection.setManagedDevice(requestToConsolidator.getManagedDevice());
        // the schedule is always "EveryHour"
        collection.setSchedule(SchedulesTable.getSchedule("EveryHour").toModelObject());
        conColl.setAgent(ConnectAction.getInstance().getAgent().getDns());
        conColl.setDataLifeDays(new Integer(0));
        conColl.setTolerance(new Double(0.0));
        conColl.setScheduleName("EveryHour");
        conColl.setCollection(collection);
        conColls.addConsolidatorCollection(conColl);
        RegisterCollection registerCollection=new RegisterCollection();
        registerCollection.setConsolidatorCollections(conColls);

        String xml=registerCollection.toXml();
        // collectionChanged is true when this XML equals the last one sent. On the first call the
        // previous value is null, so it is false.
        boolean collectionChanged=xml.equals(previousRegisterCollectionRequest);
        // The registration is sent when the XML differs from the last one sent. When it is the
        // same, the database check runs, and the registration is still sent if no collectionstatus
        // row matches. The short-circuit skips the query whenever the XML differs.
        if (!collectionChanged || !collectionExists(conColl))
        {
            Consolidator consolidator=ConnectAction.getInstance().getConsolidator();
            consolidator.submitRequest(registerCollection,
                                       "registerCollection");
            // Stored only after submitRequest returns without throwing, so a failed send is tried
            // again on the next load.
            previousRegisterCollectionRequest=xml;
        }
    }

    /**
     * Counts collectionstatus rows that match the collection's managed device, instance,
     * application and component. Returns true when the count is above zero, and false when no row
     * is returned.
     */
    private boolean collectionExists(ConsolidatorCollection conColl) throws FirenzeException
    {
        Connection conn=null;
        PreparedStatement stmt=null;
        ResultSet rs=null;
        boolean exists=false;
        try
        {
            conn=RdbControl.getConnection();
            stmt=conn.prepareStatement("select count(*) from collectionstatus "+
                                       "where  md = ? and instance = ? and application = ? and component = ?");

            stmt.setString(1,
                           conColl.getCollection().getManagedDevice());
            stmt.setString(2,
                           conColl.getCollection().getInstance());
            stmt.setString(3,
                           conColl.getCollection().getApplication());
            stmt.setString(4,
                           conColl.getCollection().getComponent());
            rs=stmt.executeQuery();
            if (rs.next())
                exists=(rs.getInt(1) > 0);
        }
        catch (SQLException e)
        {
            // SQL errors are wrapped in FirenzeException, which loadData's caller logs.
            throw new FirenzeException(e);
        }
        finally
        {
            // Runs on success and on failure. Any of the three may still be null if an earlier
            // step threw.
            RdbUtils.cleanUpJdbc(rs,
                                 stmt,
                                 conn);
        }
        return exists;
    }

    /**
     * Replaces the statistics table on every call with the given data. The request is kept for a
     * later Load Data.
     */
    public void updateStatisticsPanel(Object[][] rowData,
                                      Object[] columnNames,
                                      LoadData request)
    {
        requestToConsolidator=request;
        loadDataButton.setEnabled(request != null);
        // Clears the previous table and button before adding them again, so the panel never stacks
        // old content.
        statisticPanel.removeAll();
        statisticsTable=new JTable(rowData,
                                   columnNames);
        JScrollPane scrollpane=new JScrollPane(statisticsTable);
        // The Load Data button is shown only outside SNMP studio.
        if (!AppFrame.IS_SNMP_STUDIO)
        {
            statisticPanel.add(loadDataButton,
                               BorderLayout.NORTH);
        }
        statisticPanel.add(scrollpane,
                           BorderLayout.CENTER);
        this.setSelectedComponent(statisticPanel);
    }

    private void addTablePanel()
    {
        tablePanel=new JPanel();
        qtm=new QueryTableModel();
        JTable table=new JTable(qtm);
        // Create the query panel
        JPanel anInnerPanel=new JPanel();
        anInnerPanel.setLayout(new BorderLayout());
        anInnerPanel.add(new JLabel("Query: "),
                         BorderLayout.WEST);
        // The field starts with a default query that lists managed devices.
        queryField=new UndoableTextField("Select * from ManagedDevices");
        // Pressing Enter in the field and clicking View both run executeQuery.
        queryField.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    executeQuery();
                }
            }
        });
        anInnerPanel.add(queryField,
                         BorderLayout.CENTER);
        JButton jb=new JButton("View");
        jb.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                executeQuery();
            }
        });
        anInnerPanel.add(jb,
                         BorderLayout.EAST);
        JScrollPane scrollpane=new JScrollPane(table);
        tablePanel.setLayout(new BorderLayout());
        tablePanel.add(anInnerPanel,
                       BorderLayout.NORTH);
        tablePanel.add(scrollpane,
                       BorderLayout.CENTER);
        tablePanel.setName("Queries");
        // The components are still built in SNMP studio, so queryField and qtm exist even when the
        // tab is not added.
        if (!AppFrame.IS_SNMP_STUDIO)
        {
            add(tablePanel);
        }
    }

    /**
     * Puts the text in the field and clears old results without running the query.
     */
    void setQuery(String s)
    {
        queryField.setText(s);
        qtm.clear();
        this.setSelectedComponent(tablePanel);
    }

    void executeQuery()
    {
        // Show the results in case
        // the window is opened later
        qtm.setQuery(queryField.getText().trim());
        // Revalidates so the layout picks up the table contents loaded by the model.
        this.revalidate();
    }

    /**
     * Appends the line at the document's end, moves the caret there so the view scrolls to it, and
     * brings the Console tab to the front.
     */
    void println(String s)
    {
        try
        {
            document.insertString(document.getLength(),
                                  s+NEWLINE,
                                  null);
            consoleArea.setCaretPosition(document.getLength());
            this.setSelectedComponent(consoleScroll);
        }
        catch (BadLocationException e)
        {
            // A bad insert position is only printed; the line is lost.
            e.printStackTrace();
        }
    }
}
