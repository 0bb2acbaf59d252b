package org.qualevio.vs.roboticArm.gui;

/**
 * <b>This interface provides the outputs of the GUI.</b>
 */
public interface ICaDSRoboticArmControlGUIOutput {
	
	/**
	 * This method gives the information about which service is currently chosen
	 * @param service as name which is currently chosen
	 */
	public void update(String service);
	
	/**
	 * This method gives the information about the new value for the up and down control.
	 * @param currentValue before new value
	 * @param newValue which the user chooses to set the manipulator to or "-1" if the manipulator is at min or max.
	 * @return The version number if used. Otherwise -1. 
	 */
	public int setNewUpDownPercentage(int currentValue, int newValue);
	
	/**
	 * This method gives the information about the new value for the left and right control.
	 * @param currentValue before new value
	 * @param newValue which the user chooses to set the manipulator to or "-1" if the manipulator is at min or max.
	 * @return The version number if used. Otherwise -1.
	 */
	public int setNewLeftRightPercentage(int currentValue, int newValue);
	
	/**
	 * This method gives the information about the new value for the back and forth control.
	 * @param currentValue before new value
	 * @param newValue which the user chooses to set the manipulator to or "-1" if the manipulator is at min or max.
	 * @return The version number if used. Otherwise -1.
	 */
	public int setNewBackForthPercentage(int currentValue, int newValue);
	
	/**
	 * This method gives the information about the new value for the open and close control.
	 * @param currentValue before new value
	 * @param newValue which the user chooses to set the manipulator to or "-1" if the manipulator is at min or max.
	 * @return The version number if used. Otherwise -1.
	 */
	public int setNewGripperPercentage(int currentValue, int newValue);
}
