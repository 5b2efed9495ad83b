/*
 * Pairs a label with a text box on a parent that has no layout manager. Both stay hidden until
 * setPropiedades gives them bounds. The accessors expose the box text and the widgets themselves
 * to the form sections.
 */
package maritimo.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Etiqueta con su caja de texto al lado; no se ve hasta que setPropiedades la ubica.
 */
public class Campo {

	private Label etiqueta;
	private Text caja;

	public Campo(Composite parent) {
		this(parent, SWT.BORDER);
	}

	/**
	 * estilo es el de la caja: SWT.NULL da los campos de solo despliegue, sin borde.
	 */
	public Campo(Composite parent, int estilo) {
		Font fuente = new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL);
		etiqueta = new Label(parent, SWT.NONE);
		etiqueta.setFont(fuente);
		caja = new Text(parent, estilo);
		caja.setFont(fuente);
		etiqueta.setVisible(false);
		caja.setVisible(false);
	}

	/**
	 * Etiqueta en x, y con ancho l; la caja, de ancho a, sigue a la etiqueta, tres pixeles mas
	 * arriba, a la altura de los botones de los componentes.
	 */
	public void setPropiedades(int x, int y, int l, int a) {
		etiqueta.setBounds(x, y, l, 15);
		// For example, setPropiedades(10, 20, 70, 100) puts the label at x 10 and the box at x 80,
		// y 17, 100 wide and 20 high.
		caja.setBounds(x + l, y - 3, a, 20);
		etiqueta.setVisible(true);
		caja.setVisible(true);
	}

	public Label getEtiqueta() {
		return etiqueta;
	}

	public Text getCaja() {
		return caja;
	}

	public void setEtiqueta(String texto) {
		etiqueta.setText(texto);
	}

	public void setText(String texto) {
		caja.setText(texto);
	}

	public String getText() {
		return caja.getText();
	}

	public void setEditable(boolean editable) {
		// A box that isn't editable still shows its text, and code can still set that text.
		caja.setEditable(editable);
	}
}
