/*
 * Keeps a static threshold and a static target (console or file) that init sets. Each log call
 * timestamps a message that meets the threshold and writes it to that target.
 */
package org.qualevio.vs.roboticArm.logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class CaDSRMILogger {
	
	/**
	 * Before init, only ALWAYS messages pass.
	 */
	private static CaDSRMILogLevel logLevel = CaDSRMILogLevel.ALWAYS;
	private static boolean logToFile = false;
	private static PrintWriter out;
	
	public static void log(CaDSRMILogLevel level, String message){
		// A message passes when its level is at or above the threshold. With WARNING as the
		// threshold, ERROR is printed and DEBUG is dropped.
		if(logLevel.ordinal() <= level.ordinal()){
			String outMessage = "[Time: " + System.currentTimeMillis() + "] - { " + level.name() +  " } -> " + message;
			if(logToFile){
				// out exists only if init was called with logToFile true. Flushing each line keeps
				// the file current.
				out.println(outMessage);
				out.flush();
			} else{
				System.out.println(outMessage);
			}
		}
	}
	
	public static void log(CaDSRMILogLevel level, String className, String message){
		if(logLevel.ordinal() <= level.ordinal()){
			String outMessage = "[Time: " + System.currentTimeMillis() + "] - { " + level.name() +  " } [" + className + "] -> " + message;
			if(logToFile){
				out.println(outMessage);
				out.flush();
			} else{
				System.out.println(outMessage);
			}
		}
	}
	
	public static synchronized void init(CaDSRMILogLevel logLevel, boolean logToFile, String fileName){
		CaDSRMILogger.logToFile = logToFile;
        
        if(logToFile){
        	try { 
        	    // FileWriter without append truncates any existing file, and an open failure ends
        	    // the process.
        	    out = new PrintWriter(new FileWriter(new File(fileName)));
        	} catch (IOException e) {
        	    e.printStackTrace();
        		System.exit(-1);
        	}
        }
        
        CaDSRMILogger.logLevel = logLevel;
	}

}
