package com.zalrador.firenze.engine;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.model.common.LogEntry;
import com.zalrador.firenze.common.model.engine.ClearTaskLogResponse;
import com.zalrador.firenze.common.model.engine.DisableEvent;
import com.zalrador.firenze.common.model.engine.DisableEventResponse;
import com.zalrador.firenze.common.model.engine.EnableEvent;
import com.zalrador.firenze.common.model.engine.EnableEventResponse;
import com.zalrador.firenze.common.model.engine.GetTaskLog;
import com.zalrador.firenze.common.model.engine.GetTaskLogResponse;
import com.zalrador.firenze.common.model.engine.LogResponse;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.SaxBuilder;
import com.zalrador.firenze.engine.logging.LogText;
import com.zalrador.firenze.engine.rdb.EventShutoff;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.ParsePosition;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.xml.sax.InputSource;

/**
 * Maps an operation name to the handler that runs it: writing text to an engine log file,
 * enabling and disabling events, reading and clearing task logs.
 */
public abstract class RequestHandler {

    private static Hashtable handlersByOperation = new Hashtable();

    private static Set operationInfos = new HashSet();

    // each handler registers itself for its operation on construction
    static {
        new RequestHandler("log") {
            @Override
            public IXmlable2 execute(String requestStr) throws FirenzeException {
                SaxBuilder sb = new SaxBuilder();
                sb.setValidating(false);
                new LogText(sb.build(new InputSource(new StringReader(requestStr))).getRootElement()).log();
                LogResponse response = new LogResponse();
                response.setResult("Success");
                return response;
            }
        };

        new RequestHandler("enableEvent") {
            @Override
            public IXmlable2 execute(String requestStr) throws FirenzeException {
                EventShutoff.getInstance().enable(new EnableEvent(requestStr).getId());
                EnableEventResponse response = new EnableEventResponse();
                response.setResult("Success");
                return response;
            }
        };

        new RequestHandler("disableEvent") {
            @Override
            public IXmlable2 execute(String requestStr) throws FirenzeException {
                EventShutoff.getInstance().disable(new DisableEvent(requestStr));
                DisableEventResponse response = new DisableEventResponse();
                response.setResult("Success");
                return response;
            }
        };

        new RequestHandler("getTaskLog") {
            @Override
            public IXmlable2 execute(String requestStr) throws FirenzeException {
                GetTaskLog request = new GetTaskLog(requestStr);
                Calendar day = Calendar.getInstance();
                day.setTime(request.getDate() == null ? new Date() : request.getDate());
                day.set(Calendar.HOUR_OF_DAY, 0);
                day.set(Calendar.MINUTE, 0);
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                long begin = day.getTimeInMillis()
                        + (request.getBeginTime() == null ? 0 : request.getBeginTime().getMilliseconds());
                long end = request.getEndTime() == null ? Long.MAX_VALUE
                        : day.getTimeInMillis() + request.getEndTime().getMilliseconds();
                String prefix = new java.text.SimpleDateFormat("yyyyMMdd").format(day.getTime());

                GetTaskLogResponse response = new GetTaskLogResponse();
                File[] files = getTaskLogFiles(request.getTaskName(), prefix);
                try {
                    for (int i = 0; i < files.length; i++) {
                        readLogEntries(files[i], begin, end, response);
                    }
                } catch (IOException e) {
                    throw new FirenzeException("Cannot read the log of task " + request.getTaskName(), e);
                }
                response.setCount(response.getLogEntry().size());
                response.setResult("Success");
                return response;
            }
        };

        new RequestHandler("clearTaskLog") {
            @Override
            public IXmlable2 execute(String requestStr) throws FirenzeException {
                String taskName = String.valueOf(ParserUtils.getAttribute(requestStr, "TaskName"));
                File[] files = getTaskLogFiles(taskName, "");
                try {
                    for (int i = 0; i < files.length; i++) {
                        new FileOutputStream(files[i]).close();
                    }
                } catch (IOException e) {
                    throw new FirenzeException("Cannot clear the log of task " + taskName, e);
                }
                ClearTaskLogResponse response = new ClearTaskLogResponse();
                response.setResult("Success");
                return response;
            }
        };
    }

    /**
     * Returns the log files of a task (yyyyMMdd_task_&lt;name&gt;_NN.txt) whose names start with
     * the given date prefix, in name order.
     */
    static File[] getTaskLogFiles(final String taskName, final String datePrefix) {
        File[] files = FirenzeLogManager.getLogDir().listFiles(new java.io.FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith(datePrefix)
                        && name.matches("\\d{8}_task_" + java.util.regex.Pattern.quote(taskName) + "_\\d+\\.txt");
            }
        });
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    /**
     * Adds the entries of a task log file logged between begin and end. Each entry starts with its
     * time; the lines of a multi-line message that follow it begin with a tab.
     */
    static void readLogEntries(File file, long begin, long end, GetTaskLogResponse response) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            LogEntry entry = null;
            String line;
            while ((line = reader.readLine()) != null) {
                Date time = null;
                if (!line.startsWith("\t")) {
                    synchronized (DateTime.FULL_LOCAL) {
                        time = DateTime.FULL_LOCAL.parse(line, new ParsePosition(0));
                    }
                }
                if (time == null) {
                    if (entry != null) {
                        entry.setMessage(entry.getMessage() + IEngineConstants.NEWLINE + line);
                    }
                    continue;
                }
                entry = null;
                if (time.getTime() >= begin && time.getTime() <= end) {
                    entry = new LogEntry();
                    entry.setTime(time);
                    entry.setMessage(line.substring(DateTime.FULL_LOCAL.toPattern().length()).trim());
                    response.addLogEntry(entry);
                }
            }
        } finally {
            reader.close();
        }
    }

    public abstract IXmlable2 execute(String requestStr) throws FirenzeException;

    protected RequestHandler(String operation) {
        handlersByOperation.put(operation, this);
        if (!operationInfos.add(new OperationInfo(operation, IEngineConstants.VERSION))) {
            throw new IllegalStateException("A RequestHandler was already created for operation " + operation);
        }
    }

    public static RequestHandler getInstance(String operation) {
        return (RequestHandler) handlersByOperation.get(operation);
    }

    public static OperationInfo[] getInfos() {
        return (OperationInfo[]) operationInfos.toArray(new OperationInfo[operationInfos.size()]);
    }
}
