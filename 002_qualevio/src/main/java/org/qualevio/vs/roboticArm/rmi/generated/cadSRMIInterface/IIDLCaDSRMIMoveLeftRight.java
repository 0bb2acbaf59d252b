/*
 * Remote left-right axis contract: move to a percentage or stop under a transaction ID, and read
 * the position.
 */
package org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface;

public interface IIDLCaDSRMIMoveLeftRight {

public abstract int moveLeftRightToPercent(int transactionID, int percentage) throws Exception;

public abstract int stop(int transactionID) throws Exception;

public abstract int getCurrentLeftRightPercentage() throws Exception;

}
