package com.zalrador.firenze.dc.gp;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.LogLevel;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.collector.DataSource;
import com.zalrador.firenze.common.model.collector.Duplicates;
import com.zalrador.firenze.common.model.common.Context;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.model.common.Statistics;
import com.zalrador.firenze.common.model.ss.Trace;
import com.zalrador.firenze.common.rdb.DataType;
import com.zalrador.firenze.common.rdb.InvalidRowException;
import com.zalrador.firenze.common.rdb.StatisticsLogic;
import com.zalrador.firenze.common.rdb.StatisticsType;
import com.zalrador.firenze.common.rdb.TraceType;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.dc.DataEnvelope;
import com.zalrador.firenze.dc.IDataInput;
import com.zalrador.firenze.dc.InputFactory;
import com.zalrador.firenze.dc.MissingStateParamException;
import com.zalrador.firenze.dc.TraceLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Groups statistics together and precalculates necessary information for making
 * each DataSource work. Deals with Desired Rows selection.
 * 
 */
@SuppressWarnings("unchecked")
class DataSourceCtrl {

    private final boolean requiresCooking;
    private final DataSource dataSource;
    private final int datasourcePosition;
    private final StatisticsType[] statTypesToCook;
    private final int[] statTypesToCookIndexes;
    private final int[] primaryKeyIndexes;
    private Map accessoryStatisticsToIndex = new Hashtable(5);

    /**
     * Standard Constructor.
     * 
     * @param dataSource The DataSource to control.
     * @param primaryKeys Names of the statistics that make up the primary key.
     * @param datasourcePosition Position of the DataSource, used to store its
     *           state parameters.
     * @throws FirenzeException
     */
    public DataSourceCtrl(DataSource dataSource, String[] primaryKeys, int datasourcePosition) throws FirenzeException {

        this.dataSource = dataSource;
        primaryKeyIndexes = new int[primaryKeys.length];
        this.datasourcePosition = datasourcePosition;

        // Works on a copy so the checks below index a stable list.
        Vector statistics = new Vector(getStatistics().getStatistic());
        if (dataSource.getInput().getFormatted()) {
            // formatted input has no header, so positions must be numeric
            // unless raw columns are used

            Iterator i = statistics.iterator();
            while (i.hasNext()) {
                Statistic stat = (Statistic) i.next();

                if (!stat.useRawColumns() && !ParserUtil.isInt(stat.getPosition())) {
                    throw new IllegalStateException("Statistic " +
                                                    stat +
                                                    " cannot refer to header position " +
                                                    stat.getPosition() +
                                                    " when the DataSource's input is formatted.");
                }
            }
        }

        ArrayList requiredStateParamsList = new ArrayList();
        ArrayList dataTypesList = new ArrayList();
        ArrayList indexes = new ArrayList();

        // so that we don't have to iterate through the statistics all
        // over again at every row
        //
        for (int i = 0; i < statistics.size(); i++) {
            Statistic stat = (Statistic) statistics.elementAt(i);

            StatisticsType type = StatisticsType.parseType(stat.getStatisticsType());

            boolean accessory = StatisticsType.ACCESSORY_STATISTICS.contains(type);
            // Only cooked and accessory statistics keep raw values between collections; their
            // order here fixes the order of statTypesToCookIndexes, which ascends because i
            // ascends.
            if (type.isCookedByAgent() || accessory) {
                requiredStateParamsList.add(type);
                indexes.add(new Integer(i));
                dataTypesList.add(DataType.parseType(stat.getDataType(), stat.getDataSubType()));

                if (accessory) {
                    // Statistics logic looks up accessory columns by type, so two accessory
                    // statistics of the same type keep only the last index.
                    accessoryStatisticsToIndex.put(type, new Integer(i));
                }
            }

            // A primary key name matching no statistic leaves its index at 0, so the first column
            // is used for that key part.
            for (int j = 0; j < primaryKeys.length; j++) {
                if (stat.getName().equals(primaryKeys[j])) {
                    primaryKeyIndexes[j] = i;
                    break;
                }
            }
        }

        statTypesToCook = (StatisticsType[])requiredStateParamsList.toArray(new StatisticsType[requiredStateParamsList.size()]);
        statTypesToCookIndexes = new int[statTypesToCook.length];
        for (int i = 0; i < statTypesToCookIndexes.length; i++) {
            statTypesToCookIndexes[i] = ((Integer)indexes.get(i)).intValue();
        }
        requiresCooking = statTypesToCook.length > 0;
    }

