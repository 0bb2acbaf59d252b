package org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface;

public interface IIDLCaDSRMIMoveGripper {

public abstract int moveGripperToPercent(int percentage, int speed) throws Exception;

public abstract int stop(int stopvalue) throws Exception;

public abstract int getCurrentGripperPercentage() throws Exception;

}
