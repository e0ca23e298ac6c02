/*
 * Describes one consolidated data table, named "D_" plus application and component, and moves
 * sampled rows into it. Callers first supply columns through setColumns, which keeps the
 * persistent subset, resolves the key columns and builds the parameterized INSERT text. Rows then
 * go to addRow, which buffers them until the shared MaxStatementsPerBatch threshold is reached and
 * flushes them as one JDBC batch. Each row is bound by addToBatch, which overrides expiration for
 * some applications and, for derivative columns, needs the row owner's previous row as a baseline.
 * upgrade flushes the buffer, adds new or newly derivative columns and rebuilds the insert text,
 * while deleteExpiredRows and deleteExpiredSummaryRows prune the data and summary tables by time.
 */
package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.LogLevel;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.rdb.ColumnInfo;
import com.zalrador.firenze.common.rdb.DataType;
import com.zalrador.firenze.common.rdb.IColumn;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.StatisticsType;
import com.zalrador.firenze.common.utils.StringUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This class represents valid persisted columns of data.
 *
 */
public class Consolidation implements ISchemaConstants.IConsolidatedDataTables {

    private static long maxLatencyMillis;

    /**
     * Batch threshold used when the MaxStatementsPerBatch property is not configured.
     */
    private static final Integer DEF_MAX_STATEMENTS_PER_BATCH = new Integer(500);
    private static final String PROP_MAX_STMTS = "MaxStatementsPerBatch";

    /**
     * Set once the batch threshold has been read and its change listener registered, so later
     * constructions skip that work; guarded by the class lock in initStaticProps.
     */
    private static boolean initStaticProps = false;

    /**
     * Shared by all instances: the number of buffered rows that triggers a flush in commitRows.
     * The veto listener keeps it non-negative, and a value of zero makes every added row flush at
     * once.
     */
    private static int maxStmtsPerBatch;

    private final ConsolidationsTable.ConsolidationId consolidationId;
    private final ConsolidationKey key;
    private final String application;
    private final String component;

    /**
     * Physical data table name, "D_" followed by application and component, used by every
     * statement this class builds.
     */
    private final String tableName;
    private final String tableNameNoPrefix;
    /**
     * Trimmed key column names as given to the constructor; they are resolved against real columns
     * only when setColumns runs.
     */
    private final String[] keyColumnStrings;

    private String version;

    /**
     * All columns in sorted order, including non-persistent ones; the field arrays of rows are
     * indexed in parallel with this array.
     */
    private Column[] dataColumns;

    /**
     * Subset of dataColumns that is stored; it alone determines the column list of the insert
     * statement.
     */
    private IColumn[] persistentColumns;
    /**
     * Starts empty so toString and getKeyDataColumns work before setColumns resolves the real key
     * columns.
     */
    private Column[] keyColumns = new Column[0];

    /**
     * Insert statement text; it must be set by setColumns or upgrade before any row is committed.
     */
    private String prepInsertStmt = null;
    private String prepDeleteStmt = null;
    private String prepDeleteSummaryStmt = null;

    /**
     * Time of the most recent flush attempt, set whether the batch succeeded or not.
     */
    private long lastCommit;
    /**
     * Set when any persistent column computes a derivative and never cleared afterwards; it makes
     * addToBatch hold back a row owner's first row as a baseline.
     */
    private boolean hasAnyDerivativeColumn = false;
    private Map dependancyMap;//Set of all accesory stats in table, mapped to their index.
    private int numPersistentColumns;
    /**
     * Rows awaiting insertion; accessed under this object's lock and cleared after each flush
     * attempt.
     */
    private final List bufferedRows = new ArrayList();
    private ConsolidationRow previousRow;
    private static boolean commitAfterCollectionCycle = false;

    private final boolean scalar;
    private final String scalarName;
    private final boolean embeddedTimestamp;
    private final boolean optional;
    private final boolean createRowId;

