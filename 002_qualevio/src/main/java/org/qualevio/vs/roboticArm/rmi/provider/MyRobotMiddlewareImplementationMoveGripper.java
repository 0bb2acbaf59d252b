/*
 * Exposes the arm's gripper as a remote object. The constructor wraps this instance in a generated
 * skeleton, rebinds it under the given ID at the name server and runs it on its own thread. Remote
 * calls then land on the interface methods, which forward to the shared arm's open/close
 * percentage. The move and stop methods return -1 regardless of the outcome.
 */
package org.qualevio.vs.roboticArm.rmi.provider;

import org.qualevio.vs.roboticArm.hal.ICaDSRoboticArm;
import org.qualevio.vs.roboticArm.logger.CaDSRMILogLevel;
import org.qualevio.vs.roboticArm.logger.CaDSRMILogger;
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface.IIDLCaDSRMIMoveGripper;
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMISkeleton.IDLCaDSRMIMoveGripperSkeleton;

public class MyRobotMiddlewareImplementationMoveGripper implements IIDLCaDSRMIMoveGripper{
    private final ICaDSRoboticArm roboticArm;

	private final IDLCaDSRMIMoveGripperSkeleton gripperSkeleton;

	/**
	 * The arm reference is set before the skeleton thread starts, since dispatched calls use it.
	 */
	MyRobotMiddlewareImplementationMoveGripper(ICaDSRoboticArm roboticArm, String ID, String nshost, int nsport)
	{
        this.roboticArm = roboticArm;
		
		gripperSkeleton = new IDLCaDSRMIMoveGripperSkeleton(this);
    	gripperSkeleton.rebind(ID, nshost, nsport);
		new Thread(gripperSkeleton).start();
	}

    /**
     * Tearing down here also tears down the arm shared with the other three axis objects.
     */
    public void teardown() {
    		gripperSkeleton.teardown();
    		roboticArm.teardown();
    }

	@Override
	public int moveGripperToPercent(int transactionID, int percentage) throws Exception{
		
		roboticArm.setOpenClosePercentageTo(transactionID, percentage);
		
		return -1;
	}
	
	@Override
	public int stop(int transactionID){
		
		int currentPercent = getCurrentGripperPercentage();
		
		roboticArm.setOpenClosePercentageTo(transactionID, currentPercent);
		
		return -1;
	}
	
	@Override
	public int getCurrentGripperPercentage(){
		int current = roboticArm.getOpenClosePercentage();
		
		CaDSRMILogger.log(CaDSRMILogLevel.INFO, this.getClass().getSimpleName(), "current : "+current);
		return current;
	}
}
