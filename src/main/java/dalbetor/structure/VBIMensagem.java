/*
 * Carries a message for display, with its type and options fixed at construction and its title,
 * text and default option set afterwards through setters. Options and default are plain Objects,
 * so their shape is up to the code that builds and reads the message.
 */
package dalbetor.structure;

import java.io.Serializable;

/** A message for the operator (or the automation): type, title, text, options and the default one. */
public class VBIMensagem implements Serializable {

	private final int in_tipo;
	private final Object io_opcoes;
	private String is_titulo, is_mensagem;
	/**
	 * Null until setOpcaoPadrao; title and text likewise stay null until set.
	 */
	private Object io_opcao_padrao;

	public VBIMensagem(int an_tipo, Object ao_opcoes) {
		in_tipo = an_tipo;
		io_opcoes = ao_opcoes;
	}

	public int TipoGet() {
		return in_tipo;
	}

	public Object OpcoesGet() {
		return io_opcoes;
	}

	public String TituloGet() {
		return is_titulo;
	}

	public void setTitulo(String as_titulo) {
		is_titulo = as_titulo;
	}

	public String MensagemGet() {
		return is_mensagem;
	}

	public void setMensagem(String as_mensagem) {
		is_mensagem = as_mensagem;
	}

	public Object OpcaoPadraoGet() {
		return io_opcao_padrao;
	}

	public void setOpcaoPadrao(Object ao_opcao) {
		io_opcao_padrao = ao_opcao;
	}
}
