package org.qualevio.vs.roboticArm.logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Implements a simple logger for the HAL and it's subclasses.
 */
public class CaDSRoboticArmHALLogger{

	/**
	 * With the default ALWAYS level, only ALWAYS messages print until init lowers the level.
	 */
	private static CaDSRoboticArmHALLogLevel logLevel = CaDSRoboticArmHALLogLevel.ALWAYS;
	private static boolean logToFile = false;
	/**
	 * This is set only by init with logToFile true, and is used only while logToFile is true.
	 */
	private static PrintWriter out;
	
/**
 * Logs a message to the specified output ('sys out' or 'file').
 * @param messageLogLevel The criticality level of the message.
 * @param logMessage The word the should be send to the logger.
 */
public static void log(CaDSRoboticArmHALLogLevel messageLogLevel, String logMessage){
		
		//only log messages at or above the configured level
		if(logLevel.ordinal() <= messageLogLevel.ordinal()){
			
			//form message
			String outMessage = "[" + messageLogLevel.name() + "] -> " + logMessage;
			
			//print message
			if(logToFile){
				out.println(outMessage);
				// The flush after each line keeps the file current even if the process ends
				// abruptly.
				out.flush();
			}else{
				System.out.println(outMessage);
			}

			
		}
		
	}
	
	/**
	 * Same filter and output as the two-argument version, with the class name placed after the
	 * level.
	 */
	public static void log(CaDSRoboticArmHALLogLevel messageLogLevel, String className, String logMessage){
		
		//only log messages at or above the configured level
		if(logLevel.ordinal() <= messageLogLevel.ordinal()){
			
			//form message
			String outMessage = "[" + messageLogLevel.name() + "] " + className + " -> " + logMessage;
			
			//print message
			if(logToFile){
				out.println(outMessage);
				out.flush();
			}else{
				System.out.println(outMessage);
			}

			
		}
		
	}
	
	/**
	 * Initializes the HALLogger.
	 * @param newLogLevel Level from which logs will be made.
	 * @param logToFile true for logging to file.
	 * @param fileName "String" to specify a file. Will not be evaluated if logToFile = false. 
	 */
	public static synchronized void init(CaDSRoboticArmHALLogLevel newLogLevel, boolean logToFile, String fileName){
		
		// If the file cannot be opened, the process exits with status -1.
		CaDSRoboticArmHALLogger.logToFile = logToFile;
		
		//create output writer
		if(logToFile){
			try {
				out = new PrintWriter(new FileWriter(new File(fileName)));
			} catch (IOException e) {
				System.exit(-1);
				e.printStackTrace();
			}
		}
		
		//set log level
		logLevel = newLogLevel;
		
	}
	

	
}
