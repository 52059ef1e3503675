/*
 * Builds a desktop window for choosing a client from a data file and one of its environments, then
 * opening that environment's web pages in the default browser, its site folder in a file browser,
 * or a remote terminal. main parses the command line and, on the event thread behind a notice
 * dialog, loads the user config, the defaults and the client data before it constructs the window.
 * initialize creates the controls and wires listeners that read and write shared state: the static
 * data maps and the instance fields clientData, clientCode and envCode. Picking a client fills the
 * environment combo, and picking an environment decides which toggles and checkboxes appear; the
 * checked boxes then decide which URLs startWebBrowserSessions opens. Flags such as
 * clientComboActive and envComboActive are set false while code edits a combo's items, so that
 * combo's listener ignores the events the edit raises.
 */
package tools.leepfrog.com;

import static tools.leepfrog.com.toolsUtils.*;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

//-----------------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------------

public class workWith {

	/**
	 * Set by the -t/--testMode option in main. Besides changing the notice text, it makes
	 * clientsDataFile return the file with the Test suffix and makes loadClientsDataHash dump each
	 * client code.
	 */
	public static boolean testMode = false;
	/**
	 * Base window title. The client and environment listeners append client, host and server
	 * details to this value on each change instead of building on the current title.
	 */
	public static String title = Constants.myName+" Courseleaf Clients ("+Constants.version+")";
	/**
	 * Filled in place by manageUserConfigData("load") in main. Keys read in this class use dotted
	 * forms such as passwords.<host>.pw and scripts.defaultCloneArgs. The preferences Save button
	 * writes into this map before saving it.
	 */
	public static Map<String,String> configDataHash  = new LinkedHashMap<String,String>();     // Users configuration data keyed on code
	/**
	 * Replaced wholesale by loadClientsDataHash at startup and on reload, so code must read the
	 * field each time instead of keeping a reference. Its insertion order sets the order of the
	 * client combo.
	 */
	public static Map<String,ClientDataObj> clientsDataHash = new LinkedHashMap<String,ClientDataObj>(); // Client objects data keyed on the client key
	/**
	 * Filled in place by loadDefaultsDataHash. The reload action clears it first, so keys from the
	 * old data do not survive.
	 */
	public static Map<String,String> defaultsDataHash = new LinkedHashMap<String,String>();

	/**
	 * clientDataDir is fixed once by the static block and is null when the folder does not exist.
	 * clientDataFile is recomputed on each client pick as clientDataDir plus the client code, and
	 * stays null while clientDataDir is null.
	 */
	public static String clientDataDir, clientDataFile;

    /**
     * clearForm("clear") resets clientData to null and envCode to the empty string. The
     * environment listener re-fetches clientData from the client combo rather than relying on this
     * field.
     */
    public ClientDataObj clientData;
    public String clientCode;
    /**
     * Lets the client listener tell a switch to a different client apart from the first pick, when
     * this field is still null.
     */
    public String previousClientCode = null;
    public String envCode;

    /**
     * The groups differ in how the toggles treat them. The CAT toggle checks catCheckBoxes but
     * only ever unchecks catOtherCheckBoxes. The CIM toggle sets cimCheckBoxes and the instance
     * boxes to its own state but always unchecks cimOtherCheckBoxes.
     */
    public List<JCheckBox> catCheckBoxes = new ArrayList<JCheckBox>();
    public List<JCheckBox> catOtherCheckBoxes = new ArrayList<JCheckBox>();
    public List<JCheckBox> cimCheckBoxes = new ArrayList<JCheckBox>();
    /**
     * Holds exactly five boxes in screen order. The environment listener and the CIM toggle index
     * it from 0 to 4 and relabel each box from the environment's comma-separated cims list.
     */
    public List<JCheckBox> cimInstanceCheckBoxes = new ArrayList<JCheckBox>();
    public List<JCheckBox> cimOtherCheckBoxes = new ArrayList<JCheckBox>();
    /**
     * Order matters, because clearForm addresses entries by index: 0 is the client combo, 1 the
     * environment combo and 2 the form action combo. This matches the order in which initialize
     * adds them.
     */
    public List<JComboBox> comboBoxes = new ArrayList<JComboBox>();
    /**
     * clearForm disables and hides every button in this list: Web, Web & Files and Files.
     * Listeners that call clearForm therefore show the Files button again afterwards.
     */
    public List<JButton> actionButtons  = new ArrayList<JButton>();
    public List<JButton> formActionButtons  = new ArrayList<JButton>();
    public List<JToggleButton> toggleButtons = new ArrayList<JToggleButton>();
    public List<JButton> otherButtons = new ArrayList<JButton>();

    /**
     * While formActionsActive, envComboActive or clientComboActive is false, that combo's listener
     * returns at once. Adding the first item to an empty combo selects it and fires a SELECTED
     * event, so these flags stop the edit from starting an action.
     */
    public boolean formActionsActive=true;
    public boolean clientActionsActive=true;
    public boolean envComboActive=true;
    public boolean clientComboActive=true;

    /**
     * Holds the lines returned by the last remote clone command. The clone action replaces this
     * list with runRemoteCommand's result, or clears it when that call throws, and then prints it.
     */
    public static List<String> cmdOutput;

	/**
	 * The main window built in initialize. It is the parent of the confirm dialogs, and its title
	 * is rewritten on each client and environment change.
	 */
	private JFrame frame;
	/**
	 * Never made visible by this class. It serves only as the reference component when the startup
	 * notice is placed.
	 */
	private static JFrame helloFrame;
	/**
	 * Created only for the developer account. The Save and Cancel listeners touch it only under
	 * the same userName check, so it is never read while null.
	 */
	private JTextField cloneCommandOpts;
	
	
		    static {
		    //	Get the clientDataDir
		    if (windows) clientDataDir = File.separator + File.separator+"fileserver.example"+File.separator+userName+File.separator+"clientData";
		    else clientDataDir = homeDir+File.separator+"clientData";
		    // When the computed folder is not a directory, clientDataDir ends up null. The client
		    // listener then skips its check, and the Client Data button keeps its hidden start
		    // state.
		    File f = new File(clientDataDir);
		    if (!f.isDirectory()) clientDataDir = null;
		    Dump(1,"clientDataDir",clientDataDir);

		    // Starts as an empty list, so the clone action can clear it on a failed first call and
		    // the print loop has something to iterate.
		    cmdOutput = new ArrayList<String>();

		    } // static

//-----------------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------------
	public static void main(String[] args) throws ParseException {

//-----------------------------------------------------------------------------------------------------------------
//	Check OS this will run on
//-----------------------------------------------------------------------------------------------------------------
		if (!windows && !mac && ! userName.equals(Constants.developer) ) {
			// Only Windows and Mac are allowed, except that the developer account may run on any
			// OS. Exit code -1 stops the program before option parsing or any UI work.
			System.out.println("\nWorkWith: *Error* -- Sorry your OS ("+osName+") is not supported at this time\n");
			System.exit(-1);
		}

//-----------------------------------------------------------------------------------------------------------------
//		Setup command line options
//-----------------------------------------------------------------------------------------------------------------		
		Options options = new Options();

		// -t/--testMode takes no value; its presence alone turns testMode on.
		Option testModeOption = Option.builder("t")
				.longOpt( "testMode" )
				.required( false )
				.desc( "Run in testMode" )
				.build();
		options.addOption(testModeOption);

		// -d/--debugLevel takes exactly one value. main reads that value as a string and converts
		// it with Integer.parseInt.
		Option debugLevelOption = Option.builder("d")
				.longOpt( "debugLevel" )
				.numberOfArgs(1)
				.required( false )
				.type(Number.class)
				.desc( "Debug Level" )
				.build();
		options.addOption(debugLevelOption);

//-----------------------------------------------------------------------------------------------------------------
//		Parse options
//-----------------------------------------------------------------------------------------------------------------		
		CommandLineParser parser = new DefaultParser();
		// An unknown option, or -d given without a value, makes parse throw ParseException. main
		// declares that exception, so the program ends before any window appears.
		CommandLine cmdLine = parser.parse( options, args );

		testMode = false;
		if (cmdLine.hasOption("testMode")) testMode = true;

		Boolean myDebug = false;
		int myDebugLevel = 0;
		if (cmdLine.hasOption("debugLevel")) {
			myDebug = true;
			// A non-numeric value, such as -d x, throws NumberFormatException here. Any number,
			// including 0, still sets myDebug to true, because only the option's presence is
			// checked.
			myDebugLevel = Integer.parseInt(cmdLine.getOptionValue("debugLevel"));
		}

		Dump(0,"testMode",testMode+"");
		Dump(0,"myDebugLevel",myDebugLevel+"");

//-----------------------------------------------------------------------------------------------------------------
//	Set up system variables
//-----------------------------------------------------------------------------------------------------------------
		SetDebug("myName",Constants.myName);
		// The debug settings are passed as strings. For example, -d 2 passes debug "true" and
		// debugLevel "2", and running without -d passes "false" and "0".
		SetDebug("debug",String.valueOf(myDebug));
		SetDebug("debugLevel",Integer.toString(myDebugLevel));

//-----------------------------------------------------------------------------------------------------------------
//	Display a notification dialog while the data is loaded, then open the main window
//-----------------------------------------------------------------------------------------------------------------
	    EventQueue.invokeLater(new Runnable() {
	    	// All loading runs on the event dispatch thread, after the notice is shown. The window
	    	// is built last because initialize reads clientsDataHash to fill the client combo.
	    	public void run() {

    		try {
    			helloFrame = new JFrame();
    			JDialog helloDialog = new JDialog();
    			helloDialog.setPreferredSize(new Dimension(400,20));
    			String helloString = "WorkWith: Loading data...";
    			if (testMode) helloString += " *TestMode";
    			// debugLevel here is the statically imported value, not the local myDebugLevel
    			// parsed from the option.
    			if (debugLevel > 0) helloString += " *DebugLevel: "+debugLevel;
    			helloDialog.setTitle(helloString);
    			// The dialog is non-modal, so setVisible returns and the loading below can run. A
    			// modal dialog would block here until it was closed.
    			helloDialog.setModal(false);
    			helloDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE); // disable the close operation
    			helloDialog.pack();
    			helloDialog.setLocationRelativeTo(helloFrame); // will display in middle of screen
    			helloDialog.setVisible(true);

//				Load users config data
				Logit("info","WorkWith: main, loading users config data...");
				// Fills configDataHash before the window exists, so the preference fields built in
				// initialize start with the stored passwords and clone arguments.
				manageUserConfigData("load",configDataHash);

//				Load the defaults data
				Logit("info","WorkWith: main, loading tools defaults data...");
				loadDefaultsDataHash(defaultsDataHash);

//  			Build the client data objects
				Logit("info","WorkWith: main, loading client data hash...");
				// loadClientsDataHash exits the process itself on a read error, so the catch below
				// sees only other failures, such as those from building the window.
				clientsDataHash = loadClientsDataHash();
				Logit("info","WorkWith: main, "+clientsDataHash.size()+" clients loaded");
				
				helloDialog.setVisible(false);
				helloDialog.dispose();

 				// Any exception above is shown, and ends the program, since the main window can't be created.
 				workWith window = new workWith();
				window.frame.setVisible(true);
		 			
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, "WorkWith could not start: "+e, "Error", JOptionPane.ERROR_MESSAGE);
				System.exit(-1);
			}
	    }
		}); // Edt.InvokeLater
 	
	}  // End Main

