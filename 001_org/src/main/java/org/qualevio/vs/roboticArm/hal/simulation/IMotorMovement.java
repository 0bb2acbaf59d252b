package org.qualevio.vs.roboticArm.hal.simulation;

/**
 * One axis of the simulated arm: its target, its current position, and one step either way.
 */
interface IMotorMovement {

	void setTargetPercentage(int percentage);

	int getCurrentPercentage();

	int getTargetPercentage();

	void increase();

	void decrease();

}
