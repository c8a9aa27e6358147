/*
 * Text field for the sale identifier of a split payment. It reads its preset value from the
 * split-payment structure on the parameter transaction and writes the entered value back to it.
 * Both happen only when that structure exists; unlike the seller and sub-seller fields, it never
 * creates the structure.
 */
package dalbetor.client.graphic.transacao.cartao.splitpagamento;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * <b>VSPagueCampoIdentificadorVendaSplitPagamento</b> - Campo que coleta o identificador da venda de uma transacao com pagamento split
 * 
 */
public class VSPagueCampoIdentificadorVendaSplitPagamento
    extends DalbeTorCampoBaseTextoGenerico
{
    /*
     * Constructors
     * ====================================================================== 
     */

    public
    VSPagueCampoIdentificadorVendaSplitPagamento(  )
    {
      super(
          260
         ,1
         ,36
         ,0
         ,0
         ,"Identificador venda"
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
      // Null when the split-payment structure has not been created yet, otherwise the stored sale
      // identifier, which may itself be null.
      return this.ParametersGet().getTransacaoSplitPagamento() != null ?
                 this.ParametersGet().getTransacaoSplitPagamento().getIdentificadorVenda()
               : null;
    }


    
    @Override
    protected void
    DadoSet(String as_dado  )
    {
      // Without a split-payment structure the value is dropped. In the default component list, the
      // seller identifier field, which creates the structure, comes before this one.
      if (this.ParametersGet().getTransacaoSplitPagamento() != null)
        this.ParametersGet().getTransacaoSplitPagamento().setIdentificadorVenda(as_dado);
    }
    
    
    @Override
    public boolean
    isCollect()
    {
      // Collection depends on the split-payment flag of the manager's current transaction.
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

      // The base pre-consistency runs only while collecting; with a hidden interface the field
      // stays invisible either way.
      if (this.isCollect())
        super.PreConsistenciaFazer();
    }

    @Override
    public void
    DadoConsistir()
    throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
    {
      // Fails with error 30101 when the trimmed text is shorter than the minimum column count.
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
