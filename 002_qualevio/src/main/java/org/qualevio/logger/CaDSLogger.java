/*
 * Static logger that writes each message at or above a configured severity to standard output or,
 * once init turns it on, to a file. Both log overloads read the same three static fields
 * (threshold, destination flag and writer), so init must run with logToFile true before any
 * message can reach the file.
 */
package org.qualevio.logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class CaDSLogger
{
    /**
     * Starts at ALWAYS, the last constant, so before init only ALWAYS messages pass the filter.
     */
    private static CaDSLogLevel logLevel = CaDSLogLevel.ALWAYS;
    private static boolean logToFile = false;
    private static PrintWriter out;


    public static void log(CaDSLogLevel messageLogLevel, String logMessage)
    {
        // Ordinal comparison: a WARNING threshold (2) lets ERROR (3) through but blocks INFO (1).
        if(logLevel.ordinal() <= messageLogLevel.ordinal())
        {
            String outMessage = "[" + messageLogLevel.name() + "] -> " + logMessage;
            if(logToFile)
            {
                out.println(outMessage);
                // Flushed after each line so the file holds every message written so far.
                out.flush();
            }
            else
                System.out.println(outMessage);
        }
    }
    public static void log(CaDSLogLevel messageLogLevel, String className, String logMessage)
    {
        if(logLevel.ordinal() <= messageLogLevel.ordinal())
        {
            String outMessage = "[" + messageLogLevel.name() + "] " + className + " -> " + logMessage;
            if(logToFile)
            {
                out.println(outMessage);
                out.flush();
            }
            else
                System.out.println(outMessage);
        }
    }

    /**
     * Synchronized so concurrent init calls do not interleave the flag, writer and level updates.
     * The FileWriter is opened without append, so an existing file is overwritten.
     */
    public static synchronized void init(CaDSLogLevel newLogLevel, boolean logToFile, String fileName)
    {
        CaDSLogger.logToFile = logToFile;
        if(logToFile)
        {
            try
            {
                out = new PrintWriter(new FileWriter(new File(fileName)));
            } catch (IOException e)
            {
                System.exit(-1);
                e.printStackTrace();
            }
        }
        logLevel = newLogLevel;
    }
	
}
