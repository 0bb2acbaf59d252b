package org.qualevio.vs.roboticArm.rmi.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

	@Test
	void eachAxisMovesThroughTheMiddlewareToTheController() throws Exception {
		int nsPort = TestSupport.freePort();
		TestSupport.startNameServer(nsPort);
		Server controller = RoboticArmControllerStandIn.start(TestSupport.freePort());
		try {
			new CaDSRMIProvider("RealArm", CaDSRoboticArmType.REAL, "localhost", nsPort, "localhost", controller.getPort());

			CaDSRobotBroker broker = new CaDSRobotBroker("localhost", nsPort);
			assertTrue(broker.findGripperServices().containsKey("RealArm"));
			IIDLCaDSRMIMoveUpDown upDown = (IIDLCaDSRMIMoveUpDown) broker.resolve("RealArm", "IDLCaDSRMIMoveUpDown");
			IIDLCaDSRMIMoveLeftRight leftRight = (IIDLCaDSRMIMoveLeftRight) broker.resolve("RealArm", "IDLCaDSRMIMoveLeftRight");
			IIDLCaDSRMIMoveBackForth backForth = (IIDLCaDSRMIMoveBackForth) broker.resolve("RealArm", "IDLCaDSRMIMoveBackForth");
			IIDLCaDSRMIMoveGripper gripper = (IIDLCaDSRMIMoveGripper) broker.resolve("RealArm", "IDLCaDSRMIMoveGripper");

			upDown.moveUpDownToPercent(1, 70);
			leftRight.moveLeftRightToPercent(2, 60);
			backForth.moveBackForthToPercent(3, 50);
			gripper.moveGripperToPercent(4, 40);
			assertEquals(70, upDown.getCurrentUpDownPercentage());
			assertEquals(60, leftRight.getCurrentLeftRightPercentage());
			assertEquals(50, backForth.getCurrentBackForthPercentage());
			assertEquals(40, gripper.getCurrentGripperPercentage());
		} finally {
			controller.shutdownNow();
		}
	}
}
