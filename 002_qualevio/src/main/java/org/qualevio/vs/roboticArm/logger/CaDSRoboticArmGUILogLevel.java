/*
 * Severity levels for the GUI logger; their declaration order sets the filtering threshold.
 */
package org.qualevio.vs.roboticArm.logger;

public enum CaDSRoboticArmGUILogLevel {
	
	DEBUG,
	INFO,
	WARNING,
	ERROR,
	CRITICAL,
	ALWAYS

}
