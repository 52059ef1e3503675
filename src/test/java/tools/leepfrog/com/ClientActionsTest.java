/*
 * Drives the Terminal, Clone and Delete client actions through the window and checks what each
 * leaves behind: the line logged by the launched terminal command, the text the clone prints to
 * standard output, the files under NEW_PVT and the top message. Each test starts the app and picks
 * a client and an environment before picking an action. Actions that ask Yes or No are answered
 * through the three-argument pick, and the base class deletes NEW_PVT after every test.
 */
package tools.leepfrog.com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;

//-----------------------------------------------------------------------------------------------------------------
//	Jobs 11 to 13: Terminal, and the client actions Clone and Delete, against the stand-in hosts
//-----------------------------------------------------------------------------------------------------------------
class ClientActionsTest extends GuiTest {

	@Test
	void terminalStartsPuttyWithTheSavedPassword() throws Exception {
		start();
		pick(CLIENT, ACU);
		pick(ENV, "TEST");
		click("Terminal");
		// logged(1) waits for at least one line written since the test began, so the list holds
		// only the command this click launched, built from the chosen environment's user, host and
		// saved password.
		assertEquals(List.of("putty.exe devuser@mojave.corp.example -load mojave -pw devpass"), logged(1));
	}

	@Test
	void cloneCopiesTheEnvToAPvtSite() throws Exception {
		start();
		pick(CLIENT, BSC);
		pick(ENV, "TEST");
		// Answering No must print nothing from the clone and create no site, so the Yes run below
		// is the only source of the later prints.
		assertFalse(cloneAnswering("No").contains("cloneEnv:"));
		assertFalse(Files.exists(NEW_PVT));
		String printed = cloneAnswering("Yes");
		assertTrue(printed.contains("cloneEnv: client 'bsc', source env 'test', options '-fullCopy'"), printed);
		assertTrue(printed.contains("cloneEnv: done, '/dev6/web/bsc-devuser' cloned from 'test'"), printed);
		assertTrue(Files.isRegularFile(NEW_PVT.resolve(".clonedFrom-test")));
		assertTrue(Files.isRegularFile(NEW_PVT.resolve("index.html")));
	}

	@Test
	void cloneWithoutSavedOptionsPassesNone() throws Exception {
		// Overwrites the config that setUpUser copied in, keeping only a password entry, so no
		// clone options are saved and the printed options come out empty.
		Files.writeString(HOME.resolve("WorkWith.cfg"), "[passwords]\n\tmojave.pw=\"devpass\"\n");
		start();
		pick(CLIENT, BSC);
		pick(ENV, "TEST");
		String printed = cloneAnswering("Yes");
		assertTrue(printed.contains("cloneEnv: client 'bsc', source env 'test', options ''"), printed);
	}

	@Test
	void cloneRefusesHostsThatAreNotKnown() throws Exception {
		// The knownHosts file is moved aside so the host check fails, and it is moved back in
		// finally so a failed assertion cannot leave it missing for later tests.
		Path knownHosts = Paths.get("/fileserver.example/devuser/knownHosts"), aside = Paths.get(knownHosts + ".aside");
		Files.move(knownHosts, aside);
		try {
			start();
			pick(CLIENT, BSC);
			pick(ENV, "TEST");
			assertFalse(cloneAnswering("Yes").contains("cloneEnv:"));
		} finally {
			Files.move(aside, knownHosts);
		}
		assertFalse(Files.exists(NEW_PVT));
		assertTrue(topMessage().getText().startsWith("'Clone' of 'BSC / TEST' failed: "), topMessage().getText());
	}

	//	Picks Clone, answers, and gives what was printed meanwhile
	String cloneAnswering(String answer) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped for an autoflushing buffer and put back in finally, so a failing
		// pick does not leave later tests printing into this buffer.
		System.setOut(new PrintStream(printed, true));
		try {
			pick(CLIENT_ACTION, "Clone", answer);
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	void cloneIsNotOfferedOnPvt() throws Exception {
		start();
		pick(CLIENT, ACU);
		pick(ENV, "DEV");
		pick(ENV, "PVT");
		pick(CLIENT_ACTION, "Clone");
		assertEquals("'Clone' action is not avaiable for pvt environments", topMessage().getText());
		// The refused action leaves the action combo back on its placeholder.
		assertEquals("<client action>", combo(CLIENT_ACTION).getSelectedItem());
	}

	@Test
	void deleteRemovesThePvtSite() throws Exception {
		// The site is laid out before start, so picking BSC finds it and auto selects PVT, where
		// otherwise BSC lists only DEV, TEST and CURR.
		Files.createDirectories(NEW_PVT);
		Files.copy(Paths.get("stubs/sites/dev6/web/bsc/index.html"), NEW_PVT.resolve("index.html"));
		start();
		pick(CLIENT, BSC);
		assertEquals("PVT", combo(ENV).getSelectedItem());
		pick(CLIENT_ACTION, "Delete", "No");
		assertTrue(Files.exists(NEW_PVT.resolve("index.html")));
		pick(CLIENT_ACTION, "Delete", "Yes");
		assertFalse(Files.exists(NEW_PVT));
		assertTrue(topMessage().getText().contains("has been deleted"), topMessage().getText());
	}
}