    /**
     * Bound used in the expired-row delete; deleteExpiredRows keeps looping while a pass removes
     * at least this many rows.
     */
    private static final int INCREMENT = 10000;
    private static final String PROP_WINDOWS_DATA_LIFE_DAYS = "WindowsDataLifeDays";
    private static final String PROP_UNIX_DATA_LIFE_DAYS = "UnixDataLifeDays";
    private static final String PROP_VMWARE_DATA_LIFE_DAYS = "VMwareDataLifeDays";
    /**
     * 86,400,000 milliseconds; multiplying an int day count by this long yields a long, so day
     * counts do not overflow int arithmetic.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Constructor for a Consolidation.
     * @param application the application.  May not be empty or whitespace only.
     * @param component the component.  May not be empty or whitespace only.
     * @param keyColumns the names of the key columns in this consolidation.
     * May not be <code>null</code> but it may be empty.
     * @param version the version of the Consolidation.
     * May not be empty or whitespace only.
     * @throws IllegalArgumentException if application or component are
     *                                  <code>null</code> or contain just
     *                                  whitespace.
     */
    Consolidation(ConsolidationsTable.ConsolidationId consolidationId, String application, String component,
                  String[] keyColumns, String version, boolean scalar, String scalarName,
                  boolean embeddedTimestamp, boolean optional, boolean createRowId)
      throws FirenzeException
    {
        // Validation is split: a null id fails here, a null keyColumns array fails when its length
        // is read below, and a blank application or component fails inside the ConsolidationKey
        // constructor.
        if (consolidationId == null)
            throw new IllegalArgumentException("ConsolidationID cannot be null");
        this.consolidationId = consolidationId;
        this.application = application;
        this.component = component;
        this.key = new ConsolidationKey(application, component);
        // For example, application "Unix" and component "Cpu" give table "D_UnixCpu" and view name
        // "UnixCpu".
        this.tableName = "D_" + application + component;
        this.tableNameNoPrefix = application + component;
        this.keyColumnStrings = new String[keyColumns.length];
        for (int i=0; i<keyColumns.length; i++)
            keyColumnStrings[i] = keyColumns[i].trim();
        this.version = version;
        // Deletes expired rows with a ROWNO bound of INCREMENT + 1 (10001); its single parameter
        // is the cutoff time bound by deleteExpiredRows.
        this.prepDeleteStmt =
          "delete from " + this.tableName + " where " +
          "ROWNO" + " < " + (INCREMENT + 1) + " AND " +
          "Expiration" + " < ?";

        // Built for every table, although deleteExpiredSummaryRows only runs it for tables that
        // isSummary accepts. Parameter 1 is the retention cutoff and parameter 2 the start of the
        // window in which incomplete summaries are discarded.
        this.prepDeleteSummaryStmt =
          "delete from " + getSummaryTableName(tableName) + " where " +
          "SampleTime" + " < ? or (completed is false and " +
          "SampleTime" + " >= ? )";

        this.scalar = scalar;
        this.scalarName = scalarName;
        this.embeddedTimestamp = embeddedTimestamp;
        this.optional = optional;
        this.createRowId = createRowId;

        // Reads the shared batch threshold on the first construction only.
        initStaticProps();
    }

    public static boolean getCommitAfterCollectionCycle() {
        return commitAfterCollectionCycle;
    }

    /**
     * Synchronized on the class so concurrent constructors read the property and register the
     * listener only once. The listener rejects negative values with a veto, which leaves the old
     * threshold in place. Otherwise it writes the new value straight into the shared field, so a
     * changed threshold applies to the next commitRows check of every instance.
     */
    private static synchronized void initStaticProps() throws FirenzeException {
        if (!initStaticProps) {
            maxStmtsPerBatch =
              FirenzeConfig.getIntPropNonNegative(PROP_MAX_STMTS, DEF_MAX_STATEMENTS_PER_BATCH);
            FirenzeConfig.getPropMan().addVetoableListener(PROP_MAX_STMTS,
              new VetoableChangeListener() {
                public void vetoableChange(PropertyChangeEvent e)
                  throws PropertyVetoException
                {
                    final int newValue = ((Integer)(e.getNewValue())).intValue();
                    if (newValue < 0)
                        throw new PropertyVetoException("Property " + PROP_MAX_STMTS
                          + " should be non-negative.", e);
                    maxStmtsPerBatch = newValue;
                }
              }
            );
        }
        initStaticProps = true;
    }

    public Map getDependencyMap() {
        return dependancyMap;
    }

    /**
     * Sorts the caller's array in place by Column's natural order before storing it, so the data
     * fields of each row must follow that sorted order.
     */
    public void setColumns(Column[] columns) throws FirenzeException {
        Arrays.sort(columns);
        setColumnsHelper(columns);
    }

    /**
     * Derives the persistent subset, resolves key columns against it and rebuilds the insert text.
     * A missing key column makes it throw after dataColumns and persistentColumns have already
     * been replaced. upgrade also calls it, with appended columns that are not re-sorted.
     */
    private void setColumnsHelper(Column[] columns) throws FirenzeException {
        if (columns == null)
            throw new NullPointerException("Columns cannot be null.");
        dataColumns = columns;
        persistentColumns =
          ConsolidationsTable.removeNonPersistentColumns(columns);
        validateKeyColumns(persistentColumns);
        prepInsertStmt = createPrepInsertStmt(persistentColumns);

    }

    /**
     * Maps each accessory statistics type to its zero-based position among the data columns and
     * rejects a type that appears twice. The map is cleared first, so it stays null if validation
     * fails.
     */
    private void validateDependancies(Column[] columns) throws FirenzeException {
        dependancyMap = null;
        Hashtable map = new Hashtable();
        for (int i=0; i<columns.length; i++) {
            StatisticsType stat = columns[i].getColumnInfo().getStatisticsType();
            if (!StatisticsType.ACCESSORY_STATISTICS.contains(stat)) {
                continue;
            }

            // The statistic number is shifted by the metadata columns plus ROWNO; a column whose
            // statistic number is META_DATA_COLUMNS.length + 3 maps to index 2.
            Object prevVal = map.put(stat, new Integer(columns[i].getStatisticNumber()-(META_DATA_COLUMNS.length+1)) );
            if (prevVal != null) {
                throw new FirenzeException("StatisticType " + stat +
                        " must not occur multiple times.  The consolidation was " + getKey());
            }
        }
        dependancyMap = Collections.unmodifiableMap(map);
        StaticLogger.logDebug("Dependancy map is " + dependancyMap);
    }


