/*
 * Searches countries in paises.properties, split on "-". The instance methods read the chosen
 * line's code and name from the combo. The static getNMPais rereads the file on each call to look
 * up a code without any window.
 */
package locacion.inicio;

import maritimo.util.Buscador;

import org.eclipse.swt.widgets.Shell;

/**
 * Busqueda de paises en conf/paises.properties, lineas CODIGO-NOMBRE.
 */
public class Pais extends Buscador {

	public Pais(Shell shell, String sufijo) {
		super(shell, "Pa\u00eds " + sufijo, "paises.properties", "-");
	}

	public void setCDPais(int indice) {
		seleccionar(indice);
	}

	public String getCDPais() {
		return getCampo(0);
	}

	public String getNMPais() {
		return getCampo(1);
	}

	/**
	 * "" si el codigo no esta.
	 */
	public static String getNMPais(String codigo) {
		return getCampo(codigo, "paises.properties", "-", 1);
	}
}
