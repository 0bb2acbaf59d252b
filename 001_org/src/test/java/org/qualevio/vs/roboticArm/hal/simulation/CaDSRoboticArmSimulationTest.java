/*
 * Exercises one CaDSRoboticArmSimulation that is created once before all tests and torn down after
 * them. A set only starts a motion that finishes later, so the tests poll the position getters
 * instead of reading them right after a set. Neither test relies on where the other left the axes.
 */
package org.qualevio.vs.roboticArm.hal.simulation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The simulated arm as the provider creates it; needs a display (xvfb-run).
 */
class CaDSRoboticArmSimulationTest {

	private static CaDSRoboticArmSimulation arm;

	@BeforeAll
	static void startArm() {
		arm = new CaDSRoboticArmSimulation();
	}

	@AfterAll
	static void stopArm() {
		arm.teardown();
	}

	private static int[] positions() {
		return new int[] { arm.getUpDownPercentage(), arm.getLeftRightPercentage(), arm.getBackForthPercentage(), arm.getOpenClosePercentage() };
	}

	@Test
	void eachAxisReachesItsTargetAndOutOfRangeValuesLeaveItAlone() throws InterruptedException {
		arm.setUpDownPercentageTo(1, 30);
		arm.setLeftRightPercentageTo(2, 20);
		arm.setBackForthPercentageTo(3, 25);
		arm.setOpenClosePercentageTo(4, 15);
		// The values just outside 0..100 on each side must be rejected with
		// UnsupportedOperationException on every axis, and the moves set just above must keep
		// their targets.
		for (int bad : new int[] { -1, 101 }) {
			assertThrows(UnsupportedOperationException.class, () -> arm.setUpDownPercentageTo(5, bad));
			assertThrows(UnsupportedOperationException.class, () -> arm.setLeftRightPercentageTo(5, bad));
			assertThrows(UnsupportedOperationException.class, () -> arm.setBackForthPercentageTo(5, bad));
			assertThrows(UnsupportedOperationException.class, () -> arm.setOpenClosePercentageTo(5, bad));
		}
		int[] targets = { 30, 20, 25, 15 };
		// Polls for up to ten seconds, then waits 500 ms more so that an axis still moving or
		// overshooting would fail the final comparison.
		long deadline = System.currentTimeMillis() + 10_000;
		while (!Arrays.equals(targets, positions()) && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		Thread.sleep(500);
		assertArrayEquals(targets, positions());
	}

	@Test
	void gripperReportsWhereItIsNotWhereItGoes() {
		// Picks the far end from the current position, which is at least 50 steps away, so the
		// gripper cannot have arrived when it is read right after the set. The getter must report
		// the current position, not the target.
		int target = arm.getOpenClosePercentage() < 50 ? 100 : 0;
		arm.setOpenClosePercentageTo(1, target);
		assertNotEquals(target, arm.getOpenClosePercentage());
	}
}
