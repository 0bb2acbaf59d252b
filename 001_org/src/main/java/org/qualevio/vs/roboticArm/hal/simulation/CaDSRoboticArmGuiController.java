/*
 * Runs a simulated robotic arm: it starts the GUI on its own thread, waits until the GUI instance
 * exists, and then gives each of the four axes a descriptor that holds a target percentage and
 * reads the current value from the GUI. One simulator thread per axis compares target and current
 * and calls a single GUI step at a time until they match. The setters only change targets and the
 * getters read live GUI status, so movement happens in the background after a setter returns.
 * startGuiAndMovementSimulation must run first, because every other method uses fields that stay
 * null until it does.
 */
package org.qualevio.vs.roboticArm.hal.simulation;

import java.util.concurrent.TimeUnit;

import org.qualevio.vs.roboticArm.logger.CaDSRoboticArmHALLogLevel;
import org.qualevio.vs.roboticArm.logger.CaDSRoboticArmHALLogger;

public class CaDSRoboticArmGuiController {
	
	/**
	 * Filled in only by the polling loop in startGuiAndMovementSimulation, once the GUI reports an
	 * instance.
	 */
	private CaDSRoboticArmGUI gui;
	
	/**
	 * Each descriptor wraps one axis: its target lives here, while its current value always comes
	 * from the GUI.
	 */
	private IMotorMovement upDownMovementDescriptor;
	private IMotorMovement leftRightMovementDescriptor;
	private IMotorMovement backForthMovementDescriptor;
	private IMotorMovement openCloseMovementDescriptor;
	
	/**
	 * Kept so that interrupt can set their stop flags; the threads below only run them.
	 */
	private MovementSimulator upDownRunnable;
	private MovementSimulator leftRightRunnable;
	private MovementSimulator backForthRunnable;
	private MovementSimulator openCloseRunnable;
	
	private Thread upDownThread;
	private Thread leftRightThread;
	private Thread backForthThread;
	private Thread openCloseThread;
	
	private GuiRunnable guiRunnable;
	private Thread guiThread;
		
	
	CaDSRoboticArmGuiController(){
		
	}
	
	/**
	 * Runs the GUI's startup on guiThread, so the caller is not blocked by it; null is passed as
	 * the argument array.
	 */
	private class GuiRunnable implements Runnable{
		
		@Override
		public void run() {
			CaDSRoboticArmGUI.startGUI(null);
		}
	}
	
	private class MovementSimulator implements Runnable{
		
		/**
		 * Volatile so that a flag set from the controller's thread is seen by the loop running on
		 * the simulator thread.
		 */
		volatile boolean isInterrupted = false;
		IMotorMovement motor;
		
		MovementSimulator(IMotorMovement motor){
			this.motor = motor;
		}
		
		void interrupt() {
			isInterrupted = true;
		}
		
