/*
 * Exposes the arm's up/down axis as a remote object. The constructor wraps this instance in a
 * generated skeleton, rebinds it under the given ID at the name server and starts it on its own
 * thread. Remote calls then reach the interface methods, which forward to the shared arm. The move
 * and stop methods return -1 regardless of the arm's result.
 */
package org.qualevio.vs.roboticArm.rmi.provider;

import org.qualevio.vs.roboticArm.hal.ICaDSRoboticArm;
import org.qualevio.vs.roboticArm.logger.CaDSRMILogLevel;
import org.qualevio.vs.roboticArm.logger.CaDSRMILogger;
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface.IIDLCaDSRMIMoveUpDown;
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMISkeleton.IDLCaDSRMIMoveUpDownSkeleton;

public class MyRobotMiddlewareImplementationMoveUpDown implements IIDLCaDSRMIMoveUpDown{
	private final ICaDSRoboticArm roboticArm;

	private final IDLCaDSRMIMoveUpDownSkeleton upDownSkeleton;

	/**
	 * The arm is stored before the skeleton starts, since dispatched calls need it.
	 */
	MyRobotMiddlewareImplementationMoveUpDown(ICaDSRoboticArm roboticArm, String ID, String nshost, int nsport)
	{
		this.roboticArm = roboticArm;
		
		upDownSkeleton = new IDLCaDSRMIMoveUpDownSkeleton(this);
    	upDownSkeleton.rebind(ID, nshost, nsport);
		new Thread(upDownSkeleton).start();
	}

    /**
     * Also tears down the arm instance shared with the other three axis objects.
     */
    public void teardown() {
		upDownSkeleton.teardown();
		roboticArm.teardown();
    }

	@Override
	public int moveUpDownToPercent(int transactionID, int percentage) throws Exception{
		
		roboticArm.setUpDownPercentageTo(transactionID, percentage);
		
		return -1;
	}
	
	@Override
	public int stop(int transactionID){
		
		int currentPercent = getCurrentUpDownPercentage();
		
		roboticArm.setUpDownPercentageTo(transactionID, currentPercent);
		
		return -1;
	}
	
	@Override
	public int getCurrentUpDownPercentage(){
		int current = roboticArm.getUpDownPercentage();
		
		CaDSRMILogger.log(CaDSRMILogLevel.INFO, this.getClass().getSimpleName(), "current : "+current);
		return current;
	}
}
