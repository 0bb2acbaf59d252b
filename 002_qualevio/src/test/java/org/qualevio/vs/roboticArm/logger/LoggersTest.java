/*
 * Checks three more loggers in the same way. Each is given a threshold and then sent one message
 * below it and one at or above it, in both the plain and the named form, and its file must hold
 * exactly the two kept lines. The RMI logger writes something before the level, so only the
 * endings of its lines are compared; the GUI and library loggers' lines are compared whole. Each
 * logger also uses its own markers: the RMI logger wraps the level in braces and the name in
 * brackets.
 */
package org.qualevio.vs.roboticArm.logger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.qualevio.logger.CaDSLogLevel;
import org.qualevio.logger.CaDSLogger;

/**
 * Each logger drops a message below its level and writes one at or above it to its file.
 */
class LoggersTest {

	@Test
	void rmiLogger(@TempDir Path dir) throws IOException {
		Path file = dir.resolve("rmi.log");
		// With ERROR as the threshold, WARNING and INFO are dropped and CRITICAL is kept, so
		// CRITICAL ranks at or above ERROR in this level order.
		CaDSRMILogger.init(CaDSRMILogLevel.ERROR, true, file.toString());
		CaDSRMILogger.log(CaDSRMILogLevel.WARNING, "dropped");
		CaDSRMILogger.log(CaDSRMILogLevel.ERROR, "kept");
		CaDSRMILogger.log(CaDSRMILogLevel.INFO, "Rmi", "dropped");
		CaDSRMILogger.log(CaDSRMILogLevel.CRITICAL, "Rmi", "kept");
		List<String> lines = Files.readAllLines(file);
		assertEquals(2, lines.size());
		assertTrue(lines.get(0).endsWith("{ ERROR } -> kept"), lines.get(0));
		// The actual line is given as the failure message, so a mismatch also shows the part that
		// endsWith skips.
		assertTrue(lines.get(1).endsWith("{ CRITICAL } [Rmi] -> kept"), lines.get(1));
	}

	@Test
	void guiLogger(@TempDir Path dir) throws IOException {
		Path file = dir.resolve("gui.log");
		CaDSRoboticArmGuiLogger.init(CaDSRoboticArmGUILogLevel.INFO, true, file.toString());
		CaDSRoboticArmGuiLogger.log(CaDSRoboticArmGUILogLevel.DEBUG, "dropped");
		CaDSRoboticArmGuiLogger.log(CaDSRoboticArmGUILogLevel.INFO, "kept");
		CaDSRoboticArmGuiLogger.log(CaDSRoboticArmGUILogLevel.DEBUG, "Gui", "dropped");
		CaDSRoboticArmGuiLogger.log(CaDSRoboticArmGUILogLevel.WARNING, "Gui", "kept");
		assertEquals(List.of("[INFO] -> kept", "[WARNING] Gui -> kept"), Files.readAllLines(file));
	}

	@Test
	void libraryLogger(@TempDir Path dir) throws IOException {
		Path file = dir.resolve("lib.log");
		// With CRITICAL as the threshold, ALWAYS is still written, while ERROR and INFO are
		// dropped.
		CaDSLogger.init(CaDSLogLevel.CRITICAL, true, file.toString());
		CaDSLogger.log(CaDSLogLevel.ERROR, "dropped");
		CaDSLogger.log(CaDSLogLevel.CRITICAL, "kept");
		CaDSLogger.log(CaDSLogLevel.INFO, "Lib", "dropped");
		CaDSLogger.log(CaDSLogLevel.ALWAYS, "Lib", "kept");
		assertEquals(List.of("[CRITICAL] -> kept", "[ALWAYS] Lib -> kept"), Files.readAllLines(file));
	}
}
