/*
 * Checks the HAL logger's level filter and file output with WARNING as the threshold: INFO and
 * DEBUG are dropped, while WARNING and ALWAYS are written. The expected lines show the format: the
 * level in brackets, an optional source name, an arrow, then the message.
 */
package org.qualevio.vs.roboticArm.logger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CaDSRoboticArmHALLoggerTest {

	@Test
	void dropsMessagesBelowTheLevelAndWritesTheOthersToTheFile(@TempDir Path dir) throws IOException {
		Path file = dir.resolve("hal.log");
		CaDSRoboticArmHALLogger.init(CaDSRoboticArmHALLogLevel.WARNING, true, file.toString());
		CaDSRoboticArmHALLogger.log(CaDSRoboticArmHALLogLevel.INFO, "dropped");
		CaDSRoboticArmHALLogger.log(CaDSRoboticArmHALLogLevel.WARNING, "kept");
		CaDSRoboticArmHALLogger.log(CaDSRoboticArmHALLogLevel.DEBUG, "Arm", "dropped");
		CaDSRoboticArmHALLogger.log(CaDSRoboticArmHALLogLevel.ALWAYS, "Arm", "kept");
		assertEquals(List.of("[WARNING] -> kept", "[ALWAYS] Arm -> kept"), Files.readAllLines(file));
	}
}
