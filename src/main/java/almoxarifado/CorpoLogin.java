/*
 * Swing panel for the login screen with organ, fiscal-year and month combos. initComponents, run
 * by the constructor, builds the combos before anything else touches them. preencherCombos clears
 * and reloads years and organs from the database, adds twelve month names, and then preselects the
 * current year and month and the last saved organ. Every organ change is pushed to the owning
 * Login2. salvarPropriedades writes the three selections back to the user properties.
 */
package almoxarifado;

import componente.Propriedades;
import componente.Util;

import eddydata.modelo.Login2;
import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Implementação da interface da tela de Login.
 */
public class CorpoLogin extends JPanel
{
    /**
     * Owning login; it supplies the user properties and receives the selected organ id.
     */
    private Login2 login;

    /**
     * Cria um novo objeto da classe <code>CorpoLogin</code>.
     *
     * @param login Objeto da classe <code>Login2</code> que contém esta classe.
     */
    public CorpoLogin(Login2 login)
    {
        this.login = login;
        initComponents();
    }


    /**
     * Must run after the combos are filled, because it selects among their items.
     */
    private void selecionarCombos()
    {
        Propriedades p = login.getPropriedades();

        Calendar cal = Calendar.getInstance();

        // The year is passed as an int to match the int values stored in the year items.
        ModeloCadastro.selecionarItemCombo(txtExercicio, cal.get(cal.
            YEAR));
        // The saved organ id is compared with the raw ID_ORGAO strings held as item values. Only
        // this key is read back; year and month follow the current date.
        ModeloCadastro.selecionarItemCombo(txtOrgao, Util.extrairStr(p.
            getProperty("ultimo_orgao")));

        // Calendar.MONTH is zero-based, matching the month list's indexes; March gives 2, the
        // third item.
        txtMes.setSelectedIndex(cal.get(cal.MONTH));

        // Called directly so Login2 receives the preselected organ id whether or not the
        // preselection fired the listener.
        txtOrgaoActionPerformed(null);
    }


    /**
     * Preenche os combos de mês, órgão e exercício.
     *
     * @param transacao Transação de banco de dados com a qual os combos serão
     *                  preenchidos.
     */
    public void preencherCombos(Connection transacao)
    {
        // Clearing first keeps repeated calls from duplicating items.
        txtExercicio.removeAllItems();
        txtOrgao.removeAllItems();
        txtMes.removeAllItems();

        try
        {
            String sql = "select ID_EXERCICIO from EXERCICIO order by 1";

            ResultSet rs = transacao.createStatement().executeQuery(sql);

            while (rs.next())
            {
                // The year text is displayed, while the int value is what getExercicio returns.
                Valor v = new Valor();
                v.setAlias(rs.getString(1));
                v.setValor(rs.getInt(1));
                txtExercicio.addItem(v);
            }

            rs.getStatement().close();

            sql = "select ID_ORGAO, NOME from CONTABIL_ORGAO order by 1";

            rs = transacao.createStatement().executeQuery(sql);

            while (rs.next())
            {
                Valor v = new Valor();

                // The label shows the masked id plus the name; the value keeps the unmasked id
                // string that getOrgao returns.
                v.setAlias(Util.mascarar("##.##.##", rs.getString(1)) + " - " +
                    rs.getString(2));
                v.setValor(rs.getString(1));

                txtOrgao.addItem(v);
            }

            rs.getStatement().close();
        }
        catch (SQLException ex)
        {
            // SQL errors are rethrown unchecked. The month list and preselection below are then
            // skipped.
            throw new RuntimeException(ex);
        }

        // Month i is added at index i - 1, which getMes and selecionarCombos rely on.
        for (int i = 1; i <= 12; i++)
            txtMes.addItem(Util.getNomeMes(i));

        selecionarCombos();
    }


    /**
     * Retorna o exercício selecionado.
     *
     * @return Exercício selecionado.
     */
    public Object getExercicio()
    {
        // Null when the combo is empty or has no selection; otherwise the item's stored value, an
        // Integer for years.
        if (txtExercicio.getSelectedItem() == null)
            return null;
        else
            return ((Valor) txtExercicio.getSelectedItem()).getValor();
    }