//-----------------------------------------------------------------------------------------------------------------
	private JPasswordField warehousePw = new JPasswordField(10);
	/**
	 * Unlike the other password fields, these are fields of the class. They are added to the
	 * preferences tab only for the developer account, and Save and Cancel reach them only under
	 * that same check.
	 */
	private JToggleButton tglbtnWarehouse = new JToggleButton("Show");

//-----------------------------------------------------------------------------------------------------------------
	public workWith() {
		// All building and listener wiring happens in initialize.
		initialize();
	}

//-----------------------------------------------------------------------------------------------------------------
	private void initialize() {

		frame = new JFrame();
		/*
		 * Size the GUI
		 */
		frame.setPreferredSize(new Dimension(640, 200));
		frame.setMinimumSize(new Dimension(640, 240));

		frame.setBounds(100, 100, 450, 300);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(400, 150);

		frame.getContentPane().setLayout(
				new BoxLayout(frame.getContentPane(), BoxLayout.X_AXIS));

		/*
		 * Set up title
		 */
		frame.setTitle(title);

		/*
		 * Set up main screen definition
		 */

		// Tab definition
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 12));
		frame.getContentPane().add(tabbedPane);

		// Main Pane definition
		JPanel workWithTab = new JPanel();
		// Null layout: each control's setBounds gives its pixel position on this tab. Moving one
		// control means checking its neighbours' bounds by hand.
		workWithTab.setLayout(null);
		tabbedPane.addTab("WorkWith", null, workWithTab,
				"WorkWith Main");

		// Top message
		final JLabel topMessage = new JLabel("Top Message");
		topMessage.setBounds(10, 0, 599, 20);
		topMessage.setForeground(Color.BLUE);
		topMessage.setFont(new Font("Tahoma", Font.PLAIN, 12));
		workWithTab.add(topMessage);

		// Client code selection
		JLabel lblClientCode = new JLabel("Client Code");
		lblClientCode.setFont(new Font("Tahoma", Font.PLAIN, 13));
		lblClientCode.setBounds(30, 27, 74, 20);
		workWithTab.add(lblClientCode);
		// Final so that the listeners can refill it. Item 0 is the placeholder, and every later
		// item is a key of clientsDataHash, which the client listener uses for the lookup.
		final JComboBox clientCodeCombo = new JComboBox();
		clientCodeCombo.setBounds(103, 27, 435, 20);
		clientCodeCombo.setFont(new Font("Tahoma", Font.PLAIN, 13));

		// Load client codes
		Logit("info","WorkWith: *** Loading clientCodeCombo items data ***");
		clientCodeCombo.addItem("<Select client>");
		for (Map.Entry<String,ClientDataObj> entry : clientsDataHash.entrySet()) {
			clientCodeCombo.addItem(entry.getKey());
		}
		workWithTab.add(clientCodeCombo);
		comboBoxes.add(clientCodeCombo);

		/*
		 * Start of CourseLeaf action section
		 */
	
		// Env combo definition
		JComboBox envCodeCombo = new JComboBox();
		// Hidden until a client is picked. Its items are the client's envs in upper case, and
		// listeners lower-case the selection again before using it as a key prefix. For example,
		// TEST becomes envCode test and reads test.host.
		envCodeCombo.setVisible(false);
		envCodeCombo.setBounds(548, 28, 61, 20);
		envCodeCombo.setFont(new Font("Tahoma", Font.PLAIN, 13));
		workWithTab.add(envCodeCombo);
		comboBoxes.add(envCodeCombo);
		
		//	CAT toggle button definition
		JToggleButton tglbtnCat = new JToggleButton("CAT");
		tglbtnCat.setVisible(false);
		tglbtnCat.setMargin(new Insets(2, 2, 2, 2));
		tglbtnCat.setForeground(Color.BLACK);
		tglbtnCat.setBackground(new Color(143, 188, 143));
		tglbtnCat.setFont(new Font("Tahoma", Font.PLAIN, 9));
		tglbtnCat.setBounds(20, 55, 36, 23);
		workWithTab.add(tglbtnCat);
		toggleButtons.add(tglbtnCat);
		
		// CIM toggle button definition
		JToggleButton tglbtnCim = new JToggleButton("CIM");
		tglbtnCim.setVisible(false);
		tglbtnCim.setMargin(new Insets(2, 2, 2, 2));
		tglbtnCim.setForeground(Color.BLACK);
		tglbtnCim.setBackground(new Color(173, 216, 230));
		tglbtnCim.setFont(new Font("Tahoma", Font.PLAIN, 9));
		tglbtnCim.setBounds(20, 81, 36, 23);
		workWithTab.add(tglbtnCim);
		toggleButtons.add(tglbtnCim);
		
		// Client Data button definition
	    JButton btnClientData = new JButton("Client Data");
        btnClientData.setVisible(false);
        btnClientData.setBackground(new Color(255, 222, 173));
        btnClientData.setMargin(new Insets(2, 2, 2, 2));
        btnClientData.setBounds(548, 55, 61, 23);
        btnClientData.setFont(new Font("Tahoma", Font.PLAIN, 9));
        workWithTab.add(btnClientData);
		otherButtons.add(btnClientData);
		
		// Terminal button definition
        JButton terminalBtn = new JButton("Terminal");
		// Not in any list, so clearForm never touches it. The Clear and reload actions hide it
		// explicitly.
		terminalBtn.setVisible(false);
        terminalBtn.setBackground(Color.ORANGE);
        terminalBtn.setMargin(new Insets(2, 2, 2, 2));
        terminalBtn.setFont(new Font("Tahoma", Font.PLAIN, 9));
        terminalBtn.setBounds(473, 55, 69, 23);
        workWithTab.add(terminalBtn);
		
		// Console checkbox definition
		JCheckBox chckbxConsole = new JCheckBox("Console");
		chckbxConsole.setVisible(false);
		chckbxConsole.setBounds(70, 54, 97, 23);
		chckbxConsole.setForeground(new Color(0, 128, 0));
		chckbxConsole.setFont(new Font("Tahoma", Font.PLAIN, 12));
		workWithTab.add(chckbxConsole);
		// Console belongs to the CAT group, but the CIM toggle also sets it, and the environment
		// listener shows it for every environment whatever the products are.
		catCheckBoxes.add(chckbxConsole);
		
		// CAT Home checkbox definition
		JCheckBox chckbxCatHome = new JCheckBox("CAT Home");
		chckbxCatHome.setVisible(false);
		chckbxCatHome.setBounds(172, 54, 97, 23);
		chckbxCatHome.setForeground(new Color(0, 128, 0));
		chckbxCatHome.setFont(new Font("Tahoma", Font.PLAIN, 12));
		workWithTab.add(chckbxCatHome);
		catCheckBoxes.add(chckbxCatHome);
		
		// CAT Course db checkbox definition
		JCheckBox chckbxCatCourseDb = new JCheckBox("CAT Course db");
		chckbxCatCourseDb.setVisible(false);
		chckbxCatCourseDb.setBounds(271, 54, 97, 23);
		chckbxCatCourseDb.setForeground(new Color(0, 128, 0));
		chckbxCatCourseDb.setFont(new Font("Tahoma", Font.PLAIN, 12));
		workWithTab.add(chckbxCatCourseDb);
		catOtherCheckBoxes.add(chckbxCatCourseDb);
		
		// CL Users db checkbox definition
		JCheckBox chckbxClUsersDb = new JCheckBox("CL Users db");
		chckbxClUsersDb.setVisible(false);
		chckbxClUsersDb.setBounds(370, 54, 97, 23);
		chckbxClUsersDb.setForeground(new Color(0, 128, 0));
		chckbxClUsersDb.setFont(new Font("Tahoma", Font.PLAIN, 12));
		workWithTab.add(chckbxClUsersDb);
		catOtherCheckBoxes.add(chckbxClUsersDb);
		
		// cim Instance 1 checkbox def
		JCheckBox chckbxCimInstance1 = new JCheckBox("Instance 1");
		chckbxCimInstance1.setVisible(false);
		chckbxCimInstance1.setBounds(70, 80, 97, 23);
		chckbxCimInstance1.setForeground(Color.BLUE);
		chckbxCimInstance1.setFont(new Font("Tahoma", Font.PLAIN, 12));
		workWithTab.add(chckbxCimInstance1);
		cimInstanceCheckBoxes.add(chckbxCimInstance1);
		
		// cim Instance 2 checkbox def
		JCheckBox chckbxCimInstance2 = new JCheckBox("Instance 2");
		chckbxCimInstance2.setVisible(false);
		chckbxCimInstance2.setBounds(172, 80, 97, 23);
		chckbxCimInstance2.setForeground(Color.BLUE);
		chckbxCimInstance2.setFont(new Font("Tahoma", Font.PLAIN, 12));
		workWithTab.add(chckbxCimInstance2);
		cimInstanceCheckBoxes.add(chckbxCimInstance2);
		
		// cim Instance 3 checkbox def
		JCheckBox chckbxCimInstance3 = new JCheckBox("Instance 3");
		chckbxCimInstance3.setVisible(false);
		chckbxCimInstance3.setBounds(271, 80, 97, 23);
		chckbxCimInstance3.setForeground(Color.BLUE);
		chckbxCimInstance3.setFont(new Font("Tahoma", Font.PLAIN, 12));
		workWithTab.add(chckbxCimInstance3);
		cimInstanceCheckBoxes.add(chckbxCimInstance3);
		
		// cim Instance 4 checkbox def
		JCheckBox chckbxCimInstance4 = new JCheckBox("Instance 4");
		chckbxCimInstance4.setVisible(false);
		chckbxCimInstance4.setBounds(370, 80, 97, 23);
		chckbxCimInstance4.setForeground(Color.BLUE);
		chckbxCimInstance4.setFont(new Font("Tahoma", Font.PLAIN, 12));
		workWithTab.add(chckbxCimInstance4);
		cimInstanceCheckBoxes.add(chckbxCimInstance4);
		
		// cim Instance 5 checkbox def
		JCheckBox chckbxCimInstance5 = new JCheckBox("Instance 5");
		chckbxCimInstance5.setVisible(false);
		chckbxCimInstance5.setBounds(469, 80, 97, 23);
		chckbxCimInstance5.setForeground(Color.BLUE);
		chckbxCimInstance5.setFont(new Font("Tahoma", Font.PLAIN, 12));
		workWithTab.add(chckbxCimInstance5);
		cimInstanceCheckBoxes.add(chckbxCimInstance5);
		
		// cim Codes checkbox def
		JCheckBox chckbxCimCodes = new JCheckBox("CIM Codes");
		chckbxCimCodes.setVisible(false);
		chckbxCimCodes.setBounds(70, 106, 97, 23);
		chckbxCimCodes.setForeground(Color.BLUE);
		chckbxCimCodes.setFont(new Font("Tahoma", Font.PLAIN, 12));
		workWithTab.add(chckbxCimCodes);
		cimCheckBoxes.add(chckbxCimCodes);
		
		// CIM Lookup checkbox def
		JCheckBox chckbxCimLookup = new JCheckBox("CIM Lookup");
		chckbxCimLookup.setVisible(false);
		chckbxCimLookup.setBounds(172, 106, 97, 23);
		chckbxCimLookup.setForeground(Color.BLUE);
		chckbxCimLookup.setFont(new Font("Tahoma", Font.PLAIN, 12));
		workWithTab.add(chckbxCimLookup);
		cimCheckBoxes.add(chckbxCimLookup);
		
		// CIM course db checkbox def
		JCheckBox chckbxCimCourseDb = new JCheckBox("CIM Course db");
		chckbxCimCourseDb.setVisible(false);
		chckbxCimCourseDb.setBounds(271, 106, 97, 23);
		chckbxCimCourseDb.setForeground(Color.BLUE);
		chckbxCimCourseDb.setFont(new Font("Tahoma", Font.PLAIN, 12));
		workWithTab.add(chckbxCimCourseDb);
		cimOtherCheckBoxes.add(chckbxCimCourseDb);
		
		// Courseref db checkbox def
		JCheckBox chckbxCourserefDb = new JCheckBox("CourseRef db");
		chckbxCourserefDb.setVisible(false);
		chckbxCourserefDb.setBounds(370, 106, 97, 23);
		chckbxCourserefDb.setForeground(Color.BLUE);
		chckbxCourserefDb.setFont(new Font("Tahoma", Font.PLAIN, 12));
		workWithTab.add(chckbxCourserefDb);
		cimOtherCheckBoxes.add(chckbxCourserefDb);
		
		// FormBuilder checkbox def
		JCheckBox chckbxFormBuilder = new JCheckBox("Form Builder");
		chckbxFormBuilder.setVisible(false);
		chckbxFormBuilder.setBounds(469, 106, 97, 23);
		chckbxFormBuilder.setForeground(Color.BLUE);
		chckbxFormBuilder.setFont(new Font("Tahoma", Font.PLAIN, 12));
		workWithTab.add(chckbxFormBuilder);
		cimOtherCheckBoxes.add(chckbxFormBuilder);
		
		// Web only button def
		JButton btnWebOnly = new JButton("Web");
		btnWebOnly.setBackground(new Color(0, 100, 0));
		btnWebOnly.setForeground(Color.WHITE);
		btnWebOnly.setVisible(false);
		btnWebOnly.setMargin(new Insets(2, 2, 2, 2));
		btnWebOnly.setBounds(192, 140, 61, 23);
		btnWebOnly.setFont(new Font("Tahoma", Font.PLAIN, 13));
		workWithTab.add(btnWebOnly);
		// Web and Web & Files stay hidden until a toggle or checkbox turns them on. Files is shown
		// as soon as an environment is chosen.
		actionButtons.add(btnWebOnly);


		// Files & Web button def
		JButton btnWebFiles = new JButton("Web & Files");
		btnWebFiles.setForeground(Color.WHITE);
		btnWebFiles.setBackground(new Color(178, 34, 34));
		btnWebFiles.setVisible(false);
		btnWebFiles.setMargin(new Insets(2, 2, 2, 2));
		btnWebFiles.setBounds(80, 140, 97, 23);
		btnWebFiles.setFont(new Font("Tahoma", Font.PLAIN, 13));
		workWithTab.add(btnWebFiles);
		actionButtons.add(btnWebFiles);
		
		// Files only button def
		JButton btnFilesOnly = new JButton("Files");
		btnFilesOnly.setBackground(new Color(30, 144, 255));
		btnFilesOnly.setForeground(Color.WHITE);
		btnFilesOnly.setVisible(false);
		btnFilesOnly.setMargin(new Insets(2, 2, 2, 2));
		btnFilesOnly.setBounds(10, 140, 59, 23);
		btnFilesOnly.setFont(new Font("Tahoma", Font.PLAIN, 13));
		workWithTab.add(btnFilesOnly);
		actionButtons.add(btnFilesOnly);

		// Form action combo definition
		final JComboBox formActionComboBox = new JComboBox();
		formActionComboBox.setBackground(new Color(255, 250, 205));
		formActionComboBox.setVisible(false);
		// Starts with only the placeholder and the reload entry. The client listener adds Clear
		// and the environment listener adds Refresh this Client, while clearForm("clear") rebuilds
		// just the first two.
		formActionComboBox.setModel(new DefaultComboBoxModel(new String[] {"<form action>","Reload all Clients"}));
		formActionComboBox.setBounds(499, 141, 110, 21);
		formActionComboBox.setFont(new Font("Tahoma", Font.PLAIN, 13));
		formActionComboBox.setToolTipText("Additional actions on form data");
		workWithTab.add(formActionComboBox);
		comboBoxes.add(formActionComboBox);
		formActionComboBox.addItemListener(new ItemListener() {

			public void itemStateChanged( ItemEvent e ) {
				// Returns while code is editing this combo's item list, so a selection change
				// caused by the edit runs no action.
				if (!formActionsActive) return;
				if ( e.getStateChange() == ItemEvent.SELECTED ) {
					// Lower-casing lets the case labels match displayed texts such as Refresh this
					// Client. The placeholder matches no case and does nothing.
					String actionCode = (String) formActionComboBox.getSelectedItem();
					actionCode = actionCode.toLowerCase();
					Logit("info","WorkWith: form action '"+actionCode+"' selected");
					switch(actionCode) {
					case "clear":
						clearForm("clear");
						topMessage.setText("Please select the client you wish to work with...");
						// clearForm resets the client combo to its placeholder, which runs the
						// client listener and makes this button visible. It is therefore hidden
						// again after the call.
						terminalBtn.setVisible(false);
						break;
					case "reload all clients":
						// Confirmation comes before anything is cleared, because the reload
						// empties both maps and the form.
						int dialogResult = JOptionPane.showConfirmDialog(frame,"Are you sure you want to reload the data, this will take ~ 20 seconds?","Question",JOptionPane.YES_NO_OPTION);
						// No or closing the dialog leaves the data untouched.
						if (dialogResult == JOptionPane.YES_OPTION) {
							// Order: show the notice, clear the form, clear and refill the
							// defaults and client maps, rebuild the client combo with its listener
							// off, then report the data file's age.
							JDialog reloadDialog = new JDialog();
							reloadDialog.setPreferredSize(new Dimension(400,20));
							reloadDialog.setTitle("Reloading client data...");
							reloadDialog.setModal(false);
							reloadDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE); // disable the close operation
							reloadDialog.pack();
							reloadDialog.setLocationRelativeTo(frame); // will display in middle of screen
							reloadDialog.setVisible(true);
							clearForm("clear");
							terminalBtn.setVisible(false);
							defaultsDataHash.clear();
							loadDefaultsDataHash(defaultsDataHash);
							clientsDataHash.clear();
							clientsDataHash = loadClientsDataHash();
							
							//	Reload the client combo
							clientComboActive = false;
							Logit("info","WorkWith: *** Loading clientCodeCombo items data ***");
							// clientComboActive is false here, so the client listener does not run
							// when removeAllItems and the first addItem change the selection.
							clientCodeCombo.removeAllItems();
							clientCodeCombo.addItem("<Select client>");
							for (Map.Entry<String,ClientDataObj> entry : clientsDataHash.entrySet()) {
								clientCodeCombo.addItem(entry.getKey());
							}
							clientComboActive = true;
							//	Build the date message
							File f = new File(clientsDataFile());
							// The time shown is the client data file's modification time,
							// formatted as month/day/year @ hours:minutes:seconds followed by the
							// time zone.
							SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy @ HH:mm:ss z");
							topMessage.setForeground(Color.BLUE);
							// If the file is missing, lastModified returns 0 and the epoch date is
							// shown.
							topMessage.setText("The clients/sites information has been reloaded, data as of "+sdf.format(f.lastModified()));
							reloadDialog.setVisible(false);
							reloadDialog.dispatchEvent( new WindowEvent(reloadDialog, WindowEvent.WINDOW_CLOSING ) ); // dispose of it
						} //reload dialog
						break;
					//---------------------------------------------------------------------------------------------------
						//	Shows a notification dialog, refreshes the client data and the env combo, then closes
						//	the dialog
						//---------------------------------------------------------------------------------------------------
					case "refresh this client":
						{
							JDialog refreshDialog = new JDialog();
							refreshDialog.setPreferredSize(new Dimension(400,20));
							refreshDialog.setTitle("Refreshing client '"+clientCode+"' data...");
							refreshDialog.setModal(false);
							refreshDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE); // disable the close operation
							refreshDialog.pack();
							refreshDialog.setLocationRelativeTo(frame); // will display in middle of screen
							refreshDialog.setVisible(true);

							// clearForm("refresh") only unchecks boxes and toggles and hides the
							// action buttons, so the client stays selected. clientData.envs then
							// provides the comma list that refills the env combo.
							clearForm("refresh");
							clientData.getSiteDirs("getAll");
							String[] tmpArray = clientData.envs.split("\\,");
							// The env listener is off while the combo is refilled, so envCode is
							// set directly from the first item. For example, envs test,pvt gives
							// the items TEST and PVT and sets envCode to test.
							envComboActive = false;
							envCodeCombo.removeAllItems();
							for (int i = 0; i < tmpArray.length; i++) {
								envCodeCombo.addItem(tmpArray[i].toUpperCase());
								envCodeCombo.setVisible(true);
							}
							envComboActive = true;
							envCodeCombo.setSelectedIndex(0);
							envCode = envCodeCombo.getItemAt(0).toString().toLowerCase();
							topMessage.setText("Client data refreshed, please select the environment you wish to work with...");
							Logit("info","WorkWith: form action '"+actionCode+"' completed");
							try {Thread.sleep(5000);} catch (InterruptedException e1) { e1.printStackTrace(); }
							refreshDialog.setVisible(false);
							refreshDialog.dispatchEvent(new WindowEvent(refreshDialog, WindowEvent.WINDOW_CLOSING));
						}
						break;
					}
					// Resetting to the placeholder re-fires this listener, which matches no case.
					// Without the reset, a second pick of the same entry would produce no SELECTED
					// event.
					formActionComboBox.setSelectedIndex(0);
				}
			}
		});

		// Client action combo definition
		JComboBox clientActionComboBox = new JComboBox();
		clientActionComboBox.setBackground(new Color(224, 255, 255));
		clientActionComboBox.setVisible(false);
		clientActionComboBox.setModel(new DefaultComboBoxModel(new String[] {"<client action>"}));
		clientActionComboBox.setToolTipText("Additional actions on client");
		clientActionComboBox.setFont(new Font("Tahoma", Font.PLAIN, 13));
		clientActionComboBox.setBounds(370, 141, 119, 21);
		workWithTab.add(clientActionComboBox);
		comboBoxes.add(clientActionComboBox);
		clientActionComboBox.addItemListener(new ItemListener() {

			public void itemStateChanged( ItemEvent e ) {
	        	final int myDebugLevel = 2;
				if ( e.getStateChange() == ItemEvent.SELECTED ) {
					String actionCode = (String) clientActionComboBox.getSelectedItem();
					actionCode = actionCode.toLowerCase();
					if (!actionCode.equals("<client action>")) {
						Logit("info","WorkWith: client action '"+actionCode+"' selected ***");
						switch(actionCode) {							
						case "clone":
							// The clone copies the chosen environment to PVT, so the action is
							// refused while PVT itself is selected.
							if (envCode.equals("pvt")) topMessage.setText("'Clone' action is not avaiable for pvt environments");
							else {
								int dialogResult = JOptionPane.showConfirmDialog(frame,"Are you sure you want to clone '"+clientData.code.toUpperCase()+" / "+envCode.toUpperCase()+"' to 'PVT' ?","Question",JOptionPane.YES_NO_OPTION);
								if (dialogResult == JOptionPane.YES_OPTION) {
									// Each value is derived per call. The host comes from the
									// environment's .host entry, and the password from
									// passwords.<host>.pw in the user config; for example, host
									// alpha reads passwords.alpha.pw.
									String knownHostsFile = File.separator + File.separator+"fileserver.example"+File.separator+userName+File.separator+"knownHosts";
									String host = clientData.envDataHash.get(envCode+".host");
									String pw = configDataHash.get("passwords."+host+".pw");
									// The clone arguments come from "scripts.defaultCloneArgs" in
									// the user config, which is only editable on the preferences
									// tab for "devuser". If the key is absent, none are passed.
									final String command = "/steamboat/leepfrog/docs/tools/bin/cloneEnv "+clientData.code+" -srcEnv "+envCode+" "+configDataHash.getOrDefault("scripts.defaultCloneArgs","")+" -batchMode";
									Dump(myDebugLevel,"host",host);
									Dump(myDebugLevel,"command",command);
									try {
										Logit("info","WorkWith: client action '"+actionCode+"' calling "+command);
										// The returned lines replace cmdOutput. If the call
										// throws, the previous list is cleared, so the print loop
										// below prints nothing.
										cmdOutput = runRemoteCommand(host, pw, knownHostsFile, command);
									}  catch (IOException e1) {
										e1.printStackTrace();
										cmdOutput.clear();
										topMessage.setText("'Clone' of '"+clientData.code.toUpperCase()+" / "+envCode.toUpperCase()+"' failed: "+e1.getMessage());
									}
									// The remote command's output goes to standard output only;
									// only a failure to run it is shown in the window.
									for (int i = 0; i < cmdOutput.size(); i++) { System.out.println(cmdOutput.get(i)); }
								} // dialog
							}
							break;
						case "delete":
							// Delete always targets the client's pvt site folder, whatever
							// environment is selected. When no pvt folder is known, the confirm
							// still appears but nothing is removed.
							String pvtDir = clientData.siteDirsHash.get("pvt");
							int dialogResult = JOptionPane.showConfirmDialog(frame,"Are you sure you want to delete '"+clientData.code.toUpperCase()+" / PVT' ("+pvtDir+") ?","Question",JOptionPane.YES_NO_OPTION);
							if (dialogResult == JOptionPane.YES_OPTION && pvtDir != null) {
								try (Stream<Path> paths = Files.walk(Paths.get(pvtDir))) {
									// Reverse path order puts children before their parents, for
									// example pvt/a/b.txt, then pvt/a, then pvt. Each folder is
									// therefore already emptied when its own turn comes.
									paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
								} catch (IOException e1) { e1.printStackTrace(); }
								topMessage.setText("The PVT site '"+pvtDir+"' has been deleted");
							}
							break;
						} // Switch
						// Resetting to the placeholder lets the same action be picked again. The
						// event it fires carries the placeholder, which the check above ignores.
						clientActionComboBox.setSelectedIndex(0);
					} // Valid action selected
				} // client action selected
			}
		});


		/*------------------------------------------------------------------------------------------------------------------
		 * Preferences Screen
		 *-----------------------------------------------------------------------------------------------------------------*/
		// Scripts Pane definition
		JPanel scriptsTab = new JPanel();
		scriptsTab.setLayout(null);

		JLabel lblScriptsTab = new JLabel();
		lblScriptsTab.setText("You are in area of scriptsTab");
		scriptsTab.add(lblScriptsTab);

		// Preferences Pane definition
		JPanel preferencesTab = new JPanel();
		preferencesTab.setLayout(null);

		JLabel lblMojaveLoginPw = new JLabel();
		lblMojaveLoginPw.setBounds(22, 11, 135, 20);
		lblMojaveLoginPw.setFont(new Font("Tahoma", Font.PLAIN, 12));
		lblMojaveLoginPw.setText("MOJAVE login password");
		preferencesTab.add(lblMojaveLoginPw);

		final JPasswordField mojavePw = new JPasswordField(10);
		mojavePw.setBounds(161, 11, 187, 20);
		mojavePw.setFont(new Font("Tahoma", Font.PLAIN, 12));
		// The fields start from configDataHash. A missing key gives null, and setText(null) leaves
		// the field empty.
		mojavePw.setText(configDataHash.get("passwords.mojave.pw"));
		preferencesTab.add(mojavePw);

		// Captured before any toggle changes it. It is used to restore the masking on all three
		// password fields, each of which starts with this default echo char.
		final char defaultPwChar = mojavePw.getEchoChar();

		final JToggleButton tglbtnMojave = new JToggleButton("Show");
		tglbtnMojave.setBounds(358, 11, 63, 20);
		tglbtnMojave.setFont(new Font("Tahoma", Font.PLAIN, 11));
		preferencesTab.add(tglbtnMojave);

		tglbtnMojave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final JToggleButton btn = (JToggleButton) e.getSource();
				if( btn.isSelected() ) {
					// An echo char of 0 shows the text as typed. The button label then offers the
					// opposite action.
					mojavePw.setEchoChar( (char) 0 );
					btn.setText("Hide");
				}
				else {
					mojavePw.setEchoChar( defaultPwChar );
					btn.setText("Show");
				}
			}
		});

		//	create the Build7 password entry box
		JLabel lblBuild7LoginPw = new JLabel();
		lblBuild7LoginPw.setText("Build7 login password");
		lblBuild7LoginPw.setBounds(22, 42, 135, 21);
		lblBuild7LoginPw.setFont(new Font("Tahoma", Font.PLAIN, 12));
		preferencesTab.add(lblBuild7LoginPw);

		final JPasswordField Build7Pw = new JPasswordField(10);
		Build7Pw.setBounds(161, 42, 187, 20);
		Build7Pw.setFont(new Font("Tahoma", Font.PLAIN, 12));
		Build7Pw.setText(configDataHash.get("passwords.build7.pw"));
		preferencesTab.add(Build7Pw);

		final JToggleButton tglbtnBuild7 = new JToggleButton("Show");
		tglbtnBuild7.setBounds(358, 41, 63, 23);
		tglbtnBuild7.setFont(new Font("Tahoma", Font.PLAIN, 11));
		preferencesTab.add(tglbtnBuild7);

		tglbtnBuild7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final JToggleButton btn = (JToggleButton) e.getSource();
				if( btn.isSelected() ) {
					Build7Pw.setEchoChar( (char) 0 );
					btn.setText("Hide");
				} else {
					Build7Pw.setEchoChar( defaultPwChar );
					btn.setText("Show");
				}
			}
		});
		
		// The warehouse password row exists only for the developer account, and its config key
		// includes the local hostName, so each machine keeps its own value.
		if (userName.equals(Constants.developer)) {
			//	Create the dataWarehouse password entry box
			JLabel lblDataWarehousePw = new JLabel();
			lblDataWarehousePw.setText("Warehouse Password");
			lblDataWarehousePw.setBounds(22, 74, 135, 20);
			lblDataWarehousePw.setFont(new Font("Tahoma", Font.PLAIN, 12));
			preferencesTab.add(lblDataWarehousePw);

			warehousePw.setFont(new Font("Tahoma", Font.PLAIN, 12));
			warehousePw.setBounds(161, 73, 187, 20);
			warehousePw.setText(configDataHash.get("passwords.warehouseRead."+hostName+".pw"));
			preferencesTab.add(warehousePw);

			tglbtnWarehouse.setBounds(358, 73, 63, 23);
			tglbtnWarehouse.setFont(new Font("Tahoma", Font.PLAIN, 11));
			preferencesTab.add(tglbtnWarehouse);
			
			tglbtnWarehouse.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					final JToggleButton btn = (JToggleButton) e.getSource();
					if( btn.isSelected() ) {
						warehousePw.setEchoChar( (char) 0 );
						btn.setText("Hide");
					} else {
						warehousePw.setEchoChar( defaultPwChar );
						btn.setText("Show");
					}
				}
			});
		}
				
		if (userName.equals(Constants.developer)) {		
			//	create the Clone command options entry box
			JLabel lblCloneCommandOpts = new JLabel("'Clone' script options");
			lblCloneCommandOpts.setFont(new Font("Tahoma", Font.PLAIN, 12));
			lblCloneCommandOpts.setBounds(22, 105, 135, 20);
			preferencesTab.add(lblCloneCommandOpts);
			
			cloneCommandOpts = new JTextField();
			cloneCommandOpts.setFont(new Font("Tahoma", Font.PLAIN, 12));
			cloneCommandOpts.setBounds(161, 104, 421, 20);
			cloneCommandOpts.setColumns(10);
			cloneCommandOpts.setText(configDataHash.get("scripts.defaultCloneArgs"));
			preferencesTab.add(cloneCommandOpts);
		}
				 
		JButton btnPrefSave = new JButton("Save");
		btnPrefSave.setToolTipText("Save the changes to your config file");
		btnPrefSave.setBounds(214, 139, 89, 23);
		preferencesTab.add(btnPrefSave);
		btnPrefSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Logit("info","WorkWith: preferences 'Save' button pushed");
				int dialogResult = JOptionPane.showConfirmDialog(frame, "Are you sure you want to save your changes?", "Question", JOptionPane.YES_NO_OPTION);
				if (dialogResult == JOptionPane.YES_OPTION) {
					// Only a confirmed save changes configDataHash. Each field on the tab is
					// copied into its key, and then manageUserConfigData writes the map out.
					String passText = new String(Build7Pw.getPassword());
					configDataHash.put("passwords.build7.pw", passText);
					passText = new String(mojavePw.getPassword());
					configDataHash.put("passwords.mojave.pw", passText);
					if (userName.equals(Constants.developer)) {
						passText = new String(warehousePw.getPassword());
						configDataHash.put("passwords.warehouseRead."+hostName+".pw", passText);
						configDataHash.put("scripts.defaultCloneArgs", cloneCommandOpts.getText());
					} 
					manageUserConfigData("save",configDataHash);
				}
			}
		});

	    JButton btnPrefCancel = new JButton("Cancel");
	    btnPrefCancel.setToolTipText("Revert any changes on the screen data to the previous values");
	    btnPrefCancel.setBounds(315, 139, 89, 23);
	    preferencesTab.add(btnPrefCancel);
	    btnPrefCancel.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent e) {
	    		Logit("info","WorkWith: preferences 'Cancel' button pushed");
	    		// Restores every field from configDataHash, which holds the last loaded or saved
	    		// values, and sets each show/hide toggle back to hidden. Nothing is written to
	    		// disk.
	    		mojavePw.setText(configDataHash.get("passwords.mojave.pw"));
	    		mojavePw.setEchoChar(defaultPwChar);
	    		tglbtnMojave.setText("Show");
	    		tglbtnMojave.setSelected(false);

	    		Build7Pw.setText(configDataHash.get("passwords.build7.pw"));
	    		Build7Pw.setEchoChar(defaultPwChar);
	    		tglbtnBuild7.setText("Show");
	    		tglbtnBuild7.setSelected(false);
	    		
	    		if (userName.equals(Constants.developer)) {
		    		warehousePw.setText(configDataHash.get("passwords.warehouseRead."+hostName+".pw"));
		    		warehousePw.setEchoChar(defaultPwChar);
		    		tglbtnWarehouse.setText("Show");
		    		tglbtnWarehouse.setSelected(false);
		    		
		    		cloneCommandOpts.setText(configDataHash.get("scripts.defaultCloneArgs"));
	    		}
	    	}
	    });

	    tabbedPane.addTab("Preferences", null, preferencesTab, "Application Preferences");

		/*------------------------------------------------------------------------------------------------------------------
		 * Action Listeners
		 *-----------------------------------------------------------------------------------------------------------------*/
		//---------------------------------------------------------------------------------------------------
		// Client code changed
		//---------------------------------------------------------------------------------------------------
		clientCodeCombo.addItemListener(new ItemListener() {
			public void itemStateChanged( ItemEvent e ) {
				// Skips while the reload action rebuilds this combo's items.
				if (!clientComboActive) return;
				if ( e.getStateChange() == ItemEvent.SELECTED ) {
					String key = (String) clientCodeCombo.getSelectedItem();
					Logit("info","\nWorkWith: clientCodeCombo.addItemListener, key: "+key+"...");

					//	Get the client data selected
					int pos = clientCodeCombo.getSelectedIndex();
					if (!key.equals("<Select client>")) {
						// The key comes straight from this combo, whose items are clientsDataHash
						// keys, so the lookup finds the object. clientCode is taken from the
						// object's code field, not from the key.
						clientData = clientsDataHash.get(key);
						clientCode = clientData.code;

						//	Are we switching clients
						if (previousClientCode != null && !clientCode.equals(previousClientCode)) {
							// Runs only when moving from one client to another. The checks and
							// action buttons are cleared but the combos are kept. On the very
							// first pick, while previousClientCode is still null, the title is
							// left for the env listener to set.
							clearForm("refresh");
							frame.setTitle(title+"     Client: "+clientData.code);
						}
						previousClientCode = clientCode;
						clientCodeCombo.setSelectedIndex(pos);

						// See if we can enable the clientData button on the screen
						clientDataFile = null;
						// The Client Data button appears only when clientDataDir exists and holds
						// a subfolder named after the client code; for example, client abc needs
						// clientDataDir/abc.
						if (clientDataDir != null && !clientDataDir.isEmpty()) {
							clientDataFile = clientDataDir + File.separator+ clientCode;
							File f = new File(clientDataFile);
							if (f.isDirectory()) { btnClientData.setVisible(true); btnClientData.setEnabled(true); }
							else  { btnClientData.setVisible(false); btnClientData.setEnabled(false); }
						}

						//	Set the envs combo
						Logit("info","WorkWith: *** Loading envCodeCombo items data ***");
						//	Make sure we have pvt
						if (clientData.envs.indexOf("pvt") < 0)	clientData.getSiteDirs("pvt");
						String[] tmpArray = clientData.envs.split("\\,");
						// envComboActive is true here. Adding the first item to the emptied combo
						// selects it and runs the env listener, which sets envCode; that is the
						// value named as auto selected in the message below.
						envCodeCombo.removeAllItems();
						for (int i = 0; i < tmpArray.length; i++) {
							envCodeCombo.addItem(tmpArray[i].toUpperCase());
							envCodeCombo.setVisible(true);
						}

						//	add clear action to the combo box
						formActionsActive = false;
						// The scan keeps Clear from being added twice when clients are picked
						// repeatedly. formActionsActive is false, so the addition cannot start an
						// action.
						boolean foundClear = false; 
						int count = formActionComboBox.getItemCount();
						for (int i = 0; i < count; i++) { 
							if (formActionComboBox.getItemAt(i).toString().equals("Clear")) { foundClear=true; break; }
						}
						if (!foundClear) formActionComboBox.addItem("Clear");
						formActionsActive = true;
						formActionComboBox.setVisible(true);						
						topMessage.setText("Please select the Courseleaf Environment you wish to work with (auto selected '"+envCode+"')...");
					}

					//	Is the defaults data older than 24 hrs?
					File f = new File(defaultsDir);
					// The defaults folder's modification time stands for the age of the data:
					// 24*60*60*1000 is 86,400,000 ms. A folder last touched 25 hours ago turns the
					// message red and replaces the text set above. A missing folder, whose
					// lastModified is 0, always does the same.
					if ((Instant.now().toEpochMilli()-f.lastModified()) > 24*60*60*1000) {
						topMessage.setForeground(Color.RED);
						topMessage.setText("The clients/sites information is more than 24 hrs old, you should reload the data");
					} else {
						topMessage.setForeground(Color.BLUE);
					}

					// This block is outside the placeholder check, so it also runs when clearForm
					// resets the client combo. That is why the Clear and reload actions hide the
					// terminal button after calling it.
					terminalBtn.setVisible(true);

					// Client actions such as Clone and Delete are offered only to the developer
					// account.
					if (userName.equals(Constants.developer)) {
						clientActionComboBox.setEnabled(true);
						clientActionComboBox.setVisible(true);
					}
				}
			}
		});
 
		//---------------------------------------------------------------------------------------------------
		// EnvCode changed
		//---------------------------------------------------------------------------------------------------
		envCodeCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (!envComboActive) return;
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// clientData is re-fetched from the client combo's selection, so it matches
					// the selected client even after clearForm has set the field to null.
					String key = (String) clientCodeCombo.getSelectedItem();
					clientData = clientsDataHash.get(key);
					Logit("info","WorkWith: envCodeCombo.addItemListener, clientData: "+clientData.toString());

					envCode = (String) envCodeCombo.getSelectedItem();
					envCode = envCode.toLowerCase();
					Logit("info","WorkWith: envCodeCombo.addItemListener, envCode: "+envCode);

					//	Set the windows title
					frame.setTitle(title+"     Client: "+clientData.code+", "+"Host: "+clientData.envDataHash.get(envCode+".host").toUpperCase()+", "+"Server: "+clientData.envDataHash.get(envCode+".server").toUpperCase());
					topMessage.setText("");

					//	Set the client action combo box to the correct set
					clientActionsActive = false;
					// Clone is added for non-pvt environments and Delete for pvt. Entries are only
					// ever added, so after both kinds have been visited the combo lists both, and
					// the Clone case checks for pvt itself.
					if (!envCode.equals("pvt")) {
						boolean foundClone = false; 
						int count = clientActionComboBox.getItemCount();
						for (int i = 0; i < count; i++) { 
							if (clientActionComboBox.getItemAt(i).toString().equals("Clone")) { foundClone=true; break; }
						}
						if (!foundClone) clientActionComboBox.addItem("Clone");
					} else {
						boolean foundDelete = false; 
						int count = clientActionComboBox.getItemCount();
						for (int i = 0; i < count; i++) { 
							if (clientActionComboBox.getItemAt(i).toString().equals("Delete")) { foundDelete=true; break; }
						}
						if (!foundDelete) clientActionComboBox.addItem("Delete");
					}
					clientActionsActive = true;

					// Dont set defaults if we do not have a client or env code
					if (clientCode.equals("<Select client>") || envCode.equals("")) return;

					//	set up buttons and checkboxes
					btnFilesOnly.setEnabled(true);

                    //	Console check box
					String cims = clientData.envDataHash.get(envCode+".cims");
					chckbxConsole.setVisible(true);
					chckbxConsole.setEnabled(true);
					
					//  Cat toggle button
					boolean state = false;
					// products is searched as a substring. The CAT toggle and both CAT groups are
					// shown and enabled exactly when it contains cat.
					if (clientData.products.indexOf("cat") >= 0) state = true;
					tglbtnCat.setVisible(state);
					tglbtnCat.setEnabled(state);

					//  Cat checkboxes
					List<JCheckBox> allCheckBoxes = new ArrayList<JCheckBox>();
		            allCheckBoxes.addAll(catCheckBoxes);
		            allCheckBoxes.addAll(catOtherCheckBoxes);
		            for (JCheckBox element : allCheckBoxes) {
		            	element.setVisible(state);
		            	element.setEnabled(state);
		            }

		            //  cim toggle button
					state = false;
					if (clientData.products.indexOf("cim") >= 0) {
						if (cims != null && !cims.isEmpty() && !cims.equals("NULL")) state = true;
					}

					//  cim checkboxes
					String[] tmpArray = new String[0];
					// For example, cims alpha,beta gives two entries: boxes 0 and 1 are labelled
					// Alpha and Beta, and boxes 2 to 4 are hidden.
					if (cims != null && !cims.isEmpty()) tmpArray = cims.split("\\,");
					// The bound is 4 because cimInstanceCheckBoxes holds five boxes. Any instance
					// after the fifth in cims gets no box.
					for (int i = 0; i <= 4; i++) {
						JCheckBox tmpCheckBox = cimInstanceCheckBoxes.get(i);
						if (i < tmpArray.length) {
							// The label is the instance name with its first letter capitalised.
							// startWebBrowserSessions lower-cases the label again to build that
							// instance's URL, so the label must stay the bare instance name.
							String tmpStr = tmpArray[i].substring(0, 1).toUpperCase() + tmpArray[i].substring(1);
							tmpCheckBox.setText(tmpStr);
							tmpCheckBox.setToolTipText("CIM instance: '"+(tmpStr.toLowerCase())+"'");
							tmpCheckBox.setEnabled(state);
							tmpCheckBox.setVisible(state);
						} else {
							tmpCheckBox.setText("Instance "+i);
							tmpCheckBox.setToolTipText("Instance "+i);
							tmpCheckBox.setEnabled(false);
							tmpCheckBox.setVisible(false);
						}
					}
					// The CIM toggle and both CIM groups share the same state as the instance
					// boxes, so they appear and disappear together.
					tglbtnCim.setEnabled(state);
					tglbtnCim.setVisible(state);
					allCheckBoxes.clear();
					allCheckBoxes.addAll(cimCheckBoxes);
                    allCheckBoxes.addAll(cimOtherCheckBoxes);
                    for (JCheckBox element : allCheckBoxes) {
                    	element.setVisible(state);
                    	element.setEnabled(state);
                    }

                    //  Action buttons
                    btnFilesOnly.setEnabled(true); btnFilesOnly.setVisible(true);

                    //	Add refresh action to the combo box
					formActionsActive = false;
					// Refresh this Client is added once, with the form action listener off so that
					// the addition starts no action.
					boolean foundRefresh = false; 
					int count = formActionComboBox.getItemCount();
					for (int i = 0; i < count; i++) {  
						if (formActionComboBox.getItemAt(i).toString().equals("Refresh this Client")) { foundRefresh=true; break; }
					}
					if (!foundRefresh) formActionComboBox.addItem("Refresh this Client");
					formActionsActive = true;
                    
					return;
				}
			}
		});

		//---------------------------------------------------------------------------------------------------
		//	Toggle button to turn all Cat checkboxes on/off
		//---------------------------------------------------------------------------------------------------
		tglbtnCat.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                final JToggleButton btn = (JToggleButton) e.getSource();
                // Setting checkboxes in code does not fire their ActionListeners, so each toggle
                // shows or hides the Web buttons itself. Turning CAT on checks only Console and
                // CAT Home; turning it off clears both CAT groups.
                if (btn.isSelected()) {
                    for (JCheckBox element : catCheckBoxes) { element.setSelected(true); }
                    btnWebOnly.setEnabled(true); btnWebOnly.setVisible(true);
					btnWebFiles.setEnabled(true); btnWebFiles.setVisible(true);
                } else {
                    for (JCheckBox element : catCheckBoxes) { element.setSelected(false); }
                    for (JCheckBox element : catOtherCheckBoxes) { element.setSelected(false); }
        			btnWebOnly.setEnabled(false); btnWebOnly.setVisible(false);
        			btnWebFiles.setEnabled(false); btnWebFiles.setVisible(false);
                }
			}
		});
		
		//---------------------------------------------------------------------------------------------------
		//	Toggle button to turn all Cim checkboxes ready to be run
		//---------------------------------------------------------------------------------------------------
		tglbtnCim.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Logit("info","WorkWith: tglbtnCim.addActionListener");
				JToggleButton btn = (JToggleButton) e.getSource();
				Logit("info","WorkWith: tglbtnCim.addActionListener, button selected:"+btn.isSelected());
				//	Console check box
				chckbxConsole.setSelected(btn.isSelected());
				
                // Console follows this toggle too, so switching CIM off also unchecks a Console
                // box that the CAT toggle had checked. The toggle is visible only when cims is
                // non-empty and not NULL, so this split sees the same list as the env listener.
                String cims = clientData.envDataHash.get(envCode+".cims");
                String[] tmpArray = cims.split("\\,");
                for (int i = 0; i <= 4; i++) {
                    JCheckBox tmpCheckBox = cimInstanceCheckBoxes.get(i);
                    if (i < tmpArray.length) {
                    	// A box labelled exactly Miscadmin, which comes from an instance named
                    	// miscadmin, is never checked by the toggle and has to be ticked by hand.
                    	if (!(tmpCheckBox.getText().equals("Miscadmin"))) {
                    		tmpCheckBox.setSelected(btn.isSelected());
                    	} else {
                    		tmpCheckBox.setSelected(false);
                    	}
                    } else { tmpCheckBox.setEnabled(false); tmpCheckBox.setVisible(false); }
                }
                for (JCheckBox element : cimCheckBoxes) { element.setSelected(btn.isSelected()); }
                // Turning the toggle on or off always leaves CIM Course db, CourseRef db and Form
                // Builder unchecked.
                for (JCheckBox element : cimOtherCheckBoxes) { element.setSelected(false); }
                
                Logit("info","WorkWith: button selected:"+btn.isSelected());
                if (btn.isSelected()) {
                    btnWebOnly.setEnabled(true); btnWebOnly.setVisible(true); 
					btnWebFiles.setEnabled(true); btnWebFiles.setVisible(true);
                } else {
                    btnWebOnly.setEnabled(false); btnWebOnly.setVisible(false); 
					btnWebFiles.setEnabled(false); btnWebFiles.setVisible(false);
                }
			}
		});
 
		//---------------------------------------------------------------------------------------------------
		//	View Client data button has been pushed
		//---------------------------------------------------------------------------------------------------
        btnClientData.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent arg0) {
                    Logit("info","WorkWith: *** btnClientData button pressed ***");
                    // clientDataFile is null when clientDataDir is missing. In that case the
                    // button also stays hidden, so this check covers a press that cannot normally
                    // happen.
                    if (clientDataFile != null && !clientDataFile.isEmpty()) {
                        startDirectoryBrowser(clientDataFile);
                    }
                }
            });

		//---------------------------------------------------------------------------------------------------
		//	Terminal button has been pushed
		//---------------------------------------------------------------------------------------------------
	    terminalBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent arg0) {
                    // The host comes from the selected environment's .host entry and the password
                    // from passwords.<host>.pw. The -pw argument is added only when a non-empty
                    // password is stored, and -load reuses the host name as the saved session
                    // name.
                    String host=clientData.envDataHash.get(envCode+".host");
                    String pw=configDataHash.get("passwords."+host+".pw");
                    String puttyCmd= "putty.exe";
                    String puttyCmdArgs=userName+"@"+host+".corp.example -load "+host;
                    if (pw != null && !pw.isEmpty()) puttyCmdArgs = puttyCmdArgs+" -pw "+pw;
                    try {
						// Runtime.exec(String) splits the command on whitespace, so the user, host
						// and password each reach the program as single arguments only when they
						// contain no spaces.
						Runtime.getRuntime().exec(puttyCmd+" "+puttyCmdArgs);
					} catch (IOException e) {
						e.printStackTrace();
					}
             }
         });
	  
		//---------------------------------------------------------------------------------------------------
		//	Handle checkbox selects
		//---------------------------------------------------------------------------------------------------
        final List<JCheckBox> allCheckBoxes = new ArrayList<JCheckBox>();
        allCheckBoxes.addAll(catCheckBoxes);
        allCheckBoxes.addAll(catOtherCheckBoxes);
        allCheckBoxes.addAll(cimInstanceCheckBoxes);
        allCheckBoxes.addAll(cimCheckBoxes);
        allCheckBoxes.addAll(cimOtherCheckBoxes);

        // One listener serves every checkbox. After each user click it scans all five groups,
        // shows both Web buttons if at least one box is checked, and hides them when none are.
        ActionListener checkBoxListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    boolean foundChecked = false;
                    for (JCheckBox element : allCheckBoxes) {
                        if (element.isSelected()) {foundChecked = true; break;}
                    }
					if (foundChecked) {
						btnWebOnly.setEnabled(true); btnWebOnly.setVisible(true);
						btnWebFiles.setEnabled(true); btnWebFiles.setVisible(true);
					} else {
						btnWebOnly.setEnabled(false); btnWebOnly.setVisible(false);
						btnWebFiles.setEnabled(false); btnWebFiles.setVisible(false);
					}
                }
            };
        for (JCheckBox element : allCheckBoxes) {
        	element.addActionListener(checkBoxListener);
        } // for

		//---------------------------------------------------------------------------------------------------
		//	Web only button has been pushed
		//---------------------------------------------------------------------------------------------------
        btnWebOnly.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    Logit("info","WorkWith: *** WEB ONLY button pressed ***");
                    Dump(1,"clientData",clientData.toString());
                    startWebBrowserSessions(clientData, envCode);
                    // startWebBrowserSessions reads the checkbox states, so it must run before
                    // clearForm("clearChecks") unchecks them. clearForm also hides Files, which is
                    // shown again below.
                    clearForm("clearChecks");
                    btnFilesOnly.setEnabled(true); btnFilesOnly.setVisible(true);
                }
            });

		//---------------------------------------------------------------------------------------------------
		//	Files only button has been pushed
		//---------------------------------------------------------------------------------------------------
        btnFilesOnly.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    Logit("info","WorkWith: *** FILES ONLY button pressed ***");
                    // Opens the site folder stored under the environment code. Files has no
                    // checkboxes to read, and the clear afterwards only resets any checks left
                    // over.
                    startDirectoryBrowser(clientData.siteDirsHash.get(envCode.toLowerCase()));
                    clearForm("clearChecks");
                    btnFilesOnly.setEnabled(true); btnFilesOnly.setVisible(true);
                }
            });

		//---------------------------------------------------------------------------------------------------
		//	Web & Files button has been pushed
		//---------------------------------------------------------------------------------------------------
        btnWebFiles.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Logit("info","WorkWith: *** WEB & FILES ONLY button pressed ***");
                Dump(1,"clientData",clientData.toString());
                // The folder is opened first and the web pages second. Both run before the form is
                // cleared, because the web step reads the checkbox states.
                startDirectoryBrowser(clientData.siteDirsHash.get(envCode.toLowerCase()));
                startWebBrowserSessions(clientData, envCode);
                clearForm("clearChecks");
                btnFilesOnly.setEnabled(true); btnFilesOnly.setVisible(true);
            }
        });

		frame.setVisible(true);
	} // Initialize

