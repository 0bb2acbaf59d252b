package org.qualevio.vs.roboticArm;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.qualevio.vs.roboticArm.rmi.nameServer.CaDSNameServer;

/**
 * Free ports on localhost, waiting for a condition, and a name server running in this JVM.
 */
public final class TestSupport {

	private TestSupport() {
	}

	public static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	public static int freePortAbove32767() throws IOException {
		for (int port = 40000 + (int) (Math.random() * 20000);; port++) {
			try (ServerSocket socket = new ServerSocket(port)) {
				return port;
			} catch (IOException e) {
				// taken, try the next one
			}
		}
	}

	public static boolean waitUntil(BooleanSupplier condition, long millis) throws InterruptedException {
		long deadline = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline)
				return false;
			Thread.sleep(50);
		}
		return true;
	}

	/**
	 * Starts a name server on the port and returns once it accepts connections.
	 */
	public static void startNameServer(int port) throws InterruptedException {
		Thread server = new Thread(() -> {
			try {
				new CaDSNameServer(port).start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
		server.setDaemon(true);
		server.start();
		waitUntil(() -> {
			try (Socket socket = new Socket("localhost", port)) {
				return true;
			} catch (IOException e) {
				return false;
			}
		}, 5000);
	}
}
