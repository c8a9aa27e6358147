/*
 * Text field for the sub-seller identifier of a split payment. When split-payment data is
 * collected, its pre-consistency step first creates the split-payment structure on the parameter
 * transaction if it is missing. The entered value is then stored on the last sub-seller, and a
 * first sub-seller is created when none exists. The item fields read that same last sub-seller.
 */
package dalbetor.client.graphic.transacao.cartao.splitpagamento;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.splitpagamento.TransacaoSplitPagamento;

/**
 * <b>VSPagueCampoIdentificadorSubVendedorSplitPagamento</b> - Campo que coleta o identificador do subvendedor de uma transacao com pagamento split
 * 
 */
public class VSPagueCampoIdentificadorSubVendedorSplitPagamento
    extends DalbeTorCampoBaseTextoGenerico
{
    /*
     * Constructors
     * ====================================================================== 
     */

    public
    VSPagueCampoIdentificadorSubVendedorSplitPagamento(  )
    {
      super(
        120
       ,1
       ,15
       ,0
       ,0
       ,"Id.Subvendedor"
      );
    }



    /*
     * Methods
     * ======================================================================
     */

    @Override
    protected String
    FixedValueGet()
    {
      return null;
    }


    
    @Override
    protected void
    DadoSet(String as_dado  )
    {
      if (as_dado != null)
      {
        // A null or empty sub-seller array is replaced by one holding a single new sub-seller, so
        // the item fields that look up the last sub-seller find one afterwards.
        if (null == this.ParametersGet().getTransacaoSplitPagamento().getSubVendedor()
         || this.ParametersGet().getTransacaoSplitPagamento().getSubVendedor().length == 0)
          this.ParametersGet().getTransacaoSplitPagamento().setSubVendedor(new TransacaoSplitPagamento.SubVendedorSplitPagamento[]{
              new TransacaoSplitPagamento.SubVendedorSplitPagamento()
          });

        // Writes to the last sub-seller, the same one the item description and item identifier
        // fields write into.
        TransacaoSplitPagamento.SubVendedorSplitPagamento subVendedor = this.ParametersGet().getTransacaoSplitPagamento().getSubVendedor()[
            this.ParametersGet().getTransacaoSplitPagamento().getSubVendedor().length - 1];
        
        subVendedor.setIdentificadorSubVendedor(as_dado);
      }
    }
    
    
    @Override
    public boolean
    isCollect()
    {
      // Collection follows the split-payment flag of the manager's current transaction.
      return io_transaction_manager.TransactionGet().isColetarDadosSplitPagamento();
    }
    
    
    
    @Override
    public void
    PreConsistenciaFazer()
    throws DalbeTorProcessamentoException
    {
      if (DalbeTorClient.VISIBLE)
        this.setVisible(this.isCollect());
      else
        this.setVisible(false);

      if (this.isCollect())
      {
        // The structure is created before the base pre-consistency, because DadoSet reads it
        // directly when storing the value.
        if (null == this.ParametersGet().getTransacaoSplitPagamento())
          this.ParametersGet().transacaoSplitPagamentoInstanciar();
        
        super.PreConsistenciaFazer();
      }
    }

    @Override
    public void
    DadoConsistir()
    throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
    {
      // Same minimum-length rule on trimmed text, message 6 and error code 30101 as the other
      // split-payment text fields.
      if(
        this.getTextTrim().length() < this.MinimoColunasGet()
      )
        throw(
          new DalbeTorProcessamentoException(
            DalbeTorMessageOld.MessageGet(6)
                .toString(
                  new Object[]{
                    this.getName()
                   ,Integer.toString(this.MinimoColunasGet())
                  }
                )
           ,30101
          )
        );
    }
  }