//-----------------------------------------------------------------------------------------------------------------
//	Load up a hash table with the client site info
//-----------------------------------------------------------------------------------------------------------------

    public static String clientsDataFile() {
        // Built as toolsPath/shadows/workwith/clientsData with the platform separator. The reload
        // action also reads this file's modification time for its message.
        String dataFile = toolsPath  + File.separator + "shadows" + File.separator+"workwith" + File.separator + "clientsData";
        // In test mode the name becomes clientsDataTest in the same folder.
        if (testMode) { dataFile += "Test"; }
        return dataFile;
    }

    /**
     * Returns a new map and leaves the static clientsDataHash unchanged. Callers assign the result
     * themselves, as main and the reload action do.
     */
    public static Map<String,ClientDataObj> loadClientsDataHash() {
    	final int myDebugLevel = 3;

        String dataFile = clientsDataFile();
		Dump(myDebugLevel,"\tdataFile",dataFile);
    	BufferedReader br = null;
    	Map<String,ClientDataObj> dataHash = new LinkedHashMap<String,ClientDataObj>();

    	try {
    		String dataLine;
    		br = new BufferedReader(new FileReader(dataFile));
			Debug(myDebugLevel,"Building client objects...");
    		while ((dataLine = br.readLine()) != null) {
    			// Strip all ref to double quotes
    			dataLine = dataLine.replace("\"", "");
    			// Quotes are removed before the blank and comment checks, so a line made only of
    			// double quotes counts as blank and is skipped.
    			if (dataLine.equals("") || dataLine.startsWith("#")) continue;
    			Dump((myDebugLevel+1),"\tloadClientsDataHash: dataline",dataLine);
    			// Each remaining line becomes one object, and its site folders are filled before
    			// it is stored. A later line with the same key replaces the earlier object but
    			// keeps the earlier position in the LinkedHashMap order.
    			ClientDataObj clientDataObj = new ClientDataObj(dataLine);

    			if (testMode) Dump(0,"\tclient",clientDataObj.code);

    			//	get the site dirs
    			clientDataObj.getSiteDirs("getAll");

    			//	put into hash
    			dataHash.put(clientDataObj.key, clientDataObj);
    			Dump(myDebugLevel,"clientDataObj",clientDataObj.toString());
    		}
			Debug(myDebugLevel,"...Done");
    	} catch(IOException e) {
			// Any read failure, including a missing file, prints the exception and exits the
			// process. Callers never receive an exception or a partly built map.
			System.out.println(e);
			System.exit(-1);
    	}
    	finally {
    		// The reader is closed on every path, and a failure while closing is ignored.
    		try { if (br != null) br.close();
    		} catch(IOException e) { }
    	}

    	return dataHash;
    }

