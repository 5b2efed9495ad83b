/*
 * Finds where a code sits in a conf list split on any separator, so a combo can preselect that
 * code.
 */
package locacion.util;

public class Util {

	/**
	 * Indice de la entrada de archivo cuya parte antes de sep es codigo; 0, la primera, si no esta.
	 */
	public static int getSelected(String codigo, String archivo, String sep) {
		// The other Util is named in full because this class has the same name; a missing code's
		// -1 is clamped to 0.
		return Math.max(0, maritimo.util.Util.getIndice(maritimo.util.Util.getListado(archivo), codigo, sep));
	}
}
