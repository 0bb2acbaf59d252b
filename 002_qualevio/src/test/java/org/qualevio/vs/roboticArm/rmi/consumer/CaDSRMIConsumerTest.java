/*
 * Before any test runs, starts a complete run in one JVM: a name server on a port above 32767, a
 * provider named Robo1 driving the simulated arm, and the consumer started through its main with
 * command-line options. The tests reach private state through reflection: the consumer's static
 * consumer field and the window's robotComboBox, upDownSlider and upDownProgressbar fields, so
 * renaming any of them breaks these tests. Arm positions are read directly from the simulation
 * window, while the consumer's getters read them through the remote calls.
 */
package org.qualevio.vs.roboticArm.rmi.consumer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.qualevio.vs.roboticArm.TestSupport;
import org.qualevio.vs.roboticArm.gui.CaDSRobotControlGUISwing;
import org.qualevio.vs.roboticArm.hal.CaDSRoboticArmType;
import org.qualevio.vs.roboticArm.hal.simulation.CaDSRoboticArmGUI;
import org.qualevio.vs.roboticArm.rmi.provider.CaDSRMIProvider;

/**
 * The consumer job as its main starts it: a name server on a port above 32767, a provider of the
 * simulated arm, and the consumer's control window (needs a display: xvfb-run).
 */
class CaDSRMIConsumerTest {

	private static int nsPort;
	private static CaDSRMIConsumer consumer;
	private static CaDSRobotControlGUISwing window;

	@BeforeAll
	static void startTheWholeRun() throws Exception {
		// 32767 is the largest signed 16-bit value, and the first test asserts that the chosen
		// port lies above it.
		nsPort = TestSupport.freePortAbove32767();
		TestSupport.startNameServer(nsPort);
		// Registers Robo1 before the consumer starts, so the consumer's lookup can find it.
		new CaDSRMIProvider("Robo1", CaDSRoboticArmType.SIMULATION, "localhost", nsPort, "localhost", 16000);
		CaDSRMIConsumer.main(new String[] { "-h", "localhost", "-p", String.valueOf(nsPort), "-ID", "Robo1", "-Gr", "200" });
		// A null owner reads a static field.
		consumer = (CaDSRMIConsumer) field(null, CaDSRMIConsumer.class, "consumer");
		// Takes the first CaDSRobotControlGUISwing frame; get throws if main returned without
		// creating one.
		window = (CaDSRobotControlGUISwing) Arrays.stream(Frame.getFrames())
				.filter(frame -> frame instanceof CaDSRobotControlGUISwing).findFirst().get();
	}

	private static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static int[] armPositions() {
		CaDSRoboticArmGUI arm = CaDSRoboticArmGUI.getGUI();
		// Ordered up-down, left-right, back-forth, open-close, so index 0 is the up-down axis and
		// index 3 is the gripper.
		return new int[] { arm.getUpDownStatus(), arm.getLeftRightStatus(), arm.getBackForthStatus(), arm.getOpenCloseStatus() };
	}

	@Test
	void windowListsTheRobotOfANameServerPortAbove32767() throws Exception {
		assertTrue(nsPort > 32767);
		JComboBox<?> robots = (JComboBox<?>) field(window, CaDSRobotControlGUISwing.class, "robotComboBox");
		assertEquals("Robo1", robots.getSelectedItem());
		// The gripper percentage reached through the consumer must match what the simulation
		// window shows.
		assertEquals(armPositions()[3], consumer.getCurrentGripperPercentage());
	}

	@Test
	void releasedSliderMovesTheArmAndTheBarFollows() throws Exception {
		JSlider slider = (JSlider) field(window, CaDSRobotControlGUISwing.class, "upDownSlider");
		JProgressBar bar = (JProgressBar) field(window, CaDSRobotControlGUISwing.class, "upDownProgressbar");
		SwingUtilities.invokeAndWait(() -> {
			// The value is set first and a mouse release is then dispatched, both on the event
			// thread, because the test expects a move to be sent on release.
			slider.setValue(40);
			slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
		});
		// Three checks in order: the arm reaches 40, the consumer reads 40 back, and the window's
		// bar then shows 40 after its own update.
		assertTrue(TestSupport.waitUntil(() -> armPositions()[0] == 40, 10_000));
		assertEquals(40, consumer.getCurrentUpDownPercentage());
		assertTrue(TestSupport.waitUntil(() -> bar.getValue() == 40, 5_000));
	}

	@Test
	void stopHoldsAllFourAxesWhereTheyAre() throws Exception {
		int[] start = armPositions();
		int[] targets = new int[4];
		for (int i = 0; i < 4; i++) {
			// Each axis heads for the far end, at least 50 steps away, so all four should still be
			// moving when stop is sent after 700 ms.
			targets[i] = start[i] < 50 ? 100 : 0;
		}
		consumer.moveUpDownToPercent(1, targets[0]);
		consumer.moveLeftRightToPercent(2, targets[1]);
		consumer.moveBackForthToPercent(3, targets[2]);
		consumer.moveGripperToPercent(4, targets[3]);
		Thread.sleep(700);
		consumer.stop(5);
		// 500 ms lets the stop take effect. A second reading one second later must equal the
		// first, and every axis must have left its start without reaching its target.
		Thread.sleep(500);
		int[] stopped = armPositions();
		Thread.sleep(1000);
		assertArrayEquals(stopped, armPositions());
		for (int i = 0; i < 4; i++) {
			assertNotEquals(start[i], stopped[i]);
			assertNotEquals(targets[i], stopped[i]);
		}
	}
}