    /**
     * Builds keyColumns in the order the names were given, matching names case-insensitively
     * against the persistent columns only. A blank name is ignored, and an unmatched name throws
     * before keyColumns is replaced.
     */
    private void validateKeyColumns(IColumn[] columns) throws FirenzeException {
        //Retrieve key columns list, fail if any are not found.
        Vector keyColumnsVector = new Vector();
        for (int j=0; j<keyColumnStrings.length; j++) {
            if (!StringUtils.isWhiteSpace(keyColumnStrings[j])) {
                boolean found = false;
                for (int i=0; i<columns.length; i++) {
                    if (columns[i].getName().equalsIgnoreCase(keyColumnStrings[j])) {
                        found = true;
                        keyColumnsVector.add(columns[i]);
                        break;
                    }
                }
                if (!found)
                    throw new FirenzeException("Could not find key column " +
                      keyColumnStrings[j] + " in columns " + Arrays.asList(columns));
            }
        }
        keyColumns =
          (Column[])keyColumnsVector.toArray(new Column[keyColumnsVector.size()]);
    }

    public Column[] getKeyDataColumns() {
        return keyColumns;
    }


    /**
     * This method creates a prepared statement according to consolidated data table naming conventions.
     * @param dataColumns The array of columns to use to construct an INSERT statement.
     * @return The prepared statement query.
     * @throws FirenzeException
     */
    private String createPrepInsertStmt(IColumn[] dataColumns)
      throws FirenzeException
    {
        StaticLogger.logDebug("Creating prepared statement query for data columns " + Arrays.asList(dataColumns));
        // Columns go in this order: the metadata columns, then each persistent column followed
        // directly by its derivative column if it has one. With data columns A and B where only B
        // computes a derivative, the list ends "A, B, <derivative name of B>", and three data
        // placeholders follow the metadata ones. addToBatch binds positions in this same order.
        StringBuffer query = new StringBuffer("insert into " + tableName + "(");
        //First, iterate through the column names, adding them to a String of column names
        for (int i=0; i<META_DATA_COLUMNS.length; i++) {
            if (i>0) {
                query.append(", ");

            }
            query.append(META_DATA_COLUMNS[i].getName());
        }
        for (int i=0; i<dataColumns.length; i++)
        {
            query.append(", ");
            query.append(dataColumns[i].getName());

            if (dataColumns[i].computeDerivative()) {
                query.append(", ");
                query.append(dataColumns[i].getDerivativeName());

                // This flag is what makes addToBatch defer a row owner's first row.
                hasAnyDerivativeColumn = true;
            }


        }
        query.append(") values (");

        //Iterate through columns again, adding parameter markers for each one
        for (int i=0; i<dataColumns.length + META_DATA_COLUMNS.length; i++)
        {
            if (i>0)
                query.append(", ");
            query.append("?");
        }

        // Derivative placeholders are appended after the others; only their count matters, because
        // JDBC parameters are positional.
        for (int i=0; i<dataColumns.length; i++) {
            if (dataColumns[i].computeDerivative())
                query.append(", ?");
        }


        query.append(")");
        String queryStr = query.toString();
        StaticLogger.logDebug("Query is " + queryStr);
        return queryStr;
    }

    /**
     * Buffers the row and flushes only when the buffer reaches the batch threshold; with the
     * default of 500, adding the 500th row triggers a flush of all 500.
     */
    public synchronized void addRow(ConsolidationRow row)
      throws FirenzeException
    {
        this.bufferedRows.add(row);
        commitRows(); //Commit the rows, according to the policy MaxStatementsPerBatch
    }

