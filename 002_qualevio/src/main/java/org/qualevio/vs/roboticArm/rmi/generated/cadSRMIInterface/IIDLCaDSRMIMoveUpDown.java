/*
 * Remote up-down axis contract: move to a percentage or stop under a transaction ID, and read the
 * position.
 */
package org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface;

public interface IIDLCaDSRMIMoveUpDown {

public abstract int moveUpDownToPercent(int transactionID, int percentage) throws Exception;

public abstract int stop(int transactionID) throws Exception;

public abstract int getCurrentUpDownPercentage() throws Exception;

}
