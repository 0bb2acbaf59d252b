/*
 * Contract for resolved stubs, so the broker can release each through teardown.
 */
package org.qualevio.vs.roboticArm.rmi.consumer;

public interface ICaDSRMIObject {

	public abstract void teardown();
	
}
