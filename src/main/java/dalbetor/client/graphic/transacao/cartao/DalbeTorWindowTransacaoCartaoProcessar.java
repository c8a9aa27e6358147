/*
 * Builds the card-transaction processing window. It assembles a fixed, ordered set of input
 * components: network, card data, address, amounts, products, installments, split payment and a
 * final processing button. It hands them, together with the transaction manager and the optional
 * parameter transaction, to the shared processing-window base. All three constructors funnel into
 * one that passes fixed layout numbers to the base. Before the base initialization runs,
 * Inicializar makes sure both the manager's current transaction and the parameter transaction
 * carry a card part. It also registers the window with the manager when the client runs without a
 * visible interface or with hidden TEF.
 */
package dalbetor.client.graphic.transacao.cartao;

import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular;
import dalbetor.client.graphic.transacao.VSPagueCampoTransacaoPrimeiraParcelaDias;
import dalbetor.client.graphic.transacao.DalbeTorBotaoJanelaTicketAbrir;
import dalbetor.client.graphic.transacao.DalbeTorCampoDataTransacaoOriginal;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoAutorizacao;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoCPF;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoDocumentoFiscal;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoDocumentoNumero;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoEnderecoApto;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoEnderecoBairro;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoEnderecoBloco;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoEnderecoCEP;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoEnderecoComplemento;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoEnderecoCompleto;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoEnderecoNumero;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoParcelas;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoPredatadoData;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoPrimeiraParcelaData;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoPrimeiraParcelaValor;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoSaqueValor;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoTaxaEmbarqueValor;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoTaxaServicoValor;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoValor;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoValorEntrada;
import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoFinanciado;
import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoGarantia;
import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoPagamento;
import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoPrimeiraParcela;
import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoProduto;
import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoRede;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.client.graphic.transacao.cartao.produto.VSPagueBotaoProdutoInformacaoAdicional;
import dalbetor.client.graphic.transacao.cartao.produto.VSPagueCampoProdutoQuantidade;
import dalbetor.client.graphic.transacao.cartao.produto.VSPagueCampoProdutoTransacaoValorTotal;
import dalbetor.client.graphic.transacao.cartao.produto.VSPagueCampoProdutoValorPercentualImposto;
import dalbetor.client.graphic.transacao.cartao.produto.VSPagueCampoProdutoValorTotal;
import dalbetor.client.graphic.transacao.cartao.produto.VSPagueCampoProdutoValorUnitario;
import dalbetor.client.graphic.transacao.cartao.produto.VSPagueListaOutroProduto;
import dalbetor.client.graphic.transacao.cartao.produto.VSPagueListaProdutoAtividade;
import dalbetor.client.graphic.transacao.cartao.produto.VSPagueListaProdutoPrincipal;
import dalbetor.client.graphic.transacao.cartao.produto.VSPagueListaProdutoSecundario;
import dalbetor.client.graphic.transacao.cartao.splitpagamento.VSPagueCampoDescricaoItemSplitPagamento;
import dalbetor.client.graphic.transacao.cartao.splitpagamento.VSPagueCampoIdentificadorItemSplitPagamento;
import dalbetor.client.graphic.transacao.cartao.splitpagamento.VSPagueCampoIdentificadorSubVendedorSplitPagamento;
import dalbetor.client.graphic.transacao.cartao.splitpagamento.VSPagueCampoIdentificadorVendaSplitPagamento;
import dalbetor.client.graphic.transacao.cartao.splitpagamento.VSPagueCampoIdentificadorVendedorSplitPagamento;
import dalbetor.client.graphic.transacao.cartao.splitpagamento.VSPagueCampoPorcentagemTaxaItemSubVendedor;
import dalbetor.client.graphic.transacao.cartao.splitpagamento.VSPagueCampoValorItemSubVendedor;
import dalbetor.client.graphic.transacao.cartao.splitpagamento.VSPagueCampoValorSubVendedor;
import dalbetor.client.graphic.transacao.cartao.splitpagamento.VSPagueCampoValorTaxaItemSubVendedor;
import dalbetor.client.graphic.transacao.cartao.splitpagamento.VSPagueListaOutroItemSubVendedor;
import dalbetor.client.graphic.transacao.cartao.splitpagamento.VSPagueListaOutroSubVendedor;
import dalbetor.client.graphic.transacao.cartao.splitpagamento.VSPagueListaTransacaoComPagamentoSplit;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.structure.DalbeTorTransacao;

