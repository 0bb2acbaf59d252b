package org.qualevio.vs.roboticArm.gui;

/**
 * Write-side view of the GUI. startGUIRefresh accepts only rates of 100 ms or more and runs one
 * refresh thread at a time. stopGUIRefresh allows a later restart. The progress bar setters expect
 * 0 to 100, and the refresh thread calls them only with values in that range.
 */
public interface ICaDSRoboticArmControlGUIManipulator {
	
	/**
	 * Adds a service to the service list.
	 * @param service to add to the list
	 */
	public void addService(String service);
	
	/**
	 * Removes a service from the list.<br>
	 * If the service was not found in the list it will not remove it.
	 * @param service to delete from list
	 */
	public void removeService(String service);
	
	/**
	 * Sets the new name to the current chosen service.
	 * Any further call of this function replace the current name with the given as parameter.
	 * @param service new name to display
	 */
	public void setChoosenService(String service);
	
	/**
	 * Sets the new name to the current chosen service. <br>
	 * Any further call of this function replace the current name with the given as parameter.
	 * @param serviceId new name to display.
	 * @param newLeftRightValue relative value left to 100% right (including 0)
	 * @param newUpDownValue relative value down to 100% up (including 0)
	 * @param newBackForthValue relative value back to 100% forth (including 0)
	 * @param newGripperValue relative value open to 100% close (including 0)
	 */
	public void setChoosenService(String serviceId,  int newLeftRightValue, int newUpDownValue, int newBackForthValue, int newGripperValue);
	
	/**
	 * Default actualization of the GUI
	 * @param refreshRateInMilliSeconds Wait time after each run in milliseconds, must be greater than 99, otherwise value not accepted by the GUI
	 **/
	public void startGUIRefresh(int refreshRateInMilliSeconds);
	
	/**
	 * Stops the GUI Refresh Method
	 **/
	public void stopGUIRefresh();
	
	/**
	 * Sets a new value for the Open/Close Progressbar.<br>
	 * <i>Only possible between 0 and 100</i>
	 * @param newValue
	 */
	public void setOpenCloseProgressbar(int newValue);
	
	/**
	 * Sets a new value for the Back/Forth Progressbar.<br>
	 * <i>Only possible between 0 and 100</i>
	 * @param newValue
	 */
	public void setBackForthProgressbar(int newValue);
	
	/**
	 * Sets a new value for the Up/Down Progressbar.<br>
	 * <i>Only possible between 0 and 100</i>
	 * @param newValue
	 */
	public void setUpDownProgressbar(int newValue);
	
	/**
	 * Sets a new value for the Left/Right Progressbar.<br>
	 * <i>Only possible between 0 and 100</i>
	 * @param newValue
	 */
	public void setLeftRightProgressbar(int newValue);
	
	/**
	 * Tears down the GUI.
	 */
	public void teardown();

}
