/*
 * Loads the terminal's configuration table once from the classpath and narrows it to the rows that
 * fit the current transaction. Reset binds a transaction and restores the full row list. Each
 * Filtrar call then replaces the remaining rows with a smaller list without touching the loaded
 * rows, and the Verificar and Get queries read only what remains. The Fidelidade filters read the
 * bound transaction's loyalty part, so Reset and TransacaoFidelidadeAdd must come first.
 * TransacaoFinalizar stamps identifiers, a process-wide sequence and the file's version into that
 * transaction.
 */
package dalbetor.structure;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import lib.type.VeSInteger;

import dalbetor.client.device.DalbeTorPinpad;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * The datastore: the terminal's configuration rows (configuracao.txt), narrowed down as the transaction is
 * filled in. Column "coleta" lists the tags a row collects; an empty cell (or a missing column) matches any value.
 */
public class DalbeTorConfiguracaoPesquisar implements Serializable {

	private static final String ARQUIVO = "configuracao.txt";
	private static final String TAG_CPF = "transacao_fidelidade_cpf_portador";
	private static final String TAG_CODIGO_FUNCIONARIO = "transacao_fidelidade_codigo_funcionario";
	private static final String TAG_VALOR = "transacao_valor";
	/**
	 * Shared by all instances and threads; it starts at the last nine digits of the clock in
	 * milliseconds, so a start at ...123456789 ms gives 123456790 as the first sequence.
	 */
	private static final AtomicLong SEQUENCIAL = new AtomicLong(System.currentTimeMillis() % 1000000000L);

	/**
	 * Column name to index, taken from the header row; a repeated name keeps its last index.
	 */
	private final Map<String, Integer> io_colunas = new HashMap<>();
	private final List<String[]> io_linhas = new ArrayList<>();
	private VeSInteger in_versao;
	/**
	 * Starts as the loaded list itself; filters swap in new lists, so the loaded rows are never
	 * changed.
	 */
	private List<String[]> io_restantes = io_linhas;
	private DalbeTorTransacao io_transacao;

