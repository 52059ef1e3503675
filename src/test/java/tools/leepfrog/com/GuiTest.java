/*
 * Shared base of the window tests: it runs the app's main in this JVM, finds its frame, and offers
 * helpers that find components by type and text and drive them on the event thread. Before each
 * test the config is copied into the home folder and the log's size is noted, so logged() reads
 * only lines written since then. After each test all windows are disposed, NEW_PVT is deleted and
 * any exception caught from another thread fails the test. Combos are addressed by their position
 * in the content pane, so the tests depend on that order.
 */
package tools.leepfrog.com;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

//-----------------------------------------------------------------------------------------------------------------
//	Base of the tests: starts WorkWith through workWith.main, as devuser with a home of the tests' own
//	(see pom.xml), and drives its window as its user would, against the stand-ins that stubs/setup lays out
//-----------------------------------------------------------------------------------------------------------------
abstract class GuiTest {
	static final Path HOME = Paths.get(System.getProperty("user.home"));
	static final Path LOG = Paths.get("/tmp/workwith-stand-ins.log");
	static final Path SHADOWS = Paths.get("/steamboat/acme/docs/tools/shadows");
	static final Path NEW_PVT = Paths.get("/dev6/web/bsc-devuser");
	static final String ACU = "ACU / Acme Central University", BSC = "BSC / Bay State College";
	/**
	 * Positions of the combos in the order all() finds them, depth first through the content pane.
	 */
	static final int CLIENT = 0, ENV = 1, FORM_ACTION = 2, CLIENT_ACTION = 3;
	/**
	 * Filled by the default uncaught exception handler from any thread, including the event
	 * thread; cleared before each test and checked after it.
	 */
	static final List<Throwable> edtErrors = new ArrayList<Throwable>();

	static {
		try {
			// createDirectories does nothing if the folder exists; this gives
			// clientDataOpensTheClientsFolder the acu folder it expects to be opened.
			Files.createDirectories(HOME.resolve("clientData").resolve("acu"));
		} catch (IOException e) { throw new UncheckedIOException(e); }
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { e.printStackTrace(); edtErrors.add(e); });
	}

	JFrame frame;
	long logStart;

	@BeforeEach
	void setUpUser() throws IOException {
		Files.copy(Paths.get("stubs", "WorkWith.cfg"), HOME.resolve("WorkWith.cfg"), StandardCopyOption.REPLACE_EXISTING);
		// The size taken here lets logged() skip everything written to the shared log before this
		// test.
		logStart = Files.size(LOG);
		edtErrors.clear();
	}

	@AfterEach
	void closeWindows() throws Exception {
		// Disposing on the event thread and waiting for it means window() in the next test cannot
		// find this test's frame, since it checks isShowing.
		edt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
		deleteTree(NEW_PVT);
		assertEquals(List.of(), edtErrors, "exceptions on the event thread");
	}

	static void deleteTree(Path dir) throws IOException {
		if (!Files.exists(dir)) return;
		try (Stream<Path> paths = Files.walk(dir)) {
			// Reverse order puts children before their parents, so each directory is already empty
			// when it is deleted.
			for (Path p : paths.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
		}
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 200 times at 50 ms, about ten seconds, and returns quietly on timeout; the
		// assertion after the call then reports the failure.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	//	Starts WorkWith and waits for its window
	JFrame start(String... args) throws Exception {
		workWith.main(args);
		waitFor(() -> window() != null);
		frame = window();
		// An empty task run on the event thread waits for the events queued while the window was
		// being built.
		edt(() -> {});
		return frame;
	}

	static JFrame window() {
		for (Window w : Window.getWindows())
			if (w instanceof JFrame && w.isShowing() && String.valueOf(((JFrame) w).getTitle()).startsWith("WorkWith Courseleaf")) return (JFrame) w;
		return null;
	}

	static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			// Each component is tested before its children are searched, so results come out depth
			// first, which the index-based lookups rely on.
			if (c instanceof Container) found.addAll(all((Container) c, type));
		}
		return found;
	}

	<T extends Component> List<T> all(Class<T> type) {
		return all(frame.getContentPane(), type);
	}

	AbstractButton button(String text) {
		// Takes the first button with exactly this text and throws if there is none.
		return all(AbstractButton.class).stream().filter(b -> b.getText().equals(text)).findFirst().orElseThrow();
	}

	List<String> visible(String... texts) {
		return Arrays.stream(texts).filter(t -> button(t).isVisible()).collect(Collectors.toList());
	}

	List<String> shownBoxes() {
		return all(JCheckBox.class).stream().filter(b -> b.isVisible()).map(b -> b.getText()).collect(Collectors.toList());
	}

	List<String> ticked(String... texts) {
		return Arrays.stream(texts).filter(t -> button(t).isSelected()).collect(Collectors.toList());
	}

	JComboBox<?> combo(int index) {
		return all(JComboBox.class).get(index);
	}

	List<String> items(int index) {
		JComboBox<?> c = combo(index);
		return IntStream.range(0, c.getItemCount()).mapToObj(i -> c.getItemAt(i).toString()).collect(Collectors.toList());
	}

	JLabel topMessage() {
		// The first label found is taken as the message line.
		return all(JLabel.class).get(0);
	}

	void click(String text) throws Exception {
		AbstractButton b = button(text);
		edt(b::doClick);
	}

	void pick(int combo, String item) throws Exception {
		edt(() -> combo(combo).setSelectedItem(item));
	}

	//	Picks an item that asks Yes or No, and gives the answer
	void pick(int combo, String item, String answer) throws Exception {
		// invokeLater rather than invokeAndWait, because the pick opens a modal dialog that blocks
		// until answered, so waiting here would not return.
		SwingUtilities.invokeLater(() -> combo(combo).setSelectedItem(item));
		answer(answer);
	}

	static void answer(String answer) throws Exception {
		waitFor(() -> dialogButton(answer) != null);
		AbstractButton b = dialogButton(answer);
		edt(b::doClick);
		// Waits for any work the chosen answer queued on the event thread.
		edt(() -> {});
	}

	static AbstractButton dialogButton(String text) {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				for (AbstractButton b : all(((JDialog) w).getContentPane(), AbstractButton.class))
					if (b.getText().equals(text)) return b;
		return null;
	}

	//	The lines that the stand-in browser, file manager and PuTTY logged since the test began
	List<String> logged() {
		try {
			byte[] bytes = Files.readAllBytes(LOG);
			// Decodes only the bytes written after logStart.
			return new String(bytes, (int) logStart, bytes.length - (int) logStart).lines().collect(Collectors.toList());
		} catch (IOException e) { throw new UncheckedIOException(e); }
	}

	List<String> logged(int count) throws InterruptedException {
		waitFor(() -> logged().size() >= count);
		// After the count is reached, a short pause lets further lines arrive, so a test also sees
		// extra lines it did not expect.
		Thread.sleep(200);
		return logged();
	}
}
