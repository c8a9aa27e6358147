/*
 * Checks DalbeTorClientToAutomation's tag="value" text format. The text is parsed into typed
 * fields: an integer, a repeated tag as an array, an escaped string, a datetime and a decimal. The
 * same text must come back from Get. The record also has two methods that clear either the
 * transacao tags or the automacao_coleta tags, and both must print nothing to standard output or
 * error.
 */
package dalbetor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import dalbetor.automation.DalbeTorClientToAutomation;
import lib.type.VBIDatetime;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;

/* O registro da automação: texto -> campos -> texto, e as duas limpezas. */
class AutomacaoRegistroTest {

	/**
	 * transacao appears twice and must become a two-element array. The receipt holds escaped
	 * quote, newline and backslash sequences that must decode to the real characters.
	 */
	static final String TRANSACAO = "sequencial=\"12\"\n"
			+ "transacao=\"Cartao Vender\"\ntransacao=\"Digital Pagar\"\n"
			+ "transacao_comprovante_1via=\"LOJA \\\"A\\\"\\nC:\\\\caixa\"\n"
			+ "transacao_data_extrato=\"2024-05-06 07:08:09\"\n"
			+ "transacao_valor=\"10.50\"\n";
	static final String COLETA = "automacao_coleta_sequencial=\"3\"\nautomacao_coleta_tipo=\"A\"\n";

	@Test
	void registro() throws Exception {
		DalbeTorClientToAutomation lo_registro = new DalbeTorClientToAutomation(TRANSACAO + COLETA);
		assertEquals(new VeSInteger(12), lo_registro.sequencial);
		assertArrayEquals(new String[] { "Cartao Vender", "Digital Pagar" }, lo_registro.transacao);
		assertEquals("LOJA \"A\"\nC:\\caixa", lo_registro.transacao_comprovante_1via);
		assertEquals("2024-05-06 07:08:09", lo_registro.transacao_data_extrato.toString());
		// Compared with compareTo against 10.5, while the round trip below still expects the text
		// 10.50 to be written back.
		assertEquals(0, lo_registro.transacao_valor.compareTo(new VeSDecimal("10.5")));
		assertEquals(TRANSACAO + COLETA, Texto(lo_registro));
		// A record rebuilt from Get must render the same text again, so parsing and writing are
		// stable over a second pass.
		assertEquals(Texto(lo_registro), Texto(new DalbeTorClientToAutomation(lo_registro.Get())));

		// Both streams go into one buffer and are restored in finally, even when an assertion
		// fails, so later tests keep their console.
		PrintStream lo_out = System.out, lo_err = System.err;
		ByteArrayOutputStream lo_impresso = new ByteArrayOutputStream();
		System.setOut(new PrintStream(lo_impresso));
		System.setErr(new PrintStream(lo_impresso));
		try {
			// Only COLETA is expected back, so sequencial is cleared along with the transacao
			// tags.
			lo_registro.TagTransacaoLimpar();
			assertEquals(COLETA, Texto(lo_registro));
			// A fresh record, because the previous one has already lost its transacao tags.
			lo_registro = new DalbeTorClientToAutomation(TRANSACAO + COLETA);
			lo_registro.TagAutomacaoColetaLimpar();
			assertEquals(TRANSACAO, Texto(lo_registro));
		} finally {
			System.setOut(lo_out);
			System.setErr(lo_err);
		}
		assertEquals("", lo_impresso.toString());
	}

	/* Get() com uma quebra de linha no fim, como o texto de entrada. */
	static String Texto(DalbeTorClientToAutomation ao_registro) {
		// Applied to both sides of every comparison, so that only the fields decide equality and
		// Get's trailing line break does not.
		return ao_registro.Get().replaceAll("\n*$", "\n");
	}
}