/**
 * Card-specific processing window; the card behaviour added here lives only in the component list
 * and in the Inicializar override, and everything else is inherited.
 */
public class DalbeTorWindowTransacaoCartaoProcessar
extends DalbeTorWindowTransacaoProcessar
{
  /**
   * Full constructor; the four numbers are passed to the base window unchanged, and their meaning
   * is defined by DalbeTorWindowTransacaoProcessar.
   */
  public
  DalbeTorWindowTransacaoCartaoProcessar(
    String                                              as_title
   ,DalbeTorTransacaoComponenteManipular[]              ao_component
   ,DalbeTorClientTransactionManager                    ao_transaction_manager
   ,DalbeTorTransacao                                   ao_parameters
  )
  {
    // The base takes the manager and parameters before the component array, the reverse of this
    // constructor's parameter order, so keep the two orders straight when adding arguments.
    super(
      as_title
     ,600
     ,50
     ,180
     ,10
     ,ao_transaction_manager
     ,ao_parameters
     ,ao_component
    );
  }
  
  
  
  /**
   * Opens the window without parameter data; passing null makes Inicializar skip the step that
   * adds a card part to the parameters.
   */
  public
  DalbeTorWindowTransacaoCartaoProcessar(
    String                                              as_title
   ,DalbeTorClientTransactionManager                    ao_transaction_manager
  )
  {
    // Resolves to the three-argument constructor below, which in turn builds the default component
    // list.
    this(as_title, ao_transaction_manager, null);
  }
  
  
  
  /**
   * Uses the default component list from ComponentesGet; callers that need a different set of
   * components must go through the four-argument constructor.
   */
  public
  DalbeTorWindowTransacaoCartaoProcessar(
    String                                              as_title
   ,DalbeTorClientTransactionManager                    ao_transaction_manager
   ,DalbeTorTransacao                                   ao_parameters
  ) 
  {
    // ComponentesGet is evaluated on each construction, so every component created with new here
    // belongs to this window alone.
    this(as_title, ComponentesGet(), ao_transaction_manager, ao_parameters);
  }
  
  
  
  /**
   * Returns a new array on each call, and the array order is the order in which the components are
   * handed to the base window. The split-payment fields are grouped after the currency-conversion
   * component. The seller identifier comes first among them and is one of the fields that create
   * the split-payment structure the later ones write into. The processing button is last. Being
   * static, it can be evaluated inside the this(...) call before the object exists.
   */
  protected static final DalbeTorTransacaoComponenteManipular[]
  ComponentesGet()
  {
    return
    new DalbeTorTransacaoComponenteManipular[]
    {
      new DalbeTorListaTransacaoRede()
     ,new VSPagueListaTransacaoComPagamentoSplit()   /* Campo para as opcoes de transacao com pagamento split */
     ,new VSPagueCampoCartaoNumero()
     ,VSPagueCampoRoteamento.getComponente()
     ,new DalbeTorListaTransacaoProduto()
     ,new DalbeTorCampoTransacaoCartaoVia()
     ,new DalbeTorCampoTransacaoCartaoTitularidade()
     ,new DalbeTorCampoCartaoValidade()
     ,new DalbeTorCampoCartaoCodigoSeguranca()
     ,new DalbeTorCampoTransacaoEnderecoCompleto()
     ,new DalbeTorCampoTransacaoEnderecoNumero()
     ,new DalbeTorCampoTransacaoEnderecoComplemento()
     ,new DalbeTorCampoTransacaoEnderecoApto()
     ,new DalbeTorCampoTransacaoEnderecoBloco()
     ,new DalbeTorCampoTransacaoEnderecoCEP()
     ,new DalbeTorCampoTransacaoEnderecoBairro()
     ,new DalbeTorCampoTransacaoCPF()
     ,new DalbeTorCampoTransacaoValor()
     ,new VSPagueListaProdutoAtividade()
     ,new VSPagueListaProdutoPrincipal()
     ,new VSPagueListaProdutoSecundario()
     ,new VSPagueCampoProdutoQuantidade()
     ,new VSPagueCampoProdutoValorUnitario()
     ,new VSPagueCampoProdutoValorPercentualImposto()
     ,new VSPagueCampoProdutoValorTotal()
     ,new VSPagueListaOutroProduto()
     ,new VSPagueCampoProdutoTransacaoValorTotal()
     ,new VSPagueBotaoProdutoInformacaoAdicional()
     ,new DalbeTorListaTransacaoPagamento()
     ,new DalbeTorListaTransacaoFinanciado()
     ,new DalbeTorCampoTransacaoParcelas()
     ,new VSPagueClientTransacaoCartaoConsultaCrediario()
     ,new VSPagueClientTransacaoCartaoConsultaCrediarioParcelas()
     ,new DalbeTorCampoTransacaoTaxaEmbarqueValor()
     ,new DalbeTorCampoTransacaoTaxaServicoValor()
     ,new DalbeTorCampoTransacaoValorEntrada()
     ,new DalbeTorCampoTransacaoPrimeiraParcelaValor()
     ,new DalbeTorCampoTransacaoPrimeiraParcelaData()
     ,new VSPagueCampoTransacaoPrimeiraParcelaDias()
     ,new DalbeTorListaTransacaoPrimeiraParcela()
     ,new DalbeTorCampoTransacaoPredatadoData()
     ,new DalbeTorListaTransacaoGarantia()
     ,new DalbeTorCampoTransacaoSaqueValor()
     ,new DalbeTorCampoTransacaoPrivateLabelPlano()
     ,new DalbeTorCampoTransacaoPrivateLabelCiclos()
     ,new DalbeTorCampoTransacaoPrivateLabelNumeroItem()
     ,new DalbeTorCampoDataTransacaoOriginal()
     ,new DalbeTorCampoTransacaoAutorizacao()
     ,new DalbeTorCampoTransacaoDocumentoNumero()
     ,new DalbeTorCampoTransacaoDocumentoFiscal()
     ,new DalbeTorBotaoJanelaTicketAbrir()
     ,new VSPagueCampoBotaoConsultarGenerico()
     ,new VSPagueListaTransacaoOpcao()
     ,new VSPagueBotaoTransacaoQrCodeConsultar()
     ,new VSPagueClientTransacaoCartaoConversaoMoeda()   /* Campo que adquire informacoes de conversao de moeda */
     ,new VSPagueCampoIdentificadorVendedorSplitPagamento()   /* Agrupamento dos campos da transacao split pagamento */
     ,new VSPagueCampoIdentificadorVendaSplitPagamento()
     ,new VSPagueCampoIdentificadorSubVendedorSplitPagamento()
     ,new VSPagueCampoValorSubVendedor()
     ,new VSPagueCampoIdentificadorItemSplitPagamento()
     ,new VSPagueCampoDescricaoItemSplitPagamento()
     ,new VSPagueCampoValorItemSubVendedor()
     ,new VSPagueCampoValorTaxaItemSubVendedor()
     ,new VSPagueCampoPorcentagemTaxaItemSubVendedor()
     ,new VSPagueListaOutroItemSubVendedor()
     ,new VSPagueListaOutroSubVendedor()
     ,new DalbeTorBotaoCartaoProcessar()
    };
  }
  
  
  
  /**
   * Prepares the card parts of both transactions and, with no visible client or with hidden TEF,
   * exposes this window to the manager. It then delegates to the base initialization, so these
   * steps are already in place when the base handles the component list.
   */
  @Override
  protected void
  Inicializar(
    DalbeTorTransacaoComponenteManipular[]              ao_lista_componentes
  )
  throws IllegalStateException
  {
    DalbeTorTransacao                                   lo_transaction;
   
    
    // The manager may have no current transaction yet, so the result is null-checked before use.
    lo_transaction = io_transaction_manager.TransactionGet();
    
    
    // The card part is instantiated only when absent, so card data already present in the current
    // transaction is kept rather than replaced.
    if(
      (lo_transaction != null)
      &&
      (lo_transaction.TransacaoCartaoGet() == null)
    )
    {
      lo_transaction.TransacaoCartaoInstanciar();
    }
    
    
    // Same rule for the parameter transaction, which is null when the window was built through the
    // two-argument constructor.
    if(
      (io_parameters != null)
      &&
      (io_parameters.TransacaoCartaoGet() == null)
    )
    {
      io_parameters.TransacaoCartaoInstanciar();
    }
    
    
    // With no visible client or with hidden TEF, the manager gets a direct reference to this
    // window through io_wn_processar; with a visible client and TEF shown, that field is left as
    // it was.
    if(
      (!DalbeTorClient.VISIBLE)
      ||
      (io_transaction_manager.isTefOculto())
    )
    {
      io_transaction_manager.io_wn_processar = this;
    }

    // Called last so the base initialization already sees the card parts and the manager
    // registration set up above.
    super.Inicializar(ao_lista_componentes);
  }
}
