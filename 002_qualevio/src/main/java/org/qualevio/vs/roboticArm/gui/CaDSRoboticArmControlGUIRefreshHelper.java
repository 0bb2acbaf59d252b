/*
 * Polls the four axis readings (up/down, back/forth, left/right, gripper) from a feedback provider
 * at a fixed period and pushes each valid reading into the matching GUI progress bar. It runs
 * until interrupted and keeps the period steady by subtracting the time the last pass took from
 * the next sleep. Each axis is read and written in its own try block and logs its own warnings.
 */
package org.qualevio.vs.roboticArm.gui;

import java.util.concurrent.TimeUnit;

import org.qualevio.vs.roboticArm.logger.CaDSRoboticArmGUILogLevel;
import org.qualevio.vs.roboticArm.logger.CaDSRoboticArmGuiLogger;

public class CaDSRoboticArmControlGUIRefreshHelper extends Thread {
	
	private final int _refreshRateInMS;
	private final CaDSRoboticArmControlGUI _gui;
	private final ICaDSRoboticArmControlGUIRefresh _feedbackProvider;
	
	// Previous values, compared against new ones before refreshing the GUI
	private int _oldValueUpDown;
	private int _oldValueLeftRight;
	private int _oldValueOpenClose;
	private int _oldValueBackForth; 
	
	

	/**
	 * This constructor is package-private, so instances are created inside this package, as
	 * startGUIRefresh does.
	 */
	CaDSRoboticArmControlGUIRefreshHelper(int refreshRateInMS, CaDSRoboticArmControlGUI gui, ICaDSRoboticArmControlGUIRefresh refreshValueProvider){
		_refreshRateInMS = refreshRateInMS;
		_gui = gui;
		_feedbackProvider = refreshValueProvider;
		
		// -2 lies outside the accepted 0 to 100 range, so it never matches a real reading.
		_oldValueOpenClose = -2;
		_oldValueBackForth = -2;
		_oldValueUpDown = -2;
		_oldValueLeftRight = -2;
	}
	
	@Override
	public void run(){
			
		long timeStampInMilliseconds1 = 0;
		long timeStampInMilliseconds2 = 0;
		
		// interrupted() also clears the thread's interrupt flag when it checks it.
		while(!interrupted()){
			try {
				// The sleep equals the rate minus the last pass's duration. With a rate of 200 and
				// a pass of 30 ms, it sleeps 170 ms. On the first pass both stamps are 0, so it
				// sleeps the full rate. If a pass overran the rate, the argument is not positive
				// and TimeUnit returns at once.
				TimeUnit.MILLISECONDS.sleep(_refreshRateInMS - (timeStampInMilliseconds2 - timeStampInMilliseconds1));
				
				timeStampInMilliseconds1 = System.currentTimeMillis();
				
			} catch (InterruptedException e) {
				CaDSRoboticArmGuiLogger.log(CaDSRoboticArmGUILogLevel.WARNING, this.getClass().getSimpleName(), "wait failed.");
				e.printStackTrace();
				// interrupted while sleeping: the refresh was stopped
				break;
			}
			
			// Separate try blocks keep a failing getter from skipping the remaining axes in this
			// pass.
			try {
				// up and down
				int newValue = _feedbackProvider.getCurrentUpDownPercentage();
				// Only 0 to 100 reaches the bar. A reading such as -1 is logged as a warning and
				// the bar keeps its last value.
				if(newValue > -1 && newValue <= 100 && newValue != _oldValueUpDown){
					_gui.setUpDownProgressbar(newValue);
				} else {
					CaDSRoboticArmGuiLogger.log(CaDSRoboticArmGUILogLevel.WARNING, this.getClass().getSimpleName(), "Up/Down refresh no valid return type. Supported: 0 - 100; is: " + newValue);
				}
			} catch (Exception e){
				CaDSRoboticArmGuiLogger.log(CaDSRoboticArmGUILogLevel.WARNING, this.getClass().getSimpleName(), "Up/Down refresh failed.");
			}
			
			try {
				// back and forth
				int newValue = _feedbackProvider.getCurrentBackForthPercentage();
				if(newValue > -1 && newValue <= 100 && newValue != _oldValueBackForth){
					_gui.setBackForthProgressbar(newValue);
				} else {
					CaDSRoboticArmGuiLogger.log(CaDSRoboticArmGUILogLevel.WARNING, this.getClass().getSimpleName(), "Back/Forth refresh no valid return type. Supported: 0 - 100; is: " + newValue);
				}
			} catch(Exception e){
				CaDSRoboticArmGuiLogger.log(CaDSRoboticArmGUILogLevel.WARNING, this.getClass().getSimpleName(), "Back/Forth refresh failed.");
			}
			
			try {
				// left and right
				int newValue = _feedbackProvider.getCurrentLeftRightPercentage();
				if(newValue > -1 && newValue <= 100 && newValue != _oldValueLeftRight){
					_gui.setLeftRightProgressbar(newValue);
				} else {
					CaDSRoboticArmGuiLogger.log(CaDSRoboticArmGUILogLevel.WARNING, this.getClass().getSimpleName(), "Left/Right refresh no valid return type. Supported: 0 - 100; is: " + newValue);
				}
			} catch(Exception e){
				CaDSRoboticArmGuiLogger.log(CaDSRoboticArmGUILogLevel.WARNING, this.getClass().getSimpleName(), "Left/Right refresh failed.");
			}
			
			try {
				// open and close
				int newValue = _feedbackProvider.getCurrentGripperPercentage();
				if(newValue > -1 && newValue <= 100 && newValue != _oldValueOpenClose){
					_gui.setOpenCloseProgressbar(newValue);
				} else {
					CaDSRoboticArmGuiLogger.log(CaDSRoboticArmGUILogLevel.WARNING, this.getClass().getSimpleName(), "Gripper refresh no valid return type. Supported: 0 - 100; is: " + newValue);
				}
			} catch(Exception e){
				CaDSRoboticArmGuiLogger.log(CaDSRoboticArmGUILogLevel.WARNING, this.getClass().getSimpleName(), "Gripper refresh failed.");
			}
			
			// This stamp is taken after all four axes, so the next sleep subtracts the time this
			// whole pass took.
			timeStampInMilliseconds2 = System.currentTimeMillis();
			
		}
		
	}

}
