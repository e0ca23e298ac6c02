package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.rdb.TraceType;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Grades a collection by its rejection rate over a sliding window of the last sampleSize rows. The
 * window starts full of good rows.
 */
public class RowGrader
{
	private static final String PROP_COLLECTION_GRADING_SAMPLE_SIZE =
        "CollectionGradingSampleSize";

    private static final Integer DEF_SAMPLE_SIZE = new Integer(25);

	/**
	 * Read once from configuration and shared by all graders. A value of -1 means not loaded yet.
	 */
	private static int sampleSize = -1;

    private final double tolerance;

    private final LinkedList list;

    private final FirenzeCollection collection;


	public RowGrader(double tolerance, FirenzeCollection collection)
        throws FirenzeException
	{
        if (sampleSize == -1) {
            sampleSize =
                FirenzeConfig.getIntPropNonNegative(
                    PROP_COLLECTION_GRADING_SAMPLE_SIZE, DEF_SAMPLE_SIZE);
        }
		this.tolerance = tolerance;
        this.collection = collection;

        list = new LinkedList();
        reset();

        StaticLogger.logDebug("Created RowGrader with sampleSize " + sampleSize +
                              " and tolerance " + tolerance);
	}

    /**
     * Method to run when a good row is added.  Returns true if
     * the collection is good to continue and false if the collection is
     * bad.
     *
     * @return true for continue and false on kill.
     */
    public boolean addGoodRow()
    {
        // A tolerance of 1 accepts everything, so the window is not tracked.
        if (tolerance == 1)
            return true;

        list.addLast(Boolean.TRUE);

        if (list.size() > sampleSize)
            list.removeFirst();

        // Already verified as active, never check again
        if (collection.isVerifiedActive())
            return true;

        return gradeRows();
    }

    /**
     * Method to run when a bad row is added.  Returns true if
     * the collection is good to continue and false if the collection is
     * bad.
     *
     * @return true for continue and false on kill.
     */
	public boolean addBadRow()
    {
        if (tolerance == 0) {
            // No bad rows are tolerated
            return false;
        }
        else if (tolerance == 1) {
            return true;
        }

        list.add(Boolean.FALSE);
        while (list.size() > sampleSize)
            list.removeFirst();

        return gradeRows();
    }


    private boolean gradeRows()
    {
        int badRows = 0;
        for (Iterator any = list.iterator(); any.hasNext(); ) {
            Object item = any.next();

            if (item == Boolean.FALSE)
                badRows++;
        }

        StaticLogger.logDebug("Grading rows... Found " + badRows +
                              " rejections out of " + sampleSize);


        // The divisor is the configured window size. For example, 3 bad rows in a window of 25
        // gives 0.12. A sampleSize of 0 gives NaN or infinity here.
        double badRowPercent = badRows/(double)sampleSize;

        if (badRowPercent > tolerance) {
            // On failure the window is refilled with good rows, so grading starts fresh.
            reset();
            ConsolidatorTracesTable.insertTrace(
                collection.getCollectionId(), TraceType.ERROR,
                "The rejection rate is " + badRowPercent + " but the maximum " +
                "allowed value is " + tolerance);
            return false;
        }

        return true;
    }

    private void reset()
    {
        list.clear();

        for (int i = 0; i < sampleSize; i++) {
            list.add(Boolean.TRUE);
        }
    }

    public static void main(String[] args)
    {
        System.out.println(((1-.9)*10 + .9*.1) >= 1 - .9);
    }
}
