package org.qualevio.vs.roboticArm.logger;

/**
 * Enum for the different log levels.
 *
 */
public enum CaDSRoboticArmHALLogLevel {
	/**
	 * Order matters because the logger filters by ordinal: DEBUG lets everything through, and
	 * ALWAYS lets the least through.
	 */
	DEBUG,
	INFO,
	WARNING,
	ERROR,
	CRITICAL,
	ALWAYS
}