//-----------------------------------------------------------------------------------------------------------------
//	Clear the form
//-----------------------------------------------------------------------------------------------------------------
	public void clearForm(String mode) {
		// The mode sets how far the reset goes. Every mode unchecks all checkboxes, deselects the
		// toggles and hides the three action buttons. reset also disables the checkboxes. clear
		// goes further: it hides the checkboxes and toggles, drops clientData and envCode, and
		// resets the combos.
		Logit("info","WorkWith: clearForm, clearing form...");
		List<JCheckBox> allCheckBoxes = new ArrayList<JCheckBox>();
        allCheckBoxes.addAll(catCheckBoxes);
        allCheckBoxes.addAll(catOtherCheckBoxes);
        allCheckBoxes.addAll(cimInstanceCheckBoxes);
        allCheckBoxes.addAll(cimCheckBoxes);
        allCheckBoxes.addAll(cimOtherCheckBoxes);

		//  Clear all checkboxes
		for (JCheckBox element : allCheckBoxes) {
			element.setSelected(false);
			if (mode == "clear" || mode == "reset") {element.setEnabled(false);}
			if (mode == "clear") {element.setVisible(false);}
		}

        //  Clear all toggle buttons
		for (JToggleButton element : toggleButtons) {
			element.setSelected(false);
			if (mode == "clear") { element.setEnabled(false); element.setVisible(false); }
		}

		//	clear all action buttons
        for (JButton element : actionButtons) {element.setEnabled(false); element.setVisible(false); }

		// Selecting index 0 on the client combo runs its listener with the placeholder. The env
		// combo is emptied and hidden. The form action combo is rebuilt with only its two base
		// entries, which drops Clear and Refresh this Client.
		if (mode == "clear") {
			//  Clear out the system variables
			clientData = null;
			envCode = "";
			
			//  Clear out comboxes
	        comboBoxes.get(0).setSelectedIndex(0);
	        comboBoxes.get(1).removeAllItems(); comboBoxes.get(1).setVisible(false);
	        comboBoxes.get(2).removeAllItems(); comboBoxes.get(2).addItem("<form action>"); comboBoxes.get(2).addItem("Reload all Clients"); comboBoxes.get(2).setVisible(true);
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	//	Fire up the web sessions specified
	//-----------------------------------------------------------------------------------------------------------------
	public void startWebBrowserSessions(ClientDataObj dataObj, String envCode) {
	    // Opens one browser tab for each checked box by appending a fixed path to the
	    // environment's root URL. Nothing opens on a platform without Desktop support.
	    String url, urlRoot;

	    if (Desktop.isDesktopSupported()) {
	        Dump(1,"clienCode",dataObj.siteDirsHash.get(envCode));
	        Dump(1,"envCode",envCode);
	        Dump(1,"dir",dataObj.siteDirsHash.get(envCode.toLowerCase()));
	        Dump(1,"url",dataObj.siteUrlsHash.get(envCode.toLowerCase()));

	        // The root URL is read from siteUrlsHash under the lower-cased environment code, and
	        // every URL below starts with it.
	        urlRoot = dataObj.siteUrlsHash.get(envCode.toLowerCase());
            Dump(1,"urlRoot",urlRoot);

	        // Cat checkBox actions
            url = null;
            List<JCheckBox> catAllCheckBoxes = new ArrayList<JCheckBox>();
            catAllCheckBoxes.addAll(catCheckBoxes);
            catAllCheckBoxes.addAll(catOtherCheckBoxes);
            for (JCheckBox element : catAllCheckBoxes) {
                if (element.isSelected()) {
                    url = null;
                    // Matching uses the lower-cased label, so renaming a checkbox changes which
                    // case it hits. A label that matches no case leaves url null, and nothing
                    // opens for that box.
                    switch (element.getText().toLowerCase()) {
                                case "cat home":    url = urlRoot; break;
                                case "console":     url = urlRoot + "/courseleaf"; break;
                                case "cat course db": url = urlRoot + "/courseleaf/courseleaf.cgi?page=/index.html&step=querypwdb&db=coursedb"; break;
                                case "cl users db": url = urlRoot + "/courseleaf/courseleaf.cgi?page=/index.html&step=querypwdb&db=clusers"; break;
                    }
                    if (url != null) {
                        try {
                            // A failed browse is printed and skipped, so one bad URL does not stop
                            // the remaining tabs.
                            Desktop.getDesktop().browse(new URI(url));
                        } catch (Exception ex) { ex.printStackTrace(); }
                    }
                }
            }

            //  Cim checkBox actions
            url = null;
			boolean addFormBuilder = false;
			final List<JCheckBox> allCheckBoxes = new ArrayList<JCheckBox>();
            allCheckBoxes.addAll(cimCheckBoxes);
            allCheckBoxes.addAll(cimOtherCheckBoxes);
	        for (JCheckBox element : allCheckBoxes) {
	        	if (element.isSelected()) {
	        		url = null;
                    switch (element.getText().toLowerCase()) {
                                case "cim codes":     url = urlRoot + "/admin/cimcodes"; break;
                                case "cim lookup":    url = urlRoot + "/admin/cimlookup"; break;
                                case "courseref db":  url = urlRoot + "/courseleaf/courseleaf.cgi?page=/index.html&step=querypwdb&db=courseref"; break;
                                case "cim course db": url = urlRoot + "/courseleaf/courseleaf.cgi?page=/index.html&step=querypwdb&db=cimcourses"; break;
                                // Form Builder opens nothing by itself: continue skips the browse
                                // step, and the flag makes the instance loop below add a form
                                // builder page for each checked instance.
                                case "form builder":  addFormBuilder = true; continue;
                    }
                    Dump(1,"url",url);
                    if (url != null && !url.isEmpty()) {
                        try {
                            Desktop.getDesktop().browse(new URI(url));
                        } catch (Exception ex) { ex.printStackTrace(); }
                    }
	        	}
	        }

	        // cim instance checkboxes
	        url = null;
	        for (JCheckBox element : cimInstanceCheckBoxes) {
                if (element.isSelected()) {
                    // Each checked instance opens urlRoot plus "/" plus its lower-cased label; for
                    // example, label Alpha opens urlRoot/alpha. When Form Builder is checked, that
                    // instance's form builder page opens as well, so two instances plus Form
                    // Builder open four tabs.
                    url = urlRoot + "/" + element.getText().toLowerCase();
                    Dump(1,"url",url);
                    if (url != null && !url.isEmpty()) {
                        try {
                            Desktop.getDesktop().browse(new URI(url));
                        } catch (Exception ex) { ex.printStackTrace(); }
                    }
                    if (addFormBuilder) {
            	        url = urlRoot + "/courseleaf/courseleaf.cgi?page=/"+element.getText().toLowerCase()+"/formbuilder.html&step=formbuilder";
                        try {
                            Desktop.getDesktop().browse(new URI(url));
                        } catch (Exception ex) { ex.printStackTrace(); }
                    }
                }
	        }
		} // desktop
	}

}
