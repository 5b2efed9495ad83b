/*
 * Searches operators with lines split on "#", reading field 0, 1 or 2 of the chosen line through
 * Buscador.getCampo; a line with fewer fields gives "" for the missing ones.
 */
package maritimo.util;

import org.eclipse.swt.widgets.Shell;

/**
 * Busqueda de operadores de un tipo (agn: agencias de naves, op-term: operadores de terminal) en
 * conf/tipo.properties, lineas RUT#NOMBRE#DIRECCION.
 */
public class Operador extends Buscador {

	public Operador(Shell shell, String tpOp) {
		super(shell, "Seleccione el Operador", tpOp + ".properties", "#");
	}

	public String getIDOp() {
		return getCampo(0);
	}

	public String getNMOp() {
		return getCampo(1);
	}

	public String getDireccionOp() {
		return getCampo(2);
	}
}
