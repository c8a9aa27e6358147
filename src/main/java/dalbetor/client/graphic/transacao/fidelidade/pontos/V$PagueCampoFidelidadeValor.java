/*
 * Money field for the amount of a loyalty operation, used by the accumulate, refund and redeem
 * windows. It reads and writes `in_valor_operacao` on the current transaction's loyalty record. It
 * is collected only while the datastore check passes and no amount is set yet. An entered value
 * must be above zero before it is saved, and each save is followed by the datastore's
 * `FidelidadeValorFiltrar`.
 */
package dalbetor.client.graphic.transacao.fidelidade.pontos;

import lib.type.VeSDecimal;

import dalbetor.client.graphic.DalbeTorCampoBaseDinheiroGenerico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Campo do valor da operação (in_valor_operacao) da transação de fidelidade
 * <br>
 * <i>@Components</i>
 * <ul><li><i>Janelas de fidelidade de acumular, estornar e resgatar</i></li></ul>
 */
public class V$PagueCampoFidelidadeValor
extends DalbeTorCampoBaseDinheiroGenerico
{

	/** CONSTRUCTOR
	 */
	public V$PagueCampoFidelidadeValor()
	{super( "Valor" );}

	@Override
	protected void DadoSet( VeSDecimal an_dado )
	{
		io_transaction_manager.TransactionGet().TransacaoFidelidadeGet().in_valor_operacao = an_dado;
	}

	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
	{
		// Zero or a negative value throws the no-focus-change sign, so focus stays and nothing is
		// saved; 0.00 is rejected and 0.01 goes on to `DadoGravar`.
		if( getVeSDecimal().compareTo( 0L ) <= 0 )
			throw new DalbeTorNoFocusChangeSign();
		DadoGravar();
	}

	@Override
	public void PreConsistenciaFazer()
	throws DalbeTorProcessamentoException
	{
		boolean lb_coletar;

		lb_coletar = isCollect();
		// When the client is not visible, the field is hidden even if it must be collected.
		if( DalbeTorClient.VISIBLE )
			setVisible( lb_coletar );
		else
			setVisible( false );
		if( lb_coletar )
		{
			// A hidden field with no fixed amount in the parameters is gathered through
			// `DadoColetar` with the "transacao_valor" key and ".##" pattern, then focus moves on.
			if( !isVisible()
			&& FixedValueGet() == null
			)
			{
				DadoColetar( "transacao_valor", ".##" );
				transferFocus();
			}
			// The base pre-consistency runs only when the field is collected.
			super.PreConsistenciaFazer();
		}
	}

	@Override
	public final void DadoGravar()
	throws DalbeTorProcessamentoException
	{
		super.DadoGravar();
		// Runs after the base save, so the filter sees the newly stored amount.
		io_transaction_manager.io_datastore.FidelidadeValorFiltrar();
	}

	/**
	 * The fixed amount comes from the parameters, not from the live transaction that `DadoSet`
	 * writes.
	 */
	@Override
	protected VeSDecimal FixedValueGet()
	{return ParametersGet().TransacaoFidelidadeGet().in_valor_operacao;}

	@Override
	protected final void FixedValueSet( VeSDecimal an_value )
	{
		io_transaction_manager.TransactionGet().TransacaoFidelidadeGet().in_valor_operacao = an_value;
	}

	@Override
	public boolean isCollect()
	{
		// Once any component has set the amount, for example the redeem product list, this returns
		// false and the field is skipped.
		if( io_transaction_manager.io_datastore.FidelidadeValorVerificar()
		&&	io_transaction_manager.TransactionGet().TransacaoFidelidadeGet().in_valor_operacao == null
		)
			return true;
		return false;
	}

}
