/*
 * Turns a block of collected text into a matrix of string cells. parse first cuts the text down to
 * the part between the start and end matches, then splits it into rows on the row delimiter. From
 * there it takes one of two paths. In transverse mode each non-blank row is split into fields and
 * the grid is flipped, so input rows become output columns. Otherwise the header row is removed,
 * rows are narrowed by block, range and accept/reject matches, and each remaining row is split and
 * column-checked by the RowDef. getHeader may be read only after parse, and gives null when no
 * header is read.
 */
package com.zalrador.firenze.dc.gp;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Blocks;
import com.zalrador.firenze.common.model.collector.DataSource;
import com.zalrador.firenze.common.model.collector.Delimiter;
import com.zalrador.firenze.common.model.collector.DesiredRows;
import com.zalrador.firenze.common.model.collector.EndMatch;
import com.zalrador.firenze.common.model.collector.HeaderDef;
import com.zalrador.firenze.common.model.collector.StartMatch;
import com.zalrador.firenze.common.model.collector.Transverse;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.dc.CollectorLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputParser
{

    private final StartMatch startMatch;
    private final EndMatch endMatch;
    private final Delimiter delimiter;
    private final HeaderDef headerDef;
    private final DesiredRows desiredRows;
    private final RowDefCtrl rowDef;
    private final Transverse transverse;
    private final boolean isTransverse;
    private final DataSource dataSource;
    /**
     * Set at the end of parse; getHeader refuses to answer until it is true.
     */
    private boolean parsed = false;
    private final boolean doHeader;
    /**
     * Filled by parseHeader or by transverse, and left null when doHeader is false.
     */
    private String[] header;

    public InputParser(DataSource dataSource)
    {

        // The default start match is "\\s*" with the match included, so it matches at position 0
        // and trimStart cuts nothing.
        this.startMatch = dataSource.getStartMatch() == null ? ParserUtil.DEF_START_MATCH : dataSource.getStartMatch();
        this.endMatch = dataSource.getEndMatch();
        this.delimiter = dataSource.getDelimiter() == null ? ParserUtil.DEF_ROW_DELIMITER : dataSource.getDelimiter();
        this.headerDef = dataSource.getHeaderDef();
        this.desiredRows = dataSource.getDesiredRows();
        if (dataSource.getRowDef() == null)
        {
            this.rowDef = null;
        }
        else
        {
            // Without a RowDef, each row later becomes a single-cell row.
            this.rowDef = new RowDefCtrl(dataSource.getRowDef());
        }
        this.transverse = dataSource.getTransverse();
        this.isTransverse = dataSource.getTransverse() != null;
        // && binds tighter than ||, so a header is read when a HeaderDef exists or when transverse
        // mode asks for one. On the non-transverse path this means headerDef is non-null whenever
        // doHeader is true, which parseHeader relies on.
        this.doHeader = (this.headerDef != null || isTransverse && this.transverse.getHeader());
        this.dataSource = dataSource;

    }

    public String[][] parse(String data) throws FirenzeException
    {

        if (CollectorLogger.superDebug())
        {
            CollectorLogger.logDebugExt("Retrieved data: '" + data + "'");
        }

        // The start is cut first, so the end match is only searched for after the start match; an
        // end pattern that also occurs earlier is not hit.
        data = trimStart(data);
        data = trimEnd(data);

        if (CollectorLogger.superDebug())
        {
            CollectorLogger.logDebugExt("Data after trimming: '" + data + "'");
        }

        // String.split treats the delimiter value as a regular expression.
        String[] rows = data.split(delimiter.getValue(), delimiter.getSplitLimit());

        String[][] matrix;

        if (isTransverse)
        {
            Vector rowsVector = new Vector();

            for (int i = 0; i < rows.length; i++)
            {
                // Blank rows are skipped so they do not turn into empty columns after the flip.
                if (!StringUtils.isWhiteSpace((rows[i])))
                {
                    // Transverse rows are split only by the transverse delimiter, with no regular
                    // expression.
                    rowsVector.add(ParserUtil.splitRow(rows[i], null, transverse.getDelimiter()));
                }
            }

            matrix = (String[][]) rowsVector.toArray(new String[rowsVector.size()][]);
            matrix = transverse(matrix);
            // In this path the header comes from transverse, so validation must come after it.
            validateStatisticPositions();
        }
        else
        {
            // The header is removed before block and range selection, so row ranges count data
            // rows only, and validation needs the header set.
            rows = parseHeader(rows);
            validateStatisticPositions();
            rows = getDesiredRows(rows);
            matrix = parseAndValidateRows(rows);
        }

        parsed = true;
        return matrix;
    }

    public String[] getHeader()
    {

        if (!parsed)
        {
            throw new IllegalStateException("Parse must be called prior to getHeader().");
        }

        return header;
    }

    /**
     * Flips rows into columns, taking the first field of each row as the header when doHeader is
     * set. Example: rows [cpu,1,2] and [mem,5] give header [cpu,mem] and output [[1,5],[2,""]].
     * The output width is the number of input rows, and the height comes from the first row alone,
     * so longer later rows lose their extra fields.
     */
    private String[][] transverse(String[][] input)
    {

        if (input.length == 0)
        {
            throw new ArrayIndexOutOfBoundsException("Input to tranform function must not be empty.");
        }

        if (doHeader)
        {
            if (input[0].length < 1)
            {
                throw new ArrayIndexOutOfBoundsException("A post-tranform header cannot be parsed from input " + Arrays.asList(input[0]));
            }
            header = new String[input.length];
            for (int i = 0; i < input.length; i++)
            {
                header[i] = input[i][0];
            }
        }

        int numOutColumns = input.length;
        int numOutRows = input[0].length;

        if (doHeader)
        {
            numOutRows--;
        }

        /**
         * If the above is not clear, imagine that we have a 5x5 matrix of numbers as input. The first item is "1 5 3 2
         * 1". Obviously we do not want rows with strange numbers of columns in our output matrix so we should be able
         * to safely use input[0].length as the number of rows and input.length as the number of columns. If doHeader is
         * true, however, this first value is subsumed in the header so we would be off by one.
         */
        String[][] retVal = new String[numOutRows][numOutColumns];
        for (int i = 0; i < retVal.length; i++)
        {
            retVal[i] = new String[numOutColumns];
        }

        CollectorLogger.logDebug("Transform numOutColumns: " + numOutColumns);
        CollectorLogger.logDebug("Transform numOutRows:    " + numOutRows);

        for (int outCol = 0; outCol < numOutColumns; outCol++)
        {
            for (int outRow = 0; outRow < numOutRows; outRow++)
            {
                String s = "";
                try
                {
                    // Skips past the header field; a row shorter than the first row lands in the
                    // catch and leaves the cell as the empty string.
                    s = input[outCol][doHeader ? outRow + 1 : outRow];
                }
                catch (ArrayIndexOutOfBoundsException e)
                {
                }
                finally
                {
                    retVal[outRow][outCol] = s;
                }
            }
        }

        return retVal;
    }

    /**
     * Throws when the start pattern is not found. With includeMatch the matched text is kept;
     * otherwise the data starts right after it.
     */
    private String trimStart(String data)
    {

        Matcher matcher = startMatch.getRegExp().getPattern().matcher(data);
        if (!matcher.find())
        {
            throw new StringIndexOutOfBoundsException("Start match " + startMatch.getRegExp().getValue() + " did not match on input '"
                    + data + "'");
        }
        if (startMatch.getIncludeMatch())
        {
            data = data.substring(matcher.start());
        }
        else
        {
            data = data.substring(matcher.end());
        }
        return data;
    }

    private String trimEnd(String data)
    {

        // With no end match, only trailing whitespace is dropped and leading whitespace stays.
        // Example: "  a b  " trims to "a b", found at index 2, giving substring(0,5) = "  a b".
        if (endMatch == null)
        {
            String trimmed = data.trim();
            return data.substring(0, data.indexOf(trimmed) + trimmed.length());
        }

        // Only the first end match counts, and everything from it on is dropped; without a match
        // the data is kept whole.
        String[] split = data.split(endMatch.getRegExp().getValue(), 2);

        if (split.length > 1)
        {
            data = split[0];
        }
        return data;
    }

    private String[] parseHeader(String[] rows)
    {

        if (!doHeader)
        {
            return rows;
        }

        CollectorLogger.logDebug("Parsing header from row " + rows[0]);
        // Split by the HeaderDef regular expression when set, else by its delimiter, else on
        // whitespace runs; each name is then trimmed.
        header = ParserUtil.splitRow(rows[0], headerDef.getRegExp(), headerDef.getDelimiter());

        for (int i = 0; i < header.length; i++)
        {
            header[i] = header[i].trim();
        }

        CollectorLogger.logDebug("Parsed header " + Arrays.asList(header));

        // The first row is taken to be the header and is left out of the data rows.
        String[] rowsWithoutHeader = new String[rows.length - 1];

        System.arraycopy(rows, 1, rowsWithoutHeader, 0, rowsWithoutHeader.length);

        return rowsWithoutHeader;
    }

    /**
     * should be run after the header
     */
    private void validateStatisticPositions() throws FirenzeException
    {

        // Every statistic must name at least one position. A numeric position is checked only
        // against the RowDef column count. Any other position is a regular expression that must
        // fully match some header name.
        Iterator i = dataSource.getStatistics().getStatistic().iterator();
        while (i.hasNext())
        {

            // get the stat, get the positions, validate the stat
            // syntatically
            Statistic stat = (Statistic) i.next();
            Pattern[] positionPatterns = stat.getPositionPatterns();

            if (positionPatterns.length == 0)
            {
                throw new IllegalArgumentException("Statistic " + stat + " does not use any columns.");
            }

            // we will iterate over each pattern in the stat position,
            // check to
            // see if it is a number. if so, check to see if it would be
            // in range
            // of the row

            for (int k = 0; k < positionPatterns.length; k++)
            {
                try
                {
                    int pos = Integer.parseInt(positionPatterns[k].pattern());
                    // Example: with RowDef columns 5, position "6" is rejected and "5" passes. No
                    // check is made when there is no RowDef or no column count.
                    if (rowDef != null && rowDef.getColumns() != null && rowDef.getColumns().intValue() < pos)
                    {
                        throw new IllegalStateException("Statistic " + stat + " cannot have column position " + pos
                                + " when the rowDef specifies just " + rowDef.getColumns() + " columns.");
                    }
                }
                // not a number. see if we have a match
                catch (NumberFormatException e)
                {
                    // A non-numeric position can only be resolved by a header name, so it needs
                    // doHeader.
                    if (!doHeader)
                    {
                        throw new IllegalStateException("A header must be defined if non-numeric positions are used: "
                                + positionPatterns[k].pattern());
                    }
                    boolean foundColumn = false;

                    for (int j = 0; j < header.length; j++)
                    {

                        if (positionPatterns[k].matcher(header[j]).matches())
                        {
                            foundColumn = true;
                            break;
                        }
                    }

                    // A position missing from the header is allowed when the statistic has a
                    // non-blank default.
                    if (!foundColumn && StringUtils.isWhiteSpace(stat.getDefault()))
                    {
                        throw new IllegalStateException("The position '" + positionPatterns[k].pattern()
                                + "' was not found in the header row.  Found values were " + Arrays.asList(header));
                    }

                }
            }
        }
    }

    /**
     * Picks the configured block first, then applies the accept/reject filter and the row range in
     * the configured order. Example: with range first 1, numRows 2, filtering first keeps the
     * first two accepted rows. Taking the range first keeps the first two rows and may then filter
     * them down to fewer.
     */
    private String[] getDesiredRows(String[] rows)
    {

        if (desiredRows == null)
        {
            return rows;
        }

        rows = getDataBlock(rows, desiredRows.getBlocks());

        if (desiredRows.getAcceptMatchBeforeRowRange())
        {
            rows = acceptRows(rows);
            rows = getDesiredRowRange(rows);
        }
        else
        {
            rows = getDesiredRowRange(rows);
            rows = acceptRows(rows);
        }

        return rows;
    }

    private String[] acceptRows(String[] rows)
    {

        Vector acceptedRows = new Vector();
        for (int i = 0; i < rows.length; i++)
        {
            if (accept(rows[i]))
            {
                acceptedRows.add(rows[i]);
            }
        }
        return (String[]) acceptedRows.toArray(new String[acceptedRows.size()]);
    }

    private boolean accept(String row)
    {

        // Reject is tested first and wins. A row passes only when it does not fully match the
        // reject pattern and does fully match the accept pattern, where each pattern is present.
        // With neither, every row passes.
        boolean hasAcceptMatch = desiredRows != null && desiredRows.getAcceptMatch() != null;
        boolean hasRejectMatch = desiredRows != null && desiredRows.getRejectMatch() != null;
        boolean matches = true;

        if (hasRejectMatch)
        {
            matches = !row.matches(desiredRows.getRejectMatch().getRegExp().getValue());
        }

        if (hasAcceptMatch && matches)
        {
            matches = row.matches(desiredRows.getAcceptMatch().getRegExp().getValue());
        }

        return matches;
    }

    private String[] getDataBlock(String[] rows, Blocks blocks)
    {

        // The rows are split into TotalBlocks equal blocks and only the DesiredBlock one is kept.
        // Example: 12 rows with TotalBlocks 3 and DesiredBlock 2 give rowsPerBlock 4 and rows 4 to
        // 7.
        if (blocks == null)
        {
            return rows;
        }

        /*
         * We need to see if the value supplied in TotalBlocks is a divisor of the number of rows in this part of the
         * file.
         */
        if (blocks.getTotalBlocks() == 0 || rows.length == 0)
        {
            return rows;
        }

        if (rows.length % blocks.getTotalBlocks() != 0)
        {
            throw new IllegalArgumentException("Number of rows is not evenly divisible by TotalBlocks.  Number of"
                    + " rows is " + rows.length + " and TotalBlocks is " + blocks.getTotalBlocks());
        }

        int rowsPerBlock = rows.length / blocks.getTotalBlocks();

        String[] dataBlock = new String[rowsPerBlock];

        // DesiredBlock counts from 1; a value outside 1..TotalBlocks makes arraycopy throw.
        int startRow = rowsPerBlock * (blocks.getDesiredBlock() - 1);
        System.arraycopy(rows, startRow, dataBlock, 0, dataBlock.length);

        return dataBlock;
    }

    /**
     * Only reached through getDesiredRows, so desiredRows is non-null here. firstRow counts from
     * 1, either from the top or from the end, and numRows 0 or less means up to the last row.
     */
    private String[] getDesiredRowRange(String[] data)
    {

        CollectorLogger.logDebug("DataLength is " + data.length);

        if (desiredRows.getRowRange() == null)
        {
            return data;
        }

        int firstRow = desiredRows.getRowRange().getFirstRowInt();
        boolean firstRowFromLast = desiredRows.getRowRange().isFirstFromLast();
        int numRows = desiredRows.getRowRange().getNumRows();

        int first;

        // A firstRow of 0 means no start was given; with no row count either, all rows are kept.
        if (firstRow == 0)
        {
            if (numRows <= 0)
            {
                return data;
            }
            // numRows constrains range and there is no way to start
            // from last row. Set first to 0
            else
            {
                first = 0;
            }
        }
        else if (firstRowFromLast)
        {
            // Counting from the end, firstRow 1 selects the last row: with 10 rows, first = 10 - 1
            // = 9.
            first = data.length - firstRow;
        }
        else
        {
            first = firstRow - 1;
        }

        // Example: 10 rows, firstRow 3, numRows 4 give first 2 and last min(6,10)-1 = 5, so
        // indexes 2 to 5 are copied. The min stops the range at the last row.
        int last = numRows <= 0 ? data.length - 1 : Math.min(first + numRows, data.length) - 1;

        CollectorLogger.logDebug("Resolved first row idx: " + first);
        CollectorLogger.logDebug("Resolved last row idx: " + last);

        String[] retVal;

        // A start past the end, or before the start when counting from the end, gives no rows
        // rather than an error.
        if (first > last || first < 0)
        {
            retVal = new String[0];
        }
        else
        {
            retVal = new String[(last - first) + 1];
            System.arraycopy(data, first, retVal, 0, retVal.length);
        }

        return retVal;
    }

    /**
     * A row the RowDef cannot split, which throws IllegalArgumentException, is dropped, as is a
     * row that fails validateRow. The remaining rows keep their input order.
     */
    private String[][] parseAndValidateRows(String[] rows)
    {

        List retValRows = new ArrayList();
        String[] row = null;

        for (int i = 0; i < rows.length; i++)
        {
            try
            {
                if (rowDef == null)
                {
                    row = new String[] { rows[i] };
                    retValRows.add(row);
                }
                else
                {
                    row = rowDef.parse(rows[i]);
                    if (rowDef.validateRow(row))
                    {
                        retValRows.add(row);
                    }
                }
            }
            catch (IllegalArgumentException ex)
            {
                // Blank rows that fail to split are dropped without logging.
                if (!StringUtils.isWhiteSpace(rows[i]))
                {// not whitespace
                    CollectorLogger.logError("Rejecting row " + rows[i], ex);
                }
            }

        }
        return (String[][]) retValRows.toArray(new String[retValRows.size()][]);
    }
}
