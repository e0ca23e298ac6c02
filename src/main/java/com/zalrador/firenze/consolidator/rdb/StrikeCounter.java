package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;

import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

/**
 * <p>
 * Maintains a count of failed attempts to collect data from a ManagementSource and reports whether
 * too many failures happened within the configured number of sample days.
 * </p>
 */
public class StrikeCounter {

    /**
     * The long literal keeps the product in long arithmetic; 86400000 per day.
     */
    public static final long MILLIS_PER_DAY = 24*60*60*1000l;

    public static final String PROP_MAX_COLLECTION_STRIKES = "MaxCollectionStrikes";
    public static final int DEF_MAX_COLLECTION_STRIKES = 2;
    public static final String PROP_COLLECTION_STRIKE_SAMPLE_DAYS = "CollectionStrikeSampleDays";
    public static final String DEF_COLLECTION_STRIKE_SAMPLE_DAYS = "7";

    /**
     * These defaults only apply until getInstance reads configuration; sampleDays of -1 marks "not
     * yet read".
     */
    private static int maxCollectionStrikes = Integer.MAX_VALUE;
    private static int sampleDays = -1;
    private TreeSet strikes = new TreeSet();

    private StrikeCounter() {
        //use getInstance()
    }

    /**
     * Get an instance of this class.
     *
     * @return An instance of this class - never 'null'.
     * @throws ConfigException on error
     */
    static StrikeCounter getInstance() throws ConfigException {
        // Configuration is read once per JVM, and the check is unsynchronized, so concurrent first
        // calls may each read it.
        if (sampleDays == -1) {
            maxCollectionStrikes = FirenzeConfig.getIntPropNonNegative(PROP_MAX_COLLECTION_STRIKES, new Integer(DEF_MAX_COLLECTION_STRIKES));
            sampleDays = FirenzeConfig.getIntPropNonNegative(PROP_COLLECTION_STRIKE_SAMPLE_DAYS, new Integer(DEF_COLLECTION_STRIKE_SAMPLE_DAYS));
        }
        return new StrikeCounter();
    }

    /**
     * Add a Strike.
     */
    public void addStrike() {
        // The set is ordered by time, so two strikes with the same millisecond count as one.
        strikes.add(new Date());
    }

    /**
     * Return boolean representing if this ManagementSource has too many collection failures.
     *
     * @return boolean representing if this ManagementSource has too many collection failures.
     */
    public boolean struckOut() {
        // Example: with 7 sample days, strikes older than 7 times 86400000 milliseconds before now
        // are ignored.
        Date fromDate = new Date(System.currentTimeMillis() - sampleDays * MILLIS_PER_DAY);
        Set relevantStrikes = strikes.tailSet(fromDate);
        // Old strikes are dropped only when none are recent; otherwise they stay in the set but
        // are not counted.
        if (relevantStrikes.isEmpty())
            strikes.clear();
        // Strictly greater: with the default of 2, the third recent strike causes a strike-out.
        if (relevantStrikes.size() > maxCollectionStrikes)
            return true;
        return false;
    }
}
