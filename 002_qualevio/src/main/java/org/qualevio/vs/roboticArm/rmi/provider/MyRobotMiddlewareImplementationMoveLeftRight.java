/*
 * Exposes the arm's left/right axis as a remote object. The constructor wraps this instance in a
 * generated skeleton, rebinds it under the given ID with the name server and starts it on a new
 * thread. Incoming remote calls reach the interface methods, which forward to the shared arm. The
 * move and stop methods always return -1, whatever the arm reports.
 */
package org.qualevio.vs.roboticArm.rmi.provider;

import org.qualevio.vs.roboticArm.hal.ICaDSRoboticArm;
import org.qualevio.vs.roboticArm.logger.CaDSRMILogLevel;
import org.qualevio.vs.roboticArm.logger.CaDSRMILogger;
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface.IIDLCaDSRMIMoveLeftRight;
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMISkeleton.IDLCaDSRMIMoveLeftRightSkeleton;

public class MyRobotMiddlewareImplementationMoveLeftRight implements IIDLCaDSRMIMoveLeftRight{
	private final ICaDSRoboticArm roboticArm;
	private final IDLCaDSRMIMoveLeftRightSkeleton leftRightSkeleton;

	/**
	 * roboticArm is set before the skeleton thread starts, because remote calls go through it
	 * straight away.
	 */
	MyRobotMiddlewareImplementationMoveLeftRight(ICaDSRoboticArm roboticArm, String ID, String nshost, int nsport)
	{
		this.roboticArm = roboticArm;
		
		leftRightSkeleton = new IDLCaDSRMIMoveLeftRightSkeleton(this);
    	leftRightSkeleton.rebind(ID, nshost, nsport);
		new Thread(leftRightSkeleton).start();
	}

	/**
	 * The arm torn down here is the same instance the other three axis objects use.
	 */
	public void teardown() {
		leftRightSkeleton.teardown();
		roboticArm.teardown();
	}
	

	@Override
	public int moveLeftRightToPercent(int transactionID, int percentage) throws Exception{
		
		roboticArm.setLeftRightPercentageTo(transactionID, percentage);
		
		return -1;
	}
	@Override
	public int stop(int transactionID){
		
		int currentPercent = getCurrentLeftRightPercentage();
		
		roboticArm.setLeftRightPercentageTo(transactionID, currentPercent);
		
		return -1;
	}
	
	@Override
	public int getCurrentLeftRightPercentage(){
		int current = roboticArm.getLeftRightPercentage();
		
		CaDSRMILogger.log(CaDSRMILogLevel.INFO, this.getClass().getSimpleName(), "current : "+current);
		return current;
	}
}
