/*
 * Turns each incoming measured sample of one owner into a consolidation row and hands it to that
 * owner's consolidation, keeping the latest sample so the next row can be built against it. addRow
 * checks the row, finds the previous sample time (the kept sample or, before any sample, one
 * schedule interval back), builds the row and adds it. For the SLA consolidation it also keeps a
 * running count of down minutes across calls and folds each row into a per-owner rollup held by
 * DSlaStoreRollupTable. setLastSample can seed the kept sample once, before the first addRow.
 */
package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.rdb.InvalidRowException;
import com.zalrador.firenze.common.rdb.SlaStatus;
import com.zalrador.firenze.common.utils.DateTime;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public abstract class RowOwner {
    /**
     * 86,400,000 ms, which still fits in int arithmetic; used as the limit for how far ahead of
     * the local clock a sample may be stamped.
     */
    private static final long ONE_DAY_MILLIS = 1000*60*60*24;

    private final String name;
    private final IRowOwnerId rowOwnerId;
    private final long dataLifeMillis;
    private final Consolidation consolidation;

    private final boolean isSla;

    /**
     * Running total of consecutive down minutes for SLA rows; null means the last SLA row was not
     * down, or none has been seen and no initial value was given.
     */
    private Integer previousDowntime = null;

    private ConsolidationRow lastConsolidationRow;
    private MeasuredObjectRow lastSampledRow;
    /**
     * May be null; then no previous time can be inferred for the first sample, and SLA rows take
     * the interval from the row's service condition instead.
     */
    private final Long myIntervalMillis;

    protected RowOwner(IRowOwnerId rowOwnerId, String name, Consolidation consolidation, long dataLifeMillis, Long collectionScehdeuleIntervalMillis, Integer initialDowntimeMinutes) throws FirenzeException {
        this.rowOwnerId = rowOwnerId;
        this.consolidation = consolidation;
        this.name = name;
        this.dataLifeMillis = dataLifeMillis;
        this.previousDowntime = initialDowntimeMinutes;
        this.myIntervalMillis = collectionScehdeuleIntervalMillis;
        // Fixed at construction: only the consolidation equal to ConsolidationsTable.getSlaCon()
        // gets downtime and rollup handling.
        this.isSla = consolidation.equals(ConsolidationsTable.getSlaCon());
    }
    public IRowOwnerId getRowOwnerId() {
        return rowOwnerId;
    }
    public long getDataLifeMillis() {
        return dataLifeMillis;
    }
    protected void setLastConsolidationRow(ConsolidationRow row) throws FirenzeException {
        this.lastConsolidationRow = row;
    }
    public Consolidation getStoreConsolidation() {
        return consolidation;
    }

    protected ConsolidationRow getLastConsolidationRow() {
        return lastConsolidationRow;
    }

    protected MeasuredObjectRow getLastSample() {
        return lastSampledRow;
    }

    /**
     * One-shot seed: throws IllegalStateException once a sample is held, whether set here or by a
     * previous addRow.
     */
    public void setLastSample(final MeasuredObjectRow row) {
        if (this.lastSampledRow != null) {
            throw new IllegalStateException("Row should only be initialized at startup");
        }
        this.lastSampledRow = row;
    }

    public void addRow(MeasuredObjectRow row, boolean ignoreSampleTimeCollisions) throws FirenzeException, InvalidRowException {
        if (row == null) {
            throw new FirenzeException("AddRow command stopped, row was null.");
        }
        if (!row.getOwner().equals(this)) {
            throw new FirenzeException("AddRow command stopped, the row's owner (" + row.getOwner() + ") is not this measured object (" + this + ")");
        }
        // Example: with now at 12:00, a row stamped 11:59 the next day is accepted, one stamped
        // 12:01 the next day is rejected.
        if (row.getTimestamp().getTime() > System.currentTimeMillis()+ONE_DAY_MILLIS) {
            throw new FirenzeException("AddRow command halted, the row's timestamp, " + row.getTimestamp() + " is more than one day into the future.  Current time is " + DateTime.formatDate(new Date(System.currentTimeMillis())));
        }
        // If the interval is also null this stays null, no consolidation row is made, yet the row
        // is still kept below, so the second sample is the first one consolidated.
        Timestamp lastSampleTime = lastSampledRow == null ? inferLastSampleTime(row.getTimestamp()) : lastSampledRow.getTimestamp();

        if (lastSampleTime != null) {
            try {
                if(isSla()) {
                    // SLA rows are built from the interval length rather than the previous sample
                    // time.
                    Long collectionIntervalMillis=myIntervalMillis==null? row.getConServiceCondition().getCollection().getCollectionScheduleIntervalMillis():myIntervalMillis;
                    ConsolidationRow conRow = ConsolidationRow.getInstance(consolidation,row.getOwner(),row.getDataFields(),lastSampledRow==null?null:lastSampledRow.getDataFields(),row.getTimestamp(), collectionIntervalMillis, dataLifeMillis);
					// Downtime is written into the row before it is added, so the stored row
					// carries the running total.
					computeConsecutiveDowntime(conRow);
					updateSlaRollup(conRow);
					consolidation.addRow(conRow);
                } else {
                    ConsolidationRow conRow = ConsolidationRow.getInstance(consolidation,row.getOwner(),row.getDataFields(),lastSampledRow==null?null:lastSampledRow.getDataFields(),row.getTimestamp(),lastSampleTime,dataLifeMillis);
					consolidation.addRow(conRow);
                }
            } catch (DuplicateSampleTimeException e) {
                // When collisions are ignored the row is dropped but still becomes the kept sample
                // below; otherwise the exception escapes and the kept sample is unchanged.
                if (!ignoreSampleTimeCollisions) {
                    throw new FirenzeException(e);
                }
            } catch (InvalidRowException e) {
                throw new InvalidRowException("Rejecting a row for " + name, e);
            }
        }

        // Reached only when no exception escaped, so a rejected row never becomes the previous
        // sample.
        this.lastSampledRow = row;
    }

    /**
     * Example: a sample at 10:05:00 with a 300000 ms interval gives 10:00:00.
     */
    private Timestamp inferLastSampleTime(final Date curSampleTime) {
        if (myIntervalMillis == null) {
            return null;
        }
        return new Timestamp(curSampleTime.getTime() - myIntervalMillis);
    }

    private boolean isSla() {
        return isSla;
    }
    // SLA data fields: 0 = status, 2 = consecutive minutes, 3 = response time, 4 = current value
    private void computeConsecutiveDowntime(ConsolidationRow conRow) {
        Integer slaStatus = (Integer) conRow.getDataFields()[0];
        final boolean isDown = SlaStatus.getInstance(slaStatus).equals(SlaStatus.DOWN);
        if (isDown) {
            final int intervalSeconds = conRow.getIntervalSeconds();
            final int intervalMinutes = Math.round((float)intervalSeconds/60f);
            final Integer consecutiveDowntimeMinutes = previousDowntime == null ?
                    new Integer(intervalMinutes) : new Integer(previousDowntime + intervalMinutes);
            previousDowntime = consecutiveDowntimeMinutes;
            conRow.getDataFields()[2] = consecutiveDowntimeMinutes;
        } else {
            previousDowntime = null;
        }
    }

    public Integer getDowntimeMinutes() {
        return previousDowntime;
    }

    //This method updates  the SLA Rollup store after every new sample
    private void updateSlaRollup(ConsolidationRow conRow) throws FirenzeException {
        DSlaStoreRollupTable.init();
        final int id = conRow.getRowOwner().getRowOwnerId().asInt();
        final int status=((Integer)conRow.getDataFields()[0]);
        final int intervalSeconds = conRow.getIntervalSeconds();
        final int minutes = Math.round((float)intervalSeconds/60f);
        final double responseTime=((Double)conRow.getDataFields()[3]);
        final String currentValue=(String)conRow.getDataFields()[4];
        final Hashtable<Integer, SlaRollup> ids = DSlaStoreRollupTable.getKnownIds();
        if (ids.containsKey(id)) {
            final SlaRollup row = ids.get(id);
            // Days are compared as yyyy-MM-dd strings in the formatter's default time zone.
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            final String rowDate = DateTime.formatDate(row.getSampletime(),format);
            final String conRowDate = DateTime.formatDate(conRow.getSampleTime(),format);
            if (rowDate.equalsIgnoreCase(conRowDate)) {
                final int minutesPerDay = row.getMinutesPerDay();
                final double maxValue = row.getMaxValue();
                final double minValue = row.getMinValue();
                final double averageValue = row.getAverageValue();
                double value=0;
                // A value that does not convert leaves maximum, minimum and average alone, but its
                // minutes are still added to the day's total below.
                if(DSlaStoreRollupTable.convertValueToNumber(currentValue)!=null)
                {
                    value = DSlaStoreRollupTable.convertValueToNumber(currentValue);
                    if(value>maxValue)
                        row.setMaxValue(value);
                    if (value<minValue)
                        row.setMinValue(value);
                    // Minute-weighted running mean. Example: average 10 over 60 minutes, new value
                    // 20 over 5 minutes gives (600+100)/65, about 10.77.
                    row.setAverageValue( ((averageValue*minutesPerDay)+(value*minutes))/(minutesPerDay + minutes));
                }
                row.setExpiration(conRow.getExpiration());
                row.setResponseTime(responseTime);
                row.setCurrentValue(currentValue);
                row.setMinutesPerDay(minutesPerDay + minutes);
                // Same status extends the current run and updates it, keeping the run's original
                // start time; a change starts a new run at this sample, inserted as a new record
                // that carries the day's totals forward.
                if (row.getStatus() == status) {
                    int con = minutes + row.getConsecutiveMinutes();
                    row.setConsecutiveMinutes(con);
                    DSlaStoreRollupTable.updateRow(id,row.getSampletime(), conRow.getExpiration(), con, responseTime, currentValue, row.getMaxValue(), row.getMinValue(), row.getAverageValue(), row.getMinutesPerDay());
                } else {
                    row.setSampletime(conRow.getSampleTime());
                    row.setStatus(status);
                    row.setConsecutiveMinutes(minutes);
                    DSlaStoreRollupTable.insertRow(row);
                }
            } else {
                // A new day replaces the map entry, so that day's totals start over.
                double value=0;
                if(DSlaStoreRollupTable.convertValueToNumber(currentValue)!=null)
                    value=DSlaStoreRollupTable.convertValueToNumber(currentValue);
                final SlaRollup newRow = new SlaRollup(conRow.getSampleTime(),conRow.getExpiration(), id, status, minutes, responseTime, currentValue, value, value, value, minutes);
                ids.put(id,newRow);
                DSlaStoreRollupTable.insertRow(newRow);
            }
        } else {

            // First sample for this id in the known-id map.
            double value=0;
            if(DSlaStoreRollupTable.convertValueToNumber(currentValue)!=null)
                value=DSlaStoreRollupTable.convertValueToNumber(currentValue);
            final SlaRollup newRow = new SlaRollup(conRow.getSampleTime(),conRow.getExpiration(), id, status, minutes, responseTime, currentValue, value, value, value, minutes);
            ids.put(id,newRow);
            DSlaStoreRollupTable.insertRow(newRow);
        }
    }
}
