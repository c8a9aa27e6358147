/* Stand-in for the TEF server: answers the client's transactions over Java object streams, deciding from the request (card check digit and expiry, split sums, a loyalty points ledger, a product catalogue, digital payments answered a few seconds after the code, refused above a limit). */
package stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import lib.type.VBIDatetime;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;

import dalbetor.client.graphic.transacao.cartao.VSPagueCampoBotaoConsultarGenerico;
import dalbetor.common.DalbeTorClientUtil;
import dalbetor.common.type.VSPagueProdutoConsultaFidelidade;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorTransacao;
import dalbetor.structure.splitpagamento.TransacaoSplitPagamento;

public final class ServidorTef implements Closeable {

	private static final String PASTA = "stubs/data/";
	private static final DecimalFormat MOEDA = new DecimalFormat("R$ #,##0.00", DecimalFormatSymbols.getInstance(Locale.forLanguageTag("pt-BR")));
	private static final DateTimeFormatter DATA_HORA = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

	/* Pagamento digital aguardando a resposta final (chave: terminal/sequencial). */
	private static final class Pendente {
		ObjectOutputStream io_saida;
		ScheduledFuture<?> io_agendamento;
		DalbeTorTransacao io_final;
		boolean ib_cancelada;
	}

	private final ServerSocket io_servidor;
	private final Set<Socket> io_conexoes = ConcurrentHashMap.newKeySet();
	private final ScheduledExecutorService io_agenda = Executors.newSingleThreadScheduledExecutor(ao_r -> {
		Thread lo_t = new Thread(ao_r, "ServidorTef-digital");
		lo_t.setDaemon(true);
		return lo_t;
	});
	private final AtomicLong in_nsu = new AtomicLong();
	private final int in_atraso_digital;
	private final BigDecimal in_taxa_pontos;
	private final Map<String, Long> io_saldos = new HashMap<>();
	private final Map<Long, Object[]> io_acumulos = new HashMap<>(); // NSU -> {cpf, pontos}
	private final VSPagueProdutoConsultaFidelidade[] io_produtos;
	private final Map<String, Pendente> io_pendentes = new ConcurrentHashMap<>();
	private final Map<String, String> io_digitais = new ConcurrentHashMap<>(); // código do pagamento digital -> situação
	private final Properties io_config = new Properties();

	public static void main(String[] args) throws IOException {
		ServidorTef lo_servidor = Iniciar(Integer.parseInt(DalbeTorClientUtil.ConfiguracaoGet("servidor.porta").trim()));
		System.out.println("Servidor TEF na porta " + lo_servidor.PortaGet());
	}

	/* Porta 0 = uma livre (PortaGet() diz qual); close() encerra. */
	public static ServidorTef Iniciar(int an_porta) throws IOException {
		ServidorTef lo_servidor = new ServidorTef(an_porta);
		new Thread(lo_servidor::Aceitar, "ServidorTef").start();
		return lo_servidor;
	}

	private ServidorTef(int an_porta) throws IOException {
		Properties lo_config = io_config;
		try (FileReader lo_leitor = new FileReader(PASTA + "servidor.properties", StandardCharsets.UTF_8)) {
			lo_config.load(lo_leitor);
		}
		in_atraso_digital = Integer.parseInt(System.getProperty("digital.atraso", lo_config.getProperty("digital.atraso", "3")).trim());
		BigDecimal ln_taxa = BigDecimal.ONE;
		for (String ls_linha : Linhas("fidelidade.txt")) {
			if (ls_linha.startsWith("taxa=")) ln_taxa = new BigDecimal(ls_linha.substring(5).trim());
			else io_saldos.put(Digitos(ls_linha.split(";")[0]), Long.parseLong(ls_linha.split(";")[1].trim()));
		}
		in_taxa_pontos = ln_taxa;
		List<VSPagueProdutoConsultaFidelidade> lo_produtos = new ArrayList<>();
		for (String ls_linha : Linhas("produtos.txt")) {
			String[] ls_c = ls_linha.split(";", -1);
			lo_produtos.add(new VSPagueProdutoConsultaFidelidade(ls_c[0], ls_c[1], ls_c[2], ls_c[3], new VeSDecimal(ls_c[4].trim()), ls_c[5].isEmpty() ? null : ls_c[5]));
		}
		io_produtos = lo_produtos.toArray(new VSPagueProdutoConsultaFidelidade[0]);
		io_servidor = new ServerSocket(an_porta);
	}

