/*
 * Shared helpers: strict parsing and comparison of dd-MM-yyyy texts, checking and formatting of
 * Chilean RUTs, window centering, and reading conf/ lists in the working directory. getListado,
 * getIndice and getSelected combine with Buscador to find the line of a code.
 */
package maritimo.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

public class Util {

	/**
	 * tipo 3 da dd-MM-yyyy, la unica forma que usan los componentes.
	 */
	public static String getDate(int tipo, Calendar fecha) {
		return new SimpleDateFormat("dd-MM-yyyy").format(fecha.getTime());
	}

	/**
	 * Una fecha real escrita exactamente en formato.
	 */
	public static boolean isFechaValida(String fecha, String formato) {
		return getFecha(fecha, formato) != null;
	}

	/**
	 * Si mayor es posterior a menor; falso si alguna no es valida.
	 */
	public static boolean isFechaMayor(String menor, String mayor, String formato) {
		Date a = getFecha(menor, formato);
		Date b = getFecha(mayor, formato);
		// Equal dates are not "after", so this gives false for the same instant.
		return a != null && b != null && b.after(a);
	}

	/**
	 * Arribo y zarpe en dd-MM-yyyy HH:mm, y el arribo no despues del zarpe.
	 */
	public static boolean isFechasValidas(String arribo, String zarpe) {
		String formato = "dd-MM-yyyy HH:mm";
		// Arrival equal to departure passes, since only an arrival strictly after the departure
		// fails.
		return isFechaValida(arribo, formato) && isFechaValida(zarpe, formato) && !isFechaMayor(zarpe, arribo, formato);
	}

	static Date getFecha(String fecha, String formato) {
		SimpleDateFormat sdf = new SimpleDateFormat(formato);
		// Non-lenient parsing rejects impossible values such as day 32. Formatting the result back
		// and comparing it rejects text that parse accepts only in part, such as a one-digit day
		// or extra characters after the date.
		sdf.setLenient(false);
		// With a ParsePosition, parse returns null on failure instead of throwing.
		Date d = sdf.parse(fecha, new ParsePosition(0));
		return (d != null && sdf.format(d).equals(fecha)) ? d : null;
	}

	/**
	 * RUT chileno, con o sin puntos, guion antes del digito verificador (modulo 11).
	 */
	public static boolean isRutValido(String rut) {
		// Dots are removed and letters upper-cased, so "76.543.210-3" and "76543210-3" are checked
		// the same way; text without the dash fails the pattern.
		String r = rut.replace(".", "").trim().toUpperCase();
		if (!r.matches("\\d{1,9}-[0-9K]")) {
			return false;
		}
		int suma = 0;
		int factor = 2;
		// Walks the body from its last digit leftwards, skipping the dash and the check character,
		// with weights 2 to 7 repeating.
		for (int i = r.length() - 3; i >= 0; i--) {
			suma += (r.charAt(i) - '0') * factor;
			factor = (factor == 7) ? 2 : factor + 1;
		}
		// For 76543210-3 the weighted sum is 118, and 118 % 11 is 8, so dv is 3; a dv of 11 maps
		// to '0' and 10 maps to 'K'.
		int dv = 11 - suma % 11;
		return r.charAt(r.length() - 1) == (dv == 11 ? '0' : dv == 10 ? 'K' : (char) ('0' + dv));
	}

	/**
	 * Escribe el RUT como 12.345.678-5; un texto sin cuerpo y digito vuelve tal cual.
	 */
	public static String formateaRut(String rut) {
		// Keeps only digits and K, so dots, dashes and spaces in the input don't matter; fewer
		// than two characters leave no body and check digit.
		String r = rut.replaceAll("[^0-9kK]", "").toUpperCase();
		if (r.length() < 2) {
			return rut;
		}
		StringBuilder cuerpo = new StringBuilder(r.substring(0, r.length() - 1));
		// Inserts a dot every three digits from the right and stops before position 0, so there is
		// never a leading dot. "765432103" becomes "76.543.210-3", and a body of 123456 becomes
		// 123.456.
		for (int i = cuerpo.length() - 3; i > 0; i -= 3) {
			cuerpo.insert(i, '.');
		}
		return cuerpo + "-" + r.charAt(r.length() - 1);
	}

	public static void centraVentana(Shell shell) {
		Rectangle pantalla = shell.getDisplay().getPrimaryMonitor().getBounds();
		Point tamano = shell.getSize();
		// Uses the shell's current size, so the shell must be sized or packed first; it is
		// centered on the primary monitor.
		shell.setLocation(pantalla.x + (pantalla.width - tamano.x) / 2, pantalla.y + (pantalla.height - tamano.y) / 2);
	}

	/**
	 * Las lineas no vacias de conf/archivo, en su orden; vacio si el archivo no existe.
	 */
	public static String[] getListado(String archivo) {
		List<String> listado = new ArrayList<String>();
		try {
			// Reads UTF-8 text from conf/ under the working directory; lines are trimmed and blank
			// ones dropped, so indexes count only non-blank lines.
			for (String linea : Files.readAllLines(Paths.get(getPATH(), "conf", archivo), StandardCharsets.UTF_8)) {
				if (!linea.trim().equals("")) {
					listado.add(linea.trim());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return listado.toArray(new String[0]);
	}

	/**
	 * Indice del codigo en la lista de archivo; 0, el primero, si no esta.
	 */
	public static int getSelected(String codigo, String archivo) {
		// The separator is fixed to "#", unlike locacion.util.Util.getSelected.
		return Math.max(0, getIndice(getListado(archivo), codigo, "#"));
	}

	/**
	 * Indice de la linea cuya parte antes de sep (la linea entera si no lo tiene) es codigo; -1 si
	 * no esta.
	 */
	public static int getIndice(String[] listado, String codigo, String sep) {
		for (int i = 0; i < listado.length; i++) {
			int fin = listado[i].indexOf(sep);
			// Only an exact match of the whole prefix counts, so code "A" doesn't match the line
			// "AB#x". When a code repeats, the first matching line wins.
			if ((fin < 0 ? listado[i] : listado[i].substring(0, fin)).equals(codigo)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * La carpeta en que corre el programa.
	 */
	public static String getPATH() {
		return System.getProperty("user.dir");
	}
}
