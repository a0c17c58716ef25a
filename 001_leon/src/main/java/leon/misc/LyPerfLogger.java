package leon.misc;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyObjectId;

/**
 * Records nested start and end timing events per session and thread, and writes each finished
 * group to a separator-delimited file on a background daemon thread. Events are grouped in a
 * _logInstance keyed by session id and thread id; starts raise its depth and ends lower it. When
 * the outermost end takes the depth below zero, the instance is queued to the writer and removed
 * from the map. The writer polls the queue, turns each instance into lines with computed
 * durations, and flushes them to the file. close only signals the writer, which then drains the
 * queue and closes the file on its own thread.
 */
public class LyPerfLogger
{

    enum PerfLoggerStatus
    {
        START, END;
    }

    public static String ENTRY_SEP = ";";
    public static String VALUE_SEP = ":";
    public static String ERROR_STRING = "Error";
    private static final String DEFAULT_SESSION_ID = "default";

    /**
     * A concurrent map, since many threads record events. Each key is used by one thread only,
     * because the key contains the thread id.
     */
    Map<String, _logInstance> _sessionMap = new ConcurrentHashMap<String, _logInstance>();

    _logWriter _writer;

    public LyPerfLogger(String outputPath)
    {
        _writer = new _logWriter(outputPath);
        // Daemon thread, so it does not keep the JVM running on its own.
        Thread tr = new Thread(_writer);
        tr.setDaemon(true);
        tr.setName("Perf logger daemon");
        tr.start();
    }

    /**
     * Does not wait for the writer, which drains the remaining instances after its current sleep
     * ends.
     */
    public void close()
    {
        _writer.stop();
        _writer = null;
    }

    protected String getLogId(LyDataSession session)
    {
        String logId = null;

        if (session == null) {
            // E.g. "default|17" without a session, or "<session id>|17" for thread 17, so the same
            // session on two threads gets two separate instances.
            logId = new StringBuilder(DEFAULT_SESSION_ID).append("|").append(Thread.currentThread().getId()).toString();
        } else {
            logId = new StringBuilder(String.valueOf(session.getId())).append("|").append(Thread.currentThread().getId()).toString();
        }

        return logId;
    }

    public void addStartEvent(LyApplication application, String actionId, String advancedParameters)
    {
        addStartEvent(application.getCurrentSession(), actionId, advancedParameters);
    }

    public void addStartEvent(LyDataSession session, String actionId, String advancedParameters)
    {
        String logId = getLogId(session);

        _logInstance log = _sessionMap.get(logId);

        // The first start for a key creates the instance; later starts nest inside it.
        if (log == null) {
            log = new _logInstance(session);
            _sessionMap.put(logId, log);
        }

        log.addStartEvent(actionId, advancedParameters);
    }

    public void addEndEvent(LyApplication application, String actionId, String advancedParameters)
    {
        addEndEvent(application.getCurrentSession(), actionId, advancedParameters);
    }

    public void addEndEvent(LyDataSession session, String actionId, String advancedParameters)
    {
        String logId = getLogId(session);

        _logInstance log = _sessionMap.get(logId);

        // An end must come from the same thread and session that started the group, otherwise no
        // instance is found.
        if (log == null) {
            throw new IllegalStateException("Cannot add end perf event before starting it...");
        }

        boolean result = log.addEndEvent(actionId, advancedParameters);

        // True only when the outermost start has been closed. The finished instance goes to the
        // writer, and a later start begins a new group.
        if (result == true) {
            _writer.addToQueue(log);
            _sessionMap.remove(logId);
        }
    }

    class _logInstance
    {
        List<_line> _lines;
        /**
         * Starts at -1 so the first start gets depth 0. E.g. start A (0), start B (1), end B (1),
         * end A (0) leaves -1 and completes the group.
         */
        long _depth = -1;
        LyDataSession _session;

        _logInstance(LyDataSession session)
        {
            _session = session;
            _lines = new ArrayList<_line>();
        }

        void addStartEvent(String actionId, String advancedParam)
        {
            _depth++;
            _line line = new _line(_session, _depth, PerfLoggerStatus.START, actionId, advancedParam);
            _lines.add(line);
        }

        boolean addEndEvent(String actionId, String advancedParam)
        {
            // The end line takes the current depth before the decrement, so it matches the depth
            // of its start.
            _line line = new _line(_session, _depth, PerfLoggerStatus.END, actionId, advancedParam);
            _lines.add(line);
            _depth--;

            if (_depth < 0) {
                return true;
            }
            return false;
        }

        /**
         * Drops references after the group is written. A dump on a freed instance gives an empty
         * string.
         */
        void free()
        {
            _lines = null;
            _session = null;
        }

        String dump()
        {
            StringBuffer sb = new StringBuffer();
            int n = (_lines == null) ? 0 : _lines.size();

            for (int i = 0; i < n; i++) {
                _line line = _lines.get(i);
                if (line._status == PerfLoggerStatus.START) {
                    line.setDuration(0l);
                } else {
                    // Scans back from the END and takes the nearest START with the same depth
                    // and action id, e.g. START at 1000 and END at 1250 give 250. Without a match
                    // the duration stays 0.
                    for (int j = i - 1; j >= 0; j--) {
                        _line startLine = _lines.get(j);
                        if (startLine._status == PerfLoggerStatus.START && line._depth == startLine._depth) {
                            if (startLine._actionId.equals(line._actionId)) {
                                line.setDuration(line._timeStamp - startLine._timeStamp);
                                break;
                            }
                        }
                    }
                }
                sb.append(line.toString());
                sb.append("\n");
            }

            return sb.toString();
        }
    }

