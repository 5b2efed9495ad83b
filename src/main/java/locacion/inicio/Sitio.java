/*
 * Searches berths in sitios.properties, split on "#". The instance methods return the code and
 * name of the line chosen in the combo. The static getNMSitio rereads the file on each call to
 * find a name by code without a window.
 */
package locacion.inicio;

import maritimo.util.Buscador;

import org.eclipse.swt.widgets.Shell;

/**
 * Busqueda de sitios de atraque en conf/sitios.properties, lineas CODIGO#NOMBRE.
 */
public class Sitio extends Buscador {

	public Sitio(Shell shell) {
		super(shell, "Sitio de Atraque", "sitios.properties", "#");
	}

	public void setCDSitio(int indice) {
		seleccionar(indice);
	}

	public String getCDSitio() {
		return getCampo(0);
	}

	public String getNMSitio() {
		return getCampo(1);
	}

	/**
	 * "" si el codigo no esta.
	 */
	public static String getNMSitio(String codigo) {
		return getCampo(codigo, "sitios.properties", "#", 1);
	}
}