    /**
     * Binds one row to the shared insert statement and adds it to the batch, reading and then
     * updating the owner's last row.
     */
    private void addToBatch(ConsolidationRow row, PreparedStatement prepInsertStmt, RowOwner mo,
                            int insertTimeSeconds)
      throws FirenzeException
    {
        // Holding the owner's lock keeps the read and update of its last row together against
        // other threads using the same owner.
        synchronized(mo) {
            // In a table with derivatives, the first row seen for an owner is only stored as the
            // baseline for the next derivative and is not inserted.
            if (hasAnyDerivativeColumn && mo.getLastConsolidationRow()==null) {
                mo.setLastConsolidationRow(row);
                return;
            }

            // Runs before binding, so the owner's last sample time is updated even if binding this
            // row fails afterwards.
            if (mo instanceof MeasuredObject) {
                MeasuredObjectsTable.updateLastSampletime(((MeasuredObject)mo).getId(), row.getSampleTime());
            }

            try {
                //First, clear parameters
                prepInsertStmt.clearParameters();

                //Second, clear any lingering warnings on the prepInsertStmt.
                prepInsertStmt.clearWarnings();

                //Finally, fill row with data
                Object[] fields = row.getDataFields();
                // Fewer fields than columns is allowed; the remaining columns are bound to null
                // after clearParameters.
                if (fields.length > dataColumns.length)
                    throw new FirenzeException("Cannot add " + fields.length +
                      " fields to table " + tableName + " because the table has just " + dataColumns.length +
                      " columns.");

                //First, add in fixed columns (SampleTime, Expiration, Interval, MeasuredObject, InsertTime)
                prepInsertStmt.setTimestamp(
                  SAMPLE_TIME_COLUMN.getStatisticNumber(), row.getSampleTime());

                //Data expiration, optionally overridden per application
                Timestamp exp = row.getExpiration();
                // These locals come from the owner's store consolidation, not from this object's
                // fields, and they shadow those fields for the rest of the method.
                String application = mo.getStoreConsolidation().getApplication();
                String component = mo.getStoreConsolidation().getComponent();
                // -1 means no override, so the row keeps its own expiration; the three application
                // names differ, so at most one of the blocks below applies.
                Integer propDataLifeDays = -1;
                // Windows rows get the Windows data life unless the component is one of the four
                // excluded ones; all comparisons ignore case.
                if ("Windows".compareToIgnoreCase(application) == 0 &&
                    "Printer".compareToIgnoreCase(component) != 0 &&
                    "PrintQueue".compareToIgnoreCase(component) != 0 &&
                    "Process".compareToIgnoreCase(component) != 0 &&
                    "Service".compareToIgnoreCase(component) != 0)
                {
                    //Get Windows data life days from Firenze properties.
                    propDataLifeDays =
                      FirenzeConfig.getIntProp(PROP_WINDOWS_DATA_LIFE_DAYS, new Integer(-1));
                }
                if ("Unix".compareToIgnoreCase(application) == 0 &&
                    "Process".compareToIgnoreCase(component) != 0)
                {
                    //Get Unix data life days from Firenze properties.
                    propDataLifeDays =
                      FirenzeConfig.getIntProp(PROP_UNIX_DATA_LIFE_DAYS, new Integer(-1));
                }
                if ("VMware".compareToIgnoreCase(application) == 0 &&
                    "Alarms".compareToIgnoreCase(component) != 0)
                {
                    //Get VMware data life days from Firenze properties.
                    propDataLifeDays =
                      FirenzeConfig.getIntProp(PROP_VMWARE_DATA_LIFE_DAYS, new Integer(-1));
                }

                // For example, a data life of 30 days with sample time T gives T + 30 × 86,400,000
                // ms, which is T + 2,592,000,000 ms.
                if (propDataLifeDays.intValue() != -1) {
                    exp = new Timestamp(row.getSampleTime().getTime() + (propDataLifeDays.intValue() * ONE_DAY_MILLIS));
                }

                prepInsertStmt.setTimestamp(
                  EXPIRATION_COLUMN.getStatisticNumber(), exp);

                prepInsertStmt.setInt(
                  INTERVAL_COLUMN.getStatisticNumber(), row.getIntervalSeconds());
                prepInsertStmt.setInt(
                  MEASURED_OBJECT_COLUMN.getStatisticNumber(), row.getRowOwner().getRowOwnerId().asInt());
                prepInsertStmt.setInt(
                  INSERT_TIME_SECONDS_COLUMN.getStatisticNumber(), insertTimeSeconds);

                //Finally, add variable columns
                int offset = META_DATA_COLUMNS.length + 1;  //Plus one because of the ROWNO column.
                int lastSetParamOneBased = 0;
                // i walks dataColumns and the row's fields together, while j counts the parameters
                // actually bound, so a non-persistent column consumes a field but no parameter.
                // For columns A (persistent), B (not persistent) and C (persistent with a
                // derivative), A binds at offset, C at offset + 1 and C's derivative at offset +
                // 2.
                for (int i=0, j=0; i<dataColumns.length; i++)
                {
                    Column column = dataColumns[i];

                    DataType type = column.getDataType();
                    if (column.getStatisticsType().getPersists()) {
                        // A missing trailing field becomes an SQL NULL of the column's type.
                        if (i >= fields.length) {
                            prepInsertStmt.setNull(j+offset, type.getSqlType());
                        } else if (type.getPrimaryType().equals("Real")) {
                            double d = ((Number)fields[i]).doubleValue();
                            prepInsertStmt.setDouble(j+offset, d);
                        } else if (type.getPrimaryType().equals("Integer")) {
                            prepInsertStmt.setInt(j+offset, ((Integer)fields[i]).intValue());
                        } else {
                            prepInsertStmt.setObject(j+offset, fields[i], type.getSqlType());
                        }

                        j++;
                    }


                    // A derivative is bound in the parameter directly after its column, matching
                    // the insert text.
                    if (column.computeDerivative()) {
                        if (i >= fields.length) {
                            boolean numeric = type.getPrimaryType().equals("Real")
                              || type.getPrimaryType().equals("Integer");
                            // Numeric derivatives are bound as doubles below, so their null uses
                            // DOUBLE rather than the column's own type.
                            prepInsertStmt.setNull(j+offset, numeric ? Types.DOUBLE : type.getSqlType());
                            j++;
                            continue;
                        }
                        // The baseline is the owner's previous row at the same field index, and
                        // the current row's interval seconds are passed along with both values.
                        Object previousFieldValue = mo.getLastConsolidationRow().getDataFields()[i];
                        Object derivative = type.computeDerivative(fields[i], previousFieldValue, row.getIntervalSeconds());

                        // Both Real and Integer derivatives are expected to come back as Double.
                        if (type.getPrimaryType().equals("Real")) {
                            prepInsertStmt.setDouble(j+offset, ((Double)derivative).doubleValue());
                        } else if (type.getPrimaryType().equals("Integer")) {
                            prepInsertStmt.setDouble(j+offset, ((Double)derivative).doubleValue());
                        } else {
                            prepInsertStmt.setObject(j+offset, derivative);
                        }

                        j++;
                    }

                }
                // Only a fully bound row reaches the batch; an SQLException while binding aborts
                // just this row.
                prepInsertStmt.addBatch();
            } catch (SQLException e) { //Catch errors when adding this row.
                throw new FirenzeException("Error adding data row to batch.", e);
            }
            finally {
                // Runs even when binding fails, so a failed row still becomes the owner's baseline
                // for the next derivative.
                mo.setLastConsolidationRow(row);
            }
        }
    }

