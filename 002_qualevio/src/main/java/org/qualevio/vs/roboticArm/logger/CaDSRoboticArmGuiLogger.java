/*
 * Works like the RMI logger, but its lines carry no timestamp. A static threshold and target, set
 * by init, decide whether each message goes to the console or a file.
 */
package org.qualevio.vs.roboticArm.logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class CaDSRoboticArmGuiLogger {
	
	/**
	 * Until init runs, only ALWAYS messages pass, so the refresh helper's WARNING calls print
	 * nothing.
	 */
	private static CaDSRoboticArmGUILogLevel logLevel = CaDSRoboticArmGUILogLevel.ALWAYS;
	private static boolean logToFile = false;
	private static PrintWriter out;
	
	public static void log(CaDSRoboticArmGUILogLevel messageLogLevel, String logMessage){
		// The message passes if its ordinal is at least the threshold's. With DEBUG (0) as the
		// threshold, every level passes.
		if(logLevel.ordinal() <= messageLogLevel.ordinal()){
			String outMessage = "[" + messageLogLevel.name() +  "] -> " + logMessage;
			if(logToFile){
				out.println(outMessage);
				out.flush();
			} else{
				System.out.println(outMessage);
			}
		}
	}
	
	public static void log(CaDSRoboticArmGUILogLevel messageLogLevel, String className, String logMessage){
		if(logLevel.ordinal() <= messageLogLevel.ordinal()){
			// This produces lines like "[WARNING] CaDSRoboticArmControlGUIRefreshHelper -> wait
			// failed.".
			String outMessage = "[" + messageLogLevel.name() + "] " + className + " -> " + logMessage;
			if(logToFile){
				out.println(outMessage);
				out.flush();
			} else{
				System.out.println(outMessage);
			}
		}
	}
	
	public static synchronized void init(CaDSRoboticArmGUILogLevel newLogLevel, boolean logToFile, String fileName){
		CaDSRoboticArmGuiLogger.logToFile = logToFile;
        
        if(logToFile){
        	try { 
        	    // The file is opened without append, so each init with logToFile true empties it.
        	    // If it cannot be opened, the process exits.
        	    out = new PrintWriter(new FileWriter(new File(fileName)));
        	} catch (IOException e) {
        		System.exit(-1);
        	    e.printStackTrace();
        	}
        }
        
        CaDSRoboticArmGuiLogger.logLevel = newLogLevel;
	}

}
