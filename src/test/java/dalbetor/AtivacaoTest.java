/*
 * Drives the background activation job end to end against the ServicoAtivacao HTTP stub, talking
 * to it only through files under .active. The stub listens on a free port, and
 * ClientBackgroundActivePdv.awaitActive runs on a daemon thread pointed at that port. Pedir writes
 * each request.atv atomically and polls Ler until response.atv carries a status. Limpar empties
 * the directory before the test and again after all tests, and RegrasTest shares it.
 */
package dalbetor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.nio.file.*;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import dalbetor.client.active.ActiveClientIntegration;
import dalbetor.client.graphic.ClientBackgroundActivePdv;
import stubs.ServicoAtivacao;

/* O job de ativação silenciosa (.active/request.atv -> response.atv) contra o ServicoAtivacao. */
class AtivacaoTest {

	/**
	 * Written by the job and read back only through Ler; RegrasTest reads it through the same
	 * path.
	 */
	static final File RESPOSTA = new File(".active/response.atv");

	@Test
	void ativacao() throws Exception {
		// Removes any response.atv left by an earlier run, so it cannot be taken for this run's
		// answer.
		Limpar();
		// Port 0 lets the system pick a free port, and the client URL is built from the port
		// actually bound.
		HttpServer lo_servico = ServicoAtivacao.Iniciar(0, "stubs/data/assinaturas.txt");
		ClientBackgroundActivePdv lo_ativacao = new ClientBackgroundActivePdv(
				new ActiveClientIntegration("http://localhost:" + lo_servico.getAddress().getPort()));
		// awaitActive nunca volta (a licença é sempre recusada): o laço dele atende cada request.atv.
		Thread lo_thread = new Thread(() -> { try { lo_ativacao.awaitActive(); } catch (InterruptedException e) {} });
		// A daemon thread, so the job's endless loop does not keep the JVM alive after the tests
		// finish.
		lo_thread.setDaemon(true);
		lo_thread.start();
		assertEquals("02", Pedir("11222333000181", "1001", "POS").getProperty("status"));
		// With a null code, Pedir leaves out the codigo_assinatura line altogether, and the job is
		// expected to answer 04.
		assertEquals("04", Pedir("11222333000181", null, "TEF").getProperty("status"));
		assertEquals("09", Pedir("11222333000181", "9999", "TEF").getProperty("status"));
		assertEquals("03", Pedir("52998224725", "1002", "TEF").getProperty("status"));
		// The same 14 digits with dots, slash and dash are expected to get through to subscription
		// 1001, where the answer is 07 with the licence message.
		Properties lo_resposta = Pedir("11.222.333/0001-81", "1001", "TEF");
		assertEquals("07", lo_resposta.getProperty("status"));
		assertEquals("Nenhuma licença disponível na assinatura 1001 para ativar um novo terminal.", lo_resposta.getProperty("mensagem"));
		// Stops the stub at once. The next request can no longer connect, and the job must still
		// write a response: status 04 with the connection error in the message.
		lo_servico.stop(0);
		lo_resposta = Pedir("11222333000181", "1001", "TEF");
		assertEquals("04", lo_resposta.getProperty("status"));
		assertTrue(lo_resposta.getProperty("mensagem").contains("conexão recusada"), lo_resposta.getProperty("mensagem"));
	}

	/**
	 * Deletes the old response first, so the poll can only see the answer to this request. The
	 * request is written to request.tmp and then moved atomically, so the job never reads a
	 * half-written request.atv. Polling gives up after 200 tries of 50 ms, about 10 s.
	 */
	static Properties Pedir(String as_documento, String as_codigo, String as_modo) throws Exception {
		RESPOSTA.delete();
		Path lo_temp = Paths.get(".active/request.tmp");
		Files.createDirectories(lo_temp.getParent());
		Files.writeString(lo_temp, "documento=" + as_documento + "\n" + (as_codigo == null ? "" : "codigo_assinatura=" + as_codigo + "\n")
				+ "modo_processamento=" + as_modo + "\n");
		Files.move(lo_temp, Paths.get(".active/request.atv"), StandardCopyOption.ATOMIC_MOVE);
		// The sleep sits in the update clause, so the first read happens at once and each later
		// read comes 50 ms after a miss.
		for (int i = 0; i < 200; i++, Thread.sleep(50)) {
			Properties lo_resposta = Ler();
			// Waits for the status key, not just for the file, so an empty or unfinished response
			// does not end the wait.
			if (lo_resposta.containsKey("status")) return lo_resposta;
		}
		throw new AssertionError("sem response.atv");
	}

	/**
	 * Returns an empty Properties, never null, when the file does not exist yet, so callers only
	 * need to test keys.
	 */
	static Properties Ler() throws Exception {
		Properties lo_resposta = new Properties();
		if (RESPOSTA.exists()) try (Reader lo_leitor = new FileReader(RESPOSTA)) { lo_resposta.load(lo_leitor); }
		return lo_resposta;
	}

	@AfterAll
	static void Limpar() throws Exception {
		Thread.sleep(300); // o laço recria .active/ ao voltar a esperar
		// listFiles gives null when the directory is missing, hence the empty-array fallback. The
		// files go first because File.delete removes only an empty directory.
		File[] lo_arquivos = new File(".active").listFiles();
		for (File lo_arquivo : lo_arquivos == null ? new File[0] : lo_arquivos) lo_arquivo.delete();
		new File(".active").delete();
	}
}
