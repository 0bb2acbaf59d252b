/*
 * Opens a Swing control window wired to an output callback and passes each manipulator call
 * (service list, chosen service, the four progress bars, teardown) straight through to that
 * window. It can also start a background refresh thread that polls a feedback provider and writes
 * the values back into the bars through this object. The start and stop methods are synchronized
 * and share one thread field, so only one refresh thread is held at a time.
 */
package org.qualevio.vs.roboticArm.gui;

import javax.swing.WindowConstants;

public class CaDSRoboticArmControlGUI implements ICaDSRoboticArmControlGUIManipulator{
	
	private CaDSRobotControlGUISwing _controller;
	private Thread _refreshThread;
	
	private final ICaDSRoboticArmControlGUIOutput _control;
	private final ICaDSRoboticArmControlGUIRefresh _feedback;
	
	public CaDSRoboticArmControlGUI(ICaDSRoboticArmControlGUIOutput control, ICaDSRoboticArmControlGUIRefresh feedback){
		_control = control;
		_feedback = feedback;
		_refreshThread = null;
		// The window gets the output callback directly, so user input reaches it without passing
		// through this class.
		_controller = new CaDSRobotControlGUISwing(control);
		
		// Closing the window ends the whole JVM, not only the GUI.
		_controller.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		_controller.setVisible(true);
		
	}	
	
	public synchronized void startGUIRefresh(int refreshRateInMilliSeconds){
		// The rate must be at least 100 ms. A call while a thread is already held also takes the
		// else branch, so it starts nothing and prints the same message.
		if(refreshRateInMilliSeconds > 99 && _refreshThread == null){
			_refreshThread = new CaDSRoboticArmControlGUIRefreshHelper(refreshRateInMilliSeconds, this, _feedback);
			// As a daemon, the polling thread does not keep the JVM alive on its own.
			_refreshThread.setDaemon(true);
			_refreshThread.setName("CaDSRobotGUISwing_RefreshThread");
			_refreshThread.start();			
		} else {
			System.out.println("GUI refresh time is not provided! Must be 100 or higher. Is= " + refreshRateInMilliSeconds);
		}
	}
	
	public synchronized void stopGUIRefresh(){
		if(_refreshThread != null){
			// The interrupt ends the helper's loop, either at its interrupted() check or through
			// InterruptedException while it sleeps. Clearing the field lets a later start create a
			// fresh thread.
			_refreshThread.interrupt();
			_refreshThread = null;
		}		
	}
	
	@Override
	public void addService(String service){
		_controller.addService(service);
	}
	
	@Override
	public void removeService(String service){
		_controller.removeService(service);
	}
	
	@Override
	public void setChoosenService(String service){
		_controller.setChoosenService(service);
	}
	
	@Override
	public void setChoosenService(String serviceId,
			int newLeftRightValue, int newUpDownValue,
			int newBackForthValue, int newGripperValue) {
		_controller.setChoosenService(serviceId, newLeftRightValue, newUpDownValue, newBackForthValue, newGripperValue);
	}
	
	@Override
	public void setOpenCloseProgressbar(int newValue){
		// The open/close bar is the gripper bar in the Swing window.
		_controller.setGripperProgressbar(newValue);
	}
	
	@Override
	public void setBackForthProgressbar(int newValue){
		_controller.setBackForthProgressbar(newValue);
	}
	
	@Override
	public void setUpDownProgressbar(int newValue){
		_controller.setUpDownProgressbar(newValue);
	}
	
	@Override
	public void setLeftRightProgressbar(int newValue){
		_controller.setLeftRightProgressbar(newValue);
	}

	@Override
	public void teardown() {
		_controller.teardown();	
	}
}
