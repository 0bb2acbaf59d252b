/*
 * Runs the RMI logger at the DEBUG threshold, first to the console and then to testLog.txt, so all
 * three messages appear each time.
 */
package org.qualevio.vs.roboticArm.logger;

public class TestCaDSRMILogger {

	
	public static void main(String[] args) {
		CaDSRMILogger.init(CaDSRMILogLevel.DEBUG, false, "");
		
		CaDSRMILogger.log(CaDSRMILogLevel.DEBUG, "Test1");
		CaDSRMILogger.log(CaDSRMILogLevel.WARNING, "Test1");
		CaDSRMILogger.log(CaDSRMILogLevel.CRITICAL, "Test1");


		// Reinitialising swaps the target to a newly truncated file.
		CaDSRMILogger.init(CaDSRMILogLevel.DEBUG, true, "testLog.txt");
		
		CaDSRMILogger.log(CaDSRMILogLevel.DEBUG, "Test1");
		CaDSRMILogger.log(CaDSRMILogLevel.WARNING, "Test1");
		CaDSRMILogger.log(CaDSRMILogLevel.CRITICAL, "Test1");
		
		
	}

}
