package dalbetor.structure;

import java.io.Serializable;

import lib.type.VeSInteger;

/** The store/network values of the terminal's configuration that the windows read. */
public class DalbeTorValorLojaRedeConfiguracao implements Serializable {

	/**
	 * Never null after construction; in_timeout stays null unless the configuration supplies one.
	 */
	public Configuracao io_configuracao = new Configuracao();

	public static class Configuracao implements Serializable {
		public VeSInteger in_timeout; // seconds
	}
}
