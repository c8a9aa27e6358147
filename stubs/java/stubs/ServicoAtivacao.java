/* Stand-in for the maker's terminal activation service (HTTP JSON): subscription look-up from stubs/data/assinaturas.txt; the terminal activation needs a licence and is always refused. */
package stubs;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import dalbetor.common.DalbeTorClientUtil;

public final class ServicoAtivacao {

	private static final Gson GSON = new Gson();

	/* Porta de "ativacao.url" (ou de "ativacao.url.homologacao" com -hml); arquivo de dados opcional. */
	public static void main(String[] args) throws IOException {
		boolean lb_hml = args.length > 0 && "-hml".equals(args[0]);
		String ls_url = DalbeTorClientUtil.ConfiguracaoGet(lb_hml ? "ativacao.url.homologacao" : "ativacao.url");
		int ln_arg = lb_hml ? 1 : 0;
		Iniciar(URI.create(ls_url).getPort(), args.length > ln_arg ? args[ln_arg] : "stubs/data/assinaturas.txt");
		System.out.println("Serviço de ativação em " + ls_url);
	}

	/* Porta 0 = uma livre (HttpServer.getAddress() diz qual). */
	public static HttpServer Iniciar(int an_porta, String as_arquivo) throws IOException {
		Map<String, String[]> lo_assinaturas = new HashMap<>();
		for (String ls_linha : Files.readAllLines(Paths.get(as_arquivo), StandardCharsets.UTF_8)) {
			String[] ls_campos = ls_linha.split(";", -1);
			if (ls_linha.isBlank() || ls_linha.startsWith("#")) continue;
			if (ls_campos.length != 5) throw new IOException(as_arquivo + ": linha inválida: " + ls_linha);
			lo_assinaturas.put(Chave(ls_campos[0], ls_campos[1]), ls_campos);
		}
		HttpServer lo_servidor = HttpServer.create(new InetSocketAddress(an_porta), 0);
		lo_servidor.createContext("/subscription", ao_troca -> {
			Map<String, String> lo_parametros = new HashMap<>();
			String ls_query = ao_troca.getRequestURI().getRawQuery();
			for (String ls_par : ls_query == null ? new String[0] : ls_query.split("&")) {
				String[] ls_nv = ls_par.split("=", 2);
				lo_parametros.put(ls_nv[0], ls_nv.length < 2 ? "" : URLDecoder.decode(ls_nv[1], StandardCharsets.UTF_8));
			}
			String[] ls_assinatura = lo_assinaturas.get(Chave(lo_parametros.get("document"), lo_parametros.get("code")));
			if (ls_assinatura == null) {
				Responder(ao_troca, 404, Erro("subscription_not_found", "Assinatura não encontrada para o documento e código informados."));
				return;
			}
			Map<String, Object> lo_corpo = new LinkedHashMap<>();
			lo_corpo.put("identifier", ls_assinatura[2].trim());
			lo_corpo.put("social_reason", ls_assinatura[3].trim());
			lo_corpo.put("processing_types", Arrays.stream(ls_assinatura[4].split(",")).map(String::trim).toArray());
			Responder(ao_troca, 200, lo_corpo);
		});
		// A ativação do terminal consome uma licença, e este serviço não tem nenhuma.
		lo_servidor.createContext("/terminal", ao_troca -> {
			JsonObject lo_pedido = null;
			try {
				lo_pedido = GSON.fromJson(new InputStreamReader(ao_troca.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
			} catch (RuntimeException e) {
				// corpo ilegível: tratado abaixo
			}
			if (lo_pedido == null || !lo_pedido.has("document") || !lo_pedido.has("code")) {
				Responder(ao_troca, 400, Erro("error_generic", "Requisição de ativação sem documento ou código da assinatura."));
			} else if (!lo_assinaturas.containsKey(Chave(lo_pedido.get("document").getAsString(), lo_pedido.get("code").getAsString()))) {
				Responder(ao_troca, 404, Erro("subscription_not_found", "Assinatura não encontrada para o documento e código informados."));
			} else {
				Responder(ao_troca, 403, Erro("no_license_available", "Nenhuma licença disponível na assinatura "
						+ lo_pedido.get("code").getAsString() + " para ativar um novo terminal."));
			}
		});
		lo_servidor.start();
		return lo_servidor;
	}

	/* O documento vale só pelos dígitos (o client manda a ativação com a pontuação do request.atv). */
	private static String Chave(String as_documento, String as_codigo) {
		return String.valueOf(as_documento).replaceAll("[^0-9]", "") + ";" + String.valueOf(as_codigo).trim();
	}

	private static Map<String, Object> Erro(String as_tag, String as_mensagem) {
		return Map.of("error", Map.of("tag", as_tag, "message", as_mensagem));
	}

	private static void Responder(HttpExchange ao_troca, int an_status, Object ao_corpo) throws IOException {
		byte[] lo_bytes = GSON.toJson(ao_corpo).getBytes(StandardCharsets.UTF_8);
		System.out.println(ao_troca.getRequestMethod() + " " + ao_troca.getRequestURI() + " -> " + an_status);
		ao_troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ao_troca.sendResponseHeaders(an_status, lo_bytes.length);
		try (OutputStream lo_saida = ao_troca.getResponseBody()) {
			lo_saida.write(lo_bytes);
		}
	}
}
