/*
 * Builds a modal child shell with a month calendar, a time picker and two buttons. setFecha may
 * preload a value. open then blocks in its own event loop until the shell is disposed. After that,
 * getCalendar returns the text that Aceptar built, or null when the dialog was cancelled or
 * closed.
 */
package maritimo.util;

import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Calendario modal de fecha y hora. getCalendar da dd-MM-yyyy HH:mm si se acepto, null si no.
 */
public class SWTCalendarDialog {

	private Shell shell;
	private DateTime fecha;
	private DateTime hora;
	/**
	 * Stays null until Aceptar is pressed; both Cancelar and closing the window leave it null.
	 */
	private String calendar;

	public SWTCalendarDialog(Composite parent) {
		shell = new Shell(parent.getShell(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText("Calendario");
		shell.setLayout(new GridLayout(2, true));
		fecha = new DateTime(shell, SWT.CALENDAR);
		fecha.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		hora = new DateTime(shell, SWT.TIME | SWT.SHORT);
		hora.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 2, 1));

		Button aceptar = new Button(shell, SWT.PUSH);
		aceptar.setText("Aceptar");
		aceptar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		aceptar.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				// DateTime months are 0-based, so getMonth 2 is written 03, and zero-padding turns
				// day 5, hour 9 and minute 7 into 05 and 09:07.
				calendar = String.format("%02d-%02d-%04d %02d:%02d", fecha.getDay(), fecha.getMonth() + 1,
						fecha.getYear(), hora.getHours(), hora.getMinutes());
				// close disposes the shell, which ends the loop in open.
				shell.close();
			}
		});
		Button cancelar = new Button(shell, SWT.PUSH);
		cancelar.setText("Cancelar");
		cancelar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		cancelar.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				shell.close();
			}
		});
	}

	/**
	 * Muestra esa fecha, dd-MM-yyyy HH:mm o dd-MM-yyyy; otro texto deja la de hoy.
	 */
	public void setFecha(String texto) {
		Date d = Util.getFecha(texto, "dd-MM-yyyy HH:mm");
		if (d == null) {
			// Date-only text parses to midnight, so the time picker then shows 00:00.
			d = Util.getFecha(texto, "dd-MM-yyyy");
		}
		if (d != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			// Calendar.MONTH is also 0-based, so it is passed to setDate unchanged.
			fecha.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			hora.setTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 0);
		}
	}

	/**
	 * Vuelve cuando se cierra la ventana.
	 */
	public void open() {
		// pack sizes the shell from its grid before centraVentana reads that size.
		shell.pack();
		Util.centraVentana(shell);
		shell.open();
		Display display = shell.getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	public String getCalendar() {
		return calendar;
	}
}
