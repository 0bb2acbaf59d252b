package org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface;

public interface IIDLCaDSRMIMoveBackForth {

public abstract int moveBackForthToPercent(int percentage, int speed) throws Exception;

public abstract int stop(int mode) throws Exception;

public abstract int getCurrentBackForthPercentage() throws Exception;

}