    /**
     * Called with this object's lock held by addRow. The insert time is the current epoch time in
     * whole seconds and is shared by every row of the batch.
     */
    private synchronized void commitRows()
      throws FirenzeException
    {
        if (bufferedRows.size() >= maxStmtsPerBatch) {
            int insertTimeSeconds = (int)(System.currentTimeMillis() / 1000);
            commitRowsHelper(insertTimeSeconds);
        }
    }



    /**
     * This method deletes rows from this consolidation's table whose expiration is exceeded.
     * @return The number of expired rows deleted.
     *
     * @throws FirenzeException If the rows cannot be deleted.
     */
     public int deleteExpiredRows() throws FirenzeException {
        //Transaction tables other than Store are not expired here
        if ("Transaction".equals(application) && !"Store".equals(component)) {
            return 0;
        }

        Connection conn = null;
        int incr_rows = 0;
        int tot_rows = 0;
        long tot_time = 0;
        long incr_time = 0;
        PreparedStatement stmt = null;

        try {
            conn = RdbControl.getConnection();

            StaticLogger.logDebug("Preparing statement '" + prepDeleteStmt + "'");
            stmt = conn.prepareStatement(prepDeleteStmt);
            // The cutoff is the current time, so rows whose Expiration is earlier are removed.
            stmt.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
            // Repeats while a pass removes at least INCREMENT rows. If 25,000 expired rows are
            // removed 10,000 at a time, passes of 10,000, 10,000 and 5,000 end the loop and 25,000
            // is returned. A pass of exactly 10,000 leads to one more pass, which may return 0.
            do {

                incr_time = System.currentTimeMillis();
                incr_rows = stmt.executeUpdate();
                incr_time = System.currentTimeMillis() - incr_time;
                tot_rows += incr_rows;
                tot_time += incr_time;
                StaticLogger.logDebug("Incrementally deleted " + incr_rows + " expired rows from table " +
                  tableName + " in " + (double) incr_time/1000.0 + " Seconds." +
                  " (rows deleted so far " + tot_rows + ")");
            } while(incr_rows >= INCREMENT);

            StaticLogger.logInfo("Deleted " + tot_rows + " expired rows from table " +
              tableName + " in " + (double) tot_time/1000.0 + " Seconds.");
        } catch (SQLException e) {
            throw new FirenzeException(
              "Error expiring data from table '" + tableName + "'", e);
        } finally{
            // Statement and connection are released whether or not the delete fails.
            RdbUtils.cleanUpJdbc(null, stmt, conn);
        }
        return tot_rows;
    }

