/*
 * Base for the app's Robolectric tests. Before each test it runs the paste server as a separate
 * Java process over a temporary folder, copies the sample pastes there, points the app at that
 * server and starts the app through Start. After each test it stops the process. Tests edit the
 * files in that folder to change what the server answers.
 */
package com.calbetia.indian.recipes;

import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the paste server stand-in on a free port, over a copy of the sample pastes whose image
 * urls name that port, points the app at it, and starts the app from FirstActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();
	final Start app = new Start();
	Process server;
	Path pastes;
	String address;
	String host;

	@Before
	public void startApp() throws IOException {
		pastes = folder.getRoot().toPath();
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/PasteServer.java", "0", pastes.toString()).start();
		address = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine()
				.replace("paste address: ", "");
		host = address.replace("/raw.php?i=", "");
		Path samples = Paths.get("stubs/pastes");
		try (Stream<Path> files = Files.walk(samples)) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				Path copy = pastes.resolve(samples.relativize(file).toString());
				Files.createDirectories(copy.getParent());
				// Only the .xml pastes are rewritten, so their image addresses name this server's
				// port; other files are copied unchanged.
				Files.write(copy, file.toString().endsWith(".xml") ? Files.readString(file)
						.replace("http://127.0.0.1:8765", host).getBytes() : Files.readAllBytes(file));
			}
		}
		// ServiceHandler.pasteUrl reads this property, so the app's requests go to this server; it
		// is set before the app starts.
		System.setProperty("paste.url", address);
		app.start();
	}

	@After
	public void stopServer() {
		server.destroy();
	}

	List<String> rows() {
		// Reads the first shown list by building each row from its adapter, which works because
		// the list adapters return TextView rows.
		ListView list = Start.find(app.activity().getWindow().getDecorView(), ListView.class);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
		return rows;
	}
}
