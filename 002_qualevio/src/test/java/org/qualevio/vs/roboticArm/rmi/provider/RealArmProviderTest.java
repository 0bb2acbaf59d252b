/*
 * Checks that a provider of type REAL, listed at a name server, passes each axis move from the
 * broker's resolved interfaces to a gRPC controller server, and that each read returns the value
 * that was set. Each test picks free ports and starts the name server and one controller per arm.
 * It then constructs the providers with the name server's and controller's ports and resolves the
 * four axis interfaces through a CaDSRobotBroker by service name.
 */
package org.qualevio.vs.roboticArm.rmi.provider;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.qualevio.vs.roboticArm.TestSupport;
import org.qualevio.vs.roboticArm.hal.CaDSRoboticArmType;
import org.qualevio.vs.roboticArm.rmi.consumer.CaDSRobotBroker;
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface.IIDLCaDSRMIMoveBackForth;
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface.IIDLCaDSRMIMoveGripper;
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface.IIDLCaDSRMIMoveLeftRight;
import org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface.IIDLCaDSRMIMoveUpDown;
import org.qualevio.vs.roboticArm.stubs.RoboticArmControllerStandIn;

import io.grpc.Server;

/**
 * Name server, arm controller stand-in and a provider of the real arm; the four axes are moved
 * and read back through the broker's stubs.
 */
class RealArmProviderTest {

	/**
	 * Moves the service's four axes to base, base+1, base+2 and base+3 and reads them back.
	 */
	private static int[] moveAndReadBack(CaDSRobotBroker broker, String service, int base) throws Exception {
		// Each axis is looked up by service name plus interface name, and the cast relies on
		// resolve returning an object of that interface.
		IIDLCaDSRMIMoveUpDown upDown = (IIDLCaDSRMIMoveUpDown) broker.resolve(service, "IDLCaDSRMIMoveUpDown");
		IIDLCaDSRMIMoveLeftRight leftRight = (IIDLCaDSRMIMoveLeftRight) broker.resolve(service, "IDLCaDSRMIMoveLeftRight");
		IIDLCaDSRMIMoveBackForth backForth = (IIDLCaDSRMIMoveBackForth) broker.resolve(service, "IDLCaDSRMIMoveBackForth");
		IIDLCaDSRMIMoveGripper gripper = (IIDLCaDSRMIMoveGripper) broker.resolve(service, "IDLCaDSRMIMoveGripper");

		// All four moves are sent before any read, and each axis gets a different target (base to
		// base+3), so a read taken from the wrong axis or a move that overwrote another axis would
		// fail the comparison; with base 70 the expected array is 70, 71, 72, 73.
		upDown.moveUpDownToPercent(1, base);
		leftRight.moveLeftRightToPercent(2, base + 1);
		backForth.moveBackForthToPercent(3, base + 2);
		gripper.moveGripperToPercent(4, base + 3);
		return new int[] { upDown.getCurrentUpDownPercentage(), leftRight.getCurrentLeftRightPercentage(),
				backForth.getCurrentBackForthPercentage(), gripper.getCurrentGripperPercentage() };
	}

	@Test
	void eachAxisMovesThroughTheMiddlewareToTheController() throws Exception {
		int nsPort = TestSupport.freePort();
		TestSupport.startNameServer(nsPort);
		Server controller = RoboticArmControllerStandIn.start(TestSupport.freePort());
		try {
			// The provider is built only for what its constructor does, and its reference is
			// dropped; the broker below finds it by the name RealArm through the name server.
			new CaDSRMIProvider("RealArm", CaDSRoboticArmType.REAL, "localhost", nsPort, "localhost", controller.getPort());

			CaDSRobotBroker broker = new CaDSRobotBroker("localhost", nsPort);
			// Confirms the provider is listed before any axis interface is resolved.
			assertTrue(broker.findGripperServices().containsKey("RealArm"));
			assertArrayEquals(new int[] { 70, 71, 72, 73 }, moveAndReadBack(broker, "RealArm", 70));
		} finally {
			// Shutting the controller down in finally frees its port even when an assertion above
			// fails.
			controller.shutdownNow();
		}
	}

	@Test
	void twoProvidersInOneProcessEachDriveTheirOwnArm() throws Exception {
		int nsPort = TestSupport.freePort();
		TestSupport.startNameServer(nsPort);
		Server first = RoboticArmControllerStandIn.start(TestSupport.freePort());
		Server second = RoboticArmControllerStandIn.start(TestSupport.freePort());
		try {
			// Each provider gets its own controller port, so the two arms keep separate values
			// only if the providers don't share state.
			new CaDSRMIProvider("First", CaDSRoboticArmType.REAL, "localhost", nsPort, "localhost", first.getPort());
			new CaDSRMIProvider("Second", CaDSRoboticArmType.REAL, "localhost", nsPort, "localhost", second.getPort());

			CaDSRobotBroker broker = new CaDSRobotBroker("localhost", nsPort);
			// Rounds alternate between the services, and targets differ by round, so a stale or
			// crossed value shows: in round 2, First expects 12, 13, 14, 15 while Second still
			// holds 61, 62, 63, 64 from round 1.
			for (int round = 0; round < 3; round++) {
				assertArrayEquals(new int[] { 10 + round, 11 + round, 12 + round, 13 + round }, moveAndReadBack(broker, "First", 10 + round));
				assertArrayEquals(new int[] { 60 + round, 61 + round, 62 + round, 63 + round }, moveAndReadBack(broker, "Second", 60 + round));
			}
		} finally {
			first.shutdownNow();
			second.shutdownNow();
		}
	}
}
