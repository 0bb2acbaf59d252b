/*
 * Checks CaDSRoboticArmReal against a gRPC server from RoboticArmControllerStandIn on a free local
 * port, and against a port where nothing listens.
 */
package org.qualevio.vs.roboticArm.hal.real;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.qualevio.vs.roboticArm.TestSupport;
import org.qualevio.vs.roboticArm.stubs.RoboticArmControllerStandIn;

import io.grpc.Server;

/**
 * The real arm's client against the controller stand-in of stubs/.
 */
class CaDSRoboticArmRealTest {

	@Test
	void everyCallReachesTheController() throws Exception {
		Server controller = RoboticArmControllerStandIn.start(TestSupport.freePort());
		CaDSRoboticArmReal arm = new CaDSRoboticArmReal("localhost", controller.getPort());
		try {
			assertTrue(arm.init());
			arm.waitUntilInitIsFinished();
			assertTrue(arm.heartbeat());
			// Each axis gets a different value from 11 to 44, so an axis answered with another
			// axis's value fails.
			arm.setUpDownPercentageTo(1, 11);
			arm.setLeftRightPercentageTo(2, 22);
			arm.setBackForthPercentageTo(3, 33);
			arm.setOpenClosePercentageTo(4, 44);
			assertEquals(11, arm.getUpDownPercentage());
			assertEquals(22, arm.getLeftRightPercentage());
			assertEquals(33, arm.getBackForthPercentage());
			assertEquals(44, arm.getOpenClosePercentage());
		} finally {
			// The client channel and the server are both closed even when an assertion fails.
			arm.teardown();
			controller.shutdownNow();
		}
	}

	@Test
	void heartbeatIsFalseWhenNothingListens() throws Exception {
		// freePort has already closed its socket, so nothing listens here; the rpc fails with a
		// status error, which heartbeat turns into false.
		CaDSRoboticArmReal arm = new CaDSRoboticArmReal("localhost", TestSupport.freePort());
		assertFalse(arm.heartbeat());
		arm.teardown();
	}
}