    /**
     * For determining if this DataSource requires cooking. Cooking in the
     * Databeans is stuff dealing with calculating between rows.
     * 
     * @return <code>true</code> if this datasource requires cooking.
     */
    public boolean requiresCooking() {
        return requiresCooking;
    }

    Statistics getStatistics() {
        return this.dataSource.getStatistics();
    }

    /**
     * Gets data by delegating to an instance of
     * {@link com.zalrador.firenze.dc.IDataInput} created for the input of the
     * contained {@link DataSource}. The work is done by
     * {@link #prepareData(String, FirenzeProperties, Parameters,
     * StateParameters, boolean, boolean, Integer)}.
     * 
     * @param md A monitored object to get data from.
     * @param properties The properties required by the Agent referred to by the
     *           {@link DataSource}.
     * @param params Mandatory parameters.
     * @param stateParams Parameters that keep state across requests.
     * @param thorough A flag to tell the Agent whether to gather full details,
     *           which may affect performance on some Agents.
     * @param collectionId For logging errors for a running Collection. Can be
     *           null.
     * @return The Data for the monitored object in the form of a
     *         pre-initialized DataIterator.
     * @throws FirenzeException When an Error occurs while preparing the data or
     *            talking to an Agent.
     */
    public DataIterator prepareData(String md,
                                    FirenzeProperties properties,
                                    Parameters params,
                                    StateParameters stateParams,
                                    boolean thorough,
                                    Integer collectionId) throws FirenzeException {

        return prepareData(md, properties, params, stateParams, thorough, false, collectionId);
    }

    /**
     * Does the work for {@link #prepareData(String, FirenzeProperties,
     * Parameters,
     * StateParameters, boolean, Integer)}. If a state parameter is missing and
     * a request interval is configured, the request is repeated once after
     * waiting that interval.
     * 
     * @param md A monitored object to get data from.
     * @param properties The properties required by the Agent.
     * @param params Mandatory parameters.
     * @param stateParams Parameters that keep state across requests.
     * @param thorough A flag to tell the Agent whether to gather full details.
     * @param secondTime True if this is the repeated request.
     * @param collectionId For logging errors for a running Collection. Can be
     *           null.
     * @return The Data for the monitored object in the form of a
     *         pre-initialized DataIterator.
     * @throws FirenzeException When an Error occurs while preparing the data or
     *            talking to an Agent.
     */
    private DataIterator prepareData(String md,
                                     FirenzeProperties properties,
                                     Parameters params,
                                     StateParameters stateParams,
                                     boolean thorough,
                                     boolean secondTime,
                                     Integer collectionId) throws FirenzeException {

        Property prop = properties.getPropertyByName("RequestIntervalSeconds");
        // A missing property means no wait and no second request; a non-numeric value throws
        // NumberFormatException.
        int requestIntervalSeconds = prop == null ? 0 : Integer.parseInt(prop.getValue());

        if (secondTime) {
            // wait the request interval before resubmitting
            StaticLogger.logInfo("Doing second request for collection " +
                                 collectionId);
            try {
                // With an interval of 0 this sleeps for no time.
                Thread.sleep(requestIntervalSeconds * 1000);
            }
            catch (InterruptedException e) {
                throw new FirenzeException("Interrupted between requests");
            }
        }
        IDataInput input = InputFactory.getInstance(dataSource.getInput());

        // profile time the request
        long start = System.currentTimeMillis();

        DataEnvelope dataEnvelope = input.getData(md, properties, params, stateParams, thorough);
        long now = System.currentTimeMillis();
        // Elapsed wall-clock milliseconds; later divided by 1000d, e.g. 1500 ms becomes 1.5
        // seconds.
        int responseMillis = (int)(now - start);

        String[][] tempData = null;
        String[] header;
        if (dataSource.getInput().getFormatted()) {
            tempData = dataEnvelope.getFormattedData();
            header = null;
        }
        else {
            String rawData = StringUtils.join(dataEnvelope.getRawDataArray(),
                FirenzeConstants.NEWLINE);
            InputParser parser = new InputParser(dataSource);
            tempData = parser.parse(rawData);
            header = parser.getHeader();
        }

        // process the desired rows for replication management
        tempData = checkDuplicates(tempData, header);

        Collection statistics = getStatistics().getStatistic();
        Vector statCtrls = new Vector(statistics.size());
        Iterator i = statistics.iterator();
        while (i.hasNext()) {
            Statistic stat = (Statistic)i.next();
            statCtrls.add(new StatisticCtrl(stat, header));
        }
        DataIterator iter = new DataIterator(tempData,
            (StatisticCtrl[])statCtrls.toArray(new StatisticCtrl[statCtrls.size()]),
            responseMillis / 1000d);
        try {
            cookStatistics(iter,
                stateParams,
                secondTime || requestIntervalSeconds <= 0 || collectionId != null,
                collectionId);
            return iter;
        }
        catch (MissingStateParamException e) {
            if (secondTime) {
                // we already did the request again. stop re-trying
                throw new FirenzeException("Resubmitting the request did not resolve a missing state parameter.",
                    e);
            }

            if (requestIntervalSeconds <= 0) {
                // we shouldn't do second request. This iteration will be empty.
                return new DataIterator(new String[0][], (StatisticCtrl[])statCtrls.toArray(new StatisticCtrl[statCtrls.size()]), responseMillis / 1000d);

            }
            else {
                // The retry uses the state parameters carried by the exception, which already hold
                // this request's raw values, so the second request has a baseline to cook against.
                return prepareData(md,
                    properties,
                    params,
                    e.getStateParameters(),
                    thorough,
                    true,
                    collectionId);
            }
        }
    }

