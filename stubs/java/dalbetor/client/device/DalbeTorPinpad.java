/* Stand-in for the PIN-pad device: the console is its display (standard output, "[PINPAD] " lines) and its keypad (standard input; end of input or an empty line = the cardholder cancelled). */
package dalbetor.client.device;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import image.VBIImage;
import lib.type.VeSInteger;

import dalbetor.structure.DalbeTorConfirmacaoPositiva;

public class DalbeTorPinpad {

	private static final BufferedReader TECLADO = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));

	public VeSInteger Visor_Colunas = new VeSInteger(16);
	public String is_cartao_numero;
	public String is_pinpad_especificacao_versao = "2.0";

	public boolean Connected() {
		return true;
	}

	/* Uma linha do visor por linha do texto, quebrada na largura do visor. */
	public void PP_Display(String as_texto) {
		int ln_colunas = Visor_Colunas.intValue();
		for (String ls_linha : as_texto.split("\n", -1))
			for (int i = 0; i == 0 || i < ls_linha.length(); i += ln_colunas)
				System.out.println("[PINPAD] " + ls_linha.substring(i, Math.min(ls_linha.length(), i + ln_colunas)));
	}

	public String DisplayFormatar(String as_texto) {
		StringBuilder lo_texto = new StringBuilder();
		for (String ls_linha : as_texto.split("\n", -1))
			lo_texto.append(lo_texto.length() > 0 ? "\n" : "").append(ls_linha.length() > Visor_Colunas.intValue() ? ls_linha.substring(0, Visor_Colunas.intValue()) : ls_linha);
		return lo_texto.toString();
	}

	/* Lê dígitos até um tamanho aceito; null = cancelado (o tempo limite não se aplica ao console). */
	public String servicoColetar(String as_codigo, int an_minimo, int an_maximo, int an_timeout_s) throws Exception {
		return Digitar("0007".equals(as_codigo) ? "DIGITE O CPF" : "DIGITE O DADO " + as_codigo, an_minimo, an_maximo);
	}

	public void FidelidadeSenhaPerguntar(DalbeTorConfirmacaoPositiva[] ao_confirmacoes) throws Exception {
		for (DalbeTorConfirmacaoPositiva lo_c : ao_confirmacoes) {
			lo_c.is_resposta = Digitar(lo_c.is_pergunta, lo_c.in_tamanho_minimo == null ? 1 : lo_c.in_tamanho_minimo.intValue(),
					lo_c.in_tamanho_maximo == null ? 32 : lo_c.in_tamanho_maximo.intValue());
			if (lo_c.is_resposta == null) throw new Exception("Operação cancelada no PIN-pad");
		}
	}

	public void ImagemMostrar(VBIImage ao_imagem) {
		System.out.println("[PINPAD] QR " + (ao_imagem == null ? "0x0" : ao_imagem.ImageGet().getWidth(null) + "x" + ao_imagem.ImageGet().getHeight(null)));
	}

	private String Digitar(String as_pergunta, int an_minimo, int an_maximo) throws IOException {
		synchronized (TECLADO) {
			while (true) {
				PP_Display(as_pergunta);
				String ls_linha = TECLADO.readLine();
				if (ls_linha == null || ls_linha.isEmpty()) return null;
				if (ls_linha.trim().matches("\\d{" + an_minimo + "," + an_maximo + "}")) return ls_linha.trim();
				PP_Display("ENTRADA INVALIDA\n" + an_minimo + " A " + an_maximo + " DIGITOS");
			}
		}
	}
}
