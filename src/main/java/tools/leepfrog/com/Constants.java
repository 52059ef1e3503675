/*
 * Fixed program-wide strings: version label, program name and developer account.
 */
package tools.leepfrog.com;

class Constants{
	public static final String version = "2.1.1";
	public static final String myName = "WorkWith";
	public static final String developer = "devuser";
} //Constants