    /**
     * Implements the duplicate checking and updating.
     * 
     * @param tempData See {@link InputParser#parse(String)}
     * @param header See {@link InputParser#getHeader()}
     * @return tempData
     * @throws FirenzeException If any of the statistics referenced in the
     *            duplicates specification isn't in the data.
     */
    private String[][] checkDuplicates(String[][] tempData, String[] header) throws FirenzeException {

        if (this.dataSource.getDesiredRows() == null) {
            return tempData;
        }

        Duplicates dups = dataSource.getDesiredRows().getDuplicates();
        if (dups == null) {
            return tempData;
        }

        if (tempData == null || tempData.length <= 0) {
            return tempData;
        }

        boolean update = dups.update();

        // Keyed by the joined key values; iteration order of the Hashtable is unspecified, so
        // deduplicated rows come back in no particular order.
        Hashtable uniqueRows = new Hashtable(tempData.length);
        ArrayList keys = dups.getKeyList();

        int[] indices = new int[keys.size()];
        for (int i = 0; i < keys.size(); i++) {
            indices[i] = findPosition((String)keys.get(i), header);
        }

        for (int i = 0; i < tempData.length; i++) {

            String compoundIndex = "";
            for (int j = 0; j < indices.length; j++) {
                int index = indices[j];
                // The key is each key value followed by "_", e.g. values "a" and "b" give "a_b_";
                // values that themselves contain "_" can collide.
                compoundIndex += tempData[i][index] + "_";
            }

            String[] row = (String[])uniqueRows.get(compoundIndex);

            // With update set, a later duplicate replaces the earlier one; otherwise the first
            // occurrence is kept.
            if (row == null || update) {
                row = tempData[i];
                uniqueRows.put(compoundIndex, row);
            }
        }

        // Order is preserved only when no duplicates were found, since the original array is
        // returned unchanged.
        if (tempData.length != uniqueRows.size()) {
            // The inner arrays allocated here are immediately replaced by the stored rows, so rows
            // of differing length are kept as they are.
            String[][] newData = new String[uniqueRows.size()][tempData[0].length];
            int index = 0;
            Iterator i = uniqueRows.values().iterator();
            while (i.hasNext()) {
                String[] item = (String[])i.next();
                newData[index++] = item;
            }
            tempData = newData;
        }

        return tempData;
    }

