/*
 * Holds the client's shared constants (processing modes, return codes, service names and
 * transaction type names) and reads its key/value configuration once. ConfiguracaoGet loads the
 * properties file bundled on the classpath. It then loads the same-named file from the working
 * directory into the same Properties object, so local keys replace bundled ones, and caches the
 * merged result for every later call.
 */
package dalbetor.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

import lib.type.VeSInteger;

public final class DalbeTorClientUtil {

	/* Modos de processamento que este client atende (chave = modo da ativação). */
	public static final Map<String, String> MODO_PROCESSAMENTO = Map.of("TEF", "Transferência eletrônica de fundos");

	/**
	 * Return codes for the automation; the success code is what the code-display step reports when
	 * it hands the code over without a dialog.
	 */
	public static final VeSInteger RETURN_CODE_SUCESS_CONFIRMATION = new VeSInteger(0);
	public static final VeSInteger RETURN_CODE_ERROR_INDEFINED = new VeSInteger(1);

	public static final String SERVICE_DALBETOR_TRANSACAO = "transacao";
	public static final String SERVICE_DALBETOR_CONSULTAR = "consultar";

	public static final String TRANSACAO_TIPO_CARTAO_VENDER = "Cartao Vender";
	public static final String TRANSACAO_TIPO_DIGITAL_PAGAR = "Digital Pagar";
	public static final String TRANSACAO_TIPO_FIDELIDADE_PONTOS_ACUMULAR = "Fidelidade Pontos Acumular";
	public static final String TRANSACAO_TIPO_FIDELIDADE_PONTOS_ESTORNAR = "Fidelidade Pontos Estornar";
	public static final String TRANSACAO_TIPO_FIDELIDADE_PONTOS_RESGATAR = "Fidelidade Pontos Resgatar";
	public static final String TRANSACAO_TIPO_FIDELIDADE_PRODUTO_CONSULTAR = "Fidelidade Produto Consultar";

	/**
	 * Looked up both as a classpath resource and as a file relative to the working directory.
	 */
	private static final String ARQUIVO_CONFIGURACAO = "vspague.properties";
	/**
	 * Merged configuration; null until the first successful ConfiguracaoGet, then never reloaded.
	 */
	private static Properties io_configuracao;

	/**
	 * Private constructor: the class is used only through its static members.
	 */
	private DalbeTorClientUtil() {}

	/* Configuração do classpath, sobreposta pelo vspague.properties da pasta de trabalho. */
	public static synchronized String ConfiguracaoGet(String as_chave) {
		// Lazy load under the class lock, so concurrent first calls load once; if reading fails
		// the field stays null and the next call tries again.
		if (io_configuracao == null) {
			Properties lo_configuracao = new Properties();
			// A missing bundled resource gives a null stream, which try-with-resources accepts
			// without closing, so the local file is still read.
			try (InputStream lo_entrada = DalbeTorClientUtil.class.getClassLoader().getResourceAsStream(ARQUIVO_CONFIGURACAO)) {
				if (lo_entrada != null) lo_configuracao.load(new InputStreamReader(lo_entrada, StandardCharsets.UTF_8));
				File lo_local = new File(ARQUIVO_CONFIGURACAO);
				// Loaded after the bundled file because Properties.load overwrites existing keys:
				// a local x=2 replaces a bundled x=1.
				if (lo_local.isFile()) try (Reader lo_leitor = new InputStreamReader(new FileInputStream(lo_local), StandardCharsets.UTF_8)) {
					lo_configuracao.load(lo_leitor);
				}
			} catch (IOException e) {
				// A read failure in either file becomes unchecked, carrying the file name and the
				// cause.
				throw new IllegalStateException("Configuração " + ARQUIVO_CONFIGURACAO + " ilegível: " + e.getMessage(), e);
			}
			io_configuracao = lo_configuracao;
		}
		// Returns null for a key present in neither file.
		return io_configuracao.getProperty(as_chave);
	}
}
