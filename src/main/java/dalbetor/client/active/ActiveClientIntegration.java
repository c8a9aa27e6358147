/*
 * Calls the activation web service over HTTP with JSON through the JDK HttpClient and Gson. Both
 * requests end in Chamar, which turns any outcome into an ActiveResponse. That can be the parsed
 * body or a synthetic error tagged "error_generic", so callers never see an exception or a null.
 */
package dalbetor.client.active;

import java.net.ConnectException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.google.gson.Gson;

import lib.type.VeSException;

/* Cliente HTTP/JSON do serviço de ativação; uma falha de chamada vira um erro "error_generic". */
public class ActiveClientIntegration implements IActiveTerminalIntegration {

	private static final Logger LOGGER = LoggerFactory.getLogger(ActiveClientIntegration.class);
	private static final Gson GSON = new Gson();
	/**
	 * The same limit serves both the connection setup and each whole request.
	 */
	private static final Duration TEMPO_LIMITE = Duration.ofSeconds(15);

	private final String is_url;
	private final HttpClient io_http = HttpClient.newBuilder().connectTimeout(TEMPO_LIMITE).build();

	public ActiveClientIntegration(String as_url) {
		is_url = as_url == null ? "" : as_url.replaceAll("/+$", "");
	}

	@Override
	public ActiveResponse getTerminalSubscription(String documento, String codigoAssinatura) {
		return Chamar(is_url + "/subscription?document=" + Codificar(documento) + "&code=" + Codificar(codigoAssinatura), null);
	}

	@Override
	public ActiveResponse postActiveTerminal(String documento, String codigoAssinatura, String hostName, String hostMac,
			String osName, String tipoTerminal, String modoProcessamento, String versaoAplicacao) {
		// LinkedHashMap keeps the insertion order, so the JSON fields follow the order below.
		Map<String, String> lo_corpo = new LinkedHashMap<>();
		lo_corpo.put("document", documento);
		lo_corpo.put("code", codigoAssinatura);
		lo_corpo.put("host_name", hostName);
		lo_corpo.put("host_mac", hostMac);
		lo_corpo.put("os_name", osName);
		lo_corpo.put("terminal_type", tipoTerminal);
		lo_corpo.put("processing_type", modoProcessamento);
		lo_corpo.put("version", versaoAplicacao);
		return Chamar(is_url + "/terminal", GSON.toJson(lo_corpo));
	}

	/* GET sem corpo, POST com corpo JSON. */
	private ActiveResponse Chamar(String as_url, String as_corpo) {
		try {
			HttpRequest.Builder lo_requisicao = HttpRequest.newBuilder(URI.create(as_url)).timeout(TEMPO_LIMITE);
			// Without a body the builder keeps its default method, GET.
			if (as_corpo != null) lo_requisicao.header("Content-Type", "application/json")
					.POST(HttpRequest.BodyPublishers.ofString(as_corpo, StandardCharsets.UTF_8));
			HttpResponse<String> lo_resposta = io_http.send(lo_requisicao.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
			ActiveResponse lo_ativacao = GSON.fromJson(lo_resposta.body(), ActiveResponse.class);
			// A body that parses is returned on a 2xx status, or on any status when it carries a
			// tag message. An empty body parses to null, so for example an empty HTTP 500 becomes
			// the generic error.
			if (lo_ativacao != null && (lo_resposta.statusCode() / 100 == 2 || lo_ativacao.getTagMessage() != null)) return lo_ativacao;
			return Erro("Serviço de ativação respondeu HTTP " + lo_resposta.statusCode() + " sem detalhe do erro.");
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return Erro("Consulta ao serviço de ativação interrompida.");
		} catch (Exception e) {
			// Malformed JSON, a bad URI and I/O failures all end here. A refused connection gets a
			// fixed reason; otherwise the extracted message is used, and if there is none, the
			// exception's class name.
			String ls_motivo = e instanceof ConnectException ? "conexão recusada" : VeSException.MessageGet(e);
			if (ls_motivo == null) ls_motivo = e.getClass().getSimpleName();
			LOGGER.warn("Falha na chamada ao serviço de ativação {}: {}", is_url, ls_motivo);
			return Erro("Falha na chamada ao serviço de ativação: " + ls_motivo + ".");
		}
	}

	private static ActiveResponse Erro(String as_mensagem) {
		ActiveResponse lo_resposta = new ActiveResponse(as_mensagem);
		// ErrorDetail is an inner class, so it is created through the response instance.
		ActiveResponse.ErrorDetail lo_erro = lo_resposta.new ErrorDetail();
		lo_erro.setTag("error_generic");
		lo_erro.setMessage(as_mensagem);
		lo_resposta.setError(lo_erro);
		return lo_resposta;
	}

	private static String Codificar(String as_valor) {
		// A null value becomes an empty parameter instead of failing.
		return URLEncoder.encode(as_valor == null ? "" : as_valor, StandardCharsets.UTF_8);
	}
}
