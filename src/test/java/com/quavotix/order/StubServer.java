/*
 * Starts the stub server as a separate java process on a port it picks, gives it a temporary copy
 * of the stub data, and collects its output on a daemon thread. The constructor returns only after
 * the first output line says it is listening. It then writes the address into the app's shared
 * preferences, so a test must create it before the app reads them. await polls the collected
 * lines, and close stops the process.
 */
package com.quavotix.order;

import android.content.Context;
import android.os.Looper;

import org.robolectric.Shadows;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

/**
 * Runs the restaurant server's stand-in of stubs/ on a free port of 127.0.0.1, points the app's
 * own server setting at it, and keeps the lines it prints, one for each request it took.
 */
public class StubServer implements AutoCloseable {

	public final int port;
	/** The stand-in's own copy of stubs/data, which a test may change before the app asks. */
	public final Path data;
	public final List<String> lines = new CopyOnWriteArrayList<String>();
	private final Process process;

	public StubServer(Context app) throws IOException, InterruptedException {
		// Binding port 0 lets the system choose a free port, and the socket is closed right after
		// so the stub process can bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// Each server gets a fresh copy, so one test's changes to the data can't reach another
		// test.
		data = Files.createTempDirectory("stub-data");
		try (Stream<Path> files = Files.walk(Paths.get("stubs/data"))) {
			for (Path f : (Iterable<Path>) files::iterator) {
				// The path is relativized against the source root and resolved under data to
				// mirror the tree. Files.walk lists each directory before its contents, so folders
				// exist before files are copied into them.
				Path to = data.resolve(Paths.get("stubs/data").relativize(f).toString());
				if (Files.isDirectory(f)) {
					Files.createDirectories(to);
				} else {
					Files.copy(f, to);
				}
			}
		}
		// Uses the same JDK that runs the tests. Passing a .java file makes the launcher compile
		// and run that single source file.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		process = new ProcessBuilder(java, "stubs/RestaurantServer.java", String.valueOf(port), data.toString())
				.redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
		String first = out.readLine();
		// The constructor blocks until the first line arrives; a process that exits early gives
		// null, and construction fails.
		if (first == null || !first.startsWith("listening")) {
			throw new IOException("stand-in did not start: " + first);
		}
		// Reading keeps going so the process never stalls on a full output pipe; the thread is a
		// daemon so it can't keep the JVM alive.
		Thread reader = new Thread(() -> {
			try {
				for (String line; (line = out.readLine()) != null;) {
					lines.add(line);
				}
			} catch (IOException ignored) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		// Mode 0 is private. commit writes synchronously, so the app sees the new address as soon
		// as the constructor returns.
		app.getSharedPreferences("CONSTANTS", 0).edit().putString("serverIp", "127.0.0.1")
				.putString("serverPort", String.valueOf(port)).commit();
	}

	/** The first line that starts with the prefix (a request's name, say), waiting up to 10 s for it. */
	public String await(String prefix) throws InterruptedException {
		return await(prefix, 0);
	}

	/**
	 * The first line from the given index on that starts with the prefix, waiting up to 10 s for it
	 * while the app's main thread runs.
	 */
	public String await(String prefix, int from) throws InterruptedException {
		// 200 rounds of 50 ms give the 10 s limit. Each round rescans from index from, so a line
		// already checked is checked again.
		for (int i = 0; i < 200; i++) {
			// min keeps subList valid while fewer lines than from have arrived.
			for (String line : lines.subList(Math.min(from, lines.size()), lines.size())) {
				if (line.startsWith(prefix)) {
					return line;
				}
			}
			Thread.sleep(50);
			// The app's main thread runs on while the test waits, as on a device.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		// null means no matching line arrived within the limit.
		return null;
	}

	@Override
	public void close() {
		// destroy asks the process to end; it does not wait for it to exit.
		process.destroy();
	}
}
