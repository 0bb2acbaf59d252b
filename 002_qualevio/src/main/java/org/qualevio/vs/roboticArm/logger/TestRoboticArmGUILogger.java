/*
 * Exercises the GUI logger in two modes: console output, then file output in testLog.txt. The
 * threshold is DEBUG, so DEBUG, WARNING and CRITICAL all pass.
 */
package org.qualevio.vs.roboticArm.logger;

public class TestRoboticArmGUILogger {

	
	public static void main(String[] args) {
		CaDSRoboticArmGuiLogger.init(CaDSRoboticArmGUILogLevel.DEBUG, false, "");
		
		CaDSRoboticArmGuiLogger.log(CaDSRoboticArmGUILogLevel.DEBUG, "Test1");
		CaDSRoboticArmGuiLogger.log(CaDSRoboticArmGUILogLevel.WARNING, "Test1");
		CaDSRoboticArmGuiLogger.log(CaDSRoboticArmGUILogLevel.CRITICAL, "Test1");


		// This reopens testLog.txt, replacing whatever an earlier run, including the RMI logger
		// test, wrote there.
		CaDSRoboticArmGuiLogger.init(CaDSRoboticArmGUILogLevel.DEBUG, true, "testLog.txt");
		
		CaDSRoboticArmGuiLogger.log(CaDSRoboticArmGUILogLevel.DEBUG, "Test1");
		CaDSRoboticArmGuiLogger.log(CaDSRoboticArmGUILogLevel.WARNING, "Test1");
		CaDSRoboticArmGuiLogger.log(CaDSRoboticArmGUILogLevel.CRITICAL, "Test1");
		
		
	}

}
