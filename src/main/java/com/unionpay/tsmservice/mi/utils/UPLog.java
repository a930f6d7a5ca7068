/*
 * Gates android.util.Log output behind AppPaths.debugEnabled and appends timestamped text records
 * to size-limited files under AppPaths.logFolder and AppPaths.crashFolder. All v, d, i, w and e
 * overloads end in printLog, the tagless ones supplying LOG_TAG. writeLogFile and writeCrashFile
 * first call prepareFile, which picks or creates the target file and caches it in logFile or
 * crashFile, then build the record in a buffer and append it under the class lock. IOExceptions
 * from the file path are printed and swallowed, so a logging failure never reaches the caller.
 */
package com.unionpay.tsmservice.mi.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Logging tools with the same output methods as the standard {@link Log Log}
 * class. Messages are printed only when the debug mode is enabled.
 * <p>
 * Each output method comes with and without a tag. For instance,
 * {@link #v(String) v} will use <code>UPTsmService</code> as the default tag,
 * and {@link #v(String, String) v} will include <code>tag</code> as a
 * positioning sign.
 * <p>
 * <ul>
 * <li>{@link #writeCrashFile(Throwable) writeCrashFile}</li>
 * <li>{@link #writeLogFile(String, String, Throwable) writeLogFile}</li>
 * </ul>
 * These methods append to files on the external storage and do not check the
 * debug flag.
 */
public class UPLog {

    /**
     * Write stack content to the crash file.
     *
     * @param e with the input which describes the encountered exception.
     */
    public static void writeCrashFile(Throwable e) {
        try {
            // Type 1 selects the crash file; false means the crash folder could not be created,
            // and the record is dropped.
            if (prepareFile(1)) {
                StringBuffer buffer = new StringBuffer();
                // Timestamp is four-digit year, month and day, a dash, then hour:minute:second.
                String currentTime = UPUtils.getCurrentTime("yyyyMMdd-HH:mm:ss");
                buffer.append(currentTime);
                buffer.append("\r\n");

                if (e != null) {
                    // Each frame is written as class:method(line); a null Throwable leaves only
                    // the timestamp line in the record.
                    buffer.append(e.getClass().getName() + "(" + e.getMessage()
                            + ")\n");
                    StackTraceElement[] elements = e.getStackTrace();
                    for (StackTraceElement element : elements) {
                        buffer.append(element.getClassName() + ":"
                                + element.getMethodName() + "("
                                + element.getLineNumber() + ") \n");
                    }

                    // print cause if any
                    Throwable cause = e.getCause();
                    // Only the direct cause is written; deeper causes in the chain are left out.
                    if (null != cause) {
                        buffer.append("Caused by:\r\n");
                        buffer.append(cause.getClass().getName() + "("
                                + cause.getMessage() + ")\n");
                        StackTraceElement[] elementsCause = cause
                                .getStackTrace();
                        for (StackTraceElement element : elementsCause) {
                            buffer.append(element.getClassName() + ":"
                                    + element.getMethodName() + "("
                                    + element.getLineNumber() + ") \n");
                        }
                    }
                }

                // The class lock is the same one prepareFile holds as a static synchronized
                // method, so appends from both writers and file selection never interleave across
                // threads.
                synchronized (UPLog.class) {
                    // Append mode, so every record goes to the end of the current file.
                    FileOutputStream fos = new FileOutputStream(crashFile, true);
                    // getBytes uses the platform default charset.
                    fos.write(buffer.toString().getBytes());
                    fos.close();
                    buffer = null;
                }
            }
        } catch (IOException ex) {
            // Failure is only printed to standard error; the caller carries on.
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Write log to the log file.
     *
     * @param tag is used to identify the positioning of log.
     * @param msg is the content of the formatted message.
     * @param tr is the exception if any.
     */
    public static void writeLogFile(String tag, String msg, Throwable tr) {
        try {
            // Type 0 selects the log file inside the log folder.
            if (prepareFile(0)) {
                StringBuffer buffer = new StringBuffer();
                String currentTime = UPUtils.getCurrentTime("yyyyMMdd-HH:mm:ss");
                // One line per call: time, tag and message joined by " --- "; unlike
                // writeCrashFile, the cause of tr is not written.
                buffer.append(currentTime + " --- " + tag + " --- " + msg
                        + "\n");

                if (tr != null) {
                    buffer.append(tr.getClass().getName() + "(" + tr.getMessage()
                            + ")\n");
                    StackTraceElement[] elements = tr.getStackTrace();
                    for (StackTraceElement element : elements) {
                        buffer.append(element.getClassName() + ":"
                                + element.getMethodName() + "("
                                + element.getLineNumber() + ") \n");
                    }
                }

                synchronized (UPLog.class) {
                    FileOutputStream fos = new FileOutputStream(logFile, true);
                    fos.write(buffer.toString().getBytes());
                    fos.close();
                    buffer = null;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Each overload delegates to printLog with its fixed priority, so filtering by the debug flag
     * happens in one place.
     */
    public static final void v(String msg) {
        v(LOG_TAG, msg, null);
    }

    public static final void v(String tag, String msg) {
        printLog(Log.VERBOSE, tag, msg, null);
    }

    public static final void v(String msg, Throwable tr) {
        v(LOG_TAG, msg, tr);
    }

    public static final void v(String tag, String msg, Throwable tr) {
        printLog(Log.VERBOSE, tag, msg, tr);
    }

    public static final void d(String msg) {
        d(LOG_TAG, msg, null);
    }

    public static final void d(String tag, String msg) {
        printLog(Log.DEBUG, tag, msg, null);
    }

    public static final void d(String msg, Throwable tr) {
        d(LOG_TAG, msg, tr);
    }

    public static final void d(String tag, String msg, Throwable tr) {
        printLog(Log.DEBUG, tag, msg, tr);
    }

    public static final void i(String msg) {
        i(LOG_TAG, msg, null);
    }

    public static final void i(String tag, String msg) {
        printLog(Log.INFO, tag, msg, null);
    }

    public static final void i(String msg, Throwable tr) {
        i(LOG_TAG, msg, tr);
    }

    public static final void i(String tag, String msg, Throwable tr) {
        printLog(Log.INFO, tag, msg, tr);
    }

    public static final void w(String msg) {
        w(LOG_TAG, msg, null);
    }

    public static final void w(String tag, String msg) {
        printLog(Log.WARN, tag, msg, null);
    }

    public static final void w(String msg, Throwable tr) {
        w(LOG_TAG, msg, tr);
    }

    public static final void w(String tag, String msg, Throwable tr) {
        printLog(Log.WARN, tag, msg, tr);
    }

    public static final void e(String msg) {
        e(LOG_TAG, msg, null);
    }

    public static final void e(String tag, String msg) {
        printLog(Log.ERROR, tag, msg, null);
    }

    public static final void e(String msg, Throwable tr) {
        e(LOG_TAG, msg, tr);
    }

    public static final void e(String tag, String msg, Throwable tr) {
        printLog(Log.ERROR, tag, msg, tr);
    }

    /**
     * the private method to print the message content in a designated priority.
     */
    private static final void printLog(int priority, String tag, String msg,
                                       Throwable tr) {
        // The flag is read on every call, so changing debugEnabled takes effect immediately.
        if (AppPaths.debugEnabled) {
            switch (priority) {
                case Log.VERBOSE:
                    Log.v(tag, msg, tr);
                    break;

                case Log.DEBUG:
                    Log.d(tag, msg, tr);
                    break;

                case Log.INFO:
                    Log.i(tag, msg, tr);
                    break;

                case Log.WARN:
                    Log.w(tag, msg, tr);
                    break;

                case Log.ERROR:
                    Log.e(tag, msg, tr);
                    break;

                // An unknown priority prints nothing.
                default:
                    break;
            }
        }
    }

    // Picks the file to append to (0: log, 1: crash), pruning old files in the folder.
    private static synchronized boolean prepareFile(int type) throws IOException {
        File file = null;
        String folderPath = null;
        if (0 == type) {
            file = logFile;
            folderPath = AppPaths.logFolder;
        } else {
            file = crashFile;
            folderPath = AppPaths.crashFolder;
        }

        // The cached file is reused until it reaches MAX_LOG_FILE_SIZE; only on first use or once
        // that size is hit is the folder scanned.
        if (null == file || MAX_LOG_FILE_SIZE <= file.length()) {
            file = null;
            File folder = new File(folderPath);
            if (false == folder.exists()) {
                if (false == folder.mkdirs()) {
                    return false;
                }
            }

            // Only regular files are considered; since crashFolder is a subfolder of logFolder,
            // crash files are not counted among log files.
            File[] childFiles = folder.listFiles();
            List<File> childFileList = new ArrayList<File>();
            if (null != childFiles && 0 != childFiles.length) {
                for (File childFile : childFiles) {
                    if (false == childFile.isDirectory()) {
                        childFileList.add(childFile);
                    }
                }
            }
            childFiles = childFileList.toArray(new File[childFileList.size()]);

            File tmpFile = null;

            if (null != childFiles && 0 != childFiles.length) {
                // After sorting, entry 0 is the candidate for reuse and the tail entries are the
                // ones deleted.
                Arrays.sort(childFiles, new FileNameReverseComparator());
                // Example: with 7 files and a limit of 5, deleteCount is 2, the last two sorted
                // entries are deleted and no existing file is reused, so a new one is created.
                // With 5 or fewer, entry 0 is reused if still under the size limit.
                if (MAX_LOG_FILE_NUM < childFiles.length) {
                    int deleteCount = childFiles.length - MAX_LOG_FILE_NUM;
                    for (int i = 0; deleteCount > i; ++i) {
                        tmpFile = childFiles[childFiles.length - 1 - i];
                        if (tmpFile != null) {
                            tmpFile.delete();
                        }
                    }
                } else {
                    tmpFile = childFiles[0];
                    if (MAX_LOG_FILE_SIZE > tmpFile.length()) {
                        file = tmpFile;
                    }
                }
            }

            if (null == file) {
                // Names carry a second-resolution suffix; if a file with the same name already
                // exists, createNewFile leaves it and that file is used.
                String suffix = UPUtils.getCurrentTime("yyyyMMdd_HHmmss");
                if (0 == type) {
                    file = new File(folder, "uptsmservice_log_" + suffix);
                    file.createNewFile();
                } else if (1 == type) {
                    file = new File(folder, "uptsmservice_crash_" + suffix);
                    file.createNewFile();
                }
            }
        }

        if (null == file) {
            return false;
        } else {
            // Caching the choice lets later calls skip the folder scan until the file grows past
            // the limit.
            if (0 == type) {
                logFile = file;
            } else {
                crashFile = file;
            }
        }

        return true;
    }

    private static final String LOG_TAG = "UPTsmService";
    /**
     * 2097152 bytes is 2 MiB, the size at which a new file is started.
     */
    private static final long MAX_LOG_FILE_SIZE = 2097152L;
    /**
     * Upper bound on the number of files kept in a folder when pruning.
     */
    private static final int MAX_LOG_FILE_NUM = 5;

    /**
     * Current target files; null until the first write of each kind, then replaced only inside
     * prepareFile.
     */
    private static File logFile;
    private static File crashFile;

}