	public int PortaGet() {
		return io_servidor.getLocalPort();
	}

	@Override
	public void close() throws IOException {
		io_agenda.shutdownNow();
		io_servidor.close();
		for (Socket lo_conexao : io_conexoes) lo_conexao.close();
	}

	private static List<String> Linhas(String as_arquivo) throws IOException {
		List<String> lo_linhas = new ArrayList<>();
		for (String ls_linha : Files.readAllLines(Paths.get(PASTA + as_arquivo), StandardCharsets.UTF_8))
			if (!ls_linha.isBlank() && !ls_linha.startsWith("#")) lo_linhas.add(ls_linha.trim());
		return lo_linhas;
	}

	private static String Digitos(String as_texto) {
		return as_texto == null ? "" : as_texto.replaceAll("\\D", "");
	}

	private void Aceitar() {
		while (!io_servidor.isClosed()) {
			try {
				Socket lo_conexao = io_servidor.accept();
				io_conexoes.add(lo_conexao);
				Thread lo_t = new Thread(() -> Conversar(lo_conexao), "ServidorTef-" + lo_conexao.getPort());
				lo_t.setDaemon(true);
				lo_t.start();
			} catch (IOException e) {
				if (!io_servidor.isClosed()) e.printStackTrace();
			}
		}
	}

	private void Conversar(Socket ao_conexao) {
		try (ao_conexao; ObjectOutputStream lo_saida = new ObjectOutputStream(ao_conexao.getOutputStream())) {
			lo_saida.flush();
			ObjectInputStream lo_entrada = new ObjectInputStream(ao_conexao.getInputStream());
			while (true) Atender((String) lo_entrada.readObject(), (DalbeTorTransacao) lo_entrada.readObject(), lo_saida);
		} catch (IOException | ClassNotFoundException e) {
			// conexão encerrada pelo client
		} finally {
			io_conexoes.remove(ao_conexao);
		}
	}

