/*
 * Provides a Swing form for registering and editing fleet vehicles in FROTA_VEICULO, built on
 * ModeloCadastro, which owns the transaction and the generated insert and update SQL. The
 * constructor builds the widgets, then iniciarCadastro picks insert or edit mode, fills the lookup
 * combos from their tables and, when editing, loads the record and preselects the sector combos
 * through id-to-position hashtables. Saving runs permitirSalvar's validations and the generated
 * SQL, then writes the three checkbox flags with a separate update and commits. A new vehicle then
 * gets starting rows in the oil change, timing belt, revision and extinguisher tables; an edited
 * one gets the accumulated belt and revision interval changes added to its latest rows. The save
 * ends with an optional identification card print and a tyre dialog, then opens a blank record or
 * closes the form.
 */
package almoxarifado;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Form for one FROTA_VEICULO record. Its key, ID_VEICULO, is a number generated as max plus one,
 * and the field values go through the ModeloCadastro machinery. The primary sector combo lists
 * units, and the secondary sector combo lists the FROTA_VEICULO_SETOR rows of the chosen unit;
 * only the secondary sector id is stored on the vehicle.
 */
public class VeiculoCad extends ModeloCadastro{
    /**
     * Maps each FROTA_UNIDADE id to its position in cmbSetorPri, in load order. It is filled only
     * when preencherCombos runs with true (edit mode), and iniciarCadastro reads it to select the
     * unit that owns the stored sector.
     */
    private final Hashtable ht1 = new Hashtable();
    /**
     * Maps each FROTA_VEICULO_SETOR id to its position in cmbSetorSec. AtualizaSetorSec clears and
     * rebuilds it on every refresh, so it only describes the list currently shown for the selected
     * unit.
     */
    private final Hashtable ht2 = new Hashtable();
    /**
     * Fuel ids mapped to their positions in cmbCombustivel, filled in edit mode only.
     */
    private final Hashtable ht3 = new Hashtable();
    /**
     * Vehicle type ids mapped to their positions in cmbTipoVeiculo, filled in edit mode only.
     */
    private final Hashtable ht4 = new Hashtable();
    /**
     * Filled in edit mode by two passes in preencherCombos, first from ESTOQUE ids and then from
     * SEGURADORA ids. Each pass restarts its position count at zero.
     */
    private final Hashtable ht5 = new Hashtable();
    
