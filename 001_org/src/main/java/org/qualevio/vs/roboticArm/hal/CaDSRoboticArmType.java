package org.qualevio.vs.roboticArm.hal;

/**
 * Which arm a provider drives.
 */
public enum CaDSRoboticArmType {
	REAL,
	SIMULATION
}
