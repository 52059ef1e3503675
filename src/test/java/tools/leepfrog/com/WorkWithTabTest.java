/*
 * Covers the main tab. Choosing a client lists the environments found and auto selects the first
 * one. Choosing an environment sets the title, the actions offered and the check boxes shown. The
 * CAT and CIM toggles tick fixed groups of boxes. Web, Files, Web & Files and Client Data launch
 * commands, and the lines they log are compared with the expected pages and folders. PVT_URL is
 * the base from which the private site's pages are built.
 */
package tools.leepfrog.com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.junit.jupiter.api.Test;

//-----------------------------------------------------------------------------------------------------------------
//	Jobs 2 to 10: pick a client and an environment, tick boxes, open the site's pages and folders
//-----------------------------------------------------------------------------------------------------------------
class WorkWithTabTest extends GuiTest {
	/**
	 * ticked() filters these arrays in array order, so the expected lists follow that order.
	 */
	static final String[] CAT_BOXES = {"Console", "CAT Home", "CAT Course db", "CL Users db"};
	static final String[] CIM_BOXES = {"Console", "Programadmin", "Courseadmin", "Miscadmin", "CIM Codes", "CIM Lookup", "CIM Course db", "CourseRef db", "Form Builder"};
	static final String[] WEB = {"Web", "Web & Files"};
	static final String PVT_URL = "http://acu-devuser.dev7.corp.example";

	@Test
	void pickClientListsTheEnvsFound() throws Exception {
		start();
		assertEquals(List.of("<Select client>", ACU, BSC), items(CLIENT));
		pick(CLIENT, ACU);
		assertEquals(List.of("PVT", "DEV", "TEST", "CURR"), items(ENV));
		assertEquals("PVT", combo(ENV).getSelectedItem());
		// Blue marks the normal message, unlike the red used in oldDefaultsGiveARedMessage.
		assertTrue(topMessage().getText().contains("auto selected 'pvt'"), topMessage().getText());
		assertEquals(Color.BLUE, topMessage().getForeground());
		assertEquals(List.of("Client Data", "Terminal"), visible("Client Data", "Terminal"));
		assertTrue(combo(CLIENT_ACTION).isVisible());
		assertTrue(items(FORM_ACTION).contains("Clear"));
		pick(CLIENT, BSC);
		// BSC has no private site, so its list starts at DEV and the Client Data button is hidden.
		assertEquals(List.of("DEV", "TEST", "CURR"), items(ENV));
		assertEquals(List.of(), visible("Client Data"));
	}

	@Test
	void oldDefaultsGiveARedMessage() throws Exception {
		Path defaults = SHADOWS.resolve("toolsDefaults");
		start();
		try {
			// Backdating by 25 hours puts the file past the 24 hour limit the message names; the
			// time is reset in finally so later tests get the blue message.
			Files.setLastModifiedTime(defaults, FileTime.from(Instant.now().minus(25, ChronoUnit.HOURS)));
			pick(CLIENT, ACU);
		} finally {
			Files.setLastModifiedTime(defaults, FileTime.from(Instant.now()));
		}
		assertEquals(Color.RED, topMessage().getForeground());
		assertTrue(topMessage().getText().contains("more than 24 hrs old"));
	}

	@Test
	void switchingClientsUnticksTheBoxes() throws Exception {
		start();
		pick(CLIENT, ACU);
		click("CAT");
		pick(CLIENT, BSC);
		assertEquals(List.of(), ticked(CAT_BOXES));
		assertEquals(List.of(), visible(WEB));
	}

	@Test
	void placeholdersDoNothing() throws Exception {
		start();
		pick(CLIENT, ACU);
		// Each placeholder is picked as a real choice, and none of them may change the environment
		// list.
		pick(CLIENT, "<Select client>");
		pick(FORM_ACTION, "<form action>");
		pick(CLIENT_ACTION, "<client action>");
		assertEquals(List.of("PVT", "DEV", "TEST", "CURR"), items(ENV));
	}

