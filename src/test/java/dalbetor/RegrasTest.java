package dalbetor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.client.graphic.ClientBackgroundActivePdv.FileResponse;
import lib.VeSUtil;

/* As regras em que os jobs se apoiam. */
class RegrasTest {

	@Test
	void statusDaAtivacao() throws Exception {
		Map<String, String> lo_status = Map.of("subscription_not_found", "09", "invalid_configuration_mode_processing", "03",
				"invalid_mode_processing", "02", "error_generic", "04", "company_not_found", "05", "terminal_activation", "06",
				"no_license_available", "07", "host_and_mac_already_used", "08", "outra", "01");
		for (Map.Entry<String, String> lo_tag : lo_status.entrySet()) {
			FileResponse.writeMessageError("m " + lo_tag.getKey(), lo_tag.getKey());
			assertEquals(lo_tag.getValue(), AtivacaoTest.Ler().getProperty("status"), lo_tag.getKey());
			assertEquals("m " + lo_tag.getKey(), AtivacaoTest.Ler().getProperty("mensagem"));
		}
	}

	@Test
	void cpfCnpj() throws Exception {
		assertFalse(VeSUtil.CnpjCpfConsistir("52998224725").isEmpty());
		assertFalse(VeSUtil.CnpjCpfConsistir("11222333000181").isEmpty());
		assertThrows(IllegalArgumentException.class, () -> VeSUtil.CnpjCpfConsistir("52998224724"));
		assertThrows(IllegalArgumentException.class, () -> VeSUtil.CnpjCpfConsistir("11222333000182"));
		assertThrows(Exception.class, () -> VeSUtil.CnpjCpfConsistir("5299822472"));
	}

	@Test
	void palavraChave() {
		DalbeTorClientToAutomation lo_registro = new DalbeTorClientToAutomation(
				"transacao_rede=REDE 1\ndesconhecida=\"x\"\ntransacao_informacao=\"a\\\"b\\\\c\\nd\"\n\n");
		assertEquals("REDE 1", lo_registro.transacao_rede);
		assertEquals("a\"b\\c\nd", lo_registro.transacao_informacao);
		assertThrows(IllegalArgumentException.class, () -> new DalbeTorClientToAutomation("transacao_rede\n"));
	}

	@AfterAll
	static void Limpar() throws Exception {
		AtivacaoTest.Limpar();
	}
}