	public DalbeTorConfiguracaoPesquisar() {
		try (InputStream lo_entrada = DalbeTorConfiguracaoPesquisar.class.getClassLoader().getResourceAsStream(ARQUIVO)) {
			if (lo_entrada == null)
				throw new IllegalStateException("Configuração " + ARQUIVO + " ausente.");
			// \R splits on any line break, so files with Windows or Unix line endings read alike.
			for (String ls_linha : new String(lo_entrada.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
				ls_linha = ls_linha.trim();
				if (ls_linha.isEmpty() || ls_linha.startsWith("#"))
					continue;
				// The version line may appear anywhere; its text after "versao=" becomes the table
				// version.
				if (ls_linha.startsWith("versao=")) {
					in_versao = new VeSInteger(ls_linha.substring(7).trim());
					continue;
				}
				// Limit -1 keeps trailing empty fields, so "a;b;" gives three cells and an empty
				// last column still counts.
				String[] ls_campos = Arrays.stream(ls_linha.split(";", -1)).map(String::trim).toArray(String[]::new);
				// The first data line is the header and every later line is a row; a row shorter
				// than the header reads as empty in its missing columns.
				if (io_colunas.isEmpty())
					for (int ln_indice = 0; ln_indice < ls_campos.length; ln_indice++)
						io_colunas.put(ls_campos[ln_indice], ln_indice);
				else
					io_linhas.add(ls_campos);
			}
		} catch (IOException e) {
			throw new IllegalStateException("Configuração " + ARQUIVO + " ilegível: " + e.getMessage(), e);
		}
	}

	/**
	 * Must be called before filtering or finalising, since those use the bound transaction.
	 */
	public void Reset(DalbeTorTransacao ao_transacao) {
		io_transacao = ao_transacao;
		io_restantes = io_linhas;
	}

	public DalbeTorTransacao TransacaoGet() {
		return io_transacao;
	}

	public void TransacaoTipoFiltrar(String as_tipo) throws DalbeTorConfiguracaoPesquisarException {
		Filtrar("tipo", as_tipo);
	}

	public void TransacaoFinalizar(DalbeTorClient ao_client, DalbeTorPinpad ao_pinpad) {
		if (ao_client != null) {
			io_transacao.is_estabelecimento = ao_client.EstabelecimentoGet();
			io_transacao.is_loja = ao_client.LojaGet();
			io_transacao.is_terminal = ao_client.TerminalGet();
		}
		// Both sequence fields get the same object; a null client leaves the identifiers as they
		// were.
		io_transacao.in_sequencial = io_transacao.in_sequencial_client = new VeSInteger(SEQUENCIAL.incrementAndGet());
		// The version is null when the file has no versao line.
		io_transacao.in_bits_sequencial = io_transacao.in_parametro_sequencial = in_versao;
	}

	public DalbeTorValorLojaRedeConfiguracao ValorLojaRedeConfiguracaoGet() {
		DalbeTorValorLojaRedeConfiguracao lo_valor = new DalbeTorValorLojaRedeConfiguracao();
		// Uses the first non-empty timeout among the remaining rows; with none, in_timeout stays
		// unset.
		String ls_timeout = PrimeiroValorGet("timeout");
		if (ls_timeout != null)
			lo_valor.io_configuracao.in_timeout = new VeSInteger(ls_timeout);
		return lo_valor;
	}

	public String getNomePlataformaPromocionalRede() {
		return PrimeiroValorGet("plataforma");
	}

	public boolean isSplitPagamentoHabilitar() {
		// Only an exact "S" counts; an empty cell does not.
		return io_restantes.stream().anyMatch(ls_linha -> "S".equals(ValorGet(ls_linha, "split")));
	}

	public void transacaoSplitPagamentoFiltrar() throws DalbeTorConfiguracaoPesquisarException {
		// Exact match required: rows with an empty split cell are dropped, unlike with the public
		// Filtrar.
		Filtrar("split", "S", false);
	}

	public boolean FidelidadeCPFVerificar() {
		return CampoColetar(TAG_CPF);
	}

	public void FidelidadeCPFFiltrar() throws DalbeTorConfiguracaoPesquisarException {
		Filtrar(TAG_CPF, io_transacao.TransacaoFidelidadeGet().is_cpf_portador);
	}

	public boolean FidelidadeCodigoFuncionarioVerificar() {
		return CampoColetar(TAG_CODIGO_FUNCIONARIO);
	}

	public void FidelidadeCodigoFuncionarioFiltrar() throws DalbeTorConfiguracaoPesquisarException {
		Filtrar(TAG_CODIGO_FUNCIONARIO, io_transacao.TransacaoFidelidadeGet().is_codigo_funcionario);
	}

	public boolean FidelidadeValorVerificar() {
		return CampoColetar(TAG_VALOR);
	}

	public void FidelidadeValorFiltrar() throws DalbeTorConfiguracaoPesquisarException {
		DalbeTorTransacao.TransacaoFidelidade lo_fidelidade = io_transacao.TransacaoFidelidadeGet();
		// Compared as text, so the cell must spell the value exactly as toPlainString does; a null
		// value keeps only rows with an empty cell.
		Filtrar(TAG_VALOR, lo_fidelidade.in_valor_operacao == null ? null : lo_fidelidade.in_valor_operacao.toPlainString());
	}

	/** A remaining row collects this tag. */
	public boolean CampoColetar(String as_tag) {
		// The coleta cell is split on commas with optional spaces: "transacao_valor ,
		// transacao_fidelidade_cpf_portador" lists both tags, while an empty cell lists none.
		return io_restantes.stream().anyMatch(ls_linha -> Arrays.asList(ValorGet(ls_linha, "coleta").split("\\s*,\\s*")).contains(as_tag));
	}

	/** Keeps the remaining rows whose column is empty or equals the value. */
	public void Filtrar(String as_coluna, String as_valor) throws DalbeTorConfiguracaoPesquisarException {
		Filtrar(as_coluna, as_valor, true);
	}

	/** Distinct non-empty values of the column among the remaining rows, in file order. */
	public String[] ValoresGet(String as_coluna) {
		// Example: cells "30", "", "30", "45" give {"30", "45"}.
		return io_restantes.stream().map(ls_linha -> ValorGet(ls_linha, as_coluna)).filter(ls_valor -> !ls_valor.isEmpty())
			.distinct().toArray(String[]::new);
	}

	private void Filtrar(String as_coluna, String as_valor, boolean ab_vazio_aceito) throws DalbeTorConfiguracaoPesquisarException {
		// Reads as (empty accepted and cell empty) or (cell equals value); a null value never
		// equals, and a missing column reads as empty in every row.
		List<String[]> lo_restantes = io_restantes.stream().filter(ls_linha -> {
			String ls_valor = ValorGet(ls_linha, as_coluna);
			return ab_vazio_aceito && ls_valor.isEmpty() || ls_valor.equals(as_valor);
		}).collect(Collectors.toList());
		// On no match, the previous remaining rows are kept and the error names the column and the
		// value.
		if (lo_restantes.isEmpty())
			throw new DalbeTorConfiguracaoPesquisarException("Terminal não configurado para " + as_coluna + " \"" + as_valor + "\".");
		io_restantes = lo_restantes;
	}

	private String PrimeiroValorGet(String as_coluna) {
		String[] ls_valores = ValoresGet(as_coluna);
		return ls_valores.length == 0 ? null : ls_valores[0];
	}

	private String ValorGet(String[] as_linha, String as_coluna) {
		Integer ln_indice = io_colunas.get(as_coluna);
		// An unknown column or a row shorter than the header gives the empty string, never null.
		return ln_indice == null || ln_indice >= as_linha.length ? "" : as_linha[ln_indice];
	}

	/**
	 * Processing exception raised when a filter would leave no row.
	 */
	public static class DalbeTorConfiguracaoPesquisarException extends DalbeTorProcessamentoException {
		public DalbeTorConfiguracaoPesquisarException(String as_mensagem) {
			super(as_mensagem);
		}
	}
}
