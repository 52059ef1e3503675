/*
 * Checks the three form actions. Clear returns the form to its state before a client was chosen.
 * Reload reads the clients data file again, but only after a Yes. Refresh finds a private site
 * created after the client was picked. Files a test changes are put back in finally blocks, so
 * later tests see the same data.
 */
package tools.leepfrog.com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.util.List;

import org.junit.jupiter.api.Test;

//-----------------------------------------------------------------------------------------------------------------
//	Jobs 14 to 16: the form actions Clear, Reload all Clients and Refresh this Client
//-----------------------------------------------------------------------------------------------------------------
class FormActionsTest extends GuiTest {

	@Test
	void clearResetsTheFormAndTheClientCanBePickedAgain() throws Exception {
		start();
		pick(CLIENT, ACU);
		click("CAT");
		pick(FORM_ACTION, "Clear");
		assertEquals("<Select client>", combo(CLIENT).getSelectedItem());
		assertFalse(combo(ENV).isVisible());
		assertEquals(List.of("<form action>", "Reload all Clients"), items(FORM_ACTION));
		assertEquals(List.of(), shownBoxes());
		assertEquals(List.of(), visible("CAT", "Web", "Terminal"));
		// Picking ACU again after Clear must rebuild the environment list, which shows that Clear
		// leaves no state blocking a repeat pick.
		pick(CLIENT, ACU);
		assertEquals(List.of("PVT", "DEV", "TEST", "CURR"), items(ENV));
	}

	@Test
	void reloadReadsTheClientsAgain() throws Exception {
		Path data = SHADOWS.resolve("workwith").resolve("clientsDataTest");
		byte[] saved = Files.readAllBytes(data);
		start("-t");
		try {
			// Appends a client and sets the file's modification time, which the top message's date
			// check below reads back after the reload.
			Files.write(data, "new|New Client|hosted|cat|dev-build7/dev7\n".getBytes(), StandardOpenOption.APPEND);
			Files.setLastModifiedTime(data, FileTime.from(Instant.parse("2020-01-02T12:00:00Z")));
			// No must keep the list that was read at start.
			pick(FORM_ACTION, "Reload all Clients", "No");
			assertEquals(List.of("<Select client>", "TMU / Test Mode University"), items(CLIENT));
			pick(FORM_ACTION, "Reload all Clients", "Yes");
		} finally {
			Files.write(data, saved);
		}
		// Checked after the file is restored, because the reloaded list was read while the extra
		// line was still there.
		assertEquals(List.of("<Select client>", "TMU / Test Mode University", "NEW / New Client"), items(CLIENT));
		assertTrue(topMessage().getText().matches(".*data as of 01/0[1-3]/2020 @ .*"), topMessage().getText());
	}

	@Test
	void refreshFindsANewPvtSite() throws Exception {
		start();
		pick(CLIENT, BSC);
		assertEquals(List.of("DEV", "TEST", "CURR"), items(ENV));
		Files.createDirectories(NEW_PVT);
		pick(FORM_ACTION, "Refresh this Client");
		assertEquals(List.of("PVT", "DEV", "TEST", "CURR"), items(ENV));
		assertEquals("PVT", combo(ENV).getSelectedItem());
		click("Terminal");
		// The Terminal command now targets the new private site's host, showing that refresh also
		// updated the data behind the button.
		assertEquals(List.of("putty.exe devuser@build7.corp.example -load build7 -pw devpass"), logged(1));
	}
}
