/*
 * Checks start up: test mode lists only the test client under the two tabs, a debug level that is
 * not a number makes main throw before any window shows, and an unsupported user name makes a
 * separate JVM print a message and exit.
 */
package tools.leepfrog.com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Paths;
import java.util.List;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

//-----------------------------------------------------------------------------------------------------------------
//	Job 1: Start
//-----------------------------------------------------------------------------------------------------------------
class StartTest extends GuiTest {

	@Test
	void testModeListsTheTestClients() throws Exception {
		start("-t");
		assertEquals("WorkWith Courseleaf Clients (2.1.1)", frame.getTitle());
		JTabbedPane tabs = all(JTabbedPane.class).get(0);
		assertEquals(List.of("WorkWith", "Preferences"), List.of(tabs.getTitleAt(0), tabs.getTitleAt(1)));
		assertEquals(List.of("<Select client>", "TMU / Test Mode University"), items(CLIENT));
	}

	@Test
	void nonIntegerDebugLevelThrowsBeforeAnyWindow() throws Exception {
		assertThrows(NumberFormatException.class, () -> workWith.main(new String[] {"-d", "x"}));
		// Waits so that a window built later on the event thread would still be seen by window().
		Thread.sleep(500);
		assertNull(window());
	}

	@Test
	void otherAccountIsNotSupported() throws Exception {
		// A child JVM is used because the user check ends the process; it gets this test's class
		// path, and stderr is merged so the message is read from one stream.
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-Duser.name=someone",
				"-cp", System.getProperty("java.class.path"), "tools.leepfrog.com.workWith").redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertTrue(out.contains("is not supported at this time"), out);
		// The exit code is read after the output, since readAllBytes returns only once the process
		// closes the stream.
		assertEquals(255, p.waitFor());
	}
}