    /**
     * Retorna o órgão selecionado.
     *
     * @return Órgão selecionado.
     */
    public Object getOrgao()
    {
        if (txtOrgao.getSelectedItem() == null)
            return null;
        else
            return ((Valor) txtOrgao.getSelectedItem()).getValor();
    }


    /**
     * Retorna o mês selecionado.
     *
     * @return Mês selecionado.
     */
    public int getMes()
    {
        // Converts the index to a 1-based month. With no selection the index is -1, which gives 0.
        return txtMes.getSelectedIndex() + 1;
    }


    /**
     * Salva o órgão, o exercício e o mês selecionados como propriedades de usuário.
     */
    public void salvarPropriedades()
    {
        Propriedades p = login.getPropriedades();

        // Values are converted with Util.extrairStr before saving.
        p.setProperty("ultimo_exercicio", Util.extrairStr(getExercicio()));
        p.setProperty("ultimo_orgao", Util.extrairStr(getOrgao()));
        p.setProperty("ultimo_mes", Util.extrairStr(getMes()));

        try
        {
            // Save failures are only printed and never reach the caller.
            p.salvar();
        }
        catch (FileNotFoundException ex)
        {
            ex.printStackTrace();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }



     /**
      * Creates all labels and combos; every other method dereferences these fields, so this must
      * run first.
      */
     private void initComponents()
     {
         lblOrgao = new JLabel();
         txtOrgao = new JComboBox<Valor>();
         lblExercicio = new JLabel();
         txtExercicio = new JComboBox<Valor>();
         lblMes = new JLabel();
         txtMes = new JComboBox<Object>();

         setOpaque(false);
         lblOrgao.setFont(new Font("Dialog", Font.PLAIN, 11));
         lblOrgao.setText("Órgão:");

         txtOrgao.setFont(new Font("Dialog", Font.BOLD, 11));
         // Keeps Login2's organ id in step with each organ selection.
         txtOrgao.addActionListener(new ActionListener()
         {
             public void actionPerformed(ActionEvent evt)
             {
                 txtOrgaoActionPerformed(evt);
             }
         });
         lblExercicio.setFont(new Font("Dialog", Font.PLAIN, 11));
         lblExercicio.setText("Exercício:");

         txtExercicio.setFont(new Font("Dialog", Font.BOLD, 11));

         lblMes.setFont(new Font("Dialog", Font.PLAIN, 11));
         lblMes.setText("Mês:");

         txtMes.setFont(new Font("Dialog", Font.BOLD, 11));

         // The organ row spans the full width, with the year and month combos side by side below
         // it. Combos have minimum 0, preferred 246, 116 or 118, and can grow to Short.MAX_VALUE.
         org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
         this.setLayout(layout);
         layout.setHorizontalGroup(
             layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
             .add(layout.createSequentialGroup()
                 .addContainerGap()
                 .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                     .add(txtOrgao, 0, 246, Short.MAX_VALUE)
                     .add(lblOrgao)
                     .add(layout.createSequentialGroup()
                         .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                             .add(txtExercicio, 0, 116, Short.MAX_VALUE)
                             .add(lblExercicio))
                         .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                         .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                             .add(lblMes)
                             .add(txtMes, 0, 118, Short.MAX_VALUE))))
                 .addContainerGap())
         );
         // Stacks the organ label and combo, then the year and month labels and their combos, each
         // pair aligned on the baseline.
         layout.setVerticalGroup(
             layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
             .add(layout.createSequentialGroup()
                 .addContainerGap()
                 .add(lblOrgao)
                 .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                 .add(txtOrgao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                 .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                 .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                     .add(lblExercicio)
                     .add(lblMes))
                 .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                 .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                     .add(txtExercicio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                     .add(txtMes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                 .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
         );
     }


     private void txtOrgaoActionPerformed(ActionEvent evt)
     {
         // The String cast holds because organ item values are set from getString; with no
         // selection this passes null.
         login.setId_orgao( (String) getOrgao() );
     }

     private JLabel lblExercicio;
     private JLabel lblMes;
     private JLabel lblOrgao;
     /**
      * Raw types: year and organ items are Valor objects, and month items are whatever
      * Util.getNomeMes returns.
      */
     private JComboBox txtExercicio;
     private JComboBox txtMes;
     private JComboBox txtOrgao;

}
