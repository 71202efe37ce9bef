/* Stand-in for eddydata.modelo.tabela.ModeloTeclas, an outside class the first commit imports but does not hold:
   keys of an editable grid. While browsing, Insert, F2 and Delete call inserir, alterar and remover; while a row
   is in edit, Enter and Escape call salvar and cancelar. Each hook returns the grid's new status. */
package eddydata.modelo.tabela;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class ModeloTeclas {

    private StatusTabela status = StatusTabela.NAVEGACAO;

    public StatusTabela getStatusTabela() {
        return status;
    }

    public void setStatusTabela(StatusTabela status) {
        this.status = status;
    }

    public StatusTabela inserir() {
        return status;
    }

    public StatusTabela alterar() {
        return status;
    }

    public StatusTabela remover() {
        return status;
    }

    public StatusTabela salvar() {
        return status;
    }

    public StatusTabela cancelar() {
        return status;
    }

    public void instalar(JTable tabela) {
        int[] teclas = {KeyEvent.VK_INSERT, KeyEvent.VK_F2, KeyEvent.VK_DELETE, KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE};
        for (final int tecla : teclas) {
            tabela.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(tecla, 0), "tecla" + tecla);
            tabela.getActionMap().put("tecla" + tecla, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    boolean navegando = status == StatusTabela.NAVEGACAO;
                    if (tecla == KeyEvent.VK_INSERT && navegando) {
                        status = inserir();
                    } else if (tecla == KeyEvent.VK_F2 && navegando) {
                        status = alterar();
                    } else if (tecla == KeyEvent.VK_DELETE && navegando) {
                        status = remover();
                    } else if (tecla == KeyEvent.VK_ENTER && !navegando) {
                        status = salvar();
                    } else if (tecla == KeyEvent.VK_ESCAPE && !navegando) {
                        status = cancelar();
                    }
                }
            });
        }
    }
}
