/*
 * Exposes the arm's back/forth axis as a remote object. The constructor wraps this instance in a
 * generated skeleton, rebinds it under the given ID at the name server and starts it on a new
 * thread. Remote calls then reach the interface methods, which forward to the shared arm. The move
 * and stop methods return -1 whatever the arm does.
 */
package org.qualevio.vs.roboticArm.rmi.provider;

import org.qualevio.vs.roboticArm.hal.ICaDSRoboticArm;
import org.qualevio.vs.roboticArm.logger.CaDSRMILogLevel;
import org.qualevio.vs.roboticArm.logger.CaDSRMILogger;
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface.IIDLCaDSRMIMoveBackForth;
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMISkeleton.IDLCaDSRMIMoveBackForthSkeleton;

public class MyRobotMiddlewareImplementationMoveBackForth implements IIDLCaDSRMIMoveBackForth{
	private final ICaDSRoboticArm roboticArm;
	private final IDLCaDSRMIMoveBackForthSkeleton backForthSkeleton;

	/**
	 * roboticArm is assigned before the skeleton starts, because incoming calls go through it.
	 */
	MyRobotMiddlewareImplementationMoveBackForth(ICaDSRoboticArm roboticArm, String ID, String nshost, int nsport)
	{
		this.roboticArm = roboticArm;
		
		backForthSkeleton = new IDLCaDSRMIMoveBackForthSkeleton(this);
    	backForthSkeleton.rebind(ID, nshost, nsport);
		new Thread(backForthSkeleton).start();
	}

	/**
	 * Also tears down the arm, which the other three axis objects created by CaDSRMIProvider
	 * share.
	 */
	public void teardown() {
    		backForthSkeleton.teardown();
    		roboticArm.teardown();
	}
	

	@Override
	public int moveBackForthToPercent(int transactionID, int percentage){
		
		roboticArm.setBackForthPercentageTo(transactionID, percentage);
		
		return -1;
	}
	@Override
	public int stop(int transactionID){
		
		int currentPosition = getCurrentBackForthPercentage();
		
		roboticArm.setBackForthPercentageTo(transactionID, currentPosition);
		
		return -1;
	}
	
	@Override
	public int getCurrentBackForthPercentage(){
		int current = roboticArm.getBackForthPercentage();
		
		CaDSRMILogger.log(CaDSRMILogLevel.INFO, this.getClass().getSimpleName(), "current : "+current);
		return current;
	}
}