	@Test
	void pickEnvSetsTitleActionsAndBoxes() throws Exception {
		start();
		pick(CLIENT, ACU);
		// PVT shows host BUILD7 and server DEV7, DEV below keeps them, and CURR moves to another
		// host and server.
		assertEquals("WorkWith Courseleaf Clients (2.1.1)     Client: acu, Host: BUILD7, Server: DEV7", frame.getTitle());
		assertTrue(items(CLIENT_ACTION).contains("Delete"));
		assertTrue(items(FORM_ACTION).contains("Refresh this Client"));
		assertEquals(List.of("CAT", "CIM"), visible("CAT", "CIM"));
		assertEquals(List.of(CAT_BOXES[0], CAT_BOXES[1], CAT_BOXES[2], CAT_BOXES[3], "Programadmin", "Courseadmin", "Miscadmin",
				"CIM Codes", "CIM Lookup", "CIM Course db", "CourseRef db", "Form Builder"), shownBoxes());
		pick(ENV, "DEV");
		assertEquals("WorkWith Courseleaf Clients (2.1.1)     Client: acu, Host: BUILD7, Server: DEV7", frame.getTitle());
		assertTrue(items(CLIENT_ACTION).contains("Clone"));
		// On DEV only CAT is offered, and only its four boxes are shown.
		assertEquals(List.of("CAT"), visible("CAT", "CIM"));
		assertEquals(List.of(CAT_BOXES), shownBoxes());
		pick(ENV, "CURR");
		// On CURR the CIM boxes follow the four CAT boxes, and 11 in all means one of the 12 boxes
		// shown on PVT is missing.
		assertEquals(List.of("Programadmin", "Courseadmin"), shownBoxes().subList(4, 6));
		assertEquals(11, shownBoxes().size());
		assertTrue(frame.getTitle().endsWith("Host: MOJAVE, Server: PROD1"));
	}

	@Test
	void catToggleTicksConsoleAndCatHome() throws Exception {
		start();
		pick(CLIENT, ACU);
		click("CAT");
		// CAT ticks only Console and CAT Home, not the two db boxes.
		assertEquals(List.of("Console", "CAT Home"), ticked(CAT_BOXES));
		assertEquals(List.of(WEB), visible(WEB));
		// CL Users db is ticked by hand first, so the second CAT click is shown to untick every
		// CAT box, not only the ones it set.
		click("CL Users db");
		click("CAT");
		assertEquals(List.of(), ticked(CAT_BOXES));
		assertEquals(List.of(), visible(WEB));
	}

	@Test
	void cimToggleTicksAllButMiscadmin() throws Exception {
		start();
		pick(CLIENT, ACU);
		click("CIM");
		// Miscadmin, the two db boxes and Form Builder are left unticked.
		assertEquals(List.of("Console", "Programadmin", "Courseadmin", "CIM Codes", "CIM Lookup"), ticked(CIM_BOXES));
		assertEquals(List.of(WEB), visible(WEB));
		click("CIM");
		assertEquals(List.of(), ticked(CIM_BOXES));
		assertEquals(List.of(), visible(WEB));
	}

	@Test
	void webButtonsShowWhileABoxIsTicked() throws Exception {
		start();
		pick(CLIENT, ACU);
		click("CIM Codes");
		assertEquals(List.of(WEB), visible(WEB));
		click("CIM Codes");
		assertEquals(List.of(), visible(WEB));
	}

	@Test
	void webOpensAPageForEachTickedBox() throws Exception {
		start();
		pick(CLIENT, ACU);
		click("CAT");
		click("Web");
		// Two ticked boxes give two pages, and opening them unticks every box and hides the Web
		// buttons again.
		assertEquals(List.of(PVT_URL + "/courseleaf", PVT_URL), logged(2));
		assertEquals(List.of(), ticked(CAT_BOXES));
		assertEquals(List.of(), visible(WEB));
		// Resetting logStart makes the next logged(3) count only the pages opened by the second
		// Web click.
		logStart = Files.size(LOG);
		click("CIM Lookup");
		click("Courseadmin");
		click("Form Builder");
		click("Web");
		assertEquals(List.of(PVT_URL + "/admin/cimlookup", PVT_URL + "/courseadmin",
				PVT_URL + "/courseleaf/courseleaf.cgi?page=/courseadmin/formbuilder.html&step=formbuilder"), logged(3));
		assertEquals(List.of(), ticked(CIM_BOXES));
	}

	@Test
	void filesOpensTheSiteFolder() throws Exception {
		start();
		pick(CLIENT, ACU);
		pick(ENV, "TEST");
		click("Files");
		// Files on TEST logs one line, the test site's folder.
		assertEquals(List.of("/prod2/acu-test/test"), logged(1));
	}

	@Test
	void webAndFilesOpensTheFolderThenThePages() throws Exception {
		start();
		pick(CLIENT, ACU);
		click("CAT");
		click("Web & Files");
		// The folder line is logged before the page lines.
		assertEquals(List.of("/dev7/web/acu-devuser", PVT_URL + "/courseleaf", PVT_URL), logged(3));
	}

	@Test
	void clientDataOpensTheClientsFolder() throws Exception {
		start();
		pick(CLIENT, ACU);
		click("Client Data");
		// The logged path is the acu folder under the test home that GuiTest's static block
		// creates.
		assertEquals(List.of(HOME.resolve("clientData").resolve("acu").toString()), logged(1));
	}
}
