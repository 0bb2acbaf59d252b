/*
 * Runs CaDSIDLParser in a separate JVM whose working directory is a temporary folder holding a
 * copy of resources/, so the parser resolves its relative paths there. The test has three stages.
 * First, the process must exit with 0. Second, exactly twelve files must appear under the
 * generated tree, and javac must compile them against the test's class path. Third, for each
 * description listed in IDL-root.json, the compiled interface must declare exactly the described
 * functions with matching parameter counts.
 */
package org.qualevio.vs.roboticArm.rmi.idlParser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the IDL compiler as a user does, in a working folder holding a copy of resources/.
 */
class CaDSIDLParserTest {

	/**
	 * Relative to the working folder; this is where the generated sources are looked for.
	 */
	private static final String GENERATED = "src/main/java/org/qualevio/vs/roboticArm/rmi/generated/";

	@Test
	void generatesTwelveSourcesThatCompileAndDeclareTheIdlMethods(@TempDir Path work) throws Exception {
		copy(Paths.get("resources"), work.resolve("resources"));
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		// Uses the same java binary and class path as the test, so the parser sees the same
		// libraries. Output and errors go to one log file.
		Process parser = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), CaDSIDLParser.class.getName())
				.directory(work.toFile()).redirectErrorStream(true).redirectOutput(work.resolve("parser.log").toFile()).start();
		// The message is a supplier, so the log is read only when the exit code is not 0.
		assertEquals(0, parser.waitFor(), () -> read(work.resolve("parser.log")));

		List<String> sources;
		try (Stream<Path> files = Files.walk(work.resolve(GENERATED))) {
			sources = files.filter(Files::isRegularFile).map(Path::toString).collect(Collectors.toList());
		}
		assertEquals(12, sources.size(), sources::toString);

		Path classes = Files.createDirectory(work.resolve("classes"));
		List<String> arguments = new ArrayList<>(List.of("-nowarn", "-classpath", System.getProperty("java.class.path"), "-d", classes.toString()));
		arguments.addAll(sources);
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		// javac.run returns 0 only when every generated source compiles.
		assertEquals(0, javac.run(null, null, null, arguments.toArray(new String[0])));

		JSONObject root = json(work.resolve("resources/idl-descriptions/IDL-root.json"));
		// A null parent keeps the test's class path out of the lookup, so the interfaces come only
		// from the freshly compiled classes.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { classes.toUri().toURL() }, null)) {
			// Descriptions are numbered IDL_0, IDL_1 and so on, and the loop stops at the first
			// missing key; Function_n keys are walked the same way.
			for (int idl = 0; root.get("IDL_" + idl) != null; idl++) {
				JSONObject description = json(work.resolve("resources/idl-descriptions/" + root.get("IDL_" + idl)));
				Class<?> generated = loader.loadClass("org.qualevio.vs.roboticArm.rmi.generated.cadSRMIInterface.I" + description.get("ObjectName"));
				List<String> declared = new ArrayList<>();
				for (Method method : generated.getDeclaredMethods()) {
					// Each entry is the name plus the parameter count, for example stop/1 for
					// stop(int), the same form that is built from the description below.
					declared.add(method.getName() + "/" + method.getParameterCount());
				}
				List<String> described = new ArrayList<>();
				for (int function = 0; description.get("Function_" + function) != null; function++) {
					described.add(description.get("Function_" + function) + "/" + ((JSONArray) description.get("Parameter_Function_" + function)).size());
				}
				// Each description must list exactly three functions.
				assertEquals(3, described.size());
				// Two containsAll checks compare the lists as sets, so the order in which
				// getDeclaredMethods returns methods does not matter.
				assertTrue(declared.containsAll(described) && described.containsAll(declared), declared + " vs " + described);
			}
		}
	}

	private static JSONObject json(Path file) throws Exception {
		try (FileReader reader = new FileReader(file.toFile())) {
			return (JSONObject) new JSONParser().parse(reader);
		}
	}

	private static String read(Path file) {
		try {
			return Files.readString(file);
		} catch (Exception e) {
			return e.toString();
		}
	}

	private static void copy(Path from, Path to) throws Exception {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path source : (Iterable<Path>) files::iterator) {
				// Walk order puts each directory before its contents, so every folder exists
				// before a file is copied into it. Converting the relative path to a string lets
				// it resolve against a different file system root.
				Files.copy(source, to.resolve(from.relativize(source).toString()));
			}
		}
	}
}
