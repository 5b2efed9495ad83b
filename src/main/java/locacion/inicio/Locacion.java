/*
 * Lists the locations of one country from a file named after the country code, so "CL" reads
 * CL.properties. The code and description of the chosen line come from Buscador fields 0 and 1.
 */
package locacion.inicio;

import maritimo.util.Buscador;

import org.eclipse.swt.widgets.Shell;

/**
 * Busqueda de las locaciones (UN/LOCODE) de un pais en conf/PAIS.properties, lineas
 * CODIGO#DESCRIPCION.
 */
public class Locacion extends Buscador {

	public Locacion(Shell shell, String cdPais, String sufijo) {
		super(shell, "Seleccione " + sufijo, cdPais + ".properties", "#");
	}

	public void setCDLocacion(int indice) {
		seleccionar(indice);
	}

	public String getCDLocacion() {
		return getCampo(0);
	}

	public String getLocDescripcion() {
		return getCampo(1);
	}
}