	private void Atender(String as_servico, DalbeTorTransacao ao_t, ObjectOutputStream ao_saida) {
		String ls_chave = ao_t.is_terminal + "/" + ao_t.in_sequencial;
		boolean lb_digital = DalbeTorClientUtil.TRANSACAO_TIPO_DIGITAL_PAGAR.equals(ao_t.is_tipo);
		if (DalbeTorClientUtil.SERVICE_DALBETOR_CONSULTAR.equals(as_servico)) {
			Pendente lo_p = io_pendentes.get(ls_chave);
			DalbeTorTransacao lo_final = null;
			if (lo_p != null) synchronized (lo_p) {
				lo_p.io_saida = ao_saida; // a resposta final agendada sai pela conexão que consultou por último
				lo_final = lo_p.io_final;
			}
			Registrar(as_servico, ao_t, lo_final != null ? "respondido, reenviado" : "pendente");
			if (lo_final != null) Enviar(ao_saida, lo_final);
			return;
		}
		if (lb_digital && ao_t.in_perna != null && ao_t.in_perna.intValue() == 3) {
			Pendente lo_p = io_pendentes.remove(ls_chave);
			if (lo_p != null) synchronized (lo_p) {
				lo_p.ib_cancelada = true;
				io_digitais.put(String.valueOf(ao_t.is_codigo_barra), "Pagamento cancelado");
				if (lo_p.io_agendamento != null) lo_p.io_agendamento.cancel(false);
			}
			Registrar(as_servico, ao_t, lo_p == null ? "desfazimento sem pagamento pendente" : "desfeito");
			return;
		}
		ao_t.in_nsu = new VeSInteger(in_nsu.incrementAndGet()); // antes da decisão: o acúmulo de pontos guarda-se sob ele
		try {
			String ls_mensagem = switch (ao_t.is_tipo == null ? "" : ao_t.is_tipo) {
				case DalbeTorClientUtil.TRANSACAO_TIPO_CARTAO_VENDER -> CartaoVender(ao_t);
				case VSPagueCampoBotaoConsultarGenerico.TRANSACAO_TIPO_CARTAO_CONSULTAR -> CartaoConsultar(ao_t);
				case DalbeTorClientUtil.TRANSACAO_TIPO_DIGITAL_PAGAR -> DigitalPagar(ao_t);
				case DalbeTorClientUtil.TRANSACAO_TIPO_FIDELIDADE_PONTOS_ACUMULAR -> PontosAcumular(ao_t);
				case DalbeTorClientUtil.TRANSACAO_TIPO_FIDELIDADE_PONTOS_ESTORNAR -> PontosEstornar(ao_t);
				case DalbeTorClientUtil.TRANSACAO_TIPO_FIDELIDADE_PONTOS_RESGATAR -> PontosResgatar(ao_t);
				case DalbeTorClientUtil.TRANSACAO_TIPO_FIDELIDADE_PRODUTO_CONSULTAR -> ProdutosConsultar(ao_t);
				default -> throw new DalbeTorProcessamentoException("Tipo de transação não suportado");
			};
			Aprovar(ao_t, ls_mensagem);
		} catch (DalbeTorProcessamentoException e) {
			Recusar(ao_t, e);
		}
		Registrar(as_servico, ao_t, ao_t.is_resposta_mensagem);
		Enviar(ao_saida, ao_t);
		if (lb_digital && ao_t.io_problem == null) Agendar(ls_chave, ao_t, ao_saida);
	}

	private void Agendar(String as_chave, DalbeTorTransacao ao_t, ObjectOutputStream ao_saida) {
		Pendente lo_p = new Pendente();
		lo_p.io_saida = ao_saida;
		io_pendentes.put(as_chave, lo_p);
		io_digitais.put(ao_t.is_codigo_barra, "Aguardando pagamento");
		synchronized (lo_p) {
			lo_p.io_agendamento = io_agenda.schedule(() -> {
				ObjectOutputStream lo_saida;
				synchronized (lo_p) {
					if (lo_p.ib_cancelada) return;
					ao_t.in_nsu = new VeSInteger(in_nsu.incrementAndGet());
					if (ao_t.in_valor.compareTo(new BigDecimal(io_config.getProperty("digital.limite").trim())) > 0)
						Recusar(ao_t, new DalbeTorProcessamentoException("Pagamento recusado pelo banco do pagador"));
					else
						Aprovar(ao_t, "Pagamento recebido");
					io_digitais.put(ao_t.is_codigo_barra, ao_t.is_resposta_mensagem);
					lo_p.io_final = ao_t;
					lo_saida = lo_p.io_saida;
				}
				Registrar("(final)", ao_t, ao_t.is_resposta_mensagem);
				Enviar(lo_saida, ao_t);
			}, in_atraso_digital, TimeUnit.SECONDS);
		}
	}

	private static void Enviar(ObjectOutputStream ao_saida, DalbeTorTransacao ao_t) {
		synchronized (ao_saida) {
			try {
				ao_t.id_server_enviado_data_hora = new VBIDatetime();
				ao_saida.reset(); // sem reset o stream mandaria uma referência ao objeto já escrito
				ao_saida.writeObject(ao_t);
				ao_saida.flush();
			} catch (IOException e) {
				System.out.println("  envio falhou: " + e.getMessage());
			}
		}
	}

