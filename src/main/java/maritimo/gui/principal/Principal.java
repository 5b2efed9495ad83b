/*
 * Starts the application and opens all its windows on one shared Display. main chooses the window
 * from its arguments: the menu window, a form over a new or loaded document, or the list of saved
 * documents. A form builds seven section components over one Documento and one optional
 * documentWrapper. Its Grabar button runs each section's create in order, and then grabar marshals
 * the Documento into a new XML file under documentos/. The saved-documents list reads those same
 * files back through documentWrapper and reopens the chosen one in a form. The static modo and
 * tramitados are shared by every window and every call.
 */
package maritimo.gui.principal;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.xml.bind.Marshaller;

import maritimo.util.Util;

import mfto.gui.action.MACrearAction;
import mfto.gui.action.MATramitadosAction;
import mfto.gui.componentes.Fechas;
import mfto.gui.componentes.Itinerarios;
import mfto.gui.componentes.Locaciones;
import mfto.gui.componentes.Observaciones;
import mfto.gui.componentes.OpTransporte;
import mfto.gui.componentes.Participantes;
import mfto.gui.componentes.Referencias;
import mfto.schema.Documento;
import mfto.schema.ObjectFactory;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Inicio del programa, sobre un solo Display. main sin argumentos abre la ventana principal con
 * los menus Crear y Tramitados; {"1"}, el formulario de un documento nuevo; {id, archivo} con id
 * 2, 4, 5 o 7, el formulario sobre ese documento; {"3", ...} tras setTramitados(true), la lista de
 * los documentos grabados. Llamado desde la consola atiende las ventanas hasta que se cierra la
 * ultima; llamado desde una accion, abre la suya y vuelve.
 */
public class Principal extends ApplicationWindow {

	/**
	 * Shown upper-cased in every window title, so setModo must run before the window it should
	 * label is opened.
	 */
	private static String modo = "mfto";
	/**
	 * One-shot permission for a "3" argument: main clears it when it opens the list, so the next
	 * "3" needs setTramitados(true) again.
	 */
	private static boolean tramitados;
	private MATramitadosAction tramitadosAction;

	public Principal() {
		super(null);
		// addMenuBar calls createMenuManager at once, so tramitadosAction already exists when
		// createContents later gives it its parent.
		addMenuBar();
	}

	public static void setModo(String m) {
		modo = m;
	}

	public static void setTramitados(boolean t) {
		tramitados = t;
	}

	public static void main(String[] args) {
		// No Display on this thread means a console start, which must run the event loop itself.
		// When an action calls main, its thread already has a Display whose loop keeps running, so
		// main only opens its window and returns.
		boolean desdeConsola = Display.getCurrent() == null;
		Display display = Display.getDefault();
		if (args.length == 0) {
			new Principal().open();
		} else if (tramitados && args[0].equals("3")) {
			tramitados = false;
			abrirTramitados(display);
		} else {
			// A non-numeric first argument throws NumberFormatException, and any id but 1 also
			// needs a file path in args[1].
			int id = Integer.parseInt(args[0]);
			abrirFormulario(display, id, (id == 1) ? null : args[1]);
		}
		if (desdeConsola) {
			// Loops until every shell has been closed, not just the first one opened, and only
			// then releases the Display.
			while (display.getShells().length > 0) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
			display.dispose();
		}
	}

	protected MenuManager createMenuManager() {
		MenuManager barra = new MenuManager();
		MenuManager crear = new MenuManager("Crear");
		crear.add(new MACrearAction(this));
		barra.add(crear);
		MenuManager menuTramitados = new MenuManager("Tramitados");
		tramitadosAction = new MATramitadosAction(this);
		menuTramitados.add(tramitadosAction);
		barra.add(menuTramitados);
		return barra;
	}

	protected Control createContents(Composite parent) {
		Composite contenido = new Composite(parent, SWT.NONE);
		tramitadosAction.setParent(contenido);
		return contenido;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(getTitulo());
		shell.setImage(getLogo(shell.getDisplay()));
	}

	protected Point getInitialSize() {
		return new Point(500, 300);
	}

	private static String getTitulo() {
		// The default modo "mfto" gives "Manifiesto de Carga (MFTO)".
		return "Manifiesto de Carga (" + modo.toUpperCase() + ")";
	}

	private static Image getLogo(Display display) {
		// The path is relative to the working directory, and each call creates a new Image.
		return new Image(display, "src/img/logo_ventana_smdt_16px.gif");
	}

