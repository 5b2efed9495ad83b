/*
 * Fills a label and a read-only combo at the top of a search shell from a conf list. Each line is
 * kept already split into fields, so the subclasses can read fields by position. The combo index
 * is also the index into entradas. The static lookup uses the same split rule but rereads the file
 * without any window.
 */
package maritimo.util;

import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Etiqueta y lista de una ventana de busqueda sobre un archivo de conf/ cuyas lineas son campos
 * separados por sep (codigo primero). Base de Operador, Pais, Sitio y Locacion.
 */
public class Buscador {

	private Combo lista;
	/**
	 * One row per combo item, in file order; row i holds line i split on sep.
	 */
	private String[][] entradas;

	/**
	 * La ventana ya tiene su tamano: la lista ocupa su ancho, sobre los botones del que llama.
	 */
	public Buscador(Shell shell, String etiqueta, String archivo, String sep) {
		Font fuente = new Font(shell.getDisplay(), "Tahoma", 8, SWT.NORMAL);
		int ancho = shell.getSize().x - 30;
		Label titulo = new Label(shell, SWT.NONE);
		titulo.setBounds(10, 10, ancho, 15);
		titulo.setText(etiqueta);
		titulo.setFont(fuente);
		lista = new Combo(shell, SWT.DROP_DOWN | SWT.READ_ONLY);
		lista.setBounds(10, 30, ancho, 25);
		lista.setFont(fuente);
		String[] listado = Util.getListado(archivo);
		entradas = new String[listado.length][];
		for (int i = 0; i < listado.length; i++) {
			// split takes a regex, so Pattern.quote makes sep literal. Trailing empty fields are
			// dropped, so "A#" yields a single field.
			entradas[i] = listado[i].split(Pattern.quote(sep));
			// Items read "code - name", or just the code when the line has no separator.
			lista.add(entradas[i][0] + (entradas[i].length > 1 ? " - " + entradas[i][1] : ""));
		}
		// With an empty file the combo has no items, and nothing ends up selected.
		lista.select(0);
	}

	public void seleccionar(int indice) {
		lista.select(indice);
	}

	/**
	 * Campo n de la entrada seleccionada; "" si no hay seleccion o no tiene ese campo.
	 */
	public String getCampo(int n) {
		int i = lista.getSelectionIndex();
		// For example, a selected line "A#B" read with n 2 gives "" instead of an exception.
		return (i < 0 || entradas[i].length <= n) ? "" : entradas[i][n];
	}

	/**
	 * Campo n de la entrada de codigo en archivo; "" si no esta.
	 */
	public static String getCampo(String codigo, String archivo, String sep, int n) {
		String[] listado = Util.getListado(archivo);
		int i = Util.getIndice(listado, codigo, sep);
		String[] entrada = (i < 0) ? new String[0] : listado[i].split(Pattern.quote(sep));
		return (entrada.length <= n) ? "" : entrada[n];
	}
}
