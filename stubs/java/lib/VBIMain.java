/* Stand-in for the maker's utility library: facts about the running host and application. */
package lib;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class VBIMain {
	public static final String HOST_NAME = HostNameGet();
	public static final String OS_NAME = System.getProperty("os.name");

	private VBIMain() {}

	private static String HostNameGet() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			return "localhost";
		}
	}

	/* The first network interface with a hardware address, as aa:bb:..; else the fallback */
	public static String HostHardwareAddressGet(String as_padrao) {
		try {
			for (NetworkInterface lo : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] lo_endereco = lo.getHardwareAddress();
				if (lo_endereco == null || lo_endereco.length == 0)
					continue;
				StringBuilder lo_texto = new StringBuilder();
				for (byte lb : lo_endereco)
					lo_texto.append(lo_texto.length() > 0 ? ":" : "").append(String.format("%02x", lb));
				return lo_texto.toString();
			}
		} catch (Exception e) {
			// no interface readable: fallback
		}
		return as_padrao;
	}

	/* The jar's Implementation-Version */
	public static String ApplicationVersionGet() {
		String ls = VBIMain.class.getPackage().getImplementationVersion();
		return ls != null ? ls : "1.0.0";
	}
}