	/**
	 * El formulario MFTO sobre un Documento nuevo; con archivo, cada componente carga lo suyo.
	 */
	private static void abrirFormulario(Display display, int id, String archivo) {
		// Stays null for a new document (id 1) and is passed to the components as null.
		documentWrapper docW = null;
		final Documento documento;
		try {
			if (archivo != null) {
				docW = new documentWrapper(archivo);
			}
			documento = new ObjectFactory().createDocumento();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		final Shell shell = new Shell(display, SWT.SHELL_TRIM);
		// When a document was loaded, the title gets " - " and the file's name without its
		// folders.
		shell.setText(getTitulo() + ((archivo == null) ? "" : " - " + new File(archivo).getName()));
		Image logo = getLogo(display);
		shell.setImage(logo);
		Font fuente = new Font(display, "Tahoma", 8, SWT.BOLD);

		// Locaciones is built before OpTransporte because OpTransporte takes it as an argument;
		// every section shares the same documento, id and docW.
		final Locaciones loc = new Locaciones(shell, documento, id, docW, logo, fuente);
		final OpTransporte op = new OpTransporte(shell, documento, id, docW, logo, fuente, loc);
		final Fechas fechas = new Fechas(shell, documento, id, docW, logo, fuente);
		final Participantes part = new Participantes(shell, documento, id, docW, logo, fuente);
		final Itinerarios itin = new Itinerarios(shell, documento, id, docW, logo, fuente);
		final Referencias ref = new Referencias(shell, documento, id, docW, logo, fuente);
		final Observaciones obs = new Observaciones(shell, documento, id, docW, logo, fuente);
		// Fixed positions inside the 840 by 930 shell sized below, which has no layout manager.
		op.setPropiedades(10, 5, 815, 155);
		loc.setPropiedades(10, 165, 400, 90);
		fechas.setPropiedades(420, 165, 405, 90);
		part.setPropiedades(10, 260, 815, 165);
		itin.setPropiedades(10, 430, 815, 150);
		ref.setPropiedades(10, 585, 815, 150);
		obs.setPropiedades(10, 740, 400, 150);

		Button grabar = new Button(shell, SWT.PUSH);
		grabar.setBounds(430, 760, 100, 25);
		grabar.setText("Grabar");
		// Shows grabar's message, which is either the saved path or the error.
		final Label estado = new Label(shell, SWT.WRAP);
		estado.setBounds(430, 795, 395, 90);
		grabar.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				// En este orden: OpTransporte fija el tipo de manifiesto que lee Locaciones y el
				// transporte que llena Itinerarios. El primero que no da 1 ya mostro su mensaje.
				if (op.create() == 1 && loc.create() == 1 && fechas.create() == 1 && part.create() == 1
						&& itin.create() == 1 && ref.create() == 1 && obs.create() == 1) {
					estado.setText(grabar(documento));
				}
			}
		});
		shell.setSize(840, 930);
		Util.centraVentana(shell);
		shell.open();
		// Runs after open has returned and the pending events have been handled; the disposed
		// check covers a window closed before then.
		display.asyncExec(new Runnable() {
			public void run() {
				if (!shell.isDisposed()) {
					ajustaPestanas(shell);
				}
			}
		});
	}

	/**
	 * En GTK la pestana abierta toma su tamano antes que su carpeta, y la cabecera de las
	 * pestanas es mas alta que aquella para la que se ubicaron los campos: la carpeta crece hasta
	 * mostrar todo lo de sus pestanas y la abierta toma su tamano.
	 */
	private static void ajustaPestanas(Control control) {
		if (control instanceof TabFolder) {
			TabFolder carpeta = (TabFolder) control;
			// Example: children ending at y 130 in a folder whose client area is 110 high give
			// falta 20. The folder then grows by 20, and the open page gets an area 130 high. If
			// everything already fits, falta is 0 and only the page is resized.
			int alto = 0;
			for (TabItem item : carpeta.getItems()) {
				// Each tab's control is taken to be a Composite, and the lowest bottom edge among
				// the children of all tabs sets the height.
				for (Control c : ((Composite) item.getControl()).getChildren()) {
					alto = Math.max(alto, c.getBounds().y + c.getBounds().height);
				}
			}
			Rectangle area = carpeta.getClientArea();
			int falta = Math.max(0, alto - area.height);
			carpeta.setSize(carpeta.getSize().x, carpeta.getSize().y + falta);
			area.height += falta;
			carpeta.getItem(carpeta.getSelectionIndex()).getControl().setBounds(area);
		}
		// TabFolder is itself a Composite, so the walk also goes down into folders nested inside
		// its tabs.
		if (control instanceof Composite) {
			for (Control hijo : ((Composite) control).getChildren()) {
				ajustaPestanas(hijo);
			}
		}
	}

	/**
	 * Graba el documento en un archivo nuevo de documentos/, nunca sobre otro, y dice donde.
	 */
	private static String grabar(Documento documento) {
		try {
			File carpeta = new File(Util.getPATH(), "documentos");
			// Does nothing when the folder already exists; documentos/ sits in the working
			// directory given by Util.getPATH.
			carpeta.mkdirs();
			// Characters other than letters, digits, underscore and dash become "_": reference "MF
			// 1/2" with action "I" gives "MF_1_2_I".
			String nombre = (documento.getNumeroReferencia() + "_" + documento.getTipoAccion()).replaceAll("[^\\w-]", "_");
			// A timestamp down to the millisecond follows the name, so two saves of the same
			// document give different files.
			File archivo = new File(carpeta, nombre + "_" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".xml");
			Marshaller m = new ObjectFactory().createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			// try-with-resources closes the stream even when marshal fails.
			try (OutputStream out = new FileOutputStream(archivo)) {
				m.marshal(documento, out);
			}
			return "Documento grabado en " + archivo.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return "No se pudo grabar el documento: " + e;
		}
	}

	/**
	 * Los documentos de documentos/; el elegido se abre para Modificacion (id 4) o Aclaracion (5).
	 */
	private static void abrirTramitados(final Display display) {
		final Shell shell = new Shell(display, SWT.SHELL_TRIM);
		shell.setText(getTitulo() + " - Tramitados");
		shell.setImage(getLogo(display));
		final Table tabla = new Table(shell, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		tabla.setBounds(10, 10, 620, 250);
		tabla.setHeaderVisible(true);
		tabla.setLinesVisible(true);
		String[] columnas = {"N\u00b0 Referencia", "Tipo Manifiesto", "Tipo Acci\u00f3n", "Archivo"};
		int[] anchos = {140, 110, 90, 260};
		for (int i = 0; i < columnas.length; i++) {
			TableColumn tc = new TableColumn(tabla, SWT.LEFT);
			tc.setText(columnas[i]);
			tc.setWidth(anchos[i]);
		}
		// listFiles gives null when documentos/ doesn't exist, and then the table stays empty.
		File[] archivos = new File(Util.getPATH(), "documentos").listFiles();
		if (archivos != null) {
			// Files compare by path, so the rows come sorted by file name.
			Arrays.sort(archivos);
			for (File f : archivos) {
				try {
					// The row is added only after the file parses, so an unreadable file is
					// skipped and its trace printed.
					documentWrapper docW = new documentWrapper(f.getPath());
					TableItem item = new TableItem(tabla, SWT.NONE);
					item.setText(new String[] {docW.getAttribute("numero-referencia"),
							docW.getAttribute("tipo-manifiesto"), docW.getAttribute("tipo-accion"), f.getName()});
					// The full path is stored with the row so the buttons can reopen that file.
					item.setData(f.getPath());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		String[] acciones = {"Modificaci\u00f3n", "Aclaraci\u00f3n"};
		for (int i = 0; i < acciones.length; i++) {
			// Each iteration gets its own final copy for the listener: index 0 gives id 4 and
			// index 1 gives id 5, with the buttons at x 10 and 120.
			final int id = 4 + i;
			Button b = new Button(shell, SWT.PUSH);
			b.setBounds(10 + 110 * i, 270, 100, 25);
			b.setText(acciones[i]);
			b.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event e) {
					// SWT.SINGLE limits the table to zero or one selected rows, so this check only
					// rejects an empty selection.
					if (tabla.getSelectionCount() == 1) {
						abrirFormulario(display, id, (String) tabla.getSelection()[0].getData());
					} else {
						MessageBox msnBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
						msnBox.setText("Tramitados");
						msnBox.setMessage("Debe seleccionar un documento");
						msnBox.open();
					}
				}
			});
		}
		shell.setSize(650, 340);
		Util.centraVentana(shell);
		shell.open();
	}
}
