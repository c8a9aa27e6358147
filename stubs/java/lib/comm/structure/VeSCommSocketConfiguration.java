/* Stand-in for the maker's utility library: where a socket connects. */
package lib.comm.structure;

import lib.xml.VBIXmlException;

public class VeSCommSocketConfiguration {
	private final String is_host;
	private final int in_porta;

	public VeSCommSocketConfiguration(String as_host, int an_porta) {
		is_host = as_host;
		in_porta = an_porta;
	}

	public String HostGet() { return is_host; }
	public int PortGet() { return in_porta; }
	public String XmlGet() throws VBIXmlException { return "<socket host=\"" + is_host + "\" port=\"" + in_porta + "\"/>"; }
}
