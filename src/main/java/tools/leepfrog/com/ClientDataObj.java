/*
 * Parses one client's pipe-delimited record and finds that client's site directories on disk. The
 * constructor fills the text fields and a flat envDataHash of per-environment host, server and
 * cims values. getSiteDirs reads that map and the shared defaults map, looks for a private
 * directory for the current user and, unless in pvt mode, the dev, test, next and curr
 * directories. Each directory it finds goes into siteDirsHash, siteUrlsHash and the envs list.
 */
package tools.leepfrog.com;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

class  ClientDataObj {
	String key;
	String code;
	String longName;
	String hosting;
	String products;
	/**
	 * Comma-separated names of the environments whose directories were found, in the order they
	 * were found.
	 */
	String envs;
	Map<String, String> siteDirsHash = new LinkedHashMap<String, String>();
	Map<String, String> siteUrlsHash = new LinkedHashMap<String, String>();
	/**
	 * Flat map keyed '<env>.<field>', e.g. 'test.server'; getSiteDirs adds the 'pvt.*' entries.
	 */
	Map<String, String> envDataHash = new LinkedHashMap<String, String>();

	
	//=========================================================================================
	// Constructor
	// code|longName|hosting|products|env-host/server#cims;...
	//=========================================================================================
	public ClientDataObj(String dataLine) {
		int myDebugLevel = 3;
		// At least four '|' fields are required, or ArrayIndexOutOfBoundsException is thrown; the
		// fifth, environment field is optional.
		String[] tmpArgsArray = dataLine.split("\\|");		
		code = tmpArgsArray[0];
		longName = tmpArgsArray[1];
		key = code.toUpperCase() + " / " + longName;
		hosting = tmpArgsArray[2];
		products = tmpArgsArray[3];
		envs = "";
		
		if (tmpArgsArray.length > 4) {
			String envData[] = tmpArgsArray[4].split("\\;");
			if (envData.length > 0) {
				for (int i=0;i<envData.length;i++) {
					toolsUtils.Dump(myDebugLevel,"envData["+i+"]",envData[i]);
					// Each ';' entry is env-host/server#cims, e.g. 'test-h1/s1#c9' gives
					// test.host=h1, test.server=s1, test.cims=c9. The dash and slash must be
					// present, and neither env nor host may contain a dash, or the indexing below
					// throws.
					String[] tmpArray = envData[i].split("\\#");
					String[] tmpArray1 = tmpArray[0].split("\\-");
					String env = tmpArray1[0];
					toolsUtils.Dump(myDebugLevel,"\t\tenv",env);
					String[] tmpArray2 = tmpArray1[1].split("\\/");
					String envHost = tmpArray2[0];
					String envServer = tmpArray2[1];
					toolsUtils.Dump(myDebugLevel,"\t\tenvHost",envHost);
					toolsUtils.Dump(myDebugLevel,"\t\tenvServer",envServer);
					// With no '#' part, a null cims value is still stored under its key.
					String envCims = null;
					if (tmpArray.length > 1) {
						envCims = tmpArray[1];
					}
					toolsUtils.Dump(myDebugLevel,"\t\tenvCims",envCims);
					envDataHash.put(env+".host", envHost);
					envDataHash.put(env+".server", envServer);
					envDataHash.put(env+".cims", envCims);
				}
			}
		}
		if (!envs.isEmpty()) envs = envs.substring(1);
		siteDirsHash.clear();
		siteUrlsHash.clear();
	} //ClientDataObj	
	
	//=========================================================================================
	@Override	
	public String toString() {
		return "ClientDataObj [key='"+key+
					  "', code='" + code +
				      "', longName='" + longName + 
				      "', hosting='" + hosting +
				      "', products='" + products +
				      "', envs='" + envs +
				      "', siteDirsHash='" + siteDirsHash +
				      "', siteUrlsHash='" + siteUrlsHash +
				      "', envDataHash='" + envDataHash +
				      "]";
	} //toString
    