	private static void Registrar(String as_servico, DalbeTorTransacao ao_t, String as_resultado) {
		System.out.println(LocalDateTime.now().format(DATA_HORA) + " " + as_servico + " \"" + ao_t.is_tipo + "\" perna=" + ao_t.in_perna
				+ " seq=" + ao_t.in_sequencial + " term=" + ao_t.is_terminal + " -> " + ao_t.is_resposta
				+ (ao_t.in_nsu != null && ao_t.io_problem == null ? " NSU " + ao_t.in_nsu : "") + " " + as_resultado);
	}

	private void Aprovar(DalbeTorTransacao ao_t, String as_mensagem) {
		ao_t.io_problem = null;
		ao_t.is_resposta = "000";
		ao_t.is_resposta_mensagem = as_mensagem;
		ao_t.is_autorizacao = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
		ao_t.is_comprovante_1via = Comprovante(ao_t, "VIA ESTABELECIMENTO");
		ao_t.is_comprovante_2via = Comprovante(ao_t, "VIA CLIENTE");
	}

	private static void Recusar(DalbeTorTransacao ao_t, DalbeTorProcessamentoException e) {
		ao_t.io_problem = e;
		ao_t.is_resposta = "051";
		ao_t.is_resposta_mensagem = e.getMessage();
		ao_t.in_nsu = null;
		ao_t.is_autorizacao = ao_t.is_comprovante_1via = ao_t.is_comprovante_2via = null;
	}

	private static String Comprovante(DalbeTorTransacao ao_t, String as_via) {
		StringBuilder lo_c = new StringBuilder(ao_t.is_tipo.toUpperCase()).append('\n').append(as_via).append('\n');
		if (ao_t.is_rede != null) lo_c.append("REDE: ").append(ao_t.is_rede).append('\n');
		String ls_cartao = ao_t.TransacaoCartaoGet() == null ? "" : Digitos(ao_t.TransacaoCartaoGet().is_numero);
		if (ls_cartao.length() > 4) lo_c.append("CARTAO: ").append("*".repeat(ls_cartao.length() - 4)).append(ls_cartao.substring(ls_cartao.length() - 4)).append('\n');
		if (ao_t.in_valor != null && !ao_t.is_tipo.startsWith("Fidelidade")) lo_c.append("VALOR: ").append(MOEDA.format(ao_t.in_valor)).append('\n');
		if (ao_t.is_resposta_mensagem != null) lo_c.append(ao_t.is_resposta_mensagem).append('\n');
		return lo_c.append("NSU: ").append(ao_t.in_nsu).append("  AUT: ").append(ao_t.is_autorizacao).append('\n')
				.append("EST ").append(ao_t.is_estabelecimento).append(" LOJA ").append(ao_t.is_loja).append(" TERM ").append(ao_t.is_terminal).append('\n')
				.append(LocalDateTime.now().format(DATA_HORA)).toString();
	}

