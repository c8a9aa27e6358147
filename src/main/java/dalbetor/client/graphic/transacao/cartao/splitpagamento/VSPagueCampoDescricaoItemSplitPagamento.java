/*
 * Text field for the description of a split-payment item. It takes part in validation only when
 * the current transaction asks for split-payment data, and it requires the trimmed text to reach
 * the minimum column count. It stores the entered text on the most recently added item of the most
 * recently added sub-seller, creating a first item when that sub-seller has none.
 */
package dalbetor.client.graphic.transacao.cartao.splitpagamento;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.splitpagamento.TransacaoSplitPagamento;

/**
 * <b>VSPagueCampoDescricaoItemSplitPagamento</b> - Campo que coleta a descricao do item do subvendedor de uma transacao com pagamento split
 * 
 */
public class VSPagueCampoDescricaoItemSplitPagamento
    extends DalbeTorCampoBaseTextoGenerico
{
    /*
     * Constructors
     * ====================================================================== 
     */

    public
    VSPagueCampoDescricaoItemSplitPagamento(  )
    {
      super(
        140
       ,1
       ,19
       ,0
       ,0
       ,"Descrição item"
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
        TransacaoSplitPagamento.SubVendedorSplitPagamento subVendedor = this.getSubVendedorAtual();
        
        // A sub-seller with no item array or an empty one gets a one-element array, so there is
        // always a last item to write to.
        if (null == subVendedor.getItemSubVendedor()
         || subVendedor.getItemSubVendedor().length == 0)
          subVendedor.setItemSubVendedor(new TransacaoSplitPagamento.SubVendedorSplitPagamento.ItemSubVendedorSplitPagamento[]{
              new TransacaoSplitPagamento.SubVendedorSplitPagamento.ItemSubVendedorSplitPagamento()
          });

        // Writes go to the last element, so once items are appended the value lands on the newest
        // one rather than on the first.
        TransacaoSplitPagamento.SubVendedorSplitPagamento.ItemSubVendedorSplitPagamento item = subVendedor.getItemSubVendedor()[subVendedor.getItemSubVendedor().length - 1];
        
        item.setDescricaoItem(as_dado);
      }
    }
    
    
    @Override
    public boolean
    isCollect()
    {
      // Reads the flag from the manager's current transaction, not from the parameter transaction
      // the field writes to.
      return io_transaction_manager.TransactionGet().isColetarDadosSplitPagamento();
    }
    
    
    
    @Override
    public void
    PreConsistenciaFazer()
    throws DalbeTorProcessamentoException
    {
      // When the client has no visible interface the field is hidden regardless of the flag, but
      // it is still validated below while collecting.
      if (DalbeTorClient.VISIBLE)
        this.setVisible(this.isCollect());
      else
        this.setVisible(false);

      if (this.isCollect())
        super.PreConsistenciaFazer();
    }
    
    private TransacaoSplitPagamento.SubVendedorSplitPagamento getSubVendedorAtual()
    {
      TransacaoSplitPagamento.SubVendedorSplitPagamento[] subVendedor = 
          this.ParametersGet().getTransacaoSplitPagamento().getSubVendedor();
      
      // Takes the last sub-seller in the array; null when the array is null or empty.
      return subVendedor != null && subVendedor.length > 0 ?
                 subVendedor[subVendedor.length - 1] : null;
    }

    @Override
    public void
    DadoConsistir()
    throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
    {
      // Example: with a minimum of 1 and an input of three spaces, the trimmed length 0 is below
      // 1, so error 30101 is thrown with message 6 filled with the field name and the minimum.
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