	//=========================================================================================
	// Locate the site directories and URLs of each environment of this client
	//=========================================================================================	
	public void getSiteDirs (String mode) {
		int myMsgLevel = 2;
		String dir = "";
		String devServer = "";
		Boolean foundPvtDir = false;
		
		toolsUtils.Dump(myMsgLevel,"\tgetSiteDirs.(this).initial",toString());
		//Get Personal development environment data
		
		if  (!"pvt".equals(mode)) envs = "";
		// A client dev.server limits the search to that one server on every host; otherwise each
		// host's '<host>.devServers' defaults list is tried.
		devServer = envDataHash.get("dev.server");			
		String[] tmpArray =  workWith.defaultsDataHash.get("common.linuxHosts").split(",");
		for (int i=0;i<tmpArray.length;i++) {
			String host = tmpArray[i];
			String[] tmpArray1 = {devServer};
			if (devServer == null || devServer.isEmpty()) {
				devServer = "";
				tmpArray1 = workWith.defaultsDataHash.get(host + ".devServers").split(",");				
			}
			for (int ii=0;ii<tmpArray1.length;ii++) {
				String server = tmpArray1[ii];
				// On Windows this becomes a UNC path \\<server>\web\<code>-<user>; on Linux
				// //<server>/web/...; on macOS /mnt/<server>/web/....
				dir = File.separator+File.separator+server+File.separator+"web"+File.separator+code+"-"+toolsUtils.userName; 
				if (toolsUtils.mac) dir = File.separator+"mnt"+File.separator+server+File.separator+"web"+File.separator+code+"-"+toolsUtils.userName;
				toolsUtils.Dump(0,"\tdir",dir);
				File f = new File(dir);
				// Both loops stop at the first hit, so the first host and server in list order
				// wins.
				foundPvtDir = false;
				if (f.isDirectory()) {
					devServer = server;
					envDataHash.put("pvt.host",host);
					envDataHash.put("pvt.server",devServer);
					envDataHash.put("pvt.cims",null);
					// pvt.cims comes from the environment named by the first clone marker found,
					// checked in the order test, next, curr; with no marker it stays null.
					f = new File(dir+File.separator+".clonedFrom-test");
					if (f.isFile()) envDataHash.put("pvt.cims",envDataHash.get("test.cims"));
					else {
						f = new File(dir+File.separator+".clonedFrom-next");
						if (f.isFile()) envDataHash.put("pvt.cims",envDataHash.get("next.cims"));
						else {
							f = new File(dir+File.separator+".clonedFrom-curr");
							if (f.isFile()) envDataHash.put("pvt.cims",envDataHash.get("curr.cims"));
						} 
					}
					siteDirsHash.put("pvt",dir);
					siteUrlsHash.put("pvt","http://"+code+"-"+toolsUtils.userName+"."+devServer+".corp.example");
					envs += ",pvt";
					toolsUtils.Dump(myMsgLevel,"\t\tfound pvt dir: ",dir);
					foundPvtDir = true;
					break;
				} 
			} //have servers
			if (foundPvtDir) break;
		} //have hosts
		
		if (!"pvt".equals(mode)) {
			// devServer is now the private directory's server, else the client's dev.server, else
			// empty.
			dir = File.separator+File.separator+devServer+File.separator+"web"+File.separator+code;
			if (toolsUtils.mac) dir = File.separator+"mnt"+File.separator+devServer+File.separator+"web"+File.separator+code;
			toolsUtils.Dump(2,"\tDEV dir: ",dir);
			File f = new File(dir);
			if (f.isDirectory()) {
				siteDirsHash.put("dev",dir);
				siteUrlsHash.put("dev","http://"+code+"."+devServer+".corp.example");
				envs += ",dev";
				toolsUtils.Dump(2,"\t\tfound dev dir: ",dir);							
			}

			//See if directories exist for curr, next and test envs	
			String[] prodEnvs = {"test", "next","curr"};
			String prodServer = "";
			for (int i=0;i<prodEnvs.length;i++) {
				prodServer = envDataHash.get(prodEnvs[i]+".server");
				// Production paths have no 'web' level; test sits under <code>-test/test, the
				// others under <code>/<env>, e.g. //s1/abc-test/test.
				String dirRoot = File.separator+File.separator+prodServer+File.separator+code;
				if (toolsUtils.mac) dirRoot = File.separator+"mnt"+File.separator+prodServer+File.separator+code;
				dir = dirRoot;
				if (prodEnvs[i].equals("test")) dir += "-test";
				dir += File.separator+prodEnvs[i];
				toolsUtils.Dump(2,"\t"+prodEnvs[i]+" dir: ",dir);
				f = new File(dir);
				if (f.isDirectory()) {
					siteDirsHash.put(prodEnvs[i],dir);
					siteUrlsHash.put(prodEnvs[i],"https://"+code+"-"+prodEnvs[i]+".sites.example");
					envs += ","+prodEnvs[i];			
					toolsUtils.Dump(2,"\t\tfound "+prodEnvs[i]+" dir: ",dir);
				}
			} //for
		} //mode != pvt        	
		
		// Finding pvt and test yields ',pvt,test', trimmed here to 'pvt,test'.
		if (envs.startsWith(",")) envs = envs.substring(1);
		toolsUtils.Dump(3,"\tgetSiteDirs.(this).final",toString());
	} //getSiteDirs
 
	//=========================================================================================
	public void clear() {
    	key = null;
    	code = null;
    	longName = null;
    	hosting = null;
    	products = null;
    	envs = null;
    	envDataHash.clear();
    	siteDirsHash.clear();
    	siteUrlsHash.clear();
 		return;
    } //ClientDataObj.clear
	
} //ClientDataObj