    /**
     * Optional listener run by fechar after the superclass closes the form. The callback is set
     * from outside through setCallback.
     */
    private Callback callback;
    /**
     * Kept besides the superclass transaction. The code uses it for acesso.getConexao() queries
     * outside the transaction, for executarUpdate of the generated SQL, and for executarSQL of the
     * follow-up inserts.
     */
    private Acesso acesso;
    /**
     * Chosen by iniciarCadastro from whether a key was passed, and set back to insercao by
     * novoRegistro. It selects the generated SQL, the follow-up rows written after saving, and
     * which date and barcode checks permitirSalvar applies.
     */
    private TipoOperacao operacao;
    /**
     * Result set shared by iniciarCadastro and getKey. Each closes its statement before the next
     * use, while the other methods use local result sets.
     */
    private ResultSet qry;
    /**
     * Gate for AtualizaSetorSec. While it is false, selection events from filling or preselecting
     * cmbSetorPi are ignored, so no sector query runs during construction. The constructor sets it
     * true as its last step, and iniciarCadastro turns it on only for one explicit refresh.
     */
    private boolean inicializado = false;
    /**
     * Control number as it stood right after the record was loaded. The constructor copies it from
     * txtNControle, and permitirSalvar only searches for duplicates when the typed value differs
     * from it.
     */
    private String NControle = "";
    /**
     * Belt field value captured each time txtCorreia gains focus. It is the baseline the
     * focus-lost handler subtracts to measure that edit.
     */
    private int km_correia_antigo = 0;
    /**
     * Revision field value captured each time txtRevisao gains focus. It is the baseline the
     * focus-lost handler subtracts.
     */
    private int km_revisao_antigo = 0;
    /**
     * Running total of the belt field edits made since the form opened. In edit mode,
     * salvarRegistro adds it to proxima_troca of the vehicle's latest FROTA_TROCA_CORREIA row when
     * it is not zero.
     */
    private int intervalo_correia = 0;
    /**
     * Running total of the revision field edits made since the form opened. In edit mode,
     * salvarRegistro adds it to PROXIMA_REVISAO of the vehicle's latest FROTA_REVISAO row when it
     * is not zero.
     */
    private int intervalo_revisao = 0;
    /**
     * Upper-cased plate as loaded in edit mode, and null for new records. While it is null, or
     * when the typed plate differs ignoring case, permitirSalvar checks the plate against active
     * vehicles.
     */
    private String placa_antiga = null;
    
    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JCheckBox chkAtivo;
    private JCheckBox chkInjetor;
    private JCheckBox chkPosto;
    private JComboBox cmbCombustivel;
    private JComboBox cmbConsumo;
    private JComboBox cmbEstoque;
    private JComboBox cmbSeguro;
    private JComboBox cmbSetorPri;
    private JComboBox cmbSetorSec;
    private JComboBox cmbTipoVeiculo;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private JScrollPane scrCentro;
    private EddyNumericField txtAno;
    private EddyNumericField txtCapacidade;
    private JTextField txtChassis;
    private EddyNumericField txtCodBarras;
    private JTextField txtCodigo;
    private JTextField txtCor;
    private EddyNumericField txtCorreia;
    private EddyFormattedTextField txtDtAquisicao;
    private EddyNumericField txtKmInicial;
    private JTextField txtMarca;
    private JTextField txtMarca1;
    private JTextField txtNControle;
    private EddyNumericField txtNPneus;
    private JTextField txtNome;
    private JTextField txtPlaca;
    private EddyNumericField txtProximaTroca;
    private EddyNumericField txtRevisao;
    private EddyFormattedTextField txtVctExtintor;
    private EddyFormattedTextField txtVctLicenciamento;
    private EddyFormattedTextField txtVctLicenciamento1;
    private EddyFormattedTextField txtVctSeguro;

   
    /**
     * Creates every widget, sets its font, name and listeners, and lays out three panels: the
     * scrollable field grid in the center, a title bar on top and the buttons with the Ativo and
     * Injetor boxes at the bottom. Most field names match FROTA_VEICULO columns queried in this
     * class, such as ID_VEICULO, PLACA and N_CONTROLE. Components left without a name
     * (cmbSetorPri, txtProximaTroca, chkPosto, chkAtivo, chkInjetor) are read and written by
     * explicit code here instead.
     */
    private void initComponents(){
        scrCentro = new JScrollPane();
        pnlCentro = new JPanel();
        jLabel3 = new JLabel();
        jLabel6 = new JLabel();
        jLabel5 = new JLabel();
        jLabel7 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        jLabel4 = new JLabel();
        jLabel17 = new JLabel();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jLabel20 = new JLabel();
        jLabel21 = new JLabel();
        jLabel22 = new JLabel();
        jLabel24 = new JLabel();
        jLabel25 = new JLabel();
        jLabel26 = new JLabel();
        jLabel27 = new JLabel();
        jLabel28 = new JLabel();
        jLabel29 = new JLabel();
        jLabel9 = new JLabel();
        jLabel30 = new JLabel();
        jLabel31 = new JLabel();
        jLabel23 = new JLabel();
        txtCodigo = new JTextField();
        txtNome = new JTextField();
        txtMarca = new JTextField();
        txtPlaca = new JTextField();
        txtChassis = new JTextField();
        txtNControle = new JTextField();
        txtCor = new JTextField();
        cmbCombustivel = new JComboBox();
        cmbTipoVeiculo = new JComboBox();
        cmbSetorSec = new JComboBox();
        cmbSetorPri = new JComboBox();
        txtVctExtintor = new EddyFormattedTextField();
        txtVctSeguro = new EddyFormattedTextField();
        txtVctLicenciamento = new EddyFormattedTextField();
        txtRevisao = new EddyNumericField();
        txtCorreia = new EddyNumericField();
        txtProximaTroca = new EddyNumericField();
        jSeparator1 = new JSeparator();
        txtKmInicial = new EddyNumericField();
        jSeparator2 = new JSeparator();
        txtAno = new EddyNumericField();
        txtCodBarras = new EddyNumericField();
        txtNPneus = new EddyNumericField();
        cmbConsumo = new JComboBox();
        cmbEstoque = new JComboBox();
        chkPosto = new JCheckBox();
        txtCapacidade = new EddyNumericField();
        cmbSeguro = new JComboBox();
        jSeparator3 = new JSeparator();
        txtMarca1 = new JTextField();
        txtVctLicenciamento1 = new EddyFormattedTextField();
        txtDtAquisicao = new EddyFormattedTextField();
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        pnlBaixo = new JPanel();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvarNovo = new JButton();
        chkAtivo = new JCheckBox();
        chkInjetor = new JCheckBox();
 
        // Any focus that reaches the form itself is sent on to the plate field through
        // formFocusGained.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());
 
        pnlCentro.setBackground(new Color(255, 255, 255));
        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("C\u00f3digo:");
        jLabel6.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel6.setText("Marca:");
        jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Descri\u00e7\u00e3o:");
        jLabel7.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel7.setForeground(new Color(88, 0, 0));
        jLabel7.setText("Placa:");
        jLabel10.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel10.setText("Chassis:");
        jLabel11.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel11.setText("Ano:");
        jLabel12.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel12.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel12.setText("Km. Inicial:");
        jLabel13.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel13.setText("Cor:");
        jLabel14.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel14.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel14.setText("Combustivel:");
        jLabel15.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel15.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel15.setText("Tipo de Ve\u00edculo:");
        jLabel16.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel16.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel16.setText("Setor Secund\u00e1rio:");
        jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("N. de Controle:");
        jLabel17.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel17.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel17.setText("Setor Prim\u00e1rio:");
        jLabel18.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel18.setText("Vecto. do Extintor:");
        jLabel19.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel19.setText("Vecto. do Seguro DPVAT.:");
        jLabel20.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel20.setText("Licenciamento:");
        jLabel21.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel21.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel21.setText("Revis\u00e3o (KM):");
        jLabel22.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel22.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel22.setText("Primeira troca de oleo (KM):");
        jLabel24.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel24.setText("C\u00f3digo de Barras:");
        jLabel25.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel25.setText("N. de Pneus:");
        jLabel26.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel26.setText("Consumo:");
        jLabel27.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel27.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel27.setText("Almoxarifado:");
        jLabel28.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel28.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel28.setText("Capacidade Tanque (Litros):");
        jLabel29.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel29.setText("Seguradora:");
        jLabel9.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel9.setText("N\u00ba. Ap\u00f3lice:");
        jLabel30.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel30.setText("Vcto. Seguro:");
        jLabel31.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel31.setText("Data Aquisi\u00e7\u00e3o:");
        jLabel23.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel23.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel23.setText("Correia Dentada (KM)");
 
        // Read-only, because the code comes from getKey as the highest ID_VEICULO plus one.
        // salvarRegistro and permitirSalvar parse it as an int when writing the flags and the
        // related rows.
        txtCodigo.setEditable(false);
        txtCodigo.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtCodigo.setName("ID_VEICULO");
        txtCodigo.setPreferredSize(new Dimension(128, 21));
 
        txtNome.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtNome.setName("NOME");
        txtNome.setPreferredSize(new Dimension(67, 21));
        txtNome.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtNomeKeyPressed(evt);
            }
        });
 
        txtMarca.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtMarca.setName("MARCA");
        txtMarca.setPreferredSize(new Dimension(67, 21));
        txtMarca.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtMarcaKeyPressed(evt);
            }
        });
 
        txtPlaca.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtPlaca.setForeground(new Color(88, 0, 0));
        txtPlaca.setName("PLACA");
        txtPlaca.setPreferredSize(new Dimension(67, 21));
        txtPlaca.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtPlacaKeyPressed(evt);
            }
        });
 
        txtChassis.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtChassis.setName("CHASSIS");
        txtChassis.setPreferredSize(new Dimension(67, 21));
        txtChassis.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtChassisKeyPressed(evt);
            }
        });
 
        txtNControle.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtNControle.setName("N_CONTROLE");
        txtNControle.setPreferredSize(new Dimension(67, 21));
        txtNControle.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtNControleKeyPressed(evt);
            }
        });
 
        txtCor.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtCor.setName("COR");
        txtCor.setPreferredSize(new Dimension(67, 21));
        txtCor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtCorKeyPressed(evt);
            }
        });
 
        cmbCombustivel.setBackground(new Color(250, 250, 255));
        cmbCombustivel.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbCombustivel.setForeground(new Color(0, 0, 102));
        cmbCombustivel.setName("ID_COMBUSTIVEL");
        cmbCombustivel.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                cmbCombustivelKeyPressed(evt);
            }
        });
 
        cmbTipoVeiculo.setBackground(new Color(250, 250, 255));
        cmbTipoVeiculo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbTipoVeiculo.setForeground(new Color(0, 0, 102));
        cmbTipoVeiculo.setName("ID_VEICULO_TIPO");
        cmbTipoVeiculo.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                cmbTipoVeiculoKeyPressed(evt);
            }
        });
 
        cmbSetorSec.setBackground(new Color(250, 250, 255));
        cmbSetorSec.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbSetorSec.setForeground(new Color(0, 0, 102));
        cmbSetorSec.setName("ID_SETOR");
        cmbSetorSec.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                cmbSetorSecKeyPressed(evt);
            }
        });
 
        cmbSetorPri.setBackground(new Color(250, 250, 255));
        cmbSetorPri.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbSetorPri.setForeground(new Color(0, 0, 102));
        // Has an empty name because the unit is not a vehicle column; only the secondary sector's
        // id is saved. Its item listener refreshes cmbSetorSec whenever the selected unit changes.
        cmbSetorPri.setName("");
        cmbSetorPri.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                cmbSetorPriItemStateChanged(evt);
            }
        });
        cmbSetorPri.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                cmbSetorPriKeyPressed(evt);
            }
        });
 
        txtVctExtintor.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // The "##/##/####" mask makes an untouched field read "  /  /    ". permitirSalvar and
        // testaData compare against that exact text to treat the date as blank.
        txtVctExtintor.setMask("##/##/####");
        txtVctExtintor.setName("VCT_EXTINTOR");
        txtVctExtintor.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                txtVctExtintorMouseClicked(evt);
            }
        });
        txtVctExtintor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtVctExtintorKeyPressed(evt);
            }
        });
 
        txtVctSeguro.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtVctSeguro.setMask("##/##/####");
        txtVctSeguro.setName("VCT_SEGURO");
        txtVctSeguro.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtVctSeguroKeyPressed(evt);
            }
        });
 
        txtVctLicenciamento.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtVctLicenciamento.setMask("##/##/####");
        txtVctLicenciamento.setName("VCT_LICENCIAMENTO");
        txtVctLicenciamento.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtVctLicenciamentoKeyPressed(evt);
            }
        });
 
        // The focus listeners below wrap each visit to this field: gaining focus stores the value,
        // and losing it adds the change to intervalo_revisao.
        txtRevisao.setText("eddyNumericField1");
        txtRevisao.setDecimalFormat("");
        txtRevisao.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtRevisao.setIntegerOnly(true);
        txtRevisao.setName("revisao");
        txtRevisao.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtRevisaoFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                txtRevisaoFocusLost(evt);
            }
        });
        txtRevisao.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtRevisaoKeyPressed(evt);
            }
        });
 
        // Same focus pairing as txtRevisao, feeding km_correia_antigo and intervalo_correia.
        txtCorreia.setText("eddyNumericField1");
        txtCorreia.setDecimalFormat("");
        txtCorreia.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtCorreia.setIntegerOnly(true);
        txtCorreia.setName("correia");
        txtCorreia.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtCorreiaFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                txtCorreiaFocusLost(evt);
            }
        });
        txtCorreia.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtCorreiaKeyPressed(evt);
            }
        });
 
        // Holds the absolute km of the first oil change. Its value is written as-is to
        // PROXIMA_TROCA of the FROTA_OLEO_TROCA row created for a new vehicle. It is disabled in
        // edit mode, and a click then shows where to change it.
        txtProximaTroca.setText("eddyNumericField1");
        txtProximaTroca.setDecimalFormat("");
        txtProximaTroca.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtProximaTroca.setIntegerOnly(true);
        txtProximaTroca.setName("");
        txtProximaTroca.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                txtProximaTrocaMouseClicked(evt);
            }
        });
        txtProximaTroca.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtProximaTrocaKeyPressed(evt);
            }
        });
 
        txtKmInicial.setDecimalFormat("");
        txtKmInicial.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtKmInicial.setIntegerOnly(true);
        // Focus-lost turns a blank field into "0". Later integer parsing in salvarRegistro and the
        // tyre dialog call then reads a number instead of empty text.
        txtKmInicial.setName("km_inicial");
        txtKmInicial.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtKmInicialFocusLost(evt);
            }
        });
        txtKmInicial.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtKmInicialKeyPressed(evt);
            }
        });
 
        txtAno.setText("eddyNumericField1");
        txtAno.setDecimalFormat("");
        txtAno.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtAno.setIntegerOnly(true);
        txtAno.setName("ANO");
        txtAno.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtAnoKeyPressed(evt);
            }
        });
 
        // Read-only; the value is a random six-digit number that permitirSalvar re-rolls until no
        // motorista or vehicle uses it.
        txtCodBarras.setEditable(false);
        txtCodBarras.setText("eddyNumericField1");
        txtCodBarras.setDecimalFormat("");
        txtCodBarras.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtCodBarras.setIntegerOnly(true);
        txtCodBarras.setName("codbarras");
 
        txtNPneus.setText("eddyNumericField1");
        txtNPneus.setDecimalFormat("");
        txtNPneus.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtNPneus.setIntegerOnly(true);
        txtNPneus.setName("N_PNEU");
        txtNPneus.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtNPneusKeyPressed(evt);
            }
        });
 
        cmbConsumo.setBackground(new Color(250, 250, 255));
        cmbConsumo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbConsumo.setForeground(new Color(0, 0, 102));
        cmbConsumo.setName("ID_CONSUMO");
        cmbConsumo.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                cmbConsumoKeyPressed(evt);
            }
        });
 
        cmbEstoque.setBackground(new Color(250, 250, 255));
        cmbEstoque.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbEstoque.setForeground(new Color(0, 0, 102));
        cmbEstoque.setName("id_estoque");
        cmbEstoque.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                cmbEstoqueKeyPressed(evt);
            }
        });
 
        chkPosto.setBackground(new Color(255, 255, 255));
        chkPosto.setFont(new Font("Bitstream Vera Sans", 0, 11));
        chkPosto.setText("Controle - KM Posto");
        chkPosto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkPosto.setHorizontalAlignment(SwingConstants.CENTER);
        chkPosto.setMargin(new Insets(0, 0, 0, 0));
        // Has no name because its value goes to KM_POSTO through the explicit flags update in
        // salvarRegistro.
        chkPosto.setName("");
        chkPosto.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                chkPostoKeyPressed(evt);
            }
        });
 
        txtCapacidade.setHorizontalAlignment(SwingConstants.LEFT);
        txtCapacidade.setDecimalFormat("");
        txtCapacidade.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtCapacidade.setIntegerOnly(true);
        txtCapacidade.setName("CAPACIDADE_TANQUE");
        txtCapacidade.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtCapacidadeKeyPressed(evt);
            }
        });
 
        cmbSeguro.setBackground(new Color(250, 250, 255));
        cmbSeguro.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbSeguro.setForeground(new Color(0, 0, 102));
        cmbSeguro.setName("id_seguro");
        cmbSeguro.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                cmbSeguroKeyPressed(evt);
            }
        });
 
        txtMarca1.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtMarca1.setName("N_APOLICE");
        txtMarca1.setPreferredSize(new Dimension(67, 21));
        txtMarca1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtMarca1KeyPressed(evt);
            }
        });
 
        txtVctLicenciamento1.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtVctLicenciamento1.setMask("##/##/####");
        // The name suggests a licensing field, but this holds the insurance end date,
        // DT_TERMINO_SEGURO, shown next to "Vcto. Seguro:".
        txtVctLicenciamento1.setName("DT_TERMINO_SEGURO");
        txtVctLicenciamento1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtVctLicenciamento1KeyPressed(evt);
            }
        });
 
        txtDtAquisicao.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtDtAquisicao.setMask("##/##/####");
        txtDtAquisicao.setName("DT_AQUISICAO");
        txtDtAquisicao.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                txtDtAquisicaoMouseClicked(evt);
            }
        });
        txtDtAquisicao.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtDtAquisicaoKeyPressed(evt);
            }
        });
 
        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator3)
            .add(jSeparator1)
            .add(GroupLayout.TRAILING, jSeparator2)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(jLabel28, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtCapacidade, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel20, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtVctLicenciamento, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jLabel18)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtVctExtintor, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel31)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtDtAquisicao, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE))
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(jLabel24)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtCodBarras, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.RELATED, 68, Short.MAX_VALUE)
                        .add(jLabel19)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtVctSeguro, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(jLabel3)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jLabel7)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtPlaca, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jLabel4)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtNControle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel9)
                            .add(jLabel29))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(txtMarca1, GroupLayout.PREFERRED_SIZE, 233, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jLabel30)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtVctLicenciamento1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(cmbSeguro, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel5)
                            .add(jLabel6))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                                .add(txtMarca, GroupLayout.PREFERRED_SIZE, 202, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jLabel10, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtChassis, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(txtNome, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(jLabel27, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jLabel15, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jLabel16, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jLabel14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(cmbCombustivel, GroupLayout.PREFERRED_SIZE, 185, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel11)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtAno, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel13)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtCor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(cmbSetorPri, GroupLayout.PREFERRED_SIZE, 613, GroupLayout.PREFERRED_SIZE)
                                .add(39, 39, 39)
                                .add(jLabel26)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(cmbConsumo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(cmbSetorSec, GroupLayout.PREFERRED_SIZE, 560, GroupLayout.PREFERRED_SIZE)
                                .add(45, 45, 45)
                                .add(jLabel25)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtNPneus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(cmbTipoVeiculo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(10, 10, 10)
                                .add(chkPosto))
                            .add(cmbEstoque, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(jLabel12)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtKmInicial, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jLabel22)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(txtProximaTroca, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel21)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtRevisao, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jLabel23, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtCorreia, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel7)
                    .add(txtPlaca, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4)
                    .add(txtNControle, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(txtNome, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(txtMarca, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel10)
                    .add(txtChassis, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel14)
                    .add(cmbCombustivel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel11)
                    .add(txtAno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel13)
                    .add(txtCor, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel17)
                    .add(cmbSetorPri, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel26)
                    .add(cmbConsumo, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel16)
                    .add(cmbSetorSec, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel25)
                    .add(txtNPneus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel15)
                    .add(cmbTipoVeiculo, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .add(chkPosto, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel27)
                    .add(cmbEstoque, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel29)
                    .add(cmbSeguro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(txtMarca1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel30)
                    .add(txtVctLicenciamento1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel12)
                    .add(txtKmInicial, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel22)
                    .add(txtProximaTroca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtRevisao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel21)
                    .add(jLabel23)
                    .add(txtCorreia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel31)
                        .add(txtDtAquisicao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel28)
                        .add(txtCapacidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel20)
                        .add(txtVctLicenciamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(txtVctSeguro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel19)
                        .add(jLabel18)
                        .add(txtVctExtintor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCodBarras, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel24))
                .addContainerGap(66, Short.MAX_VALUE))
        );
 
        // Gives the listed combos and text fields one common height, so mixed component types line
        // up on each row.
        pnlCentroLayout.linkSize(new Component[] {cmbCombustivel, cmbEstoque, cmbSeguro, cmbSetorPri, cmbSetorSec, cmbTipoVeiculo, txtCodigo, txtKmInicial, txtMarca, txtMarca1, txtNome, txtRevisao}, GroupLayout.VERTICAL);
 
        scrCentro.setViewportView(pnlCentro);
 
        add(scrCentro, BorderLayout.CENTER);
 
        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));
 
        jLabel8.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setText("Dados do Ve\u00edculo");
 
        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .addContainerGap(880, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .add(0, 8, Short.MAX_VALUE))
        );
 
        add(pnlTopo, BorderLayout.NORTH);
 
        pnlBaixo.setBackground(new Color(255, 255, 255));
        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar - F4");
        btnSalvarFechar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });
 
        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar - F5");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
 
        btnSalvarNovo.setBackground(new Color(204, 204, 204));
        btnSalvarNovo.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo - F3");
        btnSalvarNovo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });
 
        chkAtivo.setBackground(new Color(255, 255, 255));
        chkAtivo.setFont(new Font("Bitstream Vera Sans", 0, 11));
        // Starts ticked so new vehicles are active. iniciarCadastro unticks it when the stored
        // ATIVO is 0, and salvarRegistro writes 1 or 0 back.
        chkAtivo.setSelected(true);
        chkAtivo.setText("Ativo");
        chkAtivo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAtivo.setMargin(new Insets(0, 0, 0, 0));
        chkAtivo.setName("");
 
        chkInjetor.setBackground(new Color(255, 255, 255));
        chkInjetor.setFont(new Font("Bitstream Vera Sans", 0, 11));
        chkInjetor.setText("Injetor");
        chkInjetor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkInjetor.setMargin(new Insets(0, 0, 0, 0));
        chkInjetor.setName("");
 
        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(10, 10, 10)
                .add(btnSalvarNovo)
                .add(7, 7, 7)
                .add(btnSalvarFechar)
                .add(7, 7, 7)
                .add(btnCancelar)
                .add(18, 18, 18)
                .add(chkAtivo)
                .add(11, 11, 11)
                .add(chkInjetor)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(btnSalvarNovo)
                    .add(btnSalvarFechar)
                    .add(btnCancelar)
                    .add(GroupLayout.TRAILING, pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(chkAtivo)
                        .add(chkInjetor)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
 
        add(pnlBaixo, BorderLayout.SOUTH);
 
    }
   
    /**
     * The extinguisher date is disabled only in edit mode. Clicking it then tells the user to
     * change the date through the extinguisher exchange screen instead.
     */
    private void txtVctExtintorMouseClicked(MouseEvent evt) {
            if (!txtVctExtintor.isEnabled()){
            Util.mensagemAlerta("Caso seja necess\u00e1rio alterar a data de vencimento do extintor, modifique os valores em movimenta\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo --> troca --> extintor");
            }
    }

    /**
     * Keeps the field from being left blank. For example, clearing it and tabbing away puts back
     * "0", which the insert statements and the tyre dialog call then parse.
     */
    private void txtKmInicialFocusLost(FocusEvent evt) {
        if (txtKmInicial.getText().length() == 0){
            txtKmInicial.setText("0");
        }
    }

    private void txtRevisaoFocusLost(FocusEvent evt) {
        try{
            // The change made during this focus visit, measured against the value captured on
            // focus gain, is added to the interval. For example, 10000 -> 15000 gives 5000, which on save is
            // added to PROXIMA_REVISAO of this vehicle's latest revision row. If the field can't
            // be read, the previous interval is kept.
            intervalo_revisao += (txtRevisao.getDoubleValue().intValue()) - km_revisao_antigo;
        }
        catch(Exception e) {}
    }

    /**
     * Stores the value present when editing starts, so txtRevisaoFocusLost measures only this
     * visit. If the field can't be read, the previous baseline stays and the next delta is
     * measured from it.
     */
    private void txtRevisaoFocusGained(FocusEvent evt) {
        try{
            km_revisao_antigo = txtRevisao.getDoubleValue().intValue();
        }
        catch(Exception e) {}
    }

    /**
     * Adds this visit's change to the belt interval. For example, editing 40000 to 45000 and later
     * 45000 to 48000 totals 8000. In edit mode, salvarRegistro adds that to proxima_troca of the
     * vehicle's latest belt row.
     */
    private void txtCorreiaFocusLost(FocusEvent evt) {
        try{
            intervalo_correia += (txtCorreia.getDoubleValue().intValue()) - km_correia_antigo;
        }
        catch(Exception e) {}
    }

    /**
     * Captures the value at focus gain as the baseline for the matching focus-lost handler. A read
     * failure leaves the old baseline.
     */
    private void txtCorreiaFocusGained(FocusEvent evt) {
        try{
            km_correia_antigo = txtCorreia.getDoubleValue().intValue();
        }
        catch(Exception e) {}
    }

    /**
     * The next oil change field is disabled only when editing. The click then points to the oil
     * change screen, where that value is maintained.
     */
    private void txtProximaTrocaMouseClicked(MouseEvent evt) {
        if (!txtProximaTroca.isEnabled()){
            Util.mensagemAlerta("Caso seja necess\u00e1rio alterar a pr\u00f3xima troca, modifique os valores em movimenta\u00e7\u00e3o --> troca --> troca de \u00f3leos");
        }
    }

    /**
     * Every selection change reaches this handler, including those fired while preencherCombos
     * fills the list. AtualizaSetorSec ignores them until inicializado is true.
     */
    private void cmbSetorPriItemStateChanged(ItemEvent evt) {
        AtualizaSetorSec();
    }

    /**
     * Whenever the form panel itself gets focus, the plate field takes it, making the plate the
     * first field typed into.
     */
    private void formFocusGained(FocusEvent evt) {
        txtPlaca.requestFocus();
    }

    /**
     * Buttons call the same handlers as the F3, F4 and F5 keys: save and start a new record, save
     * and close, and cancel.
     */
    private void btnSalvarNovoActionPerformed(ActionEvent evt) {
        eventoF3();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        eventoF5();
    }

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {
        eventoF4();
    }

    /**
     * The key handlers move focus around the field grid by raw key codes: 37 left, 38 up, 39
     * right, 40 down and 10 Enter. Enter generally follows reading order, from the plate to
     * control number, description, brand, chassis and on through the combos.
     */
    private void txtPlacaKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == 40){ /*baixo*/
            txtNome.requestFocus();
        }
        else if (code == 39 || code ==10){
            txtNControle.requestFocus();
        }
    }

    private void txtNControleKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == 40 || code== 10){ //baixo
            txtNome.requestFocus();
        }
        else if (code == 37){
            txtPlaca.requestFocus();
        }
    }

    private void txtNomeKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == 40 || code == 10){ //baixo
            txtMarca.requestFocus();
        }
        else if (code == 38){
            txtPlaca.requestFocus();
        }
    }

    private void txtMarcaKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == 40){ //baixo
            cmbCombustivel.requestFocus();
        }
        else if (code == 38){
            txtNome.requestFocus();
        }
        else if (code == 39|| code ==10){
            txtChassis.requestFocus();
        }
    }

    private void txtChassisKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == 40){ //baixo
            txtCor.requestFocus();
        }
        else if (code == 38){
            txtNome.requestFocus();
        }
        else if (code == 37){
            txtMarca.requestFocus();
        }
        else if (code ==10){
            cmbCombustivel.requestFocus();
        }
    }

    private void cmbCombustivelKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        // Up and Down only move focus while the popup is closed, so the arrows still scroll an
        // open list. Right or Enter always moves on.
        if (code == 40 && ! cmbCombustivel.isPopupVisible()){ //baixo
            cmbSetorPri.requestFocus();
        }
        else if (code == 38 && ! cmbCombustivel.isPopupVisible()){
            txtMarca.requestFocus();
        }
        else if (code == 39 || code == 10){
            txtAno.requestFocus();
        }
    }

    private void txtAnoKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == 40){ //baixo
            cmbSetorPri.requestFocus();
        }
        else if (code == 38){
            txtChassis.requestFocus();
        }
        else if (code == 39 || code ==10){
            txtCor.requestFocus();
        }
        else if (code == 37){
            cmbCombustivel.requestFocus();
        }
    }

    private void txtCorKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == 40){ //baixo
            cmbConsumo.requestFocus();
        }
        else if (code == 38){
            txtChassis.requestFocus();
        }
        else if (code == 10){
            cmbSetorPri.requestFocus();
        }
        else if (code == 37){
            txtAno.requestFocus();
        }
    }

    private void cmbSetorPriKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        // Same popup guard as the fuel combo, so arrows on an open list keep browsing units
        // instead of leaving the field.
        if (code == 40 && ! cmbSetorPri.isPopupVisible()){ //baixo
            cmbSetorSec.requestFocus();
        }
        else if ( code == 38 && ! cmbSetorPri.isPopupVisible()){
            cmbCombustivel.requestFocus();
        }
        else if (code == 39 || code ==10){
            cmbConsumo.requestFocus();
        }
    }

    private void cmbConsumoKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        // Left and Enter move regardless of the popup, but Up and Down leave only when the list is
        // closed.
        if (code == 40 && ! cmbConsumo.isPopupVisible()){ //baixo
            txtNPneus.requestFocus();
        }
        else if (code == 38 && ! cmbConsumo.isPopupVisible()){
            txtCor.requestFocus();
        }
        else if (code == 37){
            cmbSetorPri.requestFocus();
        }
        else if (code ==10){
            cmbSetorSec.requestFocus();
        }
    }

    private void cmbSetorSecKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == 40 && ! cmbSetorSec.isPopupVisible()){ //baixo
            cmbTipoVeiculo.requestFocus();
        }
        else if (code == 38 && ! cmbSetorSec.isPopupVisible()){
            cmbSetorPri.requestFocus();
        }
        else if(code == 39 || code == 10){
            txtNPneus.requestFocus();
        }
    }

    private void txtNPneusKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == 40){ //baixo
            chkPosto.requestFocus();
        }
        else if (code == 38){
            cmbConsumo.requestFocus();
        }
        else if (code ==10){
            cmbTipoVeiculo.requestFocus();
        }
        else if (code == 37){
            cmbSetorSec.requestFocus();
        }
    }

    private void cmbTipoVeiculoKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == 40 && ! cmbTipoVeiculo.isPopupVisible()){ //baixo
            cmbEstoque.requestFocus();
        }
        else if (code == 38 && ! cmbTipoVeiculo.isPopupVisible()){
            cmbSetorSec.requestFocus();
        }
        else if(code == 39 || code == 10){
            chkPosto.requestFocus();
        }
    }

    private void chkPostoKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == 40){ //baixo
            cmbEstoque.requestFocus();
        }
        else if (code == 38){
            txtNPneus.requestFocus();
        }
        else if (code ==10){
            // Enter toggles the checkbox instead of moving focus.
            chkPosto.setSelected(! chkPosto.isSelected());
        }
        else if (code == 37){
            cmbTipoVeiculo.requestFocus();
        }
    }

    private void txtKmInicialKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == 40){ /*baixo*/
            txtRevisao.requestFocus();
        }
        else if (code == 38){
            cmbEstoque.requestFocus();
        }
        else if (code == 10){
            // In edit mode the next oil change field is disabled, so Enter skips to the revision
            // field and Right does nothing.
            if(txtProximaTroca.isEnabled()) {
                txtProximaTroca.requestFocus();
            }
            else{
                txtRevisao.requestFocus();
            }
        }
        else if(code == 39){
            if(txtProximaTroca.isEnabled()) {
                txtProximaTroca.requestFocus();
            }
        }
    }

    private void cmbEstoqueKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        // Enter always moves to the initial km. Down does so only while the stock list is closed.
        if ( (code == 40 && ! cmbEstoque.isPopupVisible()) || code ==10){ //baixo
            txtKmInicial.requestFocus();
        }
        else if (code == 38 && ! cmbEstoque.isPopupVisible()){
            cmbTipoVeiculo.requestFocus();
        }
    }

    private void txtProximaTrocaKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == 40){ /*baixo*/
            txtCorreia.requestFocus();
        }
        else if (code == 38){
            cmbEstoque.requestFocus();
        }
        else if (code ==10){
            txtRevisao.requestFocus();
        }
        else if(code == 37){
            txtKmInicial.requestFocus();
        }
    }

   
    private void txtRevisaoKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == 40){ /*baixo*/
            // Down goes to the extinguisher date, or in edit mode, where that field is disabled,
            // to the insurance date.
            if(txtVctExtintor.isEnabled()) {
                txtVctExtintor.requestFocus();
            }
            else{
                txtVctSeguro.requestFocus();
            }
        }
        else if (code == 38){
            txtKmInicial.requestFocus();
        }
        else if (code ==10 || code == 39){
            txtCorreia.requestFocus();
        }
    }

    private void txtCorreiaKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == 40){ /*baixo*/
            txtVctLicenciamento.requestFocus();
        }
        else if (code == 38){
            // Up returns to the next oil change field, or to the stock combo when that field is
            // disabled in edit mode.
            if(txtProximaTroca.isEnabled()) {
                txtProximaTroca.requestFocus();
            }
            else{
                cmbEstoque.requestFocus();
            }
        }
        else if (code ==10){
            if (txtVctExtintor.isEnabled()){
                txtVctExtintor.requestFocus();
            }
            else{
                txtVctSeguro.requestFocus();
            }
        }
        else if(code == 37){
            txtRevisao.requestFocus();
        }
    }

    private void txtVctExtintorKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == 38){
            txtRevisao.requestFocus();
        }
        else if (code ==10 || evt.getKeyCode() == 39){
            txtVctSeguro.requestFocus();
        }
    }

    private void txtVctSeguroKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == 38 ){
            txtRevisao.requestFocus();
        }
        else if (code ==10 || code == 39){
            txtVctLicenciamento.requestFocus();
        }
        else if(code == 37 && txtVctExtintor.isEnabled()){
            txtVctExtintor.requestFocus();
        }
    }

    private void txtVctLicenciamentoKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == 38){
            txtCorreia.requestFocus();
        }
        else if (code ==10){
            // Enter on the last field of the keyboard path saves and starts a new record, the same
            // as F3.
            eventoF3();
        }
        else if (code == 37){
            txtVctSeguro.requestFocus();
        }
    }

    /**
     * These listeners are registered in initComponents but do nothing, so arrows and Enter in the
     * insurer, policy, insurance end and acquisition fields keep their default Swing behaviour.
     */
    private void txtCapacidadeKeyPressed(KeyEvent evt) {
    }

    private void cmbSeguroKeyPressed(KeyEvent evt) {
    }

    private void txtMarca1KeyPressed(KeyEvent evt) {
    }

    private void txtVctLicenciamento1KeyPressed(KeyEvent evt) {
    }

    private void txtDtAquisicaoMouseClicked(MouseEvent evt) {
    }

    private void txtDtAquisicaoKeyPressed(KeyEvent evt) {
    }


    /**
     * The order of steps matters. Widgets must exist before iniciarCadastro fills combos and loads
     * the record. NControle is copied only after that load, so it holds the stored control number.
     * inicializado becomes true last, so sector events fired during loading do not trigger extra
     * queries.
     */
    public VeiculoCad(Acesso acesso, String[] valorChavePrimaria) {
        super(acesso);
        this.acesso = acesso;
        initComponents();
        iniciarCadastro(valorChavePrimaria);
        NControle = new String(txtNControle.getText());
        inicializado = true;
    }

    /**
     * F3 saves and then clears the form for another vehicle. F4 saves and closes, and F5 closes
     * without saving.
     */
    protected void eventoF3() {
        salvarRegistro(true);
    }

    protected void eventoF4() {
        salvarRegistro(false);
    }

    protected void eventoF5() {
        cancelar();
    }

    /**
     * Rebuilds the secondary sector list for the selected unit. It empties cmbSetorSec, queries
     * FROTA_VEICULO_SETOR by ID_UNIDADE, adds each row as a Valor with the sector name as alias
     * and its id as value, and records each id's position in ht2. For example, rows with ids 7 and
     * 3 give {7=0, 3=1}. It does nothing before initialization or when no unit is selected.
     */
    private void AtualizaSetorSec() {
        if (inicializado && cmbSetorPri.getSelectedIndex() >= 0) {
            String sql = "SELECT ID_VEICULO_SETOR, NOME FROM FROTA_VEICULO_SETOR";
            cmbSetorSec.removeAllItems();

            // Entry already requires an index of 0 or more, so the query is restricted to the
            // chosen unit's sectors here.
            boolean filtrarUnidade = cmbSetorPri.getSelectedIndex() > -1;
            if (filtrarUnidade) {
                sql += " WHERE ID_UNIDADE=?";
            }
            try {
                PreparedStatement ps = acesso.getConexao().prepareStatement(sql);
                if (filtrarUnidade) {
                    // Binds the unit id held in the selected Valor. preencherCombos stores it as
                    // an Integer, so the parameter is bound as a number.
                    ps.setObject(1, ((Valor) cmbSetorPri.getSelectedItem()).getValor());
                }
                ResultSet qry = ps.executeQuery();
                int i = 0;
                ht2.clear();
                while (qry.next()) {
                    Valor valor = new Valor();
                    valor.setAlias(qry.getString(2));
                    valor.setValor(qry.getObject(1));

                    cmbSetorSec.addItem(valor);
                    ht2.put(qry.getInt(1), i++);
                }
                // The statement is closed through the result set, because ps is local and not
                // closed separately.
                qry.getStatement().close();
                qry.close();
                // No sector is preselected after a refresh, so permitirSalvar will refuse to save
                // until the user picks one. In edit mode, iniciarCadastro restores the stored
                // sector right after this call.
                cmbSetorSec.setSelectedIndex(-1);
            } catch (SQLException e) {
                Util.erro("Falha ao preencher setor!", e);
            }
        }
    }

    /**
     * Binds the form to FROTA_VEICULO with ID_VEICULO as key and hands pnlCentro to the
     * superclass. It then sets up either a new record or the stored one. A null key means
     * insertion; otherwise element 0 is the vehicle id.
     */
    private void iniciarCadastro(String[] valorChavePrimaria) {
        super.setTabela("FROTA_VEICULO");
        super.getChavePrimaria().addCampo("ID_VEICULO", Types.VARCHAR, null);
        super.setValor(valorChavePrimaria);
        super.addContainer(pnlCentro);

        if (valorChavePrimaria == null) {

            operacao = TipoOperacao.insercao;
            preencherCombos(false);
            txtCodigo.setText(getKey());
            // The barcode is 100000 plus a random fraction of 899999, truncated. For example, a
            // random value of 0.5 gives 549999.5, which becomes 549999, so codes always have six
            // digits. Uniqueness is checked later in permitirSalvar.
            txtCodBarras.setText(Integer.valueOf(((Double) (100000 + Math.random() * (999999 - 100000))).intValue()).toString()); //preenche o código de barras
            txtPlaca.requestFocus();
            // New vehicles start at km 0, so the km-based inserts after saving have a number even
            // if the user never edits this field.
            txtKmInicial.setText("0");

        } else {
            operacao = TipoOperacao.alteracao;
            preencherCombos(true);

            // These two values are kept on the oil change and extinguisher rows. Editing the
            // vehicle leaves them locked, and their click handlers explain where to change them.
            txtProximaTroca.setEnabled(false);
            txtVctExtintor.setEnabled(false);


            try {
                // Reads the columns that are set up by hand here: the secondary sector id, which
                // drives both sector combos, and the three flags for checkboxes that have no field
                // name.
                String sql = "select ID_SETOR, ID_veiculo_TIPO, ID_COMBUSTIVEL, ATIVO, INJETOR, KM_POSTO from FROTA_VEICULO WHERE ID_VEICULO=?";
                PreparedStatement psVeiculo = getTransacao().prepareStatement(sql);
                // The key arrives as a string and is parsed after trimming. A non-numeric key
                // throws here and comes out of the catch below as a RuntimeException.
                psVeiculo.setInt(1, Integer.parseInt(valorChavePrimaria[0].trim()));
                qry = psVeiculo.executeQuery();
                qry.next();
                int id_setor = qry.getInt(1);
                // Only ATIVO equal to 0 unticks Ativo, which starts ticked, and only INJETOR or
                // KM_POSTO equal to 1 ticks their boxes. Any other stored value leaves the
                // default.
                if (qry.getInt(4) == 0) {
                    chkAtivo.setSelected(false);
                }
                if (qry.getInt(5) == 1) {
                    chkInjetor.setSelected(true);
                }
                if (qry.getInt(6) == 1) {
                    chkPosto.setSelected(true);
                }

                qry.getStatement().close();

                // The vehicle stores only the secondary sector, so its ID_UNIDADE is looked up to
                // choose the primary sector combo entry through ht1.
                sql = "select NOME, ID_UNIDADE FROM FROTA_VEICULO_SETOR WHERE ID_VEICULO_SETOR=?";
                PreparedStatement psSetor = getTransacao().prepareStatement(sql);
                psSetor.setInt(1, id_setor);
                qry = psSetor.executeQuery();
                if (qry.next()) {
                    // This selection fires the item listener, but inicializado is still false, so
                    // the secondary list is not loaded yet. It is loaded explicitly below.
                    cmbSetorPri.setSelectedIndex(((Integer) ht1.get(qry.getInt(2))).intValue());
                }

                // Opens the gate just long enough to fill cmbSetorSec for the unit chosen above
                // and rebuild ht2. Closing it again keeps later events during loading from
                // clearing the list until the constructor finishes.
                inicializado = true;
                AtualizaSetorSec();
                inicializado = false;
                // getInt returns 0 for a null sector, so a vehicle with no stored sector keeps an
                // empty secondary selection instead of being looked up in ht2.
                if (id_setor > 0) {
                    cmbSetorSec.setSelectedIndex(((Integer) ht2.get(id_setor)).intValue());
                }

                qry.getStatement().close();
                qry.close();

            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            // Loads the named fields from the stored record. placa_antiga is taken only
            // afterwards, so it holds the saved plate in upper case.
            super.preencherCampos(true);
            placa_antiga = txtPlaca.getText().toUpperCase();

        }


    }

    /**
     * Cancelling is just closing. Nothing is rolled back here, and the callback still runs from
     * fechar.
     */
    private void cancelar() {
        fechar();
    }

    /**
     * Returns false, leaving the form open, when validation fails or the main write fails and is
     * rolled back. Once the vehicle row is committed, failures in the follow-up inserts and
     * updates only show errors, and the method still goes on to print, run the tyre dialog, then
     * reset or close, and returns true.
     */
    public boolean salvarRegistro(boolean inserirNovo) {
        if (!permitirSalvar()) {
            return false;
        }

        int registrosAfetados = 0;

        try {
            // The superclass builds the insert or update from the named fields. Exactly one
            // affected row is the only outcome that continues.
            switch (operacao) {
                case insercao:
                    String sql = gerarSqlInsercao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;
                case alteracao:
                    sql = gerarSqlAlteracao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;
            }

            // Zero rows is raised as an exception so the shared catch rolls back and reports it.
            if (registrosAfetados == 0) {
                throw new Exception("O registro n\u00e3o foi salvo.", null);
            } else if (registrosAfetados == 1) {

                //salvando check boxes
                int ativo = 1;
                // Checkbox values become 0 or 1 integers, and one extra update writes them by the
                // id parsed from txtCodigo. The commit covers both this update and the generated
                // statement.
                int injetor = 0;
                int km_posto = 1;
                if (!chkAtivo.isSelected()) {
                    ativo = 0;
                }
                if (chkInjetor.isSelected()) {
                    injetor = 1;
                }
                if (!chkPosto.isSelected()) {
                    km_posto = 0;
                }
                PreparedStatement s = getTransacao().prepareStatement("update frota_veiculo set ativo=?, injetor=?, km_posto=? where id_veiculo=?");
                s.setInt(1, ativo);
                s.setInt(2, injetor);
                s.setInt(3, km_posto);
                s.setInt(4, Integer.parseInt(txtCodigo.getText().trim()));
                s.executeUpdate();
                getTransacao().commit();
                s.close();
            } else if (registrosAfetados > 1) {
                // More than one affected row is rolled back here and again in the catch, before
                // the error is shown.
                getTransacao().rollback();
                throw new Exception("M\u00faltiplos registros afetados.");
            }
        } catch (Exception e) {
            try {
                getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Util.erro("Falha ao salvar registro.", e);
            return false;
        }

        //Se o operador estiver inserindo um novo registro, o mesmo terá sua
        //próxima troca de óleo cadastrada automaticamente de acordo com os
        //dados preenchidos inicialmente durante seu cadastro.
        if (operacao == TipoOperacao.insercao) {
            // The new row id is the current maximum plus one. For example, a maximum of 41 gives
            // 42, and an empty table makes getInt read a null as 0, giving 1.
            try {
                ResultSet rs = getTransacao().createStatement().executeQuery("select max(id_oleo_troca) FROM FROTA_OLEO_TROCA");
                rs.next();
                int id_prox_troca = rs.getInt(1) + 1;
                // The oil change row records today's date, the initial km, and the next oil change
                // km exactly as typed. It is an absolute km, not an interval added to the initial
                // km.
                String sql = "INSERT INTO FROTA_OLEO_TROCA (ID_OLEO_TROCA, ID_VEICULO, DATA, KM_ATUAL, PROXIMA_TROCA) VALUES ("
                        + id_prox_troca + ", "
                        + Util.extrairInteiro(txtCodigo.getText()) + ", "
                        + Util.parseSqlDate(Global.getDate()) + ", "
                        + Util.extrairInteiro(txtKmInicial.getText()) + ", "
                        + Util.extrairInteiro(txtProximaTroca.getText()) + ")";

                // This insert goes through acesso.executarSQL rather than the form's transaction.
                // A false result only shows acesso's last message, and the remaining inserts still
                // run.
                if (!acesso.executarSQL(sql)) {
                    Util.erro("Falha ao salvar item.", acesso.getUltimaMensagem());
                }
                rs.getStatement().close();

            } catch (Exception e) {
                Util.erro("Falha ao salvar item.", acesso.getUltimaMensagem());
            }

            //Cadastrando nova troca de correia automaticamente

            try {
                ResultSet rs = getTransacao().createStatement().executeQuery("select max(id_troca_correia) FROM FROTA_TROCA_CORREIA");
                rs.next();
                int id_prox_troca = rs.getInt(1) + 1;

                // The belt row's next change is the typed interval plus the initial km. For
                // example, km 12000 with an interval of 50000 stores PROXIMA_TROCA 62000.
                String sql = "INSERT INTO FROTA_TROCA_CORREIA (ID_TROCA_CORREIA, ID_VEICULO, DATA, KM_ATUAL, PROXIMA_TROCA) VALUES ("
                        + id_prox_troca + ", "
                        + Util.extrairInteiro(txtCodigo.getText()) + ", "
                        + Util.parseSqlDate(Global.getDate()) + ", "
                        + Util.extrairInteiro(txtKmInicial.getText()) + ", "
                        + (Util.extrairInteiro(txtCorreia.getText()) +
                        Util.extrairInteiro(txtKmInicial.getText())) + ")";
                // The max query's statement is closed before the insert is run.
                rs.getStatement().close();


                if (!acesso.executarSQL(sql)) {
                    Util.erro("Falha ao salvar item.", acesso.getUltimaMensagem());
                }
            } catch (Exception e) {
                Util.erro("Falha ao salvar item.", e);
            }


            //Cadastrando nova revisao automaticamente

            try {

                ResultSet rs = getTransacao().createStatement().executeQuery("select max(ID_REVISAO) FROM FROTA_REVISAO");
                rs.next();
                int id_prox_troca = rs.getInt(1) + 1;
                // Revision rows follow the same rule as the belt. For example, km 12000 with a
                // revision every 10000 km gives PROXIMA_REVISAO 22000.
                String sql = "INSERT INTO FROTA_REVISAO (ID_REVISAO, ID_VEICULO, DATA, KM_ATUAL, PROXIMA_REVISAO) VALUES ("
                        + id_prox_troca + ", "
                        + Util.extrairInteiro(txtCodigo.getText()) + ", "
                        + Util.parseSqlDate(Global.getDate()) + ", "
                        + Util.extrairInteiro(txtKmInicial.getText()) + ", "
                        + (Util.extrairInteiro(txtRevisao.getText())
                        + Util.extrairInteiro(txtKmInicial.getText())) + ")";
                rs.getStatement().close();

                if (!acesso.executarSQL(sql)) {
                    Util.erro("Falha ao salvar item.", acesso.getUltimaMensagem());
                }
            } catch (Exception e) {
                Util.erro("Falha ao salvar item.", e);
            }

            //Cadastrando novo vencimento de extintor automaticamente

            String data_extintor = null;
            // Only a text that Util.isDate accepts is converted. A blank mask or an invalid date
            // stores NULL as DT_VENCIMENTO instead of failing the insert.
            if (Util.isDate(txtVctExtintor.getText())) {
                data_extintor = txtVctExtintor.getText();
            }

            try {
                ResultSet rs = getTransacao().createStatement().executeQuery("select max(ID_TROCA_EXTINTOR) FROM FROTA_TROCA_EXTINTOR");
                rs.next();
                int id_prox_troca = rs.getInt(1) + 1;
                String sql = "INSERT INTO FROTA_TROCA_EXTINTOR (ID_TROCA_EXTINTOR, ID_VEICULO, DATA, KM_ATUAL, DT_VENCIMENTO) VALUES ("
                        + id_prox_troca + ", "
                        + Util.extrairInteiro(txtCodigo.getText()) + ", "
                        + Util.parseSqlDate(Global.getDate()) + ", "
                        + Util.extrairInteiro(txtKmInicial.getText()) + ", "
                        + (data_extintor != null ? Util.parseSqlDate(txtVctExtintor.getText()) : "NULL") + ")";
                rs.getStatement().close();

                if (!acesso.executarSQL(sql)) {
                    Util.erro("Falha ao salvar item.", acesso.getUltimaMensagem());
                }
            } catch (Exception e) {
                Util.erro("Falha ao salvar item.", e);
            }

        } else {
            //no caso de alteração cadastrar os intervalos alterados pela modificação da Correia e revisao automaticamente

            //primeiro salvando modificação de intervalo da correia caso hajam

            if (intervalo_correia != 0) {
                try {
                    PreparedStatement s = getTransacao().prepareStatement("update frota_troca_correia set proxima_troca=(proxima_troca+?) where id_troca_correia = (select max(id_troca_correia) from frota_troca_correia where id_veiculo=?)");
                    s.setInt(1, intervalo_correia);
                    s.setInt(2, Integer.parseInt(txtCodigo.getText().trim()));
                    s.executeUpdate();
                    getTransacao().commit();
                    s.close();
                } catch (Exception e) {
                    Util.erro("Falha ao salvar item.", e);
                }
            }

            //agora modificação de intervalo da revisao caso hajam

            if (intervalo_revisao != 0) {
                try {
                    // Revision interval changes are applied the same way to the newest
                    // FROTA_REVISAO row of this vehicle.
                    PreparedStatement s = getTransacao().prepareStatement("update frota_revisao set PROXIMA_REVISAO=(PROXIMA_REVISAO+?) where id_revisao = (select max(id_revisao) from frota_revisao where id_veiculo=?)");
                    s.setInt(1, intervalo_revisao);
                    s.setInt(2, Integer.parseInt(txtCodigo.getText().trim()));
                    s.executeUpdate();
                    getTransacao().commit();
                    s.close();
                } catch (Exception e) {
                    Util.erro("Falha ao salvar item.", e);
                }
            }
        }

        //Se a operação for de inserção, pergunta ao usuário se deseja imprimir
        //o código de barras do veículo.

        if (operacao == TipoOperacao.insercao) {
            // Only a new vehicle is offered an identification card. Choice 0 is "Sim"; closing the
            // dialog returns -1 and prints nothing.
            String[] opcoes = {"Sim", "Nao"};
            int confirma = JOptionPane.showOptionDialog(this,
                    "Deseja imprimir o cart\u00e3o de identifica\u00e7\u00e3o do ve\u00edculo?",
                    "Confirmacao",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    opcoes,
                    opcoes[0]);
            if (confirma == 0) {
                // The card uses the barcode, description, plate and the name (alias) of the
                // selected primary sector unit. A print failure is reported, but the save is not
                // undone.
                RptBarcodeVei rpt = new RptBarcodeVei(acesso.getConexao(), false, txtCodBarras.getText(), txtNome.getText(), txtPlaca.getText(),
                        ((Valor) cmbSetorPri.getSelectedItem()).getAlias());
                try {
                    rpt.emitir(true);
                } catch (Exception ex) {
                    Util.erro("Falha ao salvar item.", ex);
                }
            }
        }

        // When configuration flag confCad[18] is 1, the tyre dialog opens with the tyre count,
        // vehicle id and initial km parsed from the fields. When editing, it opens only if the
        // vehicle has no frota_vei_pneu rows yet; a new vehicle always gets it. A blank or
        // non-numeric tyre count throws and is reported.
        if (Global.confCad[18].intValue() == 1) {
            if (operacao == TipoOperacao.alteracao) {
                try {
                    PreparedStatement ps = acesso.getConexao().prepareStatement("select id_veiculo from frota_vei_pneu where id_veiculo = ?");
                    ps.setInt(1, Integer.parseInt(txtCodigo.getText().trim()));
                    ResultSet rs = ps.executeQuery();
                    if (!rs.next()) {
                        VeiculoCadDlg v = new VeiculoCadDlg(acesso, new Integer(txtNPneus.getText()), new Integer(txtCodigo.getText()), new Integer(txtKmInicial.getText()));
                        v.setVisible(true);
                    }
                    rs.getStatement().close();
                    rs.close();

                } catch (Exception e) {
                    Util.erro("Falha ao salvar item.", e);
                }
            } else {
                try {
                    VeiculoCadDlg v = new VeiculoCadDlg(acesso, new Integer(txtNPneus.getText()), new Integer(txtCodigo.getText()), new Integer(txtKmInicial.getText()));
                    v.setVisible(true);
                } catch (Exception e) {
                    Util.erro("Falha ao salvar item.", e);
                }
            }
        }

        // Ends by either clearing the form for another vehicle or closing it.
        if (inserirNovo) {
            novoRegistro();
        } else {
            fechar();
        }

        return true;
    }

    /**
     * Prepares the form for another insertion after a save. It clears the key and fields, forgets
     * the loaded plate, and opens a new transaction because the previous one was committed. A
     * fresh key and barcode are then generated inside that transaction.
     */
    private void novoRegistro() {
        operacao = TipoOperacao.insercao;
        super.setValor(null);
        Util.limparCampos(pnlCentro);
        placa_antiga = null;
        novaTransacao();
        txtPlaca.requestFocus();
        txtCodigo.setText(getKey());
        txtCodBarras.setText(Integer.valueOf(((Double) (100000 + Math.random() * (999999 - 100000))).intValue()).toString()); //preenche o código de barras
    }

    /**
     * The superclass closes first, then the optional callback runs, so the caller can react after
     * the form is gone, such as by refreshing a list.
     */
    @Override
    public void fechar() {
        super.fechar();

        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows a message, focuses the field and
     * returns false. The order is control number, plate, required fields and combos, km rules, the
     * three dates, and finally, for inserts only, the barcode uniqueness loop. Database errors in
     * the duplicate checks are reported but do not block the save.
     */
    private boolean permitirSalvar() {
        // A control number is searched for only when it differs from the loaded one. For example,
        // editing a vehicle without changing its number skips the scan. Otherwise every active
        // vehicle's number is compared, with exact and case-sensitive equality.
        if (txtNControle.getText().length() > 0) {
       
            String i = txtNControle.getText();
            if (!i.equals(NControle)) {
                try {
                    ResultSet qry = super.getTransacao().createStatement().executeQuery("select n_controle from frota_veiculo where ativo =1");
                    while (qry.next()) {
                        String b = qry.getString(1);
                        if (i.equals(b)) {
                            Util.mensagemAlerta("N\u00famero de controle j\u00e1 est\u00e1 cadastrado no banco de dados");
                            txtNControle.requestFocus();
                            qry.getStatement().close();
                            return false;
                        }
                    }
                    qry.getStatement().close();
                } catch (Exception e) {
                    Util.erro("Falha ao salvar item.", e);
                }
            }
        } else if (Global.confCad[3].intValue() == 1) {
            Util.mensagemAlerta("\u00c9 obrigatorio informar o n\u00famero de controle do ve\u00edculo");
            txtNControle.requestFocus();
            return false;
        }


        if (txtPlaca.getText().length() == 0) {
            Util.mensagemAlerta("\u00c9 necessario digitar a placa do ve\u00edculo");
            txtPlaca.requestFocus();
            return false;
        } else {
            // The plate is checked against active vehicles when the record is new or the plate
            // changed, ignoring case, since both sides are upper-cased. For example, changing
            // "abc1234" to "ABC1234" counts as unchanged and is not checked.
            if (placa_antiga == null || !placa_antiga.equals(txtPlaca.getText().toUpperCase())) {
                try {
                    String sql = "select id_veiculo from frota_veiculo where upper(placa)=? and ativo=1";
                    PreparedStatement ps = getTransacao().prepareStatement(sql);
                    ps.setString(1, txtPlaca.getText().toUpperCase());
                    ResultSet qry = ps.executeQuery();
                    if (qry.next()) {
                        Util.mensagemErro("Placa informada j\u00e1 cadastrada em um ve\u00edculo ativo. Verifique!");
                        qry.getStatement().close();
                        qry.close();
                        return false;
                    } else {
                        qry.getStatement().close();
                    }

                } catch (Exception e) {
                    Util.erro("Falha ao salvar item.", e);
                }

            }
        }

        if (txtNome.getText().length() == 0) {
            Util.mensagemAlerta("\u00c9 necessario informar uma descri\u00e7\u00e3o para o ve\u00edculo");
            txtNome.requestFocus();
            return false;
        } else if (txtMarca.getText().length() == 0) {
            Util.mensagemAlerta("\u00c9 necessario informar a marca do ve\u00edculo");
            txtMarca.requestFocus();
            return false;
        } else if (cmbCombustivel.getSelectedIndex() == -1) {
            Util.mensagemAlerta("\u00c9 necessario informar o combust\u00edvel do ve\u00edculo");
            cmbCombustivel.requestFocus();
            return false;
        } else if (txtAno.getText().length() == 0 && Global.confCad[5].intValue() == 1) {
            Util.mensagemAlerta("\u00c9 necessario informar o ano do ve\u00edculo");
            txtAno.requestFocus();
            return false;
        } else if (cmbSetorPri.getSelectedIndex() == -1) {
            Util.mensagemAlerta("\u00c9 necessario informar o setor prim\u00e1rio do ve\u00edculo");
            cmbSetorPri.requestFocus();
            return false;
        } else if (cmbSetorSec.getSelectedIndex() < 0) {
            Util.mensagemAlerta("Favor, preencha o setor secund\u00e1rio ao qual o ve\u00edculo pertence");
            cmbSetorSec.requestFocus();
            return false;
        } else if (cmbTipoVeiculo.getSelectedIndex() == -1) {
            Util.mensagemAlerta("\u00c9 necessario informar o tipo do ve\u00edculo");
            cmbTipoVeiculo.requestFocus();
            return false;
        } else if (txtProximaTroca.getText().length() == 0 && operacao == TipoOperacao.insercao && Global.confCad[6].intValue() == 1) {
            Util.mensagemAlerta("Favor, preencha o campo indicando a quilometragem da primeira troca de oleo do veiculo");
            txtProximaTroca.requestFocus();
            return false;
        } else if (txtKmInicial.getText().length() == 0 && Global.confCad[7].intValue() == 1) {
            Util.mensagemAlerta("Favor, preencha o campo indicando a quilometragem atual do veiculo");
            txtKmInicial.requestFocus();
            return false;
        } else {
            // When confCad[5] is 1, a typed next oil change below the current km is refused. For
            // example, a current km of 12000 with a next change at 10000 fails. A parse failure
            // here is reported and validation continues.
            if (Global.confCad[5].intValue() == 1) {
                try {
                    if (!txtProximaTroca.getText().equals("") && (txtProximaTroca.getDoubleValue().intValue() < txtKmInicial.getDoubleValue().intValue())) {
                        Util.mensagemAlerta("A quilometragem da pr\u00f3xima troca n\u00e3o pode ser menor que a quilometragem atual");
                        txtProximaTroca.requestFocus();
                        return false;
                    }
                } catch (Exception e) {
                    Util.erro("Falha ao salvar item.", e);
                }
            }

            if (txtRevisao.getText().length() == 0 && Global.confCad[8].intValue() == 1) {
                Util.mensagemAlerta("\u00c9 necessario informar a quilometragem entre as revis\u00f5es");
                txtRevisao.requestFocus();
                return false;
            } else if (txtCorreia.getText().length() == 0 && Global.confCad[9].intValue() == 1) {
                Util.mensagemAlerta("Favor, preencha o campo indicando a quilometragem suportada pela correia dentada");
                txtCorreia.requestFocus();
                return false;
            } else if (txtVctExtintor.getText().equals("  /  /    ") && Global.confCad[10].intValue() == 1) {
                Util.mensagemAlerta("\u00c9 necess\u00e1rio informar a data de vencimento do extintor");
                txtVctExtintor.requestFocus();
                return false;
            } else if (testaData(txtVctExtintor.getText()) == 0) {
                Util.mensagemAlerta("Data de vencimento do extintor incorreta");
                txtVctExtintor.requestFocus();
                return false;
            } else if (testaData(txtVctExtintor.getText()) == 1 && operacao != TipoOperacao.alteracao) {
                Util.mensagemAlerta("Data de vencimento do extintor n\u00ef\u00bf\u00bdo pode ser menor que a data atual");
                txtVctExtintor.requestFocus();
                return false;
            } else if (txtVctSeguro.getText().equals("  /  /    ") && Global.confCad[11].intValue() == 1) {
                Util.mensagemAlerta("\u00c9 necess\u00e1rio informar a data de vencimento do seguro");
                txtVctSeguro.requestFocus();
                return false;
            } else if (testaData(txtVctSeguro.getText()) == 0) {
                Util.mensagemAlerta("Data de vencimento do seguro incorreta");
                txtVctSeguro.requestFocus();
                return false;
            } else if (testaData(txtVctSeguro.getText()) == 1 && operacao != TipoOperacao.alteracao) {
                Util.mensagemAlerta("Data de vencimento do seguro n\u00e3o pode ser menor que a data atual");
                txtVctSeguro.requestFocus();
                return false;
            } else if (txtVctLicenciamento.getText().equals("  /  /    ") && Global.confCad[12].intValue() == 1) {
                Util.mensagemAlerta("\u00c9 necess\u00e1rio informar a data de vencimento do licenciamento");
                txtVctLicenciamento.requestFocus();
                return false;
            } else if (testaData(txtVctLicenciamento.getText()) == 0) {
                Util.mensagemAlerta("Data de vencimento do licenciamento incorreta");
                txtVctLicenciamento.requestFocus();
                return false;
            } else if (testaData(txtVctLicenciamento.getText()) == 1 && operacao != TipoOperacao.alteracao) {
                Util.mensagemAlerta("Data de vencimento do licenciamento n\u00e3o pode ser menor que a data atual");
                txtVctLicenciamento.requestFocus();
                return false;
            } else {
                // For inserts, the barcode must not be used by any motorista or vehicle. If it is
                // taken, a new random six-digit code is drawn and both tables are checked again
                // until a free one is found. An unreadable field is checked as -1.
                if (operacao == TipoOperacao.insercao) {
                    try {
                        while (true) {
                            // verifica se algum motorista já está usando o código de barras
                            int codBarras = -1;
                            try {
                                codBarras = txtCodBarras.getDoubleValue().intValue();
                            } catch (Exception e) {
                            }
                            // The code is an int, so concatenating it into the SQL text only ever
                            // inserts digits or a minus sign.
                            ResultSet qry = acesso.getConexao().createStatement().executeQuery("select cod_barras from frota_motorista where cod_barras=" + codBarras);
                            if (!qry.next()) {
                                qry.getStatement().close();
                                // verifica se algum outro veículo já está usando o código de barras
                                qry = acesso.getConexao().createStatement().executeQuery("select codbarras from frota_veiculo where codbarras=" + codBarras);
                                if (!qry.next()) {
                                    qry.getStatement().close();
                                    return true;
                                }
                            }
                            // código em uso: gera outro e verifica novamente
                            txtCodBarras.setText(Integer.valueOf(((Double) (100000 + Math.random() * (999999 - 100000))).intValue()).toString());
                            qry.getStatement().close();
                        }
                    } catch (Exception e) {
                        Util.erro("Falha ao salvar item.", e);
                        // Database failures while checking the barcode are reported and then
                        // rethrown, so the save is aborted instead of returning.
                        throw new RuntimeException(e);
                    }
                }
                // Edit mode skips the barcode loop, because an existing vehicle keeps its stored
                // code.
                return true;
            }
        }
    }

    /**
     * Return codes as read by permitirSalvar: 0 when Util.isDate rejects the text, which callers
     * report as an incorrect date. 1 when the parsed date is before now, refused outside edit
     * mode. -1 for a blank mask or a date not before now, which is accepted.
     */
    public int testaData(String d1) {
        if (!d1.equals("  /  /    ")) {
            if (!Util.isDate(d1)) {
                return 0;
            } else {
                Date d = Util.parseBrStrToDate(d1);
                if (d.before(new Date())) {//verifica se é menor que a data atual
                    return 1;
                } else {
                    return -1;
                }
            }
        } else {
            return -1;
        }
    }

    /**
     * The callback is stored here and run by fechar after the form closes. A null callback is
     * skipped.
     */
    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Produces the next vehicle id as the highest ID_VEICULO plus one, read inside the form's
     * transaction. For example, a maximum of 41 returns "42", and an empty table returns "1". Any
     * failure is reported and rethrown, which stops construction or novoRegistro.
     */
    public String getKey() {
        try {
            String sql = "select max(ID_VEICULO) from FROTA_VEICULO";
            qry = getTransacao().createStatement().executeQuery(sql);
            qry.next();
            String s = Integer.toString((qry.getInt(1) + 1));
            qry.getStatement().close();
            qry.close();
            return s;
        } catch (Exception e) {
            Util.erro("Falha ao salvar item.", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Fills each lookup combo from its table as Valor items, with the name as alias and the id as
     * value, and leaves each with no selection. When preencherhash is true, which is edit mode, it
     * also records each id's load position in that combo's hashtable. Fuel, vehicle type and unit
     * lists are ordered by name, stock and insurer lists by id.
     */
    private void preencherCombos(boolean preencherhash) {
        int i = 0;
        try {
            ResultSet qry = super.getTransacao().createStatement().executeQuery("SELECT ID_COMBUSTIVEL, NOME FROM FROTA_COMBUSTIVEL order by nome");
            while (qry.next()) {
                Valor valor = new Valor();
                valor.setAlias(qry.getString(2));
                valor.setValor(qry.getObject(1));

                cmbCombustivel.addItem(valor);
                // The position counter only advances when hashing is on, which is the only case
                // where its value is stored, so positions still follow the combo order.
                if (preencherhash) {
                    ht3.put(qry.getInt(1), i++);
                }
            }
            qry.getStatement().close();
            cmbCombustivel.setSelectedIndex(-1);

            i = 0;
            qry = super.getTransacao().createStatement().executeQuery("SELECT ID_VEICULO_TIPO, NOME FROM FROTA_VEICULO_TIPO order by nome");
            while (qry.next()) {
                Valor valor = new Valor();
                valor.setAlias(qry.getString(2));
                valor.setValor(qry.getObject(1));

                cmbTipoVeiculo.addItem(valor);
                if (preencherhash) {
                    ht4.put(qry.getInt(1), i++);
                }
            }
            qry.getStatement().close();
            cmbTipoVeiculo.setSelectedIndex(-1);

            i = 0;
            qry = super.getTransacao().createStatement().executeQuery("SELECT ID_ESTOQUE, NOME FROM ESTOQUE order by ID_ESTOQUE");
            while (qry.next()) {
                Valor valor = new Valor();
                valor.setAlias(qry.getString(2));
                valor.setValor(qry.getObject(1));

                cmbEstoque.addItem(valor);
                if (preencherhash) {
                    ht5.put(qry.getInt(1), i++);
                }
            }
            qry.getStatement().close();
            cmbEstoque.setSelectedIndex(-1);

            //Adicionando itens para o combo Seguro

            i = 0;
            qry = super.getTransacao().createStatement().executeQuery("SELECT ID_SEGURO, NOME FROM SEGURADORA order by ID_SEGURO");
            while (qry.next()) {
                Valor valor = new Valor();
                valor.setAlias(qry.getString(2));
                valor.setValor(qry.getObject(1));

                cmbSeguro.addItem(valor);
                if (preencherhash) {
                    ht5.put(qry.getInt(1), i++);
                }
            }
            qry.getStatement().close();
            cmbSeguro.setSelectedIndex(-1);

            i = 0;
            qry = super.getTransacao().createStatement().executeQuery("SELECT ID_UNIDADE, NOME FROM FROTA_UNIDADE order by nome");
            while (qry.next()) {
                Valor valor = new Valor();
                valor.setAlias(qry.getString(2));
                // The unit id is stored as an Integer, unlike the other combos' getObject values.
                // AtualizaSetorSec binds it as the ID_UNIDADE parameter, and ht1 is keyed by
                // getInt.
                valor.setValor(qry.getInt(1));

                cmbSetorPri.addItem(valor);
                if (preencherhash) {
                    ht1.put(qry.getInt(1), i++);
                }
            }
            qry.getStatement().close();

        } catch (Exception e) {
            Util.erro("Falha ao salvar item.", e);
            throw new RuntimeException(e);
        }

        // Clears the unit selection after loading. The item events fired by addItem and by this
        // call are ignored, because inicializado is still false at this point.
        cmbSetorPri.setSelectedIndex(-1);
        // The consumption options are fixed rather than loaded: value 0 is shown as "KM" and value
        // 1 as "Horimetro". They are added after the database combos on every call.
        Valor v = new Valor();
        v.setValor(0);
        v.setAlias("KM");
        cmbConsumo.addItem(v);
        Valor v1 = new Valor();
        v1.setValor(1);
        v1.setAlias("Horimetro");
        cmbConsumo.addItem(v1);
    }

    /**
     * Returns a one-element array pairing Global.Orgao.id with the column name ID_ORGAO. It is an
     * extra value on top of the fields the form itself supplies.
     */
    protected CampoValor[] camposExtrasSalvar() {
        CampoValor[] campos = new CampoValor[1];
        campos[0] = new CampoValor(Global.Orgao.id, "ID_ORGAO");
        return campos;
    }
}
