package com.zalrador.firenze.common.logging;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.scheduler.ITask;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.common.utils.DateTime;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Writes data to a file.
 *
 */

public class DateFileHandler extends FileHandler {

    /**
     * The date prefix of each file name uses this format; the retention check parses the first
     * eight characters with it.
     */
    protected static final String FILE_DATE_FORMAT = "yyyyMMdd";
    private SimpleDateFormat dateFormat = new SimpleDateFormat(FILE_DATE_FORMAT);
    private FileExpirationTask fileExpirationTask;
		private final FilenameFilter filenameFilter;
		private Date currentDate;

    /**
     * Constructs the FileHandler.
     * @param props the Properties required desrcribing the handler.
     */
    public DateFileHandler(Properties props) {
        super(props);
				filenameFilter = new DataFileFilter();
        startHandler();
    }

    public DateFileHandler(Properties props, Formatter newFormatter, String filePattern) {
        super(props, newFormatter);
				// The given pattern replaces the default filter, so only files matching it are
				// candidates for expiry.
				filenameFilter = new DataFileFilter(filePattern);
				if (newFormatter instanceof TextOnlyFormatter) {
				}
        startHandler();
    }

    private void startHandler() {
				setCurrentDate(new Date());

        // Expiry is scheduled from a separate thread after a five minute delay so construction
        // does not block; an interrupt skips scheduling.
        Thread t = new Thread() {
            public void run() {
                try {
                    //schedule to run 5 min after the file's are created
                    Thread.sleep(5 * 60 * 1000);
                    fileExpirationTask = new FileExpirationTask();
                    fileExpirationTask.schedule();
                } catch (InterruptedException ex) {
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    /**
     * Publishes a log record.
     * @param record the log record to publish
     */
		public void publish(LogRecord record)
		{
				// Checked before each write so the first record after midnight opens the new day's
				// file.
				checkDate();
        super.publish(record);
    }

    /**
     * Resolves the file pattern.
     * <p>
     * %d = the current date
     * <br>
     * %i = an iternation number beginning with 01 for the purpose of allowing
     * multiple log files per day.
     *
     * @return the resolved file pattern.
     */
    public String resolvePattern(String pattern) {
        pattern = super.resolvePattern(pattern);
        // Runs after the owner and iteration substitution; currentDate is end of day, and the
        // format keeps only the date part.
        pattern = pattern.replaceAll("%d", dateFormat.format(currentDate));
        return pattern;
    }

		private void checkDate()
		{
				Date d = new Date();
				String d1 = DateTime.DATE_ONLY.format(d);
				String d2 = DateTime.DATE_ONLY.format(currentDate);
				// A day change resets the iteration to 01 and reopens the file under the new date.
				if (!d1.equals(d2)) {
						setCurrentDate(d);
						resetIncrement();
						setFile();
				}
		}


		/**
		 * Normalised to 23:59:59.999 of the given day; only the date part is compared or
		 * formatted.
		 */
		private void setCurrentDate(Date d)
		{
				Calendar c = Calendar.getInstance();
				c.setTime(d);
				c.set(Calendar.HOUR_OF_DAY, 23);
				c.set(Calendar.MINUTE, 59);
				c.set(Calendar.SECOND, 59);
				c.set(Calendar.MILLISECOND, 999);
				currentDate = c.getTime();
		}


		private class DataFileFilter implements FilenameFilter
		{
				/**
				 * This regex pattern will simply find any files whose names begin
				 * with eight digits i.e. 20081231.log
				 */
				String pattern = "\\d{8}.*";

				public DataFileFilter(String str)
				{
						this.pattern = str;
				}

				public DataFileFilter()
				{
				}

				@Override
				public boolean accept(File dir, String name)
				{
						return name.matches(pattern);
				}

		}

    private class FileExpirationTask implements ITask {

				private static final String DEF_EXPIRE_LOGS_TIME = "00:45";
				private static final String PROP_EXPIRE_LOGS_TIME = "ExpireLogsTime";
				private String expireLogsTime;

				public FileExpirationTask()
				{
						try
						{
								// A config error falls back to the default run time of 00:45.
								expireLogsTime = FirenzeConfig.getStringProp(
									PROP_EXPIRE_LOGS_TIME, DEF_EXPIRE_LOGS_TIME);
						}
						catch (ConfigException e)
						{
								expireLogsTime = DEF_EXPIRE_LOGS_TIME;
						}
				}

        /**
         * Runs the task.
         */
        public void run() {
            checkRetentionDays();
        }

        /**
         * Interrupts the task
         */
        public void interrupt() {
        }

        /**
         * Returns true to run the task again.
         * @return true to run the task again.
         */
        public boolean isRunAgain() {
            // Always true, so the expiry check repeats on every scheduled run.
            return true;
        }

        /**
         * Task canceled.
         */
        public void taskCanceled() {

        }

        /**
         * Returns the maximum time the task should take to execute.
         * @return the maximum time the task should take to execute
         */
        public long getMaximumDuration() {
            return 0;
        }

        /**
         * schedules the task
         */
        public void schedule() {
						Schedule s = new Schedule();
						s.setTimeOfDay(expireLogsTime);
            FirenzeSchedule schedule = new FirenzeSchedule(s);
            TaskScheduler.getInstance().schedule(this, schedule).start();
        }

        /**
         * Checks the retention days and removes data that is older than
         * retention days
         */
        private void checkRetentionDays() {
            // With no owner there is no log directory to clean.
            if (FirenzeLogManager.getOwner() == null) return;

            File[] files = FirenzeLogManager.getLogDir().listFiles(filenameFilter);
            for (File file : files) {
                try {
                    // The file date is midnight of its day, so a file is deleted once that
                    // midnight is older than the retention period.
                    long time = dateFormat.parse(file.getName().substring(0, FILE_DATE_FORMAT.length())).getTime();
                    if (time < (System.currentTimeMillis() - getRetentionMillis())) {
                        FirenzeFileIO.deleteFile(file);
                    }
                } catch (ParseException ex) {
                    // An unparseable name is logged and skipped; other files are still checked.
                    ErrorLogger.logError(ex);
                }
            }

        }

    }
}