	private String CartaoVender(DalbeTorTransacao ao_t) throws DalbeTorProcessamentoException {
		CartaoConsistir(ao_t);
		if (ao_t.in_valor == null || ao_t.in_valor.signum() <= 0) throw new DalbeTorProcessamentoException("Valor inválido");
		TransacaoSplitPagamento lo_split = ao_t.getTransacaoSplitPagamento();
		if (lo_split == null) return "Transação aprovada";
		TransacaoSplitPagamento.SubVendedorSplitPagamento[] lo_subs = lo_split.getSubVendedor();
		if (lo_subs == null || lo_subs.length == 0) throw new DalbeTorProcessamentoException("Split de pagamento sem subvendedores");
		BigDecimal ln_total = BigDecimal.ZERO;
		for (TransacaoSplitPagamento.SubVendedorSplitPagamento lo_sub : lo_subs) {
			BigDecimal ln_valor = lo_sub.getValorSubVendedor() == null ? BigDecimal.ZERO : lo_sub.getValorSubVendedor(), ln_itens = BigDecimal.ZERO;
			if (lo_sub.getItemSubVendedor() != null)
				for (TransacaoSplitPagamento.SubVendedorSplitPagamento.ItemSubVendedorSplitPagamento lo_item : lo_sub.getItemSubVendedor())
					if (lo_item.getValorItem() != null) ln_itens = ln_itens.add(lo_item.getValorItem());
			if (ln_itens.compareTo(ln_valor) != 0)
				throw new DalbeTorProcessamentoException("Itens do subvendedor " + lo_sub.getIdentificadorSubVendedor() + " somam " + MOEDA.format(ln_itens) + ", diferente de " + MOEDA.format(ln_valor));
			ln_total = ln_total.add(ln_valor);
		}
		if (ln_total.compareTo(ao_t.in_valor) != 0)
			throw new DalbeTorProcessamentoException("Subvendedores somam " + MOEDA.format(ln_total) + ", diferente do valor " + MOEDA.format(ao_t.in_valor));
		long ln_id = ThreadLocalRandom.current().nextLong(1000000000L, 10000000000L);
		ao_t.is_identificador_pagamento = "PAG" + ln_id;
		ao_t.is_identificador_transacao = "TRN" + ln_id;
		return "Transação aprovada";
	}

	/* Dígito verificador e validade do cartão; devolve a validade */
	private static String CartaoConsistir(DalbeTorTransacao ao_t) throws DalbeTorProcessamentoException {
		DalbeTorTransacao.TransacaoCartao lo_cartao = ao_t.TransacaoCartaoGet();
		String ls_numero = lo_cartao == null || lo_cartao.is_numero == null ? "" : lo_cartao.is_numero.trim();
		if (!ls_numero.matches("\\d{12,19}") || !Luhn(ls_numero)) throw new DalbeTorProcessamentoException("Cartão inválido");
		String ls_validade = lo_cartao.is_validade == null ? "" : lo_cartao.is_validade.trim();
		if (!ls_validade.matches("(0[1-9]|1[0-2])/?\\d\\d")) throw new DalbeTorProcessamentoException("Validade inválida");
		YearMonth lo_validade = YearMonth.of(2000 + Integer.parseInt(ls_validade.substring(ls_validade.length() - 2)), Integer.parseInt(ls_validade.substring(0, 2)));
		if (lo_validade.isBefore(YearMonth.now())) throw new DalbeTorProcessamentoException("Cartão vencido");
		return ls_validade;
	}

