package com.zalrador.firenze.dc.gp;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.dc.CollectorLogger;

import java.util.Arrays;

/**
 * 
 * Used to store the parsed data from input module. The parsed data is in string
 * format. This can be iterated over by polling {@link #next()}.
 * 
 */
public class DataIterator {

    final private StatisticCtrl[] stats;
    final private String[][] parsedData;
    final private Object[][] resolvedRows;
    private int dataIndex = 0;
    final private double responseTimeSeconds;

    /**
     * True if the DataIterator has been reset and all rows processed.
     */
    private boolean expectAllRowsToBeResolved = false;

    /**
     * Creates a new instance based on the given parameters. The number of
     * columns is determined from the length of the <code>stats</code>
     * parameter.
     * 
     * @param parsedData {@link #parsedData}
     * @param stats {@link #stats}
     * @param responseTimeSeconds {@link #responseTimeSeconds}
     */
    public DataIterator(String[][] parsedData,
                        StatisticCtrl[] stats,
                        double responseTimeSeconds) {
        this.stats = stats;
        this.parsedData = parsedData;
        // One cache slot per parsed row; slots stay null until the row is resolved or cooked.
        this.resolvedRows = new Object[parsedData.length][];
        this.responseTimeSeconds = responseTimeSeconds;
    }

    /**
     * For retrieving the number of seconds the request for the parsedData
     * took.
     * 
     * @return {@link #responseTimeSeconds}
     */
    public double getResponseSeconds() {
        return this.responseTimeSeconds;
    }

    /**
     * Checks for the next row to be iterated over.
     * 
     * @return <code>true</code> if there is another row.
     *         <code>false</code> if there isn't.
     */
    public boolean hasMore() {
        return dataIndex < parsedData.length;
    }

    /**
     * Returns the next row and increments the the index.
     * 
     * @return An array of objects containing the resolved statistics.
     * @throws RowRejectException If the row cannot be resolved.
     *             {@link StatisticCtrl#resolveValue(String[])}
     */
    public Object[] next() throws RowRejectException, FirenzeException {

        // After reset() every row is served from the cache, including rows set to null by
        // setLastRow, so callers must expect null rows on the second pass.
        if (expectAllRowsToBeResolved || resolvedRows[dataIndex] != null) {
            return resolvedRows[dataIndex++];
        }
        // Calling next() past the last row throws ArrayIndexOutOfBoundsException; callers check
        // hasMore() first.
        String[] parsedRow = parsedData[dataIndex];
        try {
            Object[] resolvedRow = new Object[stats.length];
            if (CollectorLogger.superDebug()) {
                CollectorLogger.logDebugExt("DataIterator's next row: " + Arrays.asList(parsedRow));
            }
            for (int i = 0; i < stats.length; i++) {
                StatisticCtrl stat = stats[i];
                resolvedRow[i] = stat.resolveValue(parsedRow);
            }
            // Only a fully resolved row is cached; a rejected row leaves its slot null and is
            // resolved again if revisited before reset().
            resolvedRows[dataIndex] = resolvedRow;
            return resolvedRow;
        }
        catch (RowRejectException e) {
            throw new RowRejectException("Failed to process row '" + Arrays.asList(parsedRow) +
                                         "'", e);
        }
        finally {
            // The index advances even when the row is rejected, so a failing row is never retried
            // in this pass and setLastRow still targets it.
            dataIndex++;
        }
    }

    /**
     * Increments the row index.
     */
    public void skip() {
        // Skipped rows are not resolved, so their cached slot stays null.
        dataIndex++;
    }

    /**
     * Rewinds to the first row. From now on the stored rows are returned
     * without being resolved again.
     * 
     */
    void reset() {
        dataIndex = 0;
        expectAllRowsToBeResolved = true;
    }

    /**
     * Replaces the data of the row last returned by {@link #next()}.
     * 
     * @param cookedRow An array of objects (of the same ilk that the
     *           {@link #next()} method would return).
     */
    void setLastRow(Object[] cookedRow) {
        // Must follow a call to next(); with dataIndex 0 this writes to index -1 and throws. A
        // null argument marks the row as discarded.
        resolvedRows[dataIndex - 1] = cookedRow;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {

        StringBuffer buf = new StringBuffer("DataIterator[");
        for (int i = 0; i < parsedData.length; i++) {
            buf.append(i).append(": ").append(Arrays.asList(parsedData[i]))
                .append(FirenzeConstants.NEWLINE);
        }
        buf.append("]");
        return buf.toString();
    }

    /**
     * Returns the width of the data. ie. the number of columns.
     * 
     * @return {@link #stats}.length.
     */
    public int width() {
        return stats.length;
    }
}