    class _line
    {
        long _timeStamp;
        String _sessionId;
        String _userId;
        long _threadId;
        String _actionId;
        String _advancedParameters;
        PerfLoggerStatus _status;
        long _depth;
        long _duration;

        _line(LyDataSession session, long depth, PerfLoggerStatus status, String actionId, String advancedParam)
        {
            // Timestamps are taken at construction, so durations in dump are wall-clock
            // milliseconds between matching events.
            _timeStamp = System.currentTimeMillis();
            _sessionId = (session == null) ? DEFAULT_SESSION_ID : session.getId();
            _threadId = Thread.currentThread().getId();
            // The user comes from the session value "$USER", cast to LyObjectId. No session or no
            // value gives an empty user field.
            LyObjectId userId = (session == null) ? null : (LyObjectId) session.getValue("$USER");
            _userId = (userId == null) ? "" : userId.toName();
            _status = status;
            _depth = depth;
            _actionId = actionId;
            _advancedParameters = advancedParam;
            _duration = 0;
        }

        void setDuration(long duration)
        {
            _duration = duration;
        }

        @Override
        public String toString()
        {
            // Field order matches the header written by _logWriter: timeStamp, depth, sessionId,
            // threadId, user, action, Status, duration, advanced, each followed by ENTRY_SEP.
            StringBuffer sb = new StringBuffer();
            sb.append(_timeStamp);
            sb.append(ENTRY_SEP);
            sb.append(_depth);
            sb.append(ENTRY_SEP);
            sb.append(_sessionId);
            sb.append(ENTRY_SEP);
            sb.append(_threadId);
            sb.append(ENTRY_SEP);
            sb.append(_userId);
            sb.append(ENTRY_SEP);
            sb.append(_actionId);
            sb.append(ENTRY_SEP);
            sb.append(_status.name());
            sb.append(ENTRY_SEP);
            sb.append(_duration);
            sb.append(ENTRY_SEP);
            sb.append(_advancedParameters == null ? "" : _advancedParameters);
            sb.append(ENTRY_SEP);
            return sb.toString();
        }
    }

    class _logWriter implements Runnable
    {

        String _outputPath;
        FileWriter _fw;
        Queue<_logInstance> _fileQueue;
        /**
         * Volatile so that stop, called on another thread, is seen by the run loop.
         */
        volatile boolean _quit;

        _logWriter(String outputPath)
        {
            _outputPath = outputPath;
            File outputFile = new File(_outputPath);
            _quit = false;

            if (outputFile.exists()) {
                // The backup name is the output path plus ".bak", so the .bak file sits in the
                // output file's directory.
                File bakFile = new File(new StringBuilder(outputFile.getPath()).append(".bak").toString());
                // If an older backup cannot be deleted, no rename is attempted, and the FileWriter
                // below then truncates the existing output file.
                boolean backup = true;
                if (bakFile.exists()) {
                    backup = bakFile.delete();
                }
                if (backup == true) {
                    outputFile.renameTo(bakFile);
                }
            }

            // On an IOException _fw stays null. dump then still polls and frees queued instances
            // but writes nothing.
            try {
                _fw = new FileWriter(outputFile);
                StringBuffer sb = new StringBuffer();
                sb.append("timeStamp");
                sb.append(ENTRY_SEP);
                sb.append("depth");
                sb.append(ENTRY_SEP);
                sb.append("sessionId");
                sb.append(ENTRY_SEP);
                sb.append("threadId");
                sb.append(ENTRY_SEP);
                sb.append("user");
                sb.append(ENTRY_SEP);
                sb.append("action");
                sb.append(ENTRY_SEP);
                sb.append("Status");
                sb.append(ENTRY_SEP);
                sb.append("duration");
                sb.append(ENTRY_SEP);
                sb.append("advanced\n");
                _fw.append(sb.toString());
                _fw.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }

            _fileQueue = new ConcurrentLinkedQueue<_logInstance>();
        }

        void addToQueue(_logInstance log)
        {
            _fileQueue.offer(log);
        }

        void stop()
        {
            _quit = true;
        }

        /**
         * Writes at most one instance per call, and frees that instance after a successful write.
         */
        void dump()
        {
            _logInstance log = _fileQueue.poll();
            if (log != null && _fw != null) {
                try {
                    _fw.append(log.dump());
                    _fw.flush();
                    log.free();
                } catch (IOException e) {
                    // bad luck, log was not dumped !
                }
            }
        }

        public void run()
        {
            // Each pass writes one instance and then sleeps 100 ms, so a backlog drains at up to
            // about ten groups per second while running.
            while (!_quit) {
                dump();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // bad luck !
                }
            }
            // After stop, the remaining queue is drained without sleeping, before the file is
            // closed.
            while (!_fileQueue.isEmpty()) {
                dump();
            }
            try {
                if (_fw != null) {
                    _fw.flush();
                    _fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
