package org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface;

public interface IIDLCaDSRMIMoveLeftRight {

public abstract int moveLeftRightToPercent(int percentage, int speed) throws Exception;

public abstract int stop(int mode) throws Exception;

public abstract int getCurrentLeftRightPercentage() throws Exception;

}