	/* Consultas do cartão (VSPagueCampoBotaoConsultarGenerico e subclasses), pela tag pedida */
	private String CartaoConsultar(DalbeTorTransacao ao_t) throws DalbeTorProcessamentoException {
		String ls_consulta = String.valueOf(ao_t.TagGet(VSPagueCampoBotaoConsultarGenerico.TAG_CONSULTA));
		if (ls_consulta.equals("transacao_consulta")) return "Cartão válido até " + CartaoConsistir(ao_t);
		if (ls_consulta.equals("transacao_consulta_qrcode")) {
			String ls_situacao = io_digitais.get(String.valueOf(ao_t.TagGet("transacao_codigo_barras")));
			if (ls_situacao == null) throw new DalbeTorProcessamentoException("Pagamento digital não encontrado");
			return ls_situacao;
		}
		if (ao_t.in_valor == null || ao_t.in_valor.signum() <= 0) throw new DalbeTorProcessamentoException("Valor inválido");
		if (ls_consulta.equals("transacao_conversao_moeda")) {
			BigDecimal ln_taxa = new BigDecimal(io_config.getProperty("conversao.taxa").trim());
			return "Valor em " + io_config.getProperty("conversao.moeda") + ": " + ao_t.in_valor.multiply(ln_taxa).setScale(2, RoundingMode.HALF_UP) + " (taxa " + ln_taxa + ")";
		}
		if (!ls_consulta.startsWith("transacao_consulta_crediario")) throw new DalbeTorProcessamentoException("Consulta não suportada");
		String ls_parcelas = Digitos(ao_t.TagGet("transacao_parcela"));
		int ln_n = ls_parcelas.isEmpty() ? 1 : Math.max(1, Integer.parseInt(ls_parcelas));
		double ln_juros = Double.parseDouble(io_config.getProperty("crediario.juros").trim()) / 100, ln_valor = ao_t.in_valor.doubleValue();
		BigDecimal ln_parcela = BigDecimal.valueOf(ln_juros == 0 ? ln_valor / ln_n : ln_valor * ln_juros / (1 - Math.pow(1 + ln_juros, -ln_n))).setScale(2, RoundingMode.HALF_UP);
		StringBuilder lo_plano = new StringBuilder(ln_n + " x " + MOEDA.format(ln_parcela) + " = " + MOEDA.format(ln_parcela.multiply(BigDecimal.valueOf(ln_n)))
				+ " (juros " + io_config.getProperty("crediario.juros").trim() + "% a.m.)");
		if (ls_consulta.endsWith("_parcelas"))
			for (int i = 1; i <= ln_n; i++) lo_plano.append('\n').append(i).append(": ").append(MOEDA.format(ln_parcela)).append(" em ").append(LocalDateTime.now().plusMonths(i).format(DATA_HORA), 0, 10);
		return lo_plano.toString();
	}

	private static boolean Luhn(String as_numero) {
		int ln_soma = 0;
		for (int i = 0; i < as_numero.length(); i++) {
			int ln_d = as_numero.charAt(as_numero.length() - 1 - i) - '0';
			ln_soma += i % 2 == 0 ? ln_d : ln_d * 2 > 9 ? ln_d * 2 - 9 : ln_d * 2;
		}
		return ln_soma % 10 == 0;
	}

	private String DigitalPagar(DalbeTorTransacao ao_t) throws DalbeTorProcessamentoException {
		if (ao_t.in_valor == null || ao_t.in_valor.signum() <= 0) throw new DalbeTorProcessamentoException("Valor inválido");
		String ls_terminal = "00000" + Digitos(ao_t.is_terminal), ls_codigo = ls_terminal.substring(ls_terminal.length() - 5)
				+ String.format("%06d%07d", ao_t.in_sequencial == null ? 0 : ao_t.in_sequencial.longValue() % 1000000,
						ao_t.in_valor.movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue() % 10000000);
		ao_t.is_codigo_barra = ls_codigo;
		ao_t.in_codigo_barra = new VeSInteger(Long.parseLong(ls_codigo));
		try {
			ao_t.ih_codigo_barra = QrImagem(ls_codigo);
		} catch (IOException e) {
			throw new DalbeTorProcessamentoException("Falha ao gerar o QR code");
		}
		return "Aguardando pagamento";
	}

	/* Um quadrado de módulos, um por bit dos bytes do texto, com margem. */
	private static String QrImagem(String as_texto) throws IOException {
		byte[] lo_bytes = as_texto.getBytes(StandardCharsets.UTF_8);
		int ln_lado = (int) Math.ceil(Math.sqrt(lo_bytes.length * 8.0)), ln_modulo = 8;
		BufferedImage lo_imagem = new BufferedImage((ln_lado + 2) * ln_modulo, (ln_lado + 2) * ln_modulo, BufferedImage.TYPE_BYTE_BINARY);
		Graphics2D lo_g = lo_imagem.createGraphics();
		lo_g.setColor(Color.WHITE);
		lo_g.fillRect(0, 0, lo_imagem.getWidth(), lo_imagem.getHeight());
		lo_g.setColor(Color.BLACK);
		for (int i = 0; i < lo_bytes.length * 8; i++)
			if ((lo_bytes[i / 8] >> (7 - i % 8) & 1) == 1) lo_g.fillRect((i % ln_lado + 1) * ln_modulo, (i / ln_lado + 1) * ln_modulo, ln_modulo, ln_modulo);
		lo_g.dispose();
		ByteArrayOutputStream lo_png = new ByteArrayOutputStream();
		ImageIO.write(lo_imagem, "png", lo_png);
		return Base64.getEncoder().encodeToString(lo_png.toByteArray());
	}

