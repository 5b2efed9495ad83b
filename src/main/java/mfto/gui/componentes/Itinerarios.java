/*
 * Shows a ship's itinerary as an SWT group holding a check-box table (sequence, place,
 * description, arrival, departure) and Add, Modify and Delete buttons. Add and Modify open modal
 * dialogs built by getForm, which reassigns the shared lugar, descripcion, fcArribo and fcTermino
 * fields that the dialog buttons read when clicked. The place search chains getPais, getLocacion
 * and setLocacion, which writes the chosen code and description back into those same fields. Rows
 * can be preloaded from the wrapper's "OpTransporte" container, and create validates the rows and
 * stores them in documento.
 */
package mfto.gui.componentes;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.util.Enumeration;
import java.util.Properties;

import locacion.inicio.Locacion;
import locacion.inicio.Pais;

import maritimo.util.Campo;
import maritimo.util.SWTCalendarDialog;
import maritimo.util.Util;

import mfto.schema.Documento;
import mfto.schema.DocumentoType;
import mfto.schema.ObjectFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class Itinerarios {

    private Composite parent;
    /**
     * These four fields always point at the widgets of the most recently built dialog form,
     * because getForm replaces them each time it runs.
     */
    private Campo lugar;
    private Campo fcArribo;
    private Campo fcTermino;
    private Campo descripcion;
    private Table grilla;
    private Documento documento;
    /**
     * Only the values 2, 4, 5 and 7 make init preload rows from docW; any other value starts with
     * an empty table.
     */
    private int id;
    private Group comp;
    private Pais pais;
    /**
     * shell1 is the country search dialog and shell2 the place dialog opened from it; accepting a
     * place closes both through these fields.
     */
    private Shell shell1;
    private Shell shell2;
    private Locacion loc;
    private documentWrapper docW;
    private Image logo;
    private Font fuente;
    /**
     * Kept as a field so that agregar, eliminar and load can change this column's width as the
     * number of rows changes.
     */
    private TableColumn tcFcTermino;

    /**
     * The widgets are built here by init, so parent must already exist and must not be disposed;
     * the group is created without a size and setPropiedades places it.
     */
    public Itinerarios(final Composite parent, Documento documento, int id, documentWrapper docW, Image logo, Font fuente) {
        this.parent = parent;
        this.documento = documento;
        this.id = id;
        this.docW = docW;
        this.logo = logo;
        this.fuente = fuente;

        init();
    }

    public void setPropiedades(int x, int y, int width, int height) {
        // The group is positioned with absolute coordinates in its parent's space.
        comp.setBounds(new Rectangle(x, y, width, height));
    }

    private void init() {
        comp = new Group(parent, SWT.NORMAL);
        comp.setText("Itinerario");
        comp.setFont(fuente);

        Button agregar = new Button(comp, SWT.NORMAL);
        agregar.setSize(100, 20);
        agregar.setLocation(25, 20);
        agregar.setText("Agregar");
        agregar.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
        agregar.addListener(SWT.Selection, new Listener() {

            public void handleEvent(Event event) {

                agregar();
            }
        });

        Button modificar = new Button(comp, SWT.NORMAL);
        modificar.setSize(100, 20);
        modificar.setLocation(150, 20);
        modificar.setText("Modificar");
        modificar.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
        modificar.addListener(SWT.Selection, new Listener() {

            public void handleEvent(Event event) {
                modificar();
            }
        });

        Button eliminar = new Button(comp, SWT.NORMAL);
        eliminar.setSize(100, 20);
        eliminar.setLocation(275, 20);
        eliminar.setText("Eliminar");
        eliminar.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
        eliminar.addListener(SWT.Selection, new Listener() {

            public void handleEvent(Event event) {
                eliminar();
            }
        });

        // Rows carry check boxes; modificar and eliminar act on checked rows, not on the table
        // selection.
        grilla = new Table(comp, SWT.CHECK | SWT.BORDER);
        grilla.setBounds(10, 43, 790, 85);
        grilla.setHeaderVisible(true);
        grilla.setLinesVisible(true);
        grilla.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
        grilla.addSelectionListener(new SelectionListener() {
            private TableItem selected = null;

            public void widgetDefaultSelected(SelectionEvent e) {
            }

            // Deja marcado sólo el item seleccionado
            public void widgetSelected(SelectionEvent e) {
                // This also runs when a row's check box itself is clicked, so clicking a box that
                // is already checked leaves it checked instead of clearing it.
                selected = (TableItem) e.item;
                for (int i = 0; i < grilla.getItemCount(); i++) {
                    grilla.getItem(i).setChecked(false);
                }//Fin for
                selected.setChecked(true);
            }
        });

        // Untitled first column holding the 1-based sequence number of each row.
        TableColumn secuencia = new TableColumn(grilla, SWT.LEFT);
        secuencia.setWidth(50);

        TableColumn lugar = new TableColumn(grilla, SWT.LEFT);
        lugar.setText("Lugar");
        lugar.setWidth(180);

        TableColumn descripcion = new TableColumn(grilla, SWT.LEFT);
        descripcion.setText("Descripción");
        descripcion.setWidth(180);

        TableColumn fcArribo = new TableColumn(grilla, SWT.LEFT);
        fcArribo.setText("Fecha Arribo");
        fcArribo.setWidth(180);

        tcFcTermino = new TableColumn(grilla, SWT.LEFT);
        tcFcTermino.setText("Fecha Zarpe");
        tcFcTermino.setWidth(196);

        // Preloading happens last, after every column exists, because load writes text into column
        // indexes 0 to 4.
        if (id == 2 || id == 4 || id == 5 || id == 7) {
            load();
        }//Fin if

    }//init

    /**
     * The dialog opens without blocking; the row is added only from the Agregar button's handler,
     * which reads the fields that getForm has just set.
     */
    private void agregar() {
        final Shell shell = new Shell(parent.getDisplay(), SWT.CLOSE | SWT.APPLICATION_MODAL);
        shell.setSize(360, 215);
        shell.setText("Agregar item");
        Util.centraVentana(shell);
        shell.setImage(logo);

        // Country index 0 is preselected, because a new row has no place code yet.
        getForm(shell, 0);

        Button action = new Button(shell, SWT.NORMAL);
        action.setSize(80, 25);
        action.setLocation(97, 150);
        action.setText("Agregar");
        action.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
        action.addListener(SWT.Selection, new Listener() {

            public void handleEvent(Event event) {
                // Every field must hold text after trimming, and the date fields must not still
                // show the placeholders "<Fecha Arribo>" or "<Fecha Zarpe>"; otherwise the general
                // warning below is shown.
                if (!lugar.getText().trim().equals("") && !fcArribo.getText().trim().equals("") && !fcArribo.getText().equals("<Fecha Arribo>") && !fcTermino.getText().trim().equals("") && !fcTermino.getText().equals("<Fecha Zarpe>") && !descripcion.getText().trim().equals("")) {
                    // Both dates must match the pattern dd-MM-yyyy HH:mm, which is 16 characters
                    // long, the same limit getForm sets on the date fields.
                    if (Util.isFechaValida(fcArribo.getText().trim(), "dd-MM-yyyy HH:mm")) {
                        if (Util.isFechaValida(fcTermino.getText().trim(), "dd-MM-yyyy HH:mm")) {
                            // When this check fails, the message shown says that arrival must be
                            // earlier than or equal to departure.
                            if (Util.isFechasValidas(fcArribo.getText(), fcTermino.getText())) {
                                TableItem item = new TableItem(grilla, SWT.NORMAL);
                                // The sequence is the row count after the row is inserted, so the
                                // third row added is numbered "3".
                                item.setText(0, String.valueOf(grilla.getItemCount()));
                                item.setText(1, lugar.getText().toUpperCase());
                                item.setText(2, descripcion.getText());
                                item.setText(3, fcArribo.getText());
                                item.setText(4, fcTermino.getText());

                                // The departure column narrows once the table holds four or more
                                // rows and is widened again while it holds three or fewer.
                                if (grilla.getItemCount() > 3) {
                                    tcFcTermino.setWidth(178);
                                } else {
                                    tcFcTermino.setWidth(195);
                                }

                                // The dialog closes only on success; every warning path leaves it
                                // open so the user can correct the input.
                                shell.close();
                            } else {
                                MessageBox msnBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
                                msnBox.setText("Itinerario");
                                msnBox.setMessage("La Fecha de Arribo debe ser MENOR ó IGUAL que la Fecha de Zarpe");
                                msnBox.open();
                            }//Fin if
                        } else {
                            MessageBox msnBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
                            msnBox.setText("Itinerario");
                            msnBox.setMessage("El formato de la Fecha de Zarpe es inválido. Debe ser [dd-MM-aaaa HH:mm]");
                            msnBox.open();
                        }//Fin if
                    } else {
                        MessageBox msnBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
                        msnBox.setText("Itinerario");
                        msnBox.setMessage("El formato de la Fecha de Arribo es inválido. Debe ser [dd-MM-aaaa HH:mm]");
                        msnBox.open();
                    }//Fin if
                } else {
                    MessageBox msnBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
                    msnBox.setText("Itinerario");
                    msnBox.setMessage("Debe ingresar todos los datos del Itinerario");
                    msnBox.open();
                }//Fin if
            }//HandleEvent
        });

        // The same variable is reused for the Cancel button, which closes the dialog without
        // changing the table.
        action = new Button(shell, SWT.NORMAL);
        action.setSize(80, 25);
        action.setLocation(183, 150);
        action.setText("Cancelar");
        action.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
        action.addListener(SWT.Selection, new Listener() {

            public void handleEvent(Event event) {
                shell.close();
            }//HandleEvent
        });

        shell.open();
    }//agregar

    private void modificar() {
        // Counts the checked rows first, so that a dialog opens only when exactly one row is
        // checked.
        if (grilla.getItemCount() > 0) {
            int cont = 0;
            for (int i = 0; i < grilla.getItemCount(); i++) {
                TableItem tbi = grilla.getItem(i);
                if (tbi.getChecked()) {
                    cont++;
                }
            }//Fin for
            if (cont == 1) {
                // With exactly one checked row, this loop opens exactly one dialog, for that row.
                for (int pos = 0; pos < grilla.getItemCount(); pos++) {
                    final TableItem tbi = grilla.getItem(pos);
                    if (tbi.getChecked()) {
                        final Shell shell = new Shell(parent.getDisplay(), SWT.CLOSE | SWT.APPLICATION_MODAL);
                        shell.setSize(360, 215);
                        shell.setText("Modificar item");
                        Util.centraVentana(shell);
                        shell.setImage(logo);

                        if (tbi.getText(1).trim().length() > 1) {
                            // The first two characters of the place code pick the entry
                            // preselected in the country search; a shorter place opens it at 0.
                            getForm(shell, locacion.util.Util.getSelected(tbi.getText(1).substring(0, 2), "paises.properties", "-"));
                        } else {
                            getForm(shell, 0);
                        }//Fin if

                        // Must follow getForm, because it fills the fields that getForm has just
                        // created on this dialog.
                        setForm(tbi);

                        Button action = new Button(shell, SWT.NORMAL);
                        action.setSize(80, 25);
                        action.setLocation(97, 150);
                        action.setText("Modificar");
                        action.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
                        action.addListener(SWT.Selection, new Listener() {

                            public void handleEvent(Event event) {
                                // Unlike agregar, this check does not reject the date
                                // placeholders; the format checks below reject them instead.
                                if (!lugar.getText().trim().equals("") && !fcArribo.getText().trim().equals("") && !fcTermino.getText().trim().equals("") && !descripcion.getText().trim().equals("")) {
                                    if (Util.isFechaValida(fcArribo.getText().trim(), "dd-MM-yyyy HH:mm")) {
                                        if (Util.isFechaValida(fcTermino.getText().trim(), "dd-MM-yyyy HH:mm")) {
                                            if (Util.isFechasValidas(fcArribo.getText(), fcTermino.getText())) {
                                                MessageBox msnBox = new MessageBox(shell, SWT.ICON_QUESTION | SWT.NO | SWT.YES);
                                                msnBox.setText("Modificar");
                                                msnBox.setMessage("¿Está seguro de Modificar el item del Itinerario?");
                                                // Choosing No leaves the dialog open with the edited
                                                // values.
                                                int j = msnBox.open();
                                                if (j == SWT.YES) {
                                                    // The sequence number is written back unchanged, so
                                                    // the row keeps its position and number.
                                                    tbi.setText(0, tbi.getText(0));
                                                    tbi.setText(1, lugar.getText().toUpperCase());
                                                    tbi.setText(2, descripcion.getText());
                                                    tbi.setText(3, fcArribo.getText());
                                                    tbi.setText(4, fcTermino.getText());
                                                    shell.close();
                                                }//Fin if
                                            } else {
                                                MessageBox msnBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
                                                msnBox.setText("Itinerario");
                                                msnBox.setMessage("La Fecha de Arribo debe ser MENOR ó IGUAL que la Fecha de Zarpe");
                                                msnBox.open();
                                            }//Fin if
                                        } else {
                                            MessageBox msnBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
                                            msnBox.setText("Itinerario");
                                            msnBox.setMessage("El formato de la Fecha de Zarpe es inválido. Debe ser [dd-MM-aaaa HH:mm]");
                                            msnBox.open();
                                        }//Fin if
                                    } else {
                                        MessageBox msnBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
                                        msnBox.setText("Itinerario");
                                        msnBox.setMessage("El formato de la Fecha de Arribo es inválido. Debe ser [dd-MM-aaaa HH:mm]");
                                        msnBox.open();
                                    }//Fin if
                                } else {
                                    MessageBox msnBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
                                    msnBox.setText("Itinerario");
                                    msnBox.setMessage("Debe ingresar todos los datos del Itinerario");
                                    msnBox.open();
                                }//Fin if
                            }//HandleEvent
                        });

                        action = new Button(shell, SWT.NORMAL);
                        action.setSize(80, 25);
                        action.setLocation(183, 150);
                        action.setText("Cancelar");
                        action.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
                        action.addListener(SWT.Selection, new Listener() {

                            public void handleEvent(Event event) {
                                shell.close();
                            }//HandleEvent
                        });

                        shell.open();
                    }//Fin if
                }//Fin for
            } else if (cont > 1) {
                MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_WARNING | SWT.YES);
                msnBox.setText("Itinerario");
                msnBox.setMessage("Debe seleccionar sólo un item del Itinerario");
                msnBox.open();
            } else if (cont < 1) {
                MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_WARNING | SWT.YES);
                msnBox.setText("Itinerario");
                msnBox.setMessage("Debe seleccionar un item del Itinerario");
                msnBox.open();
            }//Fin if
        } else {
            MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_WARNING | SWT.YES);
            msnBox.setText("Itinerario");
            msnBox.setMessage("Debe ingresar items del Itinerario");
            msnBox.open();
        }//Fin if
    }//modificar

    /**
     * Each checked row is confirmed on its own, and once all of them are handled the remaining
     * rows are renumbered.
     */
    private void eliminar() {
        int cont = 0;
        int i, j;
        TableItem tbi;

        if (grilla.getItemCount() != 0) {
            // Walks from the last row to the first, so disposing a row does not shift the indexes
            // of rows still to be visited.
            for (i = grilla.getItemCount() - 1; i >= 0; i--) {
                tbi = grilla.getItem(i);
                if (tbi.getChecked()) {
                    // Counted before confirmation, so declining every deletion still counts as a
                    // selection and skips the warning below.
                    cont++;
                    final MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_QUESTION | SWT.NO | SWT.YES);
                    msnBox.setText("Itinerario");
                    msnBox.setMessage("¿Está seguro de Eliminar el item [ " + tbi.getText(0) + " ] del Itinerario?");
                    j = msnBox.open();
                    if (j == SWT.YES) {
                        // Disposing the item removes the row from the table at once, so the row
                        // count checked below already excludes it.
                        tbi.dispose();
                        // As in agregar and load, the departure column is narrow only while more
                        // than three rows remain.
                        if (grilla.getItemCount() <= 3) {
                            tcFcTermino.setWidth(196);
                        } else {
                            tcFcTermino.setWidth(178);
                        }//Fin if
                    }//fin if
                }//Fin if
            }//Fin for
        }//fin if

        if (cont != 0) {
            TableItem item;
            // Renumbers the rows from 1 with no gaps; for example, deleting row 2 of rows 1 to 4
            // leaves the rows numbered 1, 2 and 3.
            for (i = 0; i < grilla.getItemCount(); i++) {
                item = grilla.getItem(i);
                item.setText(0, String.valueOf(i + 1));
            }//Fin for
        } else {

            // Reached when no row was checked, and also when the table is empty.
            MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_WARNING | SWT.YES);
            msnBox.setText("Itinerario");
            msnBox.setMessage("Debe seleccionar un item del Itinerario");
            msnBox.open();
        }//fin if
    }//ELIMINAR

    /**
     * Builds the place, description and date fields on the given dialog and replaces the shared
     * fields with them; select is the country index preselected when the place search opens.
     */
    private void getForm(final Shell shell, final int select) {
        lugar = new Campo(shell);
        lugar.setPropiedades(20, 20, 90, 178);
        lugar.setEtiqueta("Lugar (cod. ONU)");
        // Place codes are limited to 5 characters.
        lugar.getCaja().setTextLimit(5);

        Button buscar = new Button(shell, SWT.NORMAL);
        buscar.setSize(40, 20);
        buscar.setLocation(290, 17);
        buscar.setText("Buscar");
        buscar.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
        buscar.addListener(SWT.Selection, new Listener() {

            public void handleEvent(Event event) {
                getPais(select);
            }
        });

        // The description field also receives the place description when setLocacion runs.
        descripcion = new Campo(shell);
        descripcion.setPropiedades(20, 50, 90, 220);
        descripcion.setEtiqueta("Descripción");
        descripcion.getCaja().setTextLimit(255);

        fcArribo = new Campo(shell);
        fcArribo.setPropiedades(20, 80, 90, 198);
        fcArribo.setEtiqueta("Fecha de Arribo");
        // 16 characters is exactly the length of dd-MM-yyyy HH:mm.
        fcArribo.getCaja().setTextLimit(16);

        // One calendar image for both buttons, released with the dialog.
        final Image calendario = new Image(parent.getDisplay(), "src/img/calendar3.jpg");
        shell.addListener(SWT.Dispose, new Listener() {

            public void handleEvent(Event event) {
                calendario.dispose();
            }
        });

        Button c3 = new Button(shell, SWT.NORMAL);
        c3.setSize(20, 20);
        c3.setLocation(310, 77);
        c3.setImage(calendario);
        c3.addListener(SWT.Selection, new Listener() {

            public void handleEvent(Event event) {
                // Each calendar button writes only into its own date field.
                getCalendario(fcArribo);
            }
        });

        fcTermino = new Campo(shell);
        fcTermino.setPropiedades(20, 110, 90, 198);
        fcTermino.setEtiqueta("Fecha de Zarpe");
        fcTermino.getCaja().setTextLimit(16);

        c3 = new Button(shell, SWT.NORMAL);
        c3.setSize(20, 20);
        c3.setLocation(310, 107);
        c3.setImage(calendario);
        c3.addListener(SWT.Selection, new Listener() {

            public void handleEvent(Event event) {
                getCalendario(fcTermino);
            }
        });

    }//GetForm

    /**
     * Copies table columns 1 to 4 into the form in the same order that agregar and modificar write
     * them back.
     */
    private void setForm(TableItem tbi) {
        lugar.setText(tbi.getText(1));
        descripcion.setText(tbi.getText(2));
        fcArribo.setText(tbi.getText(3));
        fcTermino.setText(tbi.getText(4));
    }//setForm

    /**
     * Starts the calendar at the field's current text when it has any, and writes back only when
     * the dialog returns a non-null value, so closing it without choosing leaves the field
     * unchanged.
     */
    private void getCalendario(final Campo cmp) {
        final SWTCalendarDialog cal = new SWTCalendarDialog(comp);
        if (!cmp.getText().equals("")) {
            cal.setFecha(cmp.getText());
        }//Fin if
        cal.open();
        if (cal.getCalendar() != null) {
            // The field is made editable before it is written.
            cmp.setEditable(true);
            cmp.setText(cal.getCalendar());
        }//Fin if
    }//getCalendario

    /**
     * Opens the country search with select preselected; its Aceptar button opens the place dialog
     * for the chosen country, and its Cerrar button closes only this dialog.
     */
    private void getPais(final int select) {
        Display display = comp.getDisplay();

        shell1 = new Shell(display, SWT.CLOSE | SWT.APPLICATION_MODAL);
        shell1.setSize(300, 155);
        shell1.setText("Búsqueda de Lugar");
        Util.centraVentana(shell1);
        shell1.setImage(logo);

        // Kept in a field because getLocacion reads the chosen country code from it.
        pais = new Pais(shell1, "del Itinerario");
        pais.setCDPais(select);

        Button seleccionar = new Button(shell1, SWT.NORMAL);
        seleccionar.setSize(80, 25);
        seleccionar.setLocation(67, 90);
        seleccionar.setText("Aceptar");
        seleccionar.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
        seleccionar.addListener(SWT.Selection, new Listener() {

            public void handleEvent(Event event) {
                getLocacion();
            }
        });

        Button cerrar = new Button(shell1, SWT.NORMAL);
        cerrar.setSize(80, 25);
        cerrar.setLocation(153, 90);
        cerrar.setText("Cerrar");
        cerrar.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
        cerrar.addListener(SWT.Selection, new Listener() {

            public void handleEvent(Event event) {
                shell1.close();
            }
        });

        shell1.open();

    }//getPais

    /**
     * Depends on getPais having run first, since the place list is built for pais.getCDPais().
     */
    private void getLocacion() {
        shell2 = new Shell(comp.getDisplay(), SWT.CLOSE | SWT.APPLICATION_MODAL);
        shell2.setSize(250, 155);
        shell2.setText("Lugar");
        Util.centraVentana(shell2);
        shell2.setImage(logo);

        loc = new Locacion(shell2, pais.getCDPais(), "el Lugar");

        Button seleccionar = new Button(shell2, SWT.NORMAL);
        seleccionar.setSize(80, 25);
        seleccionar.setLocation(42, 90);
        seleccionar.setText("Aceptar");
        seleccionar.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
        seleccionar.addListener(SWT.Selection, new Listener() {

            public void handleEvent(Event event) {
                // The place is written into the form before both search dialogs close, so the
                // Modify or Add dialog underneath receives it.
                setLocacion();
                shell2.close();
                shell1.close();
            }
        });

        Button cerrar = new Button(shell2, SWT.NORMAL);
        cerrar.setSize(80, 25);
        cerrar.setLocation(128, 90);
        cerrar.setText("Cerrar");
        cerrar.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
        cerrar.addListener(SWT.Selection, new Listener() {

            public void handleEvent(Event event) {
                // Closes only the place dialog, so the country search stays open for another
                // choice.
                shell2.close();
            }
        });

        shell2.open();

    }//GetLocacion

    /**
     * Overwrites the form's place code and also replaces any description the user had typed.
     */
    private void setLocacion() {
        lugar.setText(loc.getCDLocacion());
        descripcion.setText(loc.getLocDescripcion());
    }//setLocacion

    /**
     * Reads only the first entry of the "OpTransporte" container, then adds a row for each entry
     * of its "Itinerario" container, using the attributes lugar, descripcion, fecha-arribo and
     * fecha-termino.
     */
    private void load() {
        try {
            if (docW.existContainer("OpTransporte")) {
                AttrContainer atc = docW.getContainer("OpTransporte");
                Enumeration enm = atc.getItems();
                // An exception at any step, including a missing entry or container, ends loading;
                // rows already added stay in the table and the error is only printed.
                ContainerItem ci = (ContainerItem) enm.nextElement();
                AttrContainer atcItinerario = ci.getContainer("Itinerario");
                Enumeration enmItems = atcItinerario.getItems();
                while (enmItems.hasMoreElements()) {
                    ContainerItem ciItem = (ContainerItem) enmItems.nextElement();
                    Properties prop = ciItem.getAttributes();
                    TableItem item = new TableItem(grilla, SWT.NORMAL);
                    // The row count right after insertion gives each loaded row its 1-based
                    // sequence number.
                    item.setText(0, String.valueOf(grilla.getItemCount()));
                    item.setText(1, (String) prop.get("lugar"));
                    item.setText(2, (String) prop.get("descripcion"));
                    item.setText(3, (String) prop.get("fecha-arribo"));
                    item.setText(4, (String) prop.get("fecha-termino"));

                    if (grilla.getItemCount() > 3) {
                        tcFcTermino.setWidth(178);
                    } else {
                        tcFcTermino.setWidth(196);
                    }//Fin if
                }//Fin while
            }//Fin if
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//load

    /**
     * Returns 0 when the table is empty, holds a single row or an exception occurs; 2 when a row
     * has a badly formatted date; and 1 when the itinerary has been stored in documento.
     */
    public int create() {
        ObjectFactory objFactory = new ObjectFactory();
        TableItem item;
        int valid = 0;
        try {
            MessageBox msnBox;
            DocumentoType.OpTransporteType.OptransporteType.ItinerarioType itsTp = objFactory.createDocumentoTypeOpTransporteTypeOptransporteTypeItinerarioType();

            if (grilla.getItemCount() > 0) {
                // At least two rows are required, since the message asks for an origin and a
                // destination.
                if (grilla.getItemCount() > 1) {
                    for (int i = 0; i < grilla.getItemCount(); i++) {
                        item = grilla.getItem(i);
                        DocumentoType.OpTransporteType.OptransporteType.ItinerarioType.ItineraryType itTp = objFactory.createDocumentoTypeOpTransporteTypeOptransporteTypeItinerarioTypeItineraryType();

                        itTp.setLugar(item.getText(1).trim().toUpperCase());
                        itTp.setDescripcion(item.getText(2).trim());

                        // Only the date format is checked here; the arrival-before-departure rule
                        // is not checked again.
                        if (Util.isFechaValida(item.getText(3).trim(), "dd-MM-yyyy HH:mm")) {
                            itTp.setFechaArribo(item.getText(3).trim());

                            if (Util.isFechaValida(item.getText(4).trim(), "dd-MM-yyyy HH:mm")) {
                                itTp.setFechaTermino(item.getText(4).trim());
                                itsTp.getItinerary().add(itTp);
                            } else {
                                msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
                                msnBox.setText("Itinerario");
                                msnBox.setMessage("El formato de la Fecha de Zarpe en el item " + item.getText(0).trim() + " del Itinerario es inválido. Debe ser [dd-MM-aaaa HH:mm]");
                                msnBox.open();
                                // Stops at the first row with a bad date, so documento is not
                                // changed. For example, with three rows and a bad arrival date in
                                // row 2, the message names item 2 and the method returns 2.
                                valid = 2;
                                break;
                            }//Fin if
                        } else {
                            msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
                            msnBox.setText("Itinerario");
                            msnBox.setMessage("El formato de la Fecha de Arribo en el item " + item.getText(0).trim() + " del Itinerario es inválido. Debe ser [dd-MM-aaaa HH:mm]");
                            msnBox.open();
                            valid = 2;
                            break;
                        }//Fin if
                    }//Fin for
                    if (valid == 0) {
                        // Runs only when every row passed; if documento has no transport section,
                        // the resulting exception is caught and the method returns 0.
                        documento.getOpTransporte().getOptransporte().setItinerario(itsTp);
                        valid = 1;
                    }//Fin if
                } else {
                    msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
                    msnBox.setText("Itinerario");
                    msnBox.setMessage("Debe ingresar, a lo menos, 2 items en el Itinerario (procedencia y destino)");
                    msnBox.open();
                }//Fin if
            } else {
                msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
                msnBox.setText("Itinerario");
                msnBox.setMessage("Debe ingresar Itinerario");
                msnBox.open();
            }//Fin if
        } catch (Exception e) {
            e.printStackTrace();
            MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
            msnBox.setText("Itinerario");
            msnBox.setMessage("Error en el ingreso de datos");
            msnBox.open();
        }
        return valid;
    }//create
}//Fin Itinerarios
