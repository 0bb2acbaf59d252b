package org.qualevio.vs.roboticArm.hal;

/**
 * The robotic arm with its four axes. Each axis is set to a percentage from 0 to 100 and read
 * back.
 */
public interface ICaDSRoboticArm {

	public boolean init();

	public void waitUntilInitIsFinished();

	public boolean heartbeat();

	public void teardown();

	public void setUpDownPercentageTo(int transactionID, int percentage);

	public int getUpDownPercentage();

	public void setLeftRightPercentageTo(int transactionID, int percentage);

	public int getLeftRightPercentage();

	public void setBackForthPercentageTo(int transactionID, int percentage);

	public int getBackForthPercentage();

	public void setOpenClosePercentageTo(int transactionID, int percentage);

	public int getOpenClosePercentage();

}
