/*
 * Implements the robotic-arm interface on top of the GUI simulation. The constructor blocks until
 * the GUI is up and the axis threads are running. The setters check the range and then set a
 * target, and the getters return the live GUI value.
 */
package org.qualevio.vs.roboticArm.hal.simulation;

import org.qualevio.vs.roboticArm.hal.ICaDSRoboticArm;

public class CaDSRoboticArmSimulation implements ICaDSRoboticArm {
	
	private final CaDSRoboticArmGuiController guiController;
	
	public CaDSRoboticArmSimulation() {
		guiController = new CaDSRoboticArmGuiController();
		guiController.startGuiAndMovementSimulation();
	}

	@Override 
	public void waitUntilInitIsFinished() {}

	@Override
	public void setUpDownPercentageTo(int transactionID, int percentage) {
		// Accepts 0 through 100, with both ends included; for example 101 or -1 throws before any
		// target is changed.
		if(percentage < 0 || percentage > 100){
			throw new UnsupportedOperationException("CaDSRoboticArmSimulation - given percentage is not in the supported range.");
		}
		guiController.setUpDownPercentageTo(transactionID, percentage);
	}

	@Override
	public int getUpDownPercentage() {
		return guiController.getUpDownPercentage();
	}

	@Override
	public void setBackForthPercentageTo(int transactionID, int percentage) {
		if(percentage < 0 || percentage > 100){
			throw new UnsupportedOperationException("CaDSRoboticArmSimulation - given percentage is not in the supported range.");
		}
		guiController.setBackForthPercentageTo(transactionID, percentage);
	}

	@Override
	public int getBackForthPercentage() {
		return guiController.getBackForthPercentage();
	}

	@Override
	public void setLeftRightPercentageTo(int transactionID, int percentage) {
		if(percentage < 0 || percentage > 100){
			throw new UnsupportedOperationException("CaDSRoboticArmSimulation - given percentage is not in the supported range.");
		}
		guiController.setLeftRightPercentageTo(transactionID, percentage);
	}

	@Override
	public int getLeftRightPercentage() {
		return guiController.getLeftRightPercentage();
	}

	@Override
	public void setOpenClosePercentageTo(int transactionID, int percentage) {
		if(percentage < 0 || percentage > 100){
			throw new UnsupportedOperationException("CaDSRoboticArmSimulation - given percentage is not in the supported range.");
		}
		guiController.setOpenClosePercentageTo(transactionID, percentage);
	}

	@Override
	public int getOpenClosePercentage() {
		return guiController.getOpenClosePercentage();
	}
	
	/**
	 * Always reports the simulation as alive.
	 */
	@Override
	public boolean heartbeat() {
		return true;
	}

	/**
	 * Does no work, since the constructor has already set everything up.
	 */
	@Override
	public boolean init() {
		return false;
	}

	/**
	 * Ends the axis simulator loops and sets the GUI thread's interrupt status.
	 */
	@Override
	public void teardown() {
		guiController.interrupt();
	}
	

}
