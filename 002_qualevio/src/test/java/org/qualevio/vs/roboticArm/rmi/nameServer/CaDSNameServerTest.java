/*
 * Talks to a name server started in this JVM on a free port, sending one JSON request per
 * connection. The first test registers an object with rebind, then checks that resolve returns its
 * port and a loopback host, that services lists the service name, and that an unknown name gets
 * NOK. The second opens one silent connection and one reset connection before making requests, and
 * checks that neither stops the server from answering.
 */
package org.qualevio.vs.roboticArm.rmi.nameServer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;
import org.qualevio.vs.roboticArm.TestSupport;

class CaDSNameServerTest {

	/**
	 * Sends one line and returns the answer; the name server then closes the connection.
	 */
	private static String exchange(int port, String request) throws Exception {
		try (Socket socket = new Socket("localhost", port)) {
			socket.setSoTimeout(5000);
			new PrintWriter(socket.getOutputStream(), true).println(request);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			String reply = in.readLine();
			// A second readLine returning null shows that the server closed the connection after
			// its single reply.
			assertNull(in.readLine());
			return reply;
		}
	}

	private static JSONObject ask(int port, String request) throws Exception {
		return (JSONObject) new JSONParser().parse(exchange(port, request));
	}

	@Test
	void rebindIsResolvedAndListedAndUnknownObjectsAreNot() throws Exception {
		int port = TestSupport.freePort();
		TestSupport.startNameServer(port);

		// Registers the object under the name IDLCaDSRMIMoveGripper_Robo9, with Robo9 as its
		// service and 4711 as its port.
		JSONObject rebound = ask(port, "{\"Type\":\"rebind\",\"ObjectName\":\"IDLCaDSRMIMoveGripper_Robo9\",\"Service\":\"Robo9\","
				+ "\"Function\":\"stop\",\"ID\":0,\"ObjectPort\":4711,\"Function_0parameter_0\":\"int\"}");
		assertEquals("OK", rebound.get("State"));

		JSONObject resolved = ask(port, "{\"Type\":\"resolve\",\"ObjectName\":\"IDLCaDSRMIMoveGripper_Robo9\"}");
		assertEquals("OK", resolved.get("State"));
		// json-simple parses whole numbers as Long, hence 4711L.
		assertEquals(4711L, resolved.get("Port"));
		assertTrue(InetAddress.getByName((String) resolved.get("Host")).isLoopbackAddress());

		JSONObject services = ask(port, "{\"Type\":\"services\"}");
		assertEquals("Robo9", services.get("0"));
		// The reply has exactly two keys: key 0 holds Robo9, and one more key is left, so no
		// second service can be listed alongside it.
		assertEquals(2, services.size());

		// Resolving a name that was never registered gets State NOK.
		assertEquals("NOK", ask(port, "{\"Type\":\"resolve\",\"ObjectName\":\"IDLCaDSRMIMoveGripper_Nobody\"}").get("State"));
	}

	@Test
	void resetSilentAndMalformedClientsDoNotStopTheServer() throws Exception {
		int port = TestSupport.freePort();
		TestSupport.startNameServer(port);
		try (Socket silent = new Socket("localhost", port)) {
			Socket reset = new Socket("localhost", port);
			reset.setSoLinger(true, 0);
			reset.close();
			// A JSON array is not a request object, so the server closes without a reply, and it
			// must still answer the next request.
			assertNull(exchange(port, "[1]"));
			assertEquals("rply", ask(port, "{\"Type\":\"services\"}").get("Type"));
		}
	}
}
