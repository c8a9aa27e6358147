/*
 * Checks ClientBackgroundActivePdv.FileResponse.writeMessageError, which writes response.atv with
 * a status code derived from an error tag and with the given message. Both are read back through
 * AtivacaoTest.Ler. A tag outside the known list, "outra" here, is expected to give 01.
 */
package dalbetor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import dalbetor.client.graphic.ClientBackgroundActivePdv.FileResponse;

/* As regras em que os jobs se apoiam. */
class RegrasTest {

	@Test
	void statusDaAtivacao() throws Exception {
		Map<String, String> lo_status = Map.of("subscription_not_found", "09", "invalid_configuration_mode_processing", "03",
				"invalid_mode_processing", "02", "error_generic", "04", "company_not_found", "05", "terminal_activation", "06",
				"no_license_available", "07", "host_and_mac_already_used", "08", "outra", "01");
		for (Map.Entry<String, String> lo_tag : lo_status.entrySet()) {
			// Each call overwrites the same response.atv, which is read back right after it.
			FileResponse.writeMessageError("m " + lo_tag.getKey(), lo_tag.getKey());
			assertEquals(lo_tag.getValue(), AtivacaoTest.Ler().getProperty("status"), lo_tag.getKey());
			assertEquals("m " + lo_tag.getKey(), AtivacaoTest.Ler().getProperty("mensagem"));
		}
	}

	@AfterAll
	static void Limpar() throws Exception {
		// Reuses the activation cleanup, including its 300 ms pause.
		AtivacaoTest.Limpar();
	}
}
