/*
 * Text field for the identifier of a split-payment item, following the same flow as the item
 * description field. It is collected only when the current transaction asks for split-payment data
 * and is validated against the minimum column count on trimmed text. The value is stored on the
 * last item of the last sub-seller, and a first item is created when none exists.
 */
package dalbetor.client.graphic.transacao.cartao.splitpagamento;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.splitpagamento.TransacaoSplitPagamento;

/**
 * <b>VSPagueCampoIdentificadorItemSplitPagamento</b> - Campo que coleta o identificador do item do subvendedor de uma transacao com pagamento split
 * 
 */
public class VSPagueCampoIdentificadorItemSplitPagamento
    extends DalbeTorCampoBaseTextoGenerico
{
    /*
     * Constructors
     * ====================================================================== 
     */

    public
    VSPagueCampoIdentificadorItemSplitPagamento(  )
    {
      super(
        70
       ,1
       ,5
       ,0
       ,0
       ,"Identificador item"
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
        
        // When the last sub-seller has no item array or an empty one, a single new item is created
        // so the identifier has somewhere to go.
        if (null == subVendedor.getItemSubVendedor()
         || subVendedor.getItemSubVendedor().length == 0)
          subVendedor.setItemSubVendedor(new TransacaoSplitPagamento.SubVendedorSplitPagamento.ItemSubVendedorSplitPagamento[]{
              new TransacaoSplitPagamento.SubVendedorSplitPagamento.ItemSubVendedorSplitPagamento()
          });

        // Targets the same last item as the description field, so both values end up on one item
        // unless another item is appended between the two writes.
        TransacaoSplitPagamento.SubVendedorSplitPagamento.ItemSubVendedorSplitPagamento item = subVendedor.getItemSubVendedor()[subVendedor.getItemSubVendedor().length - 1];
        
        item.setIdentificadorItem(as_dado);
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

      // The base pre-consistency runs only while split-payment data is being collected; otherwise
      // the field is only hidden.
      if (this.isCollect())
        super.PreConsistenciaFazer();
    }
    
    private TransacaoSplitPagamento.SubVendedorSplitPagamento getSubVendedorAtual()
    {
      TransacaoSplitPagamento.SubVendedorSplitPagamento[] subVendedor = 
          this.ParametersGet().getTransacaoSplitPagamento().getSubVendedor();
      
      // Null when there is no sub-seller yet.
      return subVendedor != null && subVendedor.length > 0 ?
                 subVendedor[subVendedor.length - 1] : null;
    }

    @Override
    public void
    DadoConsistir()
    throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
    {
      // Trimming means leading and trailing spaces do not count towards the minimum; for example "
      // 7 " counts as length 1.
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
