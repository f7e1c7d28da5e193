/*
 * Catches exceptions that no thread handled and logs the message and every stack frame to Logcat.
 * It then appends a one-line summary to a text file on external storage and passes the exception
 * to whichever handler was the default before. The shared instance must have init called with a
 * Context before any crash, because uncaughtException reads both the saved Context and the saved
 * previous handler.
 */
package com.quavotix.order.ipl;

import android.content.Context;
import android.util.Log;

import com.quavotix.order.utils.Utils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String FLAG = "yangsl";
    private static DefaultExceptionHandler INSTANCE = new DefaultExceptionHandler();


    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;


    public static DefaultExceptionHandler getInstance() {
        return INSTANCE;

    }


    /**
     * The previous default is stored before this object replaces it, so the crash can still be
     * handed on at the end of uncaughtException.
     */
    public void init(Context ctx) {
        mContext = ctx;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {


        ex.printStackTrace();

        StringBuffer exceptionStr = new StringBuffer();
        exceptionStr.append(ex.getMessage());
        StackTraceElement[] elements = ex.getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            exceptionStr.append(elements[i].toString());
        }
        Log.e(FLAG, exceptionStr.toString());


        String appInfo = "packageName=" + mContext.getPackageName();
        FileOutputStream fileOutputStream;

        try {
            // the log file lives at <external storage>/<package name>.LOG.txt
            String logFilePath = "(-).LOG.txt".replace("(-)",
                    Utils.getExternalStoragePath() + "/"
                            + mContext.getPackageName());
            // Opened in append mode, so each crash adds a line and earlier ones stay in the file.
            fileOutputStream = new FileOutputStream(logFilePath, true);
            // Commas become dashes and the text is cut at each ')', so each piece is one frame
            // without its closing parenthesis; frames "a.B.c(B.java:3)" then "x.Y.z(Y.java:9)"
            // give pieces "...a.B.c(B.java:3" and "x.Y.z(Y.java:9".
            String[] fileKeyValue = exceptionStr.toString().replace(",", "-").split(
                    "\\)");
            if (fileKeyValue != null && fileKeyValue.length > 0) {
                String logLine = Utils.getDateTime() + "\t" + appInfo + "\t "
                        + " error=";
                // The first piece, which holds the message, is always kept; later pieces are kept
                // only when they start with this app's package name.
                logLine += fileKeyValue[0] + "} \t";
                for (int i = 1; i < fileKeyValue.length; i++) {
                    String temp = fileKeyValue[i];
                    if (temp.startsWith(mContext.getPackageName())) {
                        logLine += temp + "} \t";
                    }
                }
                try {
                    fileOutputStream.write((logLine + "\n")
                            .getBytes());
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        mDefaultHandler.uncaughtException(thread, ex);
    }
}