    /**
     * Inserts all buffered rows as one batch. The first emptiness check skips taking the lock when
     * there is nothing to do. The check is repeated under the lock because another thread may have
     * flushed in between. upgrade also calls this to force a flush regardless of the threshold.
     */
    void commitRowsHelper(final int insertTimeSeconds) throws FirenzeException
    {
        if (bufferedRows.isEmpty()) {
            return;
        }
        synchronized(this) {
            if (bufferedRows.isEmpty()) {
                return;
            }
            Connection conn = null;
            PreparedStatement stmt = null;

            StringBuffer debugFields = new StringBuffer();
            try {
               conn = RdbControl.getConnection();
               // A new connection and statement are taken for every flush and released in the
               // finally block.
               stmt = conn.prepareStatement(prepInsertStmt);

               StaticLogger.logInfo("Preparing to commit " + bufferedRows.size() +
                     " rows to table " + tableName);

                //Add rows to batch
                Iterator rowIter = bufferedRows.iterator();
                while (rowIter.hasNext()) {
                    ConsolidationRow row = (ConsolidationRow)rowIter.next();

                    //Only do compute if requested
                    if (StaticLogger.getLevel().compareTo(LogLevel.DEBUG) >= 0) {
                        // Row values are gathered for the error message only when the logger level
                        // compares at or above DEBUG, which avoids the string work otherwise.
                        debugFields.append(",");
                        Object[] fields = row.getDataFields();
                        debugFields.append(row.getSampleTime().toString()).append(",");
                        debugFields.append(row.getExpiration().toString()).append(",");
                        debugFields.append(row.getIntervalSeconds()).append(",");
                        debugFields.append(row.getRowOwner().getRowOwnerId().asInt()).append(",");
                        debugFields.append(insertTimeSeconds).append(",");
                        for (int i=0; i<fields.length; i++) {
                            debugFields.append(fields[i].toString()).append(",");
                        }
                        debugFields.insert(0, ",");
                    }

                    // A row that cannot be bound is logged and skipped, so the rest of the batch
                    // still runs.
                    try {
                        addToBatch(row, stmt, row.getRowOwner(), insertTimeSeconds);
                    } catch (FirenzeException e) {
                        StaticLogger.logError(
                          "Could not load row " + row + " into database.", e);
                    }
                }

                //Execute batch
                int rowCounts[] = stmt.executeBatch();

                // An update count of 0 or EXECUTE_FAILED counts as a failed insert;
                // SUCCESS_NO_INFO is a different negative code and is not counted as failed.
                int numFailed = 0;
                for (int rowIndex=0; rowIndex<rowCounts.length; rowIndex++) {
                    if (rowCounts[rowIndex] == 0 || (rowCounts[rowIndex]==stmt.EXECUTE_FAILED)) {
                        numFailed++;
                        StaticLogger.logDebug("Failed insertion returned code " + rowCounts[rowIndex]);
                    }
                }
                // rowCounts has one entry per batched row, so rows held back as baselines or
                // skipped on error appear in neither count.
                int numInserted = rowCounts.length - numFailed;
                StaticLogger.logDebug("Successfully inserted " + numInserted + " rows ");
                if (numFailed > 0) {
                    StaticLogger.logWarn("Insertion failed for  " + numFailed + " rows in table " +
                      getTableName());
                }
            } catch (SQLException e) {
                throw new FirenzeException("An error stopped the batch update" +
                  " for table " + tableName + " and statement " + prepInsertStmt +
                  debugFields.toString(), e);
            } finally {
                // The buffer is cleared even when the batch throws, so its rows are not retried on
                // the next flush.
                bufferedRows.clear();
                lastCommit = System.currentTimeMillis();
                RdbUtils.cleanUpJdbc(null, stmt, conn);
            }
        }
    }

    public ConsolidationsTable.ConsolidationId getConsolidationId() {
        return consolidationId;
    }

    public String toString() {
        return "Consolidation[consolidationId=" + consolidationId +
          ", application=" + application +
          ", component=" + component +
          ", keyColumns=" + Arrays.asList(keyColumns) + "]";
    }

    /**
     * Equality is by exact, case-sensitive application and component; upgrade relies on it to find
     * the collections that use this consolidation.
     */
    public boolean equals(Object o) {
        if (!(o instanceof Consolidation))
            return false;
        Consolidation other = (Consolidation)o;
        return application.equals(other.application) && component.equals(other.component);
    }

    public int hashCode() {
        return consolidationId.hashCode();
    }

    public String getApplication() {
        return application;
    }

    public String getComponent() {
        return component;
    }

    public Column[] getColumns() {
        return dataColumns;
    }