	private static String Cpf(DalbeTorTransacao ao_t) throws DalbeTorProcessamentoException {
		String ls_cpf = ao_t.TransacaoFidelidadeGet() == null ? "" : Digitos(ao_t.TransacaoFidelidadeGet().is_cpf_portador);
		if (ls_cpf.isEmpty()) throw new DalbeTorProcessamentoException("CPF não informado");
		return ls_cpf;
	}

	private static String Saldo(long an_pontos, String as_movimento, long an_saldo) {
		return an_pontos + " pontos " + as_movimento + ". Saldo: " + an_saldo + " pontos";
	}

	private synchronized String PontosAcumular(DalbeTorTransacao ao_t) throws DalbeTorProcessamentoException {
		String ls_cpf = Cpf(ao_t);
		BigDecimal ln_valor = ao_t.TransacaoFidelidadeGet().in_valor_operacao != null ? ao_t.TransacaoFidelidadeGet().in_valor_operacao : ao_t.in_valor;
		if (ln_valor == null || ln_valor.signum() <= 0) throw new DalbeTorProcessamentoException("Valor inválido");
		long ln_pontos = ln_valor.multiply(in_taxa_pontos).setScale(0, RoundingMode.DOWN).longValue();
		long ln_saldo = io_saldos.merge(ls_cpf, ln_pontos, Long::sum);
		io_acumulos.put(ao_t.in_nsu.longValue(), new Object[] { ls_cpf, ln_pontos }); // o NSU é o número do documento do estorno
		return Saldo(ln_pontos, "acumulados", ln_saldo);
	}

	private synchronized String PontosEstornar(DalbeTorTransacao ao_t) throws DalbeTorProcessamentoException {
		Object[] lo_acumulo = ao_t.in_nsu_original == null ? null : io_acumulos.remove(ao_t.in_nsu_original.longValue());
		if (lo_acumulo == null) throw new DalbeTorProcessamentoException("Documento original não encontrado");
		long ln_pontos = (Long) lo_acumulo[1];
		return Saldo(ln_pontos, "estornados", io_saldos.merge((String) lo_acumulo[0], -ln_pontos, Long::sum));
	}

	private synchronized String PontosResgatar(DalbeTorTransacao ao_t) throws DalbeTorProcessamentoException {
		String ls_cpf = Cpf(ao_t);
		BigDecimal ln_valor = ao_t.TransacaoFidelidadeGet().in_valor_operacao;
		if (ln_valor == null || ln_valor.signum() <= 0) throw new DalbeTorProcessamentoException("Valor inválido");
		long ln_pontos = ln_valor.setScale(0, RoundingMode.UP).longValue(), ln_saldo = io_saldos.getOrDefault(ls_cpf, 0L);
		if (ln_pontos > ln_saldo) throw new DalbeTorProcessamentoException("Saldo insuficiente");
		io_saldos.put(ls_cpf, ln_saldo - ln_pontos);
		return Saldo(ln_pontos, "resgatados", ln_saldo - ln_pontos);
	}

	private String ProdutosConsultar(DalbeTorTransacao ao_t) {
		(ao_t.TransacaoFidelidadeGet() != null ? ao_t.TransacaoFidelidadeGet() : ao_t.TransacaoFidelidadeAdd()).setProdutoDisponivelResgate(io_produtos);
		return io_produtos.length + " produtos disponíveis";
	}
}
