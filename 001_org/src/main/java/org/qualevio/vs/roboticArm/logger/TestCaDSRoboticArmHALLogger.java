/*
 * Exercises the logger at DEBUG level, which lets all three messages through, first on standard
 * output and then written to a file.
 */
package org.qualevio.vs.roboticArm.logger;

/**
 * Test class for the logger.
 *
 */
public class TestCaDSRoboticArmHALLogger{

	public static void main(String[] args) {
		// The empty file name is ignored because file logging is off.
		CaDSRoboticArmHALLogger.init(CaDSRoboticArmHALLogLevel.DEBUG, false, "");		
		CaDSRoboticArmHALLogger.log(CaDSRoboticArmHALLogLevel.DEBUG, "Test1");
		CaDSRoboticArmHALLogger.log(CaDSRoboticArmHALLogLevel.WARNING, "Test1");
		CaDSRoboticArmHALLogger.log(CaDSRoboticArmHALLogLevel.CRITICAL, "Test1");
		// Later messages go to testLog.txt and are flushed after each line.
		CaDSRoboticArmHALLogger.init(CaDSRoboticArmHALLogLevel.DEBUG, true, "testLog.txt");		
		CaDSRoboticArmHALLogger.log(CaDSRoboticArmHALLogLevel.DEBUG, "Test1");
		CaDSRoboticArmHALLogger.log(CaDSRoboticArmHALLogLevel.WARNING, "Test1");
		CaDSRoboticArmHALLogger.log(CaDSRoboticArmHALLogLevel.CRITICAL, "Test1");
		
	}
	
}
