/*
 * Checks the Preferences tab. Each password's Show button clears and restores the echo char. Save
 * asks before writing the config file, and a fresh start reads the saved values back. Cancel
 * returns every field to its saved value with the passwords hidden again. Fields and toggles are
 * found by their order in the content pane: the three password fields come first and the clone
 * options field last.
 */
package tools.leepfrog.com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

//-----------------------------------------------------------------------------------------------------------------
//	Jobs 17 to 19: the Preferences tab shows, saves and cancels the passwords and the clone options
//-----------------------------------------------------------------------------------------------------------------
class PreferencesTest extends GuiTest {
	/**
	 * The values held by the config that setUpUser copies in, in field order; the third password
	 * is empty.
	 */
	static final List<String> SAVED = List.of("devpass", "devpass", "", "-fullCopy");

	//	The Mojave, Build7 and Warehouse passwords, then the clone options
	List<JTextField> fields() {
		return all(JTextField.class);
	}

	List<String> values() {
		return fields().stream().map(JTextField::getText).collect(Collectors.toList());
	}

	List<AbstractButton> toggles() {
		// Only the buttons reading Show or Hide, in the same order as the password fields they
		// serve.
		return all(AbstractButton.class).stream().filter(b -> b.getText().matches("Show|Hide")).collect(Collectors.toList());
	}

	void type(List<String> texts) throws Exception {
		// Sets the first texts.size() fields in order, so a shorter list leaves the remaining
		// fields unchanged.
		edt(() -> { for (int i = 0; i < texts.size(); i++) fields().get(i).setText(texts.get(i)); });
	}

	@Test
	void showAndHideEachPassword() throws Exception {
		start();
		for (int i = 0; i < 3; i++) {
			JPasswordField field = (JPasswordField) fields().get(i);
			char hidden = field.getEchoChar();
			AbstractButton toggle = toggles().get(i);
			edt(toggle::doClick);
			// An echo char of 0 means the field shows its text as typed.
			assertEquals(0, field.getEchoChar());
			assertEquals("Hide", toggle.getText());
			edt(toggle::doClick);
			assertEquals(hidden, field.getEchoChar());
			assertEquals("Show", toggle.getText());
		}
	}

	@Test
	void saveWritesTheConfigThatIsReadBack() throws Exception {
		List<String> typed = List.of("mojave-1", "build7-2", "warehouse-3", "-fullCopy -quiet");
		start();
		assertEquals(SAVED, values());
		type(typed);
		String before = Files.readString(HOME.resolve("WorkWith.cfg"));
		// Save opens a Yes or No dialog, so the click is queued rather than waited for, and
		// answer() then clicks the reply.
		SwingUtilities.invokeLater(button("Save")::doClick);
		answer("No");
		// No must leave the file exactly as it was.
		assertEquals(before, Files.readString(HOME.resolve("WorkWith.cfg")));
		SwingUtilities.invokeLater(button("Save")::doClick);
		answer("Yes");
		String cfg = Files.readString(HOME.resolve("WorkWith.cfg"));
		assertTrue(cfg.contains("\tbuild7.pw=\"build7-2\"\n") && cfg.contains("\tdefaultCloneArgs=\"-fullCopy -quiet\"\n"), cfg);
		// Disposing the frame lets the next start find only the new window, which reads the file
		// just written.
		edt(frame::dispose);
		start();
		assertEquals(typed, values());
	}

	@Test
	void saveWritesANewConfigWhenThereIsNone() throws Exception {
		// With no config file present, Save must create one.
		Files.delete(HOME.resolve("WorkWith.cfg"));
		start();
		type(List.of("mojave-1"));
		SwingUtilities.invokeLater(button("Save")::doClick);
		answer("Yes");
		String cfg = Files.readString(HOME.resolve("WorkWith.cfg"));
		assertTrue(cfg.contains("\tmojave.pw=\"mojave-1\"\n"), cfg);
	}

	@Test
	void cancelRestoresTheSavedValuesHidden() throws Exception {
		start();
		type(List.of("a", "b", "c", "d"));
		// Every password is shown before Cancel, so the loop below can check that Cancel hides
		// them again.
		for (AbstractButton toggle : toggles()) edt(toggle::doClick);
		click("Cancel");
		assertEquals(SAVED, values());
		for (int i = 0; i < 3; i++) {
			assertNotEquals(0, ((JPasswordField) fields().get(i)).getEchoChar());
			assertEquals("Show", toggles().get(i).getText());
		}
	}
}
