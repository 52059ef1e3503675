/*
 * Static helpers shared across the program. The class initializer detects the OS and local host
 * and fixes the tools and defaults paths; SetDebug sets the flags that gate Dump and Debug output.
 * manageUserConfigData and loadDefaultsDataHash read key=value text files into flat maps keyed
 * '<prefix>.<name>', and the former can also write a map back. runRemoteCommand runs one command
 * over SSH with JSch and returns its output lines.
 */
package tools.leepfrog.com;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Logger;
import com.jcraft.jsch.Session;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class toolsUtils {
	/**
	 * Still false while the static initializer runs, so the Dump calls there never print.
	 */
	public static Boolean debug  = false;
	public static int debugLevel = 0;
	public static String debugPrefix = "";
	public static final String userName = System.getProperty("user.name");
	public static final String osName = System.getProperty("os.name").toLowerCase();
	public static Boolean mac = false;
	public static Boolean windows = false; 
	public static String toolsPath;
	public static final String toolsPathLinux = "/steamboat/acme/docs/tools";
	public static String hostName;
	public static final String homeDir = System.getProperty("user.home");
	public static String configFile;
	public static final String defaultsDir;

	static {
		if (osName.contains("windows")) windows = true;
		else if (osName.contains("mac os")) mac = true;
		// Windows reads the tools share by UNC path; every other OS, macOS included, uses the
		// Linux path.
		if (windows) toolsPath = "\\\\files.example\\docs\\tools";
		else toolsPath = toolsPathLinux;

		try {
			InetAddress addr = InetAddress.getLocalHost();
			// Keeps the lowercased first label: 'Alpha.example.org' gives 'alpha'. If lookup
			// fails, hostName stays null.
			String[] tmpArray = addr.getHostName().split("\\.");
			hostName = tmpArray[0].toLowerCase();
		} catch (UnknownHostException ex) {
			System.out.println("*Error* -- Hostname can not be resolved");
		}
		toolsUtils.Dump(1,"hostName",hostName);
		defaultsDir = toolsPath+ File.separator + "shadows" + File.separator + "toolsDefaults"+ File.separator;
		toolsUtils.Dump(1,"defaultsDir",defaultsDir);
	} //ToolsUtils static initializer


	/*
	 * SetDebug --Set the debugging values
	 *     debug      --turns on and off debugging
	 *     debugLevel --keeps track of the level of the debugger messages
	 *     debugPrefix --The name of the program
	 */
	public static void SetDebug(String what, String value) {
		// Keys match in any case and unknown keys are ignored. A debug value other than 'true'
		// means false; a non-numeric debuglevel throws NumberFormatException. myname also names
		// the config file.
		switch (what.toLowerCase()) {
		   case "debug":
			   debug = Boolean.valueOf(value);
			   break;
		   case "debuglevel":
			   debugLevel = Integer.parseInt(value);
			   break;
		   case "myname":
			   debugPrefix = value;
			   break;
		}
	}
	
	public static void Dump (int msgLevel, String label, String value) {
		// With debugLevel 2, messages at levels 0 to 2 print and level 3 is hidden; nothing prints
		// while debug is off.
		if (debug && debugLevel >= msgLevel) {
			System.out.println(label + " = '"+ value + "'");
		}	
		return;
	} //Dump
	
	public static void dump (int msgLevel, String label, String value) {
		Dump (msgLevel, label, value);
	} //Dump
		
	public static void Debug (int msgLevel, String msg) {
		if (toolsUtils.debug && toolsUtils.debugLevel >= msgLevel) {
			System.out.println(msg);
		}	
		return;
	} //Debug
		
	public static void Logit (String level, String logMsg) {
		System.out.println(logMsg);	
	} //Logit
		
	public static void Here (int token) {
		System.out.println("Here: " + token);
		return;
	} //Here
	
	public static void here (int token) {
		Here (token);
		return;
	} //Here	 
		  
	public static void manageUserConfigData(String action, Map<String, String> dataHash) {
		int myDebugLevel = 3;
		
    	// Looks for <program name>.cfg in the home directory, then <user name>.cfg. If neither
    	// exists, a load does nothing and leaves dataHash untouched, while any other action writes
    	// a new <program name>.cfg.
    	configFile = homeDir+ File.separator + debugPrefix+".cfg";
    	File f = new File(configFile);
    	if(!f.isFile()) {
    		configFile = homeDir+ File.separator + userName+".cfg";
        	f = new File(configFile);
        	if(!f.isFile()) configFile = action.equals("load") ? null : homeDir+ File.separator + debugPrefix+".cfg";
    	} // try <userName>.cfg, else save to <debugPrefix>.cfg
    	toolsUtils.Dump(myDebugLevel,"configFile",configFile);
    	if (configFile != null) {
    		if (action.equals("load")) {
    			dataHash.clear();
    			try (BufferedReader br = new BufferedReader(new FileReader(configFile))) {
    				String dataLine = "";
    				String section = "";
    				String tmpStr = "";
    				while ((dataLine = br.readLine()) != null) {
    					if (dataLine.equals("") || dataLine.startsWith("##")) continue;
    					// '[ui]' starts section 'ui'; every bracket is removed. Keys that come
    					// before any section get a leading dot, e.g. '.name'.
    					if (dataLine.startsWith("[")) {
    						section  = dataLine.replace("[","");
    	    				section  = section.replace("]","");
    	    				toolsUtils.Dump(myDebugLevel,"section",section);
    					} else {
    						toolsUtils.Dump(myDebugLevel,"\tdataLine",dataLine);
    						// Splits at the first '=' only, removes tabs from the name and trims
    						// runs of quotes from both ends of the value. In section ui,
    						// '\twidth="640"' becomes ui.width=640; a line without '=' stores an
    						// empty value.
    						String[] tmpArray =  dataLine.split("\\=",2);
    						if (tmpArray.length > 1) {
    							tmpStr = tmpArray[1].replaceAll("^\"+", "");
    							tmpStr = tmpStr.replaceAll("\"+$", "");	
    		    				toolsUtils.Dump(myDebugLevel,"\t\tsection + \".\" + tmpArray[0]",section+"."+tmpArray[0].replace("\t", ""));
    		    				toolsUtils.Dump(myDebugLevel,"\t\ttmpStr",tmpStr);
    		    				dataHash.put(section+"."+tmpArray[0].replace("\t",""),tmpStr);
    						} else {
    							dataHash.put(section+"."+tmpArray[0].replace("\t",""),"");
    						}
    					}   
    				}
    			} catch (IOException ex) {
    				System.out.println(ex);
    				// A read failure ends the process with status -1.
    				System.exit(-1);
    			}
    		} else {
    			try(  BufferedWriter writer = new BufferedWriter(new FileWriter(configFile)) ) {
    				String prevSection = "";
    				String outString = "";
    				SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy @ HH:mm:ss"); 
    				outString = dateFormat.format(Calendar.getInstance().getTime());
    				writer.write("##\n## Written "+outString+" by "+debugPrefix+"\n##\n");
    				for(Map.Entry<String, String> entry : dataHash.entrySet()) {
    			    	String key = entry.getKey();
    			  	   	// Every key needs a dot, or substring throws. A header is written whenever
    			  	   	// the section differs from the previous entry's, so a section is grouped
    			  	   	// only if the map iterates its keys together.
    			  	   	String section = key.substring(0,key.indexOf("."));
    			  	   	if (!section.equals(prevSection)) {
    			  	   		prevSection = section;
    			  	   		outString = "\n["+section+"]\n"; 
    	    					writer.write(outString);
    			  	   	}
    			  	   	String varName = key.substring(key.indexOf(".")+1);
    			  	   	outString = "\t"+varName+"=\""+dataHash.get(entry.getKey())+"\"\n" ;
    					writer.write(outString);
    			    }
    				writer.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    				// A failed save only shows a dialog; unlike a failed load, it does not end the
    				// process.
    				JOptionPane.showMessageDialog(null, "Your settings could not be saved to "+configFile+": "+e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    			}	
    		} // Write	
    	} // configFile != null
	} //manageUserConfigData
	
	public static void loadDefaultsDataHash(Map<String, String> defaultsDataHash) {
		int myDebugLevel = 4;
		String[] tmpArray;
		// Each key is prefixed with its file name, e.g. linuxHosts in common becomes
		// 'common.linuxHosts', so the files cannot overwrite each other's keys.
		String[] defaultFiles = {"common","build7","mojave"};
		defaultsDataHash.clear();
		for (String file : defaultFiles) {
			String defaultsFile = defaultsDir+file;
		   	toolsUtils.Dump(myDebugLevel,"defaultsFile",defaultsFile);
			try (BufferedReader br = new BufferedReader(new FileReader(defaultsFile))) {
				String dataLine = "";
				String tmpStr = "";
				while ((dataLine = br.readLine()) != null) {
					// Quotes are removed and $TOOLSPATH is expanded before the blank and comment
					// check, so a line of only quotes is skipped.
					dataLine = dataLine.replace("\"","");
					dataLine = dataLine.replace("$TOOLSPATH",toolsPath);
					if (dataLine.equals("") || dataLine.startsWith("##")) continue;
					toolsUtils.Dump(myDebugLevel,"\tloadDefaultsDataHash: dataline",dataLine);
					tmpArray =  dataLine.split("\\=",2);
					if (tmpArray.length > 1) {
						toolsUtils.Dump(myDebugLevel,"\t\tvarName",tmpArray[0]);
						tmpStr = tmpArray[1].replaceAll("^\"+", "");
						tmpStr = tmpStr.replaceAll("\"+$", "");	
	    				toolsUtils.Dump(myDebugLevel,"\t\tvarValue",tmpStr);
	    				defaultsDataHash.put(file+"."+tmpArray[0],tmpStr);
					} else {
						defaultsDataHash.put(file+"."+tmpArray[0],"");
					}
				}
			} catch (IOException ex) {
				System.out.println(ex);
				// Any missing or unreadable defaults file ends the process.
				System.exit(-1);
			}
		}
	} //loadDefaultsDataHash
	
	public static void startDirectoryBrowser(String dir) {
        // Without desktop support, nothing happens and no error is shown.
        if (Desktop.isDesktopSupported()) {
            try {
                Desktop.getDesktop().open(new File(dir));
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
	}; //startDirectoryBrowser

    public static class JschLogger implements Logger {
        /**
         * Maps JSch level constants to prefixes. isEnabled accepts every level, and log prints to
         * stderr only while debug is on.
         */
        static Hashtable name=new Hashtable();
        static{
          name.put(DEBUG, "DEBUG: ");
          name.put(INFO, "INFO: ");
          name.put(WARN, "WARN: ");
          name.put(ERROR, "ERROR: ");
          name.put(FATAL, "FATAL: ");
        }
        public boolean isEnabled(int level){
          return true;
        }
        public void log(int level, String message){
       	 if(toolsUtils.debug) {
       		System.err.print(name.get(level));
               System.err.println(message);
       	 }
        }
      } //JschLogger
    
    public static List<String> runRemoteCommand(String host, String pw, String knownHostsFile, String command) throws IOException {
        List<String> cmdOutput = new ArrayList<String>();
        JSch jsch = new JSch();
        Session session = null;
        try {
            if(toolsUtils.debug) JSch.setLogger(new JschLogger());
            jsch.setKnownHosts(knownHostsFile);
            // Logs in as the local user on port 22 with a password, checking host keys against
            // knownHostsFile.
            session = jsch.getSession(toolsUtils.userName,host+".corp.example",22);
            session.setConfig("HashKnownHosts","yes");
            File f = new File(knownHostsFile);
        	if(!f.isFile()) session.setConfig("StrictHostKeyChecking","yes");
            session.setPassword(pw);
            session.connect();

            ChannelExec channelExec = (ChannelExec)session.openChannel("exec");
            channelExec.setCommand(command);

            channelExec.connect();

            InputStream in = channelExec.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            // Only standard output is collected, until the remote side closes it; a positive exit
            // status is printed, not thrown.
            while ((line = reader.readLine()) != null) {
            	cmdOutput.add(line);
            }
            int exitStatus = channelExec.getExitStatus();
            if (exitStatus > 0) System.out.println("Remote script exec error! " + exitStatus);
        } catch (JSchException e) {
            System.out.println(e);
            throw new IOException(e.getMessage(), e);
        } finally {
            if (session != null) session.disconnect();
        }
    	return cmdOutput;  
    } //runRemoteCommand
    
} //toolsUtils
