/*
 * Remote back-forth axis contract: move to a percentage or stop under a transaction ID, and read
 * the position.
 */
package org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface;

public interface IIDLCaDSRMIMoveBackForth {

public abstract int moveBackForthToPercent(int transactionID, int percentage) throws Exception;

public abstract int stop(int transactionID) throws Exception;

public abstract int getCurrentBackForthPercentage() throws Exception;

}