		@Override
		public void run() {

			// Each pass waits 50 ms and then moves at most one GUI step toward the target, so a
			// larger gap is closed over several passes instead of in one jump.
			while(!isInterrupted) {
				
				try {
					TimeUnit.MILLISECONDS.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// Target and current are read in separate calls, so a target set in between simply
				// takes effect on the next pass.
				if(motor.getTargetPercentage() < motor.getCurrentPercentage()) {
					motor.decrease();
				}
				else if(motor.getTargetPercentage() > motor.getCurrentPercentage()) {
					motor.increase();
				}
				else {
					// At the target the loop idles an extra 150 ms, about 200 ms per pass, until a
					// new target arrives.
					try {
						TimeUnit.MILLISECONDS.sleep(150);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}	
	}
	
	void startGuiAndMovementSimulation() {
		
		guiRunnable = new GuiRunnable();
		guiThread = new Thread(guiRunnable);
		guiThread.setName("CaDSRoboticArmGui-Thread");
		guiThread.start();
		
		// The do-while always sleeps 200 ms and logs once before its first check, even if the GUI
		// is already up, and it keeps waiting for as long as getGUI returns null.
		do {
			try {

				TimeUnit.MILLISECONDS.sleep(200);
				CaDSRoboticArmHALLogger.log(CaDSRoboticArmHALLogLevel.INFO, CaDSRoboticArmGuiController.class.getSimpleName(), "GUI instance is currently not accessible... waiting");
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		while( (gui = CaDSRoboticArmGUI.getGUI()) == null);
		
		
		// Descriptors are built only after the GUI exists, because each constructor copies the
		// GUI's current status into its target, so the simulators start idle instead of moving the
		// arm.
		upDownMovementDescriptor= new UpDownMovement(gui);
		leftRightMovementDescriptor = new LeftRightMovement(gui);
		backForthMovementDescriptor = new BackForthMovement(gui);
		openCloseMovementDescriptor = new OpenCloseMovement(gui);
		
		upDownRunnable = new MovementSimulator(upDownMovementDescriptor);
		leftRightRunnable = new MovementSimulator(leftRightMovementDescriptor);
		backForthRunnable = new MovementSimulator(backForthMovementDescriptor);
		openCloseRunnable = new MovementSimulator(openCloseMovementDescriptor);
		
		upDownThread = new Thread(upDownRunnable);
		leftRightThread = new Thread(leftRightRunnable);
		backForthThread = new Thread(backForthRunnable);
		openCloseThread = new Thread(openCloseRunnable);
		
		upDownThread.setName("CaDSRoboticArmGuiController-UpDownMovementController");
		leftRightThread.setName("CaDSRoboticArmGuiController-LeftRightMovementController");
		backForthThread.setName("CaDSRoboticArmGuiController-BackForthMovementController");
		openCloseThread.setName("CaDSRoboticArmGuiController-OpenCloseMovementController");
		
		upDownThread.start();
		leftRightThread.start();
		backForthThread.start();
		openCloseThread.start();
	}
	
	/**
	 * transactionID is not used; the target is stored and the call returns before any step is
	 * taken.
	 */
	void setUpDownPercentageTo(int transactionID, int percentage) {
		upDownMovementDescriptor.setTargetPercentage(percentage);
	}
	
	/**
	 * Reports the GUI's live status, which lags behind the target while the simulator is still
	 * stepping.
	 */
	int getUpDownPercentage() {
		return upDownMovementDescriptor.getCurrentPercentage();
	}
	
	void setBackForthPercentageTo(int transactionID, int percentage) {
		backForthMovementDescriptor.setTargetPercentage(percentage);
	}
	
	int getBackForthPercentage() {
		return backForthMovementDescriptor.getCurrentPercentage();
	}
	
	void setLeftRightPercentageTo(int transactionID, int percentage) {
		leftRightMovementDescriptor.setTargetPercentage(percentage);
	}
	
	int getLeftRightPercentage() {
		return leftRightMovementDescriptor.getCurrentPercentage();
	}
	
	void setOpenClosePercentageTo(int transactionID, int percentage) {
		openCloseMovementDescriptor.setTargetPercentage(percentage);
	}
	
	int getOpenClosePercentage() {
		return openCloseMovementDescriptor.getCurrentPercentage();
	}
	
	/**
	 * Simulator threads stop after their current pass, at most one sleep later; for the GUI thread
	 * only its interrupt status is set.
	 */
	void interrupt() {
		guiThread.interrupt();
		
		upDownRunnable.interrupt();
		leftRightRunnable.interrupt();
		backForthRunnable.interrupt();
		openCloseRunnable.interrupt();
	}
	
	/**
	 * Setting each target to the current value sends every simulator into its idle branch, so the
	 * arm stops where it is.
	 */
	void stopAllMovements() {
		upDownMovementDescriptor.setTargetPercentage(upDownMovementDescriptor.getCurrentPercentage());
		leftRightMovementDescriptor.setTargetPercentage(leftRightMovementDescriptor.getCurrentPercentage());
		backForthMovementDescriptor.setTargetPercentage(backForthMovementDescriptor.getCurrentPercentage());
		openCloseMovementDescriptor.setTargetPercentage(openCloseMovementDescriptor.getCurrentPercentage());
	}
	

	/**
	 * increase steps up and decrease steps down; the target is guarded by this object's monitor.
	 */
	private class UpDownMovement implements IMotorMovement{
		
		private final CaDSRoboticArmGUI gui; 
		private int targetPercentage;
		
		UpDownMovement(CaDSRoboticArmGUI gui){
			this.gui = gui;
			this.targetPercentage = gui.getUpDownStatus();
		}
		@Override
		public synchronized void setTargetPercentage(int percentage) {
			this.targetPercentage = percentage;
		}
		@Override
		public synchronized int getCurrentPercentage() {
			return gui.getUpDownStatus();
		}
		@Override
		public synchronized int getTargetPercentage() {
			return targetPercentage;
		}
		@Override
		public void increase() {
			gui.doStepUp();
		}
		@Override
		public void decrease() {
			gui.doStepDown();
		}
	}
	
	/**
	 * increase steps right and decrease steps left.
	 */
	private class LeftRightMovement implements IMotorMovement{
		
		private final CaDSRoboticArmGUI gui; 
		private int targetPercentage;
		
		LeftRightMovement(CaDSRoboticArmGUI gui){
			this.gui = gui;
			this.targetPercentage = gui.getLeftRightStatus();
		}
		
		@Override
		public synchronized void setTargetPercentage(int percentage) {
			this.targetPercentage = percentage;
		}
		@Override
		public synchronized int getCurrentPercentage() {
			return gui.getLeftRightStatus();
		}
		@Override
		public synchronized int getTargetPercentage() {
			return targetPercentage;
		}
		@Override
		public void increase() {
			gui.doStepRight();
		}
		@Override
		public void decrease() {
			gui.doStepLeft();
		}
	}
	
	/**
	 * increase steps forth and decrease steps back.
	 */
	private class BackForthMovement implements IMotorMovement{
		
		private final CaDSRoboticArmGUI gui; 
		private int targetPercentage;
		
		BackForthMovement(CaDSRoboticArmGUI gui){
			this.gui = gui;
			this.targetPercentage = gui.getBackForthStatus();
		}
		
		@Override
		public synchronized void setTargetPercentage(int percentage) {
			this.targetPercentage = percentage;
		}
		@Override
		public synchronized int getCurrentPercentage() {
			return gui.getBackForthStatus();
		}
		@Override
		public synchronized int getTargetPercentage() {
			return targetPercentage;
		}
		@Override
		public void increase() {
			gui.doStepForth();
		}
		@Override
		public void decrease() {
			gui.doStepBack();
		}
	}
	
	/**
	 * increase opens the gripper one step and decrease closes it one step.
	 */
	private class OpenCloseMovement implements IMotorMovement{
		
		private final CaDSRoboticArmGUI gui; 
		private int targetPercentage;
		
		OpenCloseMovement(CaDSRoboticArmGUI gui){
			this.gui = gui;
			this.targetPercentage = gui.getOpenCloseStatus();
		}
		
		@Override
		public synchronized void setTargetPercentage(int percentage) {
			this.targetPercentage = percentage;
		}
		@Override
		public synchronized int getCurrentPercentage() {
			return gui.getOpenCloseStatus();
		}
		@Override
		public synchronized int getTargetPercentage() {
			return targetPercentage;
		}
		@Override
		public void increase() {
			gui.doStepOpen();
		}
		@Override
		public void decrease() {
			gui.doStepClose();
		}
	}

}
