/*
 * Hidden button that queries the server for redeemable products and stores them in the current
 * transaction's loyalty record. On each pre-consistency pass it turns the datastore's transaction
 * into a product-query transaction and sends it with `TransactionSendReceive`. It then copies the
 * reply's NSU, sequence and product list back and restores the transaction to its former type and
 * sequence values. Any failure is shown in an exception window and the enclosing window is aborted
 * and closed. `DadoGravar` stores nothing, because the products are written during the query
 * itself.
 */
package dalbetor.client.graphic.transacao.fidelidade.pontos.resgatar;

import lib.type.VeSMethod;

import dalbetor.client.graphic.DalbeTorBotaoBaseGenerico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.client.graphic.transacao.DalbeTorWindowProcessar;
import dalbetor.common.DalbeTorClientUtil;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorTransacao;

/**
 * Botão Consultar
 * <br>
 * Botão que consulta os produtos disponíveis para resgate.
 */
public final
class VSPagueBotaoFidelidadeProdutosConsultar
extends DalbeTorBotaoBaseGenerico
{

	/**
	 * Constructor
	 */
	public VSPagueBotaoFidelidadeProdutosConsultar()
	{
		super( "Consultar" );
		// Hidden from construction; `PreConsistenciaFazer` also hides and disables it on every
		// pass.
		setVisible( false );
	}

	public final void DadosColetar()
			throws Exception, DalbeTorNoFocusChangeSign
	{
		DalbeTorTransacao transacaoRecebida;
		DalbeTorTransacao transacaoConsulta;

		// Base validation runs before the transaction is altered.
		super.DadoConsistir();
		transacaoRecebida = null;
		// The datastore's transaction object is reused as the query and later restored as the
		// current transaction.
		transacaoConsulta = io_transaction_manager.DatastoreGet().TransacaoGet();
		io_transaction_manager.DatastoreGet().TransacaoFinalizar( io_transaction_manager.io_client, io_transaction_manager.io_client.PinpadGet() );
		// The parameters' sequence values are kept as the original so that
		// `setTransactionOriginal` can copy them back after the query.
		transacaoConsulta.TransacaoOriginalSet( new DalbeTorTransacao.TransacaoOriginal( ParametersGet().in_bits_sequencial, ParametersGet().in_parametro_sequencial, ParametersGet().in_sequencial_client ) );
		transacaoConsulta.in_perna = null;
		// The redeem type is saved in `is_tipo_original` before the type is switched to the
		// product query; `setTransactionOriginal` reverses this.
		transacaoConsulta.is_tipo_original = transacaoConsulta.is_tipo;
		transacaoConsulta.is_tipo = DalbeTorClientUtil.TRANSACAO_TIPO_FIDELIDADE_PRODUTO_CONSULTAR;

		// Atribuindo o nome da plataforma atual na transação.
		transacaoConsulta.TransacaoFidelidadeGet().setNomePlataformaPromocional(io_transaction_manager.DatastoreGet().getNomePlataformaPromocionalRede());

		// The query becomes the current transaction, then the datastore is reset with it, filtered
		// for the query type and finalised again, in that order.
		io_transaction_manager.TransactionSet( transacaoConsulta );
		io_transaction_manager.DatastoreGet().Reset( io_transaction_manager.TransactionGet() );
		io_transaction_manager.DatastoreGet().TransacaoTipoFiltrar( io_transaction_manager.TransactionGet().is_tipo );
		io_transaction_manager.DatastoreGet().TransacaoFinalizar( io_transaction_manager.io_client, io_transaction_manager.io_client.PinpadGet() );

		try
		{
			try
			{
				// The manager runs the send/receive call with the query as its argument while
				// showing the wait message, and the result is cast to the reply transaction.
				transacaoRecebida = (DalbeTorTransacao) io_transaction_manager.ProcessAdd(
					new VeSMethod( io_transaction_manager.io_client_to_server, "TransactionSendReceive", new Class[] { DalbeTorTransacao.class } )
					, new Object[ ] { transacaoConsulta }
					, Boolean.FALSE
					, "SOLICITANDO CONSULTA, AGUARDE ..."
					, null
					);
				// The reply's NSU becomes the query's original NSU, and its sequence and product
				// list are copied onto the query.
				transacaoConsulta.in_nsu_original = transacaoRecebida.in_nsu;
				transacaoConsulta.in_sequencial = transacaoRecebida.in_sequencial;
				transacaoConsulta.TransacaoFidelidadeGet().setProdutoDisponivelResgate( transacaoRecebida.TransacaoFidelidadeGet().getProdutoDisponivelResgate() );
			}
			catch( Throwable ex )
			{
				// Without a reply the problem goes on the query itself, so its cause is reported.
				if( transacaoRecebida == null )
					transacaoRecebida = transacaoConsulta;
				// The throwable is kept on `io_problem` for the finally block to check.
				transacaoRecebida.io_problem = ex;
			}
			finally
			{
				// A missing reply, or a problem on the reply or on the query, becomes a
				// `DalbeTorProcessamentoException`, which skips the restore below.
				if( transacaoRecebida == null )
					throw new DalbeTorProcessamentoException( "Erro ao consultar os produtos dispon\u00edveis, tente novamente." );
				if( transacaoRecebida.io_problem != null )
					throw new DalbeTorProcessamentoException( transacaoRecebida.io_problem );

				// Reached only without a problem; it returns the query transaction to the redeem
				// type.
				this.setTransactionOriginal(transacaoConsulta);
			}
		} catch( Exception ex )
		{
			// Failures are shown to the user and the window is told to abort and close; the
			// exception is not rethrown.
			io_transaction_manager.io_client.new V$PagueClientWindowException( ex );
			DalbeTorWindowProcessar.ComponentSendCommandToItsWindow( this, DalbeTorWindowProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW );
		}
	}

	/**
	 * Método responsável por atualizar atributos da transação com os dados originais.
	 *
	 * @param transacao - Transação a ser atualizada.
	 */
	private void setTransactionOriginal(DalbeTorTransacao transacao) {
		try
		{
			// The datastore is reset with the transaction before its original fields are copied
			// back.
			io_transaction_manager.DatastoreGet().Reset( transacao );
			// The sequence values saved before the query are restored, then the type, and
			// `is_tipo_original` is cleared.
			transacao.in_bits_sequencial = transacao.TransacaoOriginalGet().BitsSequencialGet();
			transacao.in_parametro_sequencial = transacao.TransacaoOriginalGet().ParametrosSequencialGet();
			transacao.in_sequencial_client = transacao.TransacaoOriginalGet().SequencialOriginalGet();
			transacao.is_tipo = transacao.is_tipo_original;
			transacao.is_tipo_original = null;
			io_transaction_manager.TransactionSet( transacao );
			io_transaction_manager.DatastoreGet().TransacaoTipoFiltrar( transacao.is_tipo );
		}catch (Exception ex) {
			// Errors while restoring are shown but not rethrown.
			io_transaction_manager.io_client.new V$PagueClientWindowException( ex );

		}finally
		{
			// The query's response texts are cleared even on error, so they do not carry into the
			// redeem.
			transacao.is_resposta_video = null;
			transacao.is_resposta_mensagem = null;
			transacao.is_resposta_video_cliente = null;
			transacao.is_resposta = null;
		}
	}

	@Override
	public final void PreConsistenciaFazer() throws DalbeTorProcessamentoException
	{
		try
		{
			setVisible( false );
			setEnabled( false );
			// `isCollect` always returns true, so the query runs on every pre-consistency pass.
			if( isCollect() )
			{
				this.DadosColetar();
				// Without a visible client, focus moves on by itself.
				if( !DalbeTorClient.VISIBLE )
					transferFocus();
			}
		}
		catch( Exception ex )
		{throw new DalbeTorProcessamentoException( ex );
		}catch( DalbeTorNoFocusChangeSign ex )
		{throw new DalbeTorProcessamentoException( ex );
		}
	}

	@Override
	public boolean isCollect() {
		return true;
	}

	/**
	 * Intentionally empty, since the products are stored during the query.
	 */
	@Override
	public void DadoGravar() throws DalbeTorProcessamentoException {
	}
}
