/*
 * Plays the name server with a plain server socket that answers every non-empty line with a NOK
 * reply and then records whether the broker closed its end. The broker makes two lookups,
 * findGripperServices and one resolve, and both connections must be closed by the broker.
 */
package org.qualevio.vs.roboticArm.rmi.consumer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.qualevio.vs.roboticArm.TestSupport;

class CaDSRobotBrokerTest {

	@Test
	void eachLookupClosesItsConnectionToTheNameServer() throws Exception {
		try (ServerSocket nameServer = new ServerSocket(0)) {
			// answers every request with NOK and notes whether the broker then closed its end
			List<Boolean> closedByBroker = Collections.synchronizedList(new ArrayList<>());
			// After the reply, in.read() returns -1 only when the broker has closed its side. A
			// 2-second timeout or a reset throws instead and is recorded as not closed.
			Thread answering = new Thread(() -> {
				try {
					while (true) {
						try (Socket socket = nameServer.accept()) {
							socket.setSoTimeout(2000);
							BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
							String request = in.readLine();
							// A connection that closes without sending a line is skipped and
							// records nothing.
							if (request == null || request.isEmpty())
								continue;
							new PrintWriter(socket.getOutputStream(), true).println("{\"Type\":\"rply\",\"State\":\"NOK\"}");
							try {
								closedByBroker.add(in.read() == -1);
							} catch (IOException e) {
								closedByBroker.add(false);
							}
						}
					}
				} catch (IOException e) {
					// the test is over
				}
			});
			answering.setDaemon(true);
			answering.start();

			CaDSRobotBroker broker = new CaDSRobotBroker("localhost", nameServer.getLocalPort());
			broker.findGripperServices();
			assertNull(broker.resolve("Nobody", "IDLCaDSRMIMoveGripper"));
			// If fewer than two results arrive in time, the list comparison below fails.
			TestSupport.waitUntil(() -> closedByBroker.size() == 2, 10_000);
			assertEquals(List.of(true, true), closedByBroker);
		}
	}
}
