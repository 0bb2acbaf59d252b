package org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface;

public interface IIDLCaDSRMIMoveUpDown {

public abstract int moveUpDownToPercent(int percentage, int speed) throws Exception;

public abstract int stop(int mode) throws Exception;

public abstract int getCurrentUpDownPercentage() throws Exception;

}
