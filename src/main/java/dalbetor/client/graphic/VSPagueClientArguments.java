/*
 * Bundles the parsed command line, the socket configuration and the automation port, and answers
 * mode questions by delegating to the command line.
 */
package dalbetor.client.graphic;

import lib.comm.structure.VeSCommSocketConfiguration;
import lib.type.VeSInteger;
import lib.xml.VBIXmlException;

import dalbetor.client.VSPagueClientCommandLine;

public final class VSPagueClientArguments {
	
	private final VeSCommSocketConfiguration io_socket_configuration;
	private final VSPagueClientCommandLine io_command_line;
	private VeSInteger in_automation_port;

	public VSPagueClientArguments(
			VSPagueClientCommandLine ao_arguments,
			VeSInteger an_automation_port,
			VeSCommSocketConfiguration ao_configuration
			) throws VBIXmlException {
		super();
		this.io_socket_configuration = ao_configuration;
		this.io_command_line = ao_arguments;
		this.in_automation_port = an_automation_port;
	}

	/**
	 * Always returns a one-element array holding the socket configuration's XML.
	 */
	public final String[] XmlGet() throws VBIXmlException {
		return new String[]{ io_socket_configuration.XmlGet() } ;
	}

	public final VeSInteger ApplicationPortGet() {
		return in_automation_port;
	}
	
	public final boolean ApplicationTraceEnable() { return io_command_line.ArgumentExists(io_command_line.MerchantApplicationTraceArgumentGet()); }

	public final VSPagueClientCommandLine CommandLineGet() {
		return io_command_line;
	}
	
	public boolean manterClientConectado() {
		return io_command_line.manterClientConectado();
	}

	/**
	 * Background mode depends on whether the argument returned by EstabelecimentoLojaTerminal is
	 * present, not on its value.
	 */
	public boolean isBackground() {
		return io_command_line.ArgumentExists(io_command_line.EstabelecimentoLojaTerminal());
	}

	/**
	 * The -atv value selects the activation mode: silent and server exclude each other, and a
	 * missing value or any other text makes both checks false.
	 */
	public boolean isAtivacaoSilenciosa() {
		String value = io_command_line.ValueGet("-atv");
		if (value != null && value.equals("silent")) return true;
				
		return false;
	}
	
	public boolean isAtivacaoServer() {
		String value = io_command_line.ValueGet("-atv");
		if (value != null && value.equals("server")) return true;
				
		return false;
	}

	public boolean isAmbienteHomologacao() {
		return io_command_line.ArgumentExists(io_command_line.ambienteHomologacao());
	}
	
}
