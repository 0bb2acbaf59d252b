package org.qualevio.vs.roboticArm.gui;

/**
 * Polled by the refresh thread once per period. Each getter is read independently, so one that
 * fails does not block the others.
 */
public interface ICaDSRoboticArmControlGUIRefresh {
	
	/**
	 * @return 0 to 100; any other value (e.g. "-1") is not shown in the GUI
	 */
	public int getCurrentUpDownPercentage();
	
	/**
	 * @return 0 to 100; any other value (e.g. "-1") is not shown in the GUI
	 */
	public int getCurrentLeftRightPercentage();
	
	/**
	 * @return 0 to 100; any other value (e.g. "-1") is not shown in the GUI
	 */
	public int getCurrentBackForthPercentage();
	
	/**
	 * @return 0 to 100; any other value (e.g. "-1") is not shown in the GUI
	 */
	public int getCurrentGripperPercentage();

}
