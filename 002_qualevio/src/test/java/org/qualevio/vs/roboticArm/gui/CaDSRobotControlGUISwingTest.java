/*
 * Starts the control window through its main and passes once any CaDSRobotControlGUISwing frame is
 * showing, polling for up to ten seconds.
 */
package org.qualevio.vs.roboticArm.gui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.qualevio.vs.roboticArm.TestSupport;

class CaDSRobotControlGUISwingTest {

	@Test
	void previewOpensTheControlWindow() throws Exception {
		CaDSRobotControlGUISwing.main(new String[0]);
		assertTrue(TestSupport.waitUntil(() -> Arrays.stream(Frame.getFrames())
				.anyMatch(frame -> frame instanceof CaDSRobotControlGUISwing && frame.isShowing()), 10_000));
	}
}
