/*
 * Pairs a label with a read-only CCombo of codes, whose shown text is the selected code. Like
 * Campo, it stays hidden until setPropiedades places it. setEditable works by enabling or
 * disabling the combo.
 */
package maritimo.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Etiqueta con una lista de solo lectura al lado, con su primer codigo seleccionado. Como Campo,
 * no se ve hasta que setPropiedades la ubica.
 */
public class Lista {

	private Label etiqueta;
	private CCombo lista;

	public Lista(Composite parent, String[] codigos) {
		Font fuente = new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL);
		etiqueta = new Label(parent, SWT.NONE);
		etiqueta.setFont(fuente);
		// CCombo toma la altura que se le da, como las cajas de Campo.
		lista = new CCombo(parent, SWT.BORDER | SWT.READ_ONLY);
		lista.setFont(fuente);
		etiqueta.setVisible(false);
		lista.setVisible(false);
		// Items are set before select(0); an empty array leaves nothing selected.
		lista.setItems(codigos);
		lista.select(0);
	}

	/**
	 * Igual que Campo.setPropiedades.
	 */
	public void setPropiedades(int x, int y, int l, int a) {
		etiqueta.setBounds(x, y, l, 15);
		// For example, (10, 20, 70, 60) gives the combo x 80, y 17, 60 wide and 20 high.
		lista.setBounds(x + l, y - 3, a, 20);
		etiqueta.setVisible(true);
		lista.setVisible(true);
	}

	public CCombo getLista() {
		return lista;
	}

	public void setEtiqueta(String texto) {
		etiqueta.setText(texto);
	}

	/**
	 * El codigo seleccionado.
	 */
	public String getText() {
		return lista.getText();
	}

	public void setSeleccion(int indice) {
		lista.select(indice);
	}

	/**
	 * Sin edicion el usuario ya no puede cambiar la seleccion; el programa si.
	 */
	public void setEditable(boolean editable) {
		lista.setEnabled(editable);
	}
}