    public IColumn[] getPersistentColumns() {
        return persistentColumns;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Static class used as key for Consolidation.
     */
    public static class ConsolidationKey  {

        private final String application;
        private final String component;


        /**
         * Both parts must be non-blank; this is where the application and component checks of the
         * Consolidation constructor actually happen.
         */
        public ConsolidationKey(String application, String component) {
            if (StringUtils.isWhiteSpace(application))
                throw new IllegalArgumentException(
                  "Application cannot be empty, application was '" + application + "'");
            if (StringUtils.isWhiteSpace(component))
                throw new IllegalArgumentException(
                  "Component cannot be empty, component was '" + component + "'");
            this.application = application;
            this.component = component;
        }

        public String toString() {
            return "ConsolidationKey: Application=" + application +
              ", component=" + component;
        }

        public String getApplication() {
            return application;
        }

        public String getComponent() {
            return component;
        }

        public boolean equals(Object o) {
            if (!(o instanceof ConsolidationKey))
                return false;
            ConsolidationKey other = (ConsolidationKey)o;
            return application.equals(other.getApplication()) &&
                component.equals(other.getComponent());
        }

        /**
         * Uses the same two fields as equals, so equal keys hash alike.
         */
        public int hashCode() {
            return application.hashCode() * 47 + component.hashCode() * 43;
        }
    }

    public ConsolidationKey getKey() {
        return key;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Table name without the "D_" prefix.
     */
    public String getViewName() {
        return tableNameNoPrefix;
    }

    public boolean getScalar() {
        return scalar;
    }

    public String getScalarName() {
        return scalarName;
    }

    public boolean getEmbeddedTimestamp() {
        return embeddedTimestamp;
    }

    public boolean getOptional() {
        return optional;
    }

    public boolean getCreateRowId() {
        return createRowId;
    }

    /**
     * Adds columns to the table when the given version is newer. Buffered rows are flushed first,
     * so they are inserted with the current statement before the column set changes. Incoming
     * columns are matched to existing ones by exact name. A match is dropped unless it newly asks
     * for a derivative, in which case it is recorded. The rest are new columns, appended after the
     * existing ones without re-sorting.
     */
    public void upgrade(String version, ColumnInfo[] columns)
      throws FirenzeException
    {
        StaticLogger.logDebug("Upgrading consolidation " +
          getConsolidationId().asInt() + " with columns " + Arrays.asList(columns));
        StaticLogger.logDebug("Current columns are " + Arrays.asList(dataColumns));
        // Versions compare as plain strings; an equal or lexically smaller version is logged and
        // ignored, leaving the table untouched.
        if (this.version.compareTo(version) >= 0) {
            StaticLogger.logError("Consolidation upgrade stopped, the new version '" + version +
              "' was not greater than the current version '" + this.version + "'");
            return;
        }

        //Commit all rows in memory
        final int insertTimeSeconds = (int)(System.currentTimeMillis() / 1000);
        commitRowsHelper(insertTimeSeconds);
        Vector columnsToAddDerivatives = new Vector();
        Vector columnsForInsert = new Vector(Arrays.asList(columns));
        for(int i=0; i<dataColumns.length; i++) {
            for (int j=0; j<columnsForInsert.size(); j++) {
                ColumnInfo info = (ColumnInfo)columnsForInsert.elementAt(j);
                if (dataColumns[i].getName().equals(info.getName())) {
                    // Records existing columns that do not yet compute a derivative but are now
                    // asked to.
                    if (!dataColumns[i].computeDerivative() && info.computeDerivative()) {
                        columnsToAddDerivatives.add(dataColumns[i]);
                    }
                    columnsForInsert.remove(info);
                    break;
                }
            }
        }

        //Add any new columns to the table.
        StaticLogger.logInfo("Adding the following columns to consolidation table " +
          getTableName() + ", " + columnsForInsert);

        // Replaces each remaining ColumnInfo with a Column bound to this consolidation, so the
        // vector then holds only Column objects.
        for (int i=0; i<columnsForInsert.size(); i++) {
            ColumnInfo info = (ColumnInfo)columnsForInsert.elementAt(i);
            Column column = new Column(info, this);
            columnsForInsert.setElementAt(column, i);
        }

        // When nothing is new and no derivative is added, only the version changes.
        if (columnsForInsert.size() > 0 || columnsToAddDerivatives.size() > 0) {
            Column[] columnsToAdd = (Column[])columnsForInsert.toArray(new Column[columnsForInsert.size()]);
            // Performs the schema change first; the in-memory columns and insert text are updated
            // only after it returns.
            ConsolidationsTable.upgradeConsolidation(consolidationId, tableName, version, columnsToAdd, (Column[])columnsToAddDerivatives.toArray(new Column[0]), dataColumns);

            //Now that consolidation has been updated, add columns from the existing consolidation (dataColumns),
            //and add the new columns (columnsToAdd) to a single array.
            Column[] newDataColumns = new Column[dataColumns.length + columnsToAdd.length];
            // New columns go after the existing ones, so each row's field order for this table
            // becomes the old columns followed by the new ones.
            System.arraycopy(dataColumns, 0, newDataColumns, 0, dataColumns.length);
            System.arraycopy(columnsToAdd, 0, newDataColumns, dataColumns.length, columnsToAdd.length);

            //Attempt to set the columns.  This also prepares an insert statement.
            setColumnsHelper(newDataColumns);

            //If there are any existing derivative columns, then the values may need to be reset.
            if (hasAnyDerivativeColumn) {
                //Determine whether any of the columns are derivatives (TODO - right now we just throw
                //out all derivative work in the case of upgrade, but if the values don't go across the
                //upgrade boundary then everything will be fine.
                boolean aNewDerivativeColumnInvalidatesBufferredRows = false;

                //If a new derivative column is added, then the sample interval for all objects that include
                //this table will require resetting.
                Iterator columnIter = columnsForInsert.iterator();
                // Only newly added columns are checked here; existing columns gaining a derivative
                // do not trigger the reset.
                while (columnIter.hasNext()) {
                    IColumn item = (IColumn)columnIter.next();
                    if (item.computeDerivative())  {
                        aNewDerivativeColumnInvalidatesBufferredRows = true;
                        break;
                    }
                }

                //Reset all measured objects derivative columns (the invalidation includes all Collections
                //that contain this consolidation because MeasuredObject has a many to many relationship with
                //Collection).
                if (aNewDerivativeColumnInvalidatesBufferredRows) {
                    StaticLogger.logDebug("Upgrade requires derivative calculations to be reset.");
                    // Clearing each owner's last row makes addToBatch treat that owner's next row
                    // as a fresh baseline, so no derivative is computed across the upgrade.
                    Iterator collectionIter = CollectionsTable.getCollections().iterator();
                    while (collectionIter.hasNext()) {
                        FirenzeCollection collection = (FirenzeCollection)collectionIter.next();
                        if (collection.getCollectionKey().getConsolidation().equals(this)) {
                            Vector measuredObjects =
                              MeasuredObjectsTable.getMeasuredObjects(collection.getCollectionId());
                            Iterator iter = measuredObjects.iterator();
                            while (iter.hasNext()) {
                                MeasuredObject mo = (MeasuredObject)iter.next();
                                mo.setLastConsolidationRow(null);
                            }
                        }
                    }
                }
            }
        }

        // Reached after any upgrade that gets past the version check, including one that found
        // nothing to add.
        this.version = version;
    }


    /**
     * Removes, in one statement, summary rows older than 365 days and incomplete summary rows from
     * the last 7 days. It is skipped for Transaction tables other than Store and for tables that
     * isSummary does not list, and it returns the number of rows deleted.
     */
    public int deleteExpiredSummaryRows() throws FirenzeException {
        //Transaction tables other than Store are not expired here
        if ("Transaction".equals(application) && !"Store".equals(component)) {
            return 0;
        }
        if(!isSummary(tableName))
        return 0;
        Connection conn = null;

        PreparedStatement stmt = null;
        int tot_rows = 0;
        long tot_time = 0;
        String sSummaryTableName = getSummaryTableName(tableName);

        try {
            conn = RdbControl.getConnection();

            StaticLogger.logDebug("Preparing statement '" + prepDeleteSummaryStmt + "'");
            stmt = conn.prepareStatement(prepDeleteSummaryStmt);
    long curTime = System.currentTimeMillis();
            // Both cutoffs are bound as java.sql.Date values computed from the same current time.
            stmt.setDate(1, new Date(curTime-365L*ONE_DAY_MILLIS));
            stmt.setDate(2, new Date(curTime-7L*ONE_DAY_MILLIS));
              tot_time = System.currentTimeMillis();
            // A single execution with no incremental loop, unlike deleteExpiredRows.
            tot_rows = stmt.executeUpdate();
            tot_time = System.currentTimeMillis() - tot_time;

            StaticLogger.logInfo("Deleted " + tot_rows + " expired rows from table " +
              sSummaryTableName + " in " + (double) tot_time/1000.0 + " Seconds.");
        } catch (SQLException e) {
            throw new FirenzeException(
              "Error expiring data from summary table '" + sSummaryTableName + "'", e);
        } finally{
            RdbUtils.cleanUpJdbc(null, stmt, conn);
        }
        return tot_rows;
    }


  /**
   * Matches the full table name, including the "D_" prefix, against a fixed list, ignoring case;
   * for example, application "Unix" with component "Cpu" gives "D_UnixCpu", which matches.
   */
  protected static boolean isSummary(String tableName)
  {
    boolean is_summary = true;
    if(tableName.equalsIgnoreCase("d_unixcpu"))return is_summary;
    if(tableName.equalsIgnoreCase("d_unixfilesystem"))return is_summary;
    if(tableName.equalsIgnoreCase("d_unixio"))return is_summary;
    if(tableName.equalsIgnoreCase("d_unixmemory"))return is_summary;
    if(tableName.equalsIgnoreCase("d_unixnetwork"))return is_summary;
    if(tableName.equalsIgnoreCase("d_windowscpu"))return is_summary;
    if(tableName.equalsIgnoreCase("d_windowsdisk"))return is_summary;
    if(tableName.equalsIgnoreCase("d_windowsdiskio"))return is_summary;
    if(tableName.equalsIgnoreCase("d_windowsmemory"))return is_summary;
    if(tableName.equalsIgnoreCase("d_windowsnetworkinterface"))return is_summary;
    if(tableName.equalsIgnoreCase("d_networkdevicerfc1213if"))return is_summary;
    if(tableName.equalsIgnoreCase("d_vmwarevmcpu"))return is_summary;
    if(tableName.equalsIgnoreCase("d_vmwarevmdatastore"))return is_summary;
    if(tableName.equalsIgnoreCase("d_vmwarevmdisk"))return is_summary;
    if(tableName.equalsIgnoreCase("d_vmwarevmmemory"))return is_summary;
    if(tableName.equalsIgnoreCase("d_vmwarevmnetwork"))return is_summary;
    return false;
  }
/**
 * Two tables map to shortened summary names; any other name gets "_summary" appended, so
 * "D_UnixCpu" becomes "D_UnixCpu_summary".
 */
protected static String getSummaryTableName(String tableName)
{
    if(tableName.equalsIgnoreCase("d_windowsnetworkinterface"))
       return "d_windowsni_summary";
    else if(tableName.equalsIgnoreCase("d_networkdevicerfc1213if"))
       return "d_networkdeviceif_summary";
  else
       return tableName + "_summary";

  
}

}
