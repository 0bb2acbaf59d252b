/*
 * Builds each of the four skeletons by reflection, over a dynamic proxy of its interface whose
 * every method returns 42 or throws, and talks to it as a stub would, with one JSON line per
 * connection. A skeleton is a Runnable: running it on a thread serves requests, and its private
 * skeletonPort field gives the port. The tests check that reset, silent and malformed clients do
 * not stop later requests from being served, and that a throwing implementation closes the
 * connection without an answer. They also check that teardown ends the threads the skeleton
 * started, and that collecting a skeleton that was never started leaves the JVM running.
 */
package org.qualevio.vs.roboticArm.rmi.generated.cadSRMISkeleton;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.qualevio.vs.roboticArm.TestSupport;

/**
 * The four skeletons as the provider runs them, each over an implementation whose getter answers
 * 42 (or throws), spoken to over their sockets as the stubs do.
 */
class SkeletonsTest {

	private static final String[] OBJECTS = { "IDLCaDSRMIMoveUpDown", "IDLCaDSRMIMoveLeftRight", "IDLCaDSRMIMoveBackForth", "IDLCaDSRMIMoveGripper" };

	private static Runnable skeleton(String object, boolean getterThrows) throws Exception {
		Class<?> api = Class.forName("org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface.I" + object);
		Object impl = Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[] { api }, (proxy, method, args) -> {
			if (getterThrows)
				throw new IllegalStateException("arm unreachable");
			// Every method answers 42, which the expected reply carries as the string "42".
			return 42;
		});
		Class<?> type = Class.forName(SkeletonsTest.class.getPackageName() + "." + object + "Skeleton");
		return (Runnable) type.getConstructor(api).newInstance(impl);
	}

	/** Starts the skeleton as the provider does and returns its port. */
	private static int start(Runnable skeleton) throws Exception {
		new Thread(skeleton).start();
		Field port = skeleton.getClass().getDeclaredField("skeletonPort");
		port.setAccessible(true);
		// The port is read right after the thread starts, so the tests rely on skeletonPort being
		// set before run begins.
		return port.getInt(skeleton);
	}

	private static String getter(String object, String objectName) {
		// For IDLCaDSRMIMoveGripper this gives the function name getCurrentGripperPercentage with
		// an empty parameter list. objectName lets a test address a name the skeleton does not
		// serve.
		return "{\"Type\":\"Request\",\"ObjectName\":\"" + objectName + "\",\"FunctionName\":\"getCurrent"
				+ object.substring("IDLCaDSRMIMove".length()) + "Percentage\",\"Parameter_For_Function_2\":[]}";
	}

	/** Sends one line; returns the answer, or null when the skeleton closes without one. */
	private static String exchange(int port, String line) throws Exception {
		try (Socket socket = new Socket("localhost", port)) {
			socket.setSoTimeout(5000);
			new PrintWriter(socket.getOutputStream(), true).println(line);
			// readLine returns null when the skeleton closes without writing, which the tests
			// treat as a dropped client.
			return new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
		}
	}

	private static Set<Thread> threads(String name) {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals(name)).collect(Collectors.toSet());
	}

	@Test
	void resetSilentAndMalformedClientsAreDroppedAndTheNextRequestIsServed() throws Exception {
		for (String object : OBJECTS) {
			int port = start(skeleton(object, false));
			// The silent connection stays open through every exchange below, so each answer shows
			// the skeleton serving others while one client sends nothing.
			try (Socket silent = new Socket("localhost", port)) {
				Socket reset = new Socket("localhost", port);
				// A linger time of 0 makes close send a reset instead of a normal close.
				reset.setSoLinger(true, 0);
				reset.close();
				// A JSON array and a line that is not JSON are both closed without a reply.
				assertNull(exchange(port, "[1]"), object);
				assertNull(exchange(port, "not json"), object);
				// A request naming another object gets a reply mentioning
				// CaDSRMIClassNotFoundException instead of the getter's value.
				assertTrue(exchange(port, getter(object, "Other")).contains("CaDSRMIClassNotFoundException"), object);
				assertEquals("{\"Type\":\"Response\",\"ReturnValue\":\"42\"}", exchange(port, getter(object, object)), object);
			}
		}
	}

	@Test
	void aGetterThatThrowsClosesTheConnection() throws Exception {
		for (String object : OBJECTS) {
			assertNull(exchange(start(skeleton(object, true)), getter(object, object)), object);
		}
	}

	@Test
	void teardownEndsTheSkeletonsThreads() throws Exception {
		for (String object : OBJECTS) {
			String service = "SekeltonService - " + object + "Skeleton";
			String server = "SekeltonServer - " + object + "Skeleton";
			Set<Thread> before = threads(service);
			before.addAll(threads(server));
			Runnable skeleton = skeleton(object, false);
			start(skeleton);
			// Threads are matched by name, so threads left by earlier skeletons are counted first.
			// The new skeleton must add exactly two threads across the service and server names.
			assertTrue(TestSupport.waitUntil(() -> threads(service).size() + threads(server).size() == before.size() + 2, 5000));
			List<Thread> started = new ArrayList<>(threads(service));
			started.addAll(threads(server));
			started.removeAll(before);
			// teardown is looked up by reflection because the test holds only a Runnable. Each
			// thread the skeleton started must end within 5 seconds.
			skeleton.getClass().getMethod("teardown").invoke(skeleton);
			for (Thread thread : started) {
				thread.join(5000);
				assertTrue(!thread.isAlive(), thread.getName());
			}
		}
	}

	@Test
	void aSkeletonCollectedBeforeRebindLeavesTheProcessRunning() throws Exception {
		List<WeakReference<Runnable>> collected = new ArrayList<>();
		for (String object : OBJECTS) {
			// The skeletons are created but never started, so only weak references hold them and
			// they can be collected.
			collected.add(new WeakReference<>(skeleton(object, false)));
		}
		assertTrue(TestSupport.waitUntil(() -> {
			// gc and runFinalization are only requests, so they are repeated for up to ten seconds
			// until all four references are cleared.
			System.gc();
			System.runFinalization();
			return collected.stream().allMatch(reference -> reference.get() == null);
		}, 10_000));
		// One more finalization pass lets any finalizer still queued run before the test ends.
		System.runFinalization();
		// a finalizer that ends the JVM fails this class before it gets here
		assertEquals(4, collected.size());
	}
}
