/*
 * Text field for the seller identifier of a split payment. When split-payment data is collected,
 * its pre-consistency step creates the split-payment structure on the parameter transaction if it
 * is missing, then runs the base step. The field reads its preset value from that structure and
 * writes the entered value back to it.
 */
package dalbetor.client.graphic.transacao.cartao.splitpagamento;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * <b>VSPagueCampoIdentificadorVendedorSplitPagamento</b> - Campo que coleta o identificador do vendedor de uma transacao com pagamento split
 * 
 */
public class VSPagueCampoIdentificadorVendedorSplitPagamento
    extends DalbeTorCampoBaseTextoGenerico
{
    /*
     * Constructors
     * ====================================================================== 
     */

    public
    VSPagueCampoIdentificadorVendedorSplitPagamento(  )
    {
      super(
          260
         ,1
         ,36
         ,0
         ,1
         ,"Identificador vendedor"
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
      // Returns the stored seller identifier when the structure exists, else null.
      return this.ParametersGet().getTransacaoSplitPagamento() != null ?
                 this.ParametersGet().getTransacaoSplitPagamento().getIdentificadorVendedor()
               : null;
    }


    
    @Override
    protected void
    DadoSet(String as_dado  )
    {
      // Guarded by a null check, so with no structure the value is dropped instead of being
      // stored.
      if (this.ParametersGet().getTransacaoSplitPagamento() != null)
        this.ParametersGet().getTransacaoSplitPagamento().setIdentificadorVendedor(as_dado);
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
      // With the interface hidden the field stays invisible but still runs its pre-consistency
      // when collecting.
      if (DalbeTorClient.VISIBLE)
        this.setVisible(this.isCollect());
      else
        this.setVisible(false);

      if (this.isCollect())
      {
        // This field heads the split-payment group in the default list and creates the structure
        // that the following sale, sub-seller and item fields depend on.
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
      // Example: with a minimum of 2, the input " A " trims to length 1 and raises error 30101.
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