    /**
     * Determines the column index for the specified statistic & throws an
     * exception if the position is not 1-based or matches no header column.
     * 
     * @param posRegEx Either a one based integer, or a regular expression.
     *           (Integers are tried first).
     * @param header See {@link InputParser#getHeader()}
     * @return The 0-based index for the specified column.
     * @throws FirenzeException If the specified position isn't a column in the
     *            data.
     */
    private int findPosition(String posRegEx, String[] header) throws FirenzeException {

        int pos = -1;
        try {
            // Numeric positions are 1-based, so "1" maps to index 0; "0" or negatives are
            // rejected.
            pos = Integer.parseInt(posRegEx) - 1;
            if (pos < 0) {
                throw new FirenzeException("Statistic positions are 1-based, statistic " +
                                           "'" +
                                           this +
                                           "' is not valid.");
            }
        }
        catch (NumberFormatException ex) {
            if (header == null) {
                throw new FirenzeException("Header must be defined if non-numerical position " +
                                           "is used.");
            }

            // The whole header name must match the expression; the first matching column wins.
            Pattern p = Pattern.compile(posRegEx);
            boolean found = false;
            for (int i = 0; i < header.length; i++) {
                if (p.matcher(header[i]).matches()) {
                    pos = i;
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new FirenzeException("Regular expression " +
                                           posRegEx +
                                           " specified in the Position Attribute in " +
                                           this +
                                           " does not exist in the found header: " +
                                           Arrays.asList(header));
            }
        }
        return pos;
    }

    /**
     * Does the cooking.
     * 
     * @param iter A prepared DataIterator that contains all of the raw data for
     *           the current collection.
     * @param stateParams Contains the raw values from the previous collection
     *           and receives the raw values of this one for the next.
     * @param silentlyDiscardUncookableRows If true, rows without stored state
     *           parameters are discarded instead of causing a
     *           MissingStateParamException.
     * @param collectionId For logging errors for a running Collection. Can be
     *           null.
     * @throws MissingStateParamException Exception to be thrown on missing
     *            state parameter to signal the need for a second request.
     * @throws FirenzeException
     */
    private void cookStatistics(DataIterator iter,
                                StateParameters stateParams,
                                boolean silentlyDiscardUncookableRows,
                                Integer collectionId) throws MissingStateParamException,
                                                     FirenzeException {

        // With nothing to cook no rows are resolved here, so state parameters are not touched; the
        // errors unit is still reset to 0.
        if (statTypesToCook.length == 0) {
            // then just set the errors context statistic and don't iterate
            if (stateParams != null && stateParams.getContext() != null) {
                setContextUnitIfItExists(stateParams,
                    "errors",
                    "0",
                    "Collection id=" + collectionId);
            }
            return;
        }

        MissingStateParamException mspE = null;
        Set primaryKeysSeen = new HashSet();
        while (iter.hasMore()) {

            Object[] resolvedRow;
            try {
                // Resolving fills the iterator's cache, which the second pass after reset()
                // returns.
                resolvedRow = iter.next();
            }
            catch (RowRejectException ex) {
                handleRowRejection(iter, collectionId, ex);
                continue;
            }
            // The key joins the key values, each but the last prefixed with its length, so
            // distinct combinations give distinct keys.
            String key = resolvePrimaryKey(resolvedRow);
            primaryKeysSeen.add(key);

            if (mspE == null) {
                try {
                    Map previousValues;
                    Object[] cooked;
                    // stateParams is dereferenced here, so it must be non-null whenever there is
                    // something to cook.
                    if ((previousValues = stateParams.getPreviousValues(datasourcePosition, key)) == null) {
                        if (!silentlyDiscardUncookableRows) {
                            throw new MissingStateParamException("No state parameters stored for key " + key,
                                stateParams);
                        }
                        // discard the row
                        cooked = null;
                    }
                    else {
                        cooked = cookStatistics(resolvedRow, previousValues, collectionId);
                    }
                    // A null cooked row marks the row as discarded for the second pass.
                    iter.setLastRow(cooked);
                    setContextUnitIfItExists(stateParams,
                        "errors",
                        "0",
                        "Collection id=" + collectionId);
                }
                catch (MissingStateParamException ex) {
                    // don't throw it right away.
                    // all of the statistics have to be done, because
                    // they all store their raw values.
                    mspE = ex;
                }
                catch (InvalidRowException ex) {
                    // the row is invalid. Take it out.
                    handleRowRejection(iter, collectionId, ex);
                    setContextUnitIfItExists(stateParams,
                        "errors",
                        "1",
                        "Collection id=" + collectionId);
                }
                catch (RowRejectException ex) {
                    // e.g. a lower count or a cooking error
                    handleRowRejection(iter, collectionId, ex);
                    setContextUnitIfItExists(stateParams,
                        "errors",
                        "1",
                        "Collection id=" + collectionId);
                }
            }
            else {
                // a state parameter is already missing; don't cook the
                // remaining rows
                setContextUnitIfItExists(stateParams,
                    "errors",
                    "0",
                    "Collection id=" + collectionId);
            }

            // must follow the cooking above, because it replaces the previous
            // raw values with the current ones
            updateStateParameters(key, resolvedRow, stateParams);
        }

        // get rid of values that we won't be needing anymore...
        stateParams.cleansePreviousValues(primaryKeysSeen);
        // Reset only after all rows are processed; afterwards next() returns cooked rows from the
        // cache.
        iter.reset();

        if (mspE != null) {
            // Attaches the state that now holds this collection's raw values, which the retry uses
            // as its baseline.
            mspE.setStateParameters(stateParams);
            throw mspE;
        }
    }

    private void handleRowRejection(DataIterator iter, Integer collectionId, Exception e) {
        iter.setLastRow(null);
        StaticLogger.logInfo("DataSourceCtrl: Caught row rejection.", e);
        if (collectionId != null) {
            // Traces are written only for running collections; ad hoc requests only log.
            Trace trace = new Trace(collectionId.intValue(),
                TraceType.WARNING,
                FirenzeUtils.allMessages(e));
            TraceLogger.log(trace);
        }
    }

    private String resolvePrimaryKey(Object[] row) {
        String result = "";
        for (int i = 0; i < primaryKeyIndexes.length; i++) {
            String part = String.valueOf(row[primaryKeyIndexes[i]]);
            if (i < primaryKeyIndexes.length - 1) {
                result += part.length() + ":";
            }
            result += part;
        }
        return result;
    }

    private Object[] cookStatistics(Object[] row, Map previousValues, Integer collectionId) throws MissingStateParamException,
                                                                                           InvalidRowException,
                                                                                           RowRejectException {

        Object[] result = new Object[row.length];

        System.arraycopy(row, 0, result, 0, row.length);

        // The last index is the greatest because the indexes were collected in ascending order;
        // the scratch arrays are sized to it so logic can index by column.
        int greatestPosition = statTypesToCookIndexes[statTypesToCookIndexes.length -
                                                      1];
        Object[] currentUncooked = new Object[greatestPosition + 1];
        Object[] previousUncooked = new Object[greatestPosition + 1];

        // collect the previous and current raw values of the statistics to
        // cook
        for (int i = 0; i < statTypesToCook.length; i++) {
            previousUncooked[statTypesToCookIndexes[i]] = previousValues.get(new Integer(statTypesToCookIndexes[i]));
            currentUncooked[statTypesToCookIndexes[i]] = row[statTypesToCookIndexes[i]];
        }

        for (int i = 0; i < statTypesToCook.length; i++) {
            int curIndex = statTypesToCookIndexes[i];

            try { // exception here = bad row. Take it out.
                Object cooked;
                StatisticsLogic logic = statTypesToCook[i].getStatisticsLogic();

                if (logic == null) {
                    // Accessory and other uncalculated statistics pass through their current raw
                    // value.
                    cooked = currentUncooked[curIndex];
                }
                else {
                    cooked = statTypesToCook[i].getStatisticsLogic()
                        .apply(curIndex, accessoryStatisticsToIndex, currentUncooked, previousUncooked);
                }

                result[curIndex] = cooked;
            }
            catch (StatisticsLogic.LowerCountException ex) {
                // A counter lower than its previous value rejects the whole row.
                throw new RowRejectException("Lower count.", ex);
            }
            catch (Exception ex) {
                if (StaticLogger.getLevel().compareTo(LogLevel.DEBUG) >= 0) {
                    StaticLogger.logError("Error cooking " +
                                          statTypesToCook[i].getName() +
                                          " for Collection id=" +
                                          (collectionId == null ? "Adhoc" : collectionId + "") +
                                          " having index " +
                                          curIndex +
                                          " in datasource " +
                                          dataSource.getName() +
                                          " from previous raw values " +
                                          Arrays.asList(previousUncooked) +
                                          " and present raw values " +
                                          Arrays.asList(currentUncooked), ex);
                }
                // For ad hoc requests a cooking error is swallowed and the column keeps its raw
                // value.
                if (collectionId != null) {
                    StaticLogger.logInfo("DataSourceCtrl: throwing RowRejectException" + " for Collection id=" +
                                         collectionId +
                                         " rejection.", ex);
                    throw new RowRejectException("Error cooking statistic type " +
                                                 statTypesToCook[i].getName() +
                                                 " out of " +
                                                 "'" +
                                                 currentUncooked[curIndex] +
                                                 "'. This was the " +
                                                 curIndex +
                                                 "th cooked statistic in datasource " +
                                                 dataSource.getName(), ex);
                }
            }
        }

        return result;
    }

    /**
     * Stores the raw values from the statistics that require cooking at the
     * current collection for later retrieval at the next one.
     * 
     * @param key The primary key of the row, built from the values at
     *           {@link #primaryKeyIndexes}.
     * @param resolvedRow The resolved raw row, not the array from
     *           {@link #cookStatistics(Object[], Map, Integer)}.
     * @param stateParams For storing stuff.
     */
    private void updateStateParameters(String key, Object[] resolvedRow, StateParameters stateParams) {

        Map<Integer, Object> map = stateParams.getPreviousValues(datasourcePosition, key);

        if (map == null) {
            // New keys get a fresh map; existing maps are cleared and refilled, keyed by column
            // index.
            map = new HashMap<>();
        }
        else {
            map.clear();
        }

        for (int i = 0; i < statTypesToCook.length; i++) {
            // Stores the raw, uncooked values so the next collection computes deltas from raw
            // data.
            map.put(new Integer(statTypesToCookIndexes[i]), resolvedRow[statTypesToCookIndexes[i]]);
        }

        stateParams.addPreviousValues(datasourcePosition, key, map);
    }

    /**
     * Sets a context unit value if the referenced unit exists.
     * 
     * @param stateParams The current parameters.
     * @param unit The context unit to set.
     * @param newValue The value to set.
     * @param logMessage A suffix to append to a log message about setting the
     *           context unit.
     */
    private void setContextUnitIfItExists(StateParameters stateParams,
                                          String unit,
                                          String newValue,
                                          String logMessage) {

        if (unit == null) {
            return;
        }

        Context ctx = stateParams.getContext();

        if (ctx == null) {
            return;
        }

        // Only the context whose unit matches, ignoring case, is updated; others are left
        // untouched.
        if (unit.equalsIgnoreCase(ctx.getUnit())) {
            String oldValue = ctx.getValue();
            ctx.setValue(newValue);
            logMessage = "DataSourceCtrl: setting stateParams context " +
                         unit +
                         ". Old value=" +
                         oldValue +
                         ", new value=" +
                         newValue +
                         ". " +
                         logMessage;
            // Error settings are logged at info, resets at debug.
            if ("1".equals(newValue)) {
                StaticLogger.logInfo(logMessage);
            }
            else {
                StaticLogger.logDebug(logMessage);
            }
        }
    }
}
