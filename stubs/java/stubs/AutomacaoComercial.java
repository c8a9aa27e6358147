/* Stand-in for the automation (the shop's point-of-sale software): a console program that sends one request to the client, answers its collection messages with lines typed by the operator and prints the final answer. */
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import lib.type.VeSInteger;

import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.common.DalbeTorClientUtil;

public final class AutomacaoComercial {

	/* args: tag=valor ... (uma tag repetida vira um array) e -porta N opcional. */
	public static void main(String[] args) throws IOException {
		int ln_porta = Integer.parseInt(DalbeTorClientUtil.ConfiguracaoGet("automacao.porta").trim());
		StringBuilder lo_requisicao = new StringBuilder();
		for (int i = 0; i < args.length; i++) {
			if ("-porta".equals(args[i]) && i + 1 < args.length) {
				ln_porta = Integer.parseInt(args[++i]);
				continue;
			}
			int ln_igual = args[i].indexOf('=');
			if (ln_igual < 1) throw new IllegalArgumentException("Argumento sem tag=valor: " + args[i]);
			String ls_valor = args[i].substring(ln_igual + 1);
			if (ls_valor.length() > 1 && ls_valor.startsWith("\"") && ls_valor.endsWith("\"")) ls_valor = ls_valor.substring(1, ls_valor.length() - 1);
			lo_requisicao.append(args[i], 0, ln_igual).append("=\"")
					.append(ls_valor.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")).append("\"\n");
		}
		PrintWriter lo_saida = new PrintWriter(new OutputStreamWriter(System.out, StandardCharsets.UTF_8), true);
		Executar(ln_porta, lo_requisicao.toString(), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), lo_saida);
	}

	/* Envia a requisição ao client na porta, responde às coletas com linhas do operador e devolve a resposta final. */
	public static DalbeTorClientToAutomation Executar(int an_porta, String as_requisicao, BufferedReader ao_operador, PrintWriter ao_saida) throws IOException {
		DalbeTorClientToAutomation lo_requisicao = new DalbeTorClientToAutomation(as_requisicao);
		if (lo_requisicao.sequencial == null) lo_requisicao.sequencial = new VeSInteger(System.currentTimeMillis() / 1000 % 1000000);
		try (Socket lo_conexao = new Socket("localhost", an_porta)) {
			BufferedReader lo_entrada = new BufferedReader(new InputStreamReader(lo_conexao.getInputStream(), StandardCharsets.UTF_8));
			Writer lo_envio = new OutputStreamWriter(lo_conexao.getOutputStream(), StandardCharsets.UTF_8);
			Enviar(lo_envio, lo_requisicao, ao_saida, ">> requisição");
			while (true) {
				StringBuilder lo_texto = new StringBuilder();
				for (String ls_linha; (ls_linha = lo_entrada.readLine()) != null && !ls_linha.isEmpty(); ) lo_texto.append(ls_linha).append('\n');
				if (lo_texto.length() == 0) throw new IOException("Conexão encerrada pelo client sem resposta final.");
				DalbeTorClientToAutomation lo_mensagem = new DalbeTorClientToAutomation(lo_texto.toString());
				if (lo_mensagem.retorno != null) {
					ao_saida.println("<< resposta final");
					ao_saida.println(lo_mensagem.Get());
					return lo_mensagem;
				}
				if (lo_mensagem.automacao_coleta_sequencial == null) {
					ao_saida.println("<< " + lo_mensagem.Get());
					continue;
				}
				ao_saida.println("<< coleta " + lo_mensagem.automacao_coleta_sequencial + (lo_mensagem.automacao_coleta_tipo == null ? "" : " tipo " + lo_mensagem.automacao_coleta_tipo));
				if (lo_mensagem.automacao_coleta_mensagem != null) for (String ls_m : lo_mensagem.automacao_coleta_mensagem) ao_saida.println("   " + ls_m.replace("\n", "\n   "));
				if (lo_mensagem.automacao_coleta_opcao != null)
					for (int i = 0; i < lo_mensagem.automacao_coleta_opcao.length; i++) ao_saida.println("   " + (i + 1) + ") " + lo_mensagem.automacao_coleta_opcao[i]);
				if (lo_mensagem.automacao_coleta_mascara != null) ao_saida.println("   máscara: " + lo_mensagem.automacao_coleta_mascara);
				if (lo_mensagem.automacao_coleta_palavra_chave != null) ao_saida.println("   palavra-chave: " + lo_mensagem.automacao_coleta_palavra_chave);
				if (lo_mensagem.automacao_coleta_timeout == null) continue;
				ao_saida.print("   resposta (CANCELAR cancela)> ");
				ao_saida.flush();
				String ls_resposta = ao_operador.readLine();
				DalbeTorClientToAutomation lo_resposta = new DalbeTorClientToAutomation();
				lo_resposta.automacao_coleta_sequencial = lo_mensagem.automacao_coleta_sequencial;
				boolean lb_cancelar = ls_resposta == null || "CANCELAR".equals(ls_resposta.trim());
				lo_resposta.automacao_coleta_retorno = new VeSInteger(lb_cancelar ? 9 : 0);
				if (!lb_cancelar) lo_resposta.automacao_coleta_informacao = ls_resposta;
				Enviar(lo_envio, lo_resposta, ao_saida, ">> resposta");
			}
		}
	}

	private static void Enviar(Writer ao_envio, DalbeTorClientToAutomation ao_mensagem, PrintWriter ao_saida, String as_rotulo) throws IOException {
		String ls_texto = ao_mensagem.Get();
		ao_saida.println(as_rotulo + "\n" + ls_texto);
		ao_envio.write(ls_texto + "\n\n");
		ao_envio.flush();
	}
}
