/*
 * Builds an SWT group that lets the user add, edit and delete document references in a checkbox
 * table, and then turns the table rows into the JAXB Referencias element of a Documento. The
 * constructor builds the widgets and, for some id values, fills the table from the Referencias
 * container of the wrapped document. Add and Modify each open a modal dialog whose input widgets
 * getForm rebuilds into shared fields. The validation helpers and the dialog's button handler read
 * those fields. The table rows are the only store of entered references until create copies them,
 * column by column, into the schema objects.
 */
package mfto.gui.componentes;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.util.Enumeration;
import java.util.Properties;

import locacion.inicio.Pais;

import maritimo.util.Campo;
import maritimo.util.Lista;
import maritimo.util.SWTCalendarDialog;
import maritimo.util.Util;

import mfto.schema.Documento;
import mfto.schema.DocumentoType;
import mfto.schema.ObjectFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class Referencias {
	
	/**
	 * Parent of the group and owner of the display used for dialogs, fonts and message boxes.
	 */
	private Composite parent;
	private Group comp;
	/**
	 * The dialog inputs from tpRef down to nmNacion hold the widgets of the most recently opened
	 * add/modify dialog; getForm replaces them each time, so isDatosRef and refUnica only work
	 * after getForm has run.
	 */
	private Lista tpRef;
	private Campo numero;
	private Campo fcEmisionMFTO;
	private Campo valorId;
	private Lista tpId;
	private Campo nacion;
	private Campo nombre;
	private Documento documento;
	/**
	 * Selects whether init preloads rows: only values 2, 4, 5 and 7 trigger load.
	 */
	private int id;
	private documentWrapper docW;
	/**
	 * Table whose eight columns, in order, hold reference type, document type, number, issue date,
	 * issuer id value, issuer id type, issuer nation and issuer name; every method reads and
	 * writes rows by these indices.
	 */
	private Table grilla;
	private Campo nmNacion;
	private Lista tpDoc;
	private Image logo;
	private Font fuente;
	/**
	 * Kept as a field so the nation column can be resized whenever the row count changes.
	 */
	private TableColumn tcNacion;
	
	/**
	 * Stores the collaborators before calling init, because init may call load, which needs docW.
	 */
	public Referencias(Composite parent, Documento documento, int id, documentWrapper docW, Image logo, Font fuente){
		this.parent=parent;
		this.documento=documento;
		this.id=id;
		this.docW=docW;
		this.logo=logo;
		this.fuente=fuente;
		
		init();
	}
	
	/**
	 * Places the group inside its parent, given position x,y, width l and height a.
	 */
	public void setPropiedades(int x, int y, int l, int a){
		comp.setBounds(new Rectangle(x,y,l,a));
	}
	
	/**
	 * Builds the three action buttons, the table and its columns; the local TableColumn variables
	 * named tpRef, tpDoc and tpId hide the fields of the same name only within this method.
	 */
	private void init(){
		comp = new Group(parent, SWT.NONE);
		comp.setText("Referencias");
		comp.setFont(fuente);
		
		Button agregar = new Button(comp, SWT.NONE);
		agregar.setSize(100,20);
		agregar.setLocation(25,20);
		agregar.setText("Agregar");
		agregar.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		agregar.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event event){
				agregar();
			}
		});
		
		Button modificar = new Button(comp, SWT.NONE);
		modificar.setSize(100,20);
		modificar.setLocation(150,20);
		modificar.setText("Modificar");
		modificar.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		modificar.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event event){
				modificar();
			}
		});
		
		Button eliminar = new Button(comp, SWT.NONE);
		eliminar.setSize(100,20);
		eliminar.setLocation(275,20);
		eliminar.setText("Eliminar");
		eliminar.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		eliminar.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event event){
				eliminar();
			}
		});
		
		grilla = new Table(comp, SWT.CHECK | SWT.BORDER);
		grilla.setBounds(10,43,790,85);
		grilla.setHeaderVisible(true);
		grilla.setLinesVisible(true);
		grilla.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		// Makes the table behave as single-check: any row selection clears every check box and
		// then checks just the selected row, so clicking a row marks it for Modify or Delete.
		grilla.addSelectionListener(new SelectionListener(){
			TableItem selected = null;
			public void widgetDefaultSelected(SelectionEvent e) {}
			public void widgetSelected(SelectionEvent e){
				selected = (TableItem) e.item;
				for(int i=0; i < grilla.getItemCount(); i++)
					grilla.getItem(i).setChecked(false);
				selected.setChecked(true);
			}
		});
		
		TableColumn tpRef = new TableColumn(grilla, SWT.LEFT);
		tpRef.setText("Tp. Referencia");
		tpRef.setWidth(90);
		TableColumn tpDoc = new TableColumn(grilla, SWT.LEFT);
		tpDoc.setText("Tp. Documento");
		tpDoc.setWidth(90);
		TableColumn idMf = new TableColumn(grilla, SWT.LEFT);
		idMf.setText("Número");
		idMf.setWidth(90);
		TableColumn fcEm = new TableColumn(grilla, SWT.LEFT);
		fcEm.setText("Fc. Emisión");
		fcEm.setWidth(90);
		TableColumn vId = new TableColumn(grilla, SWT.LEFT);
		vId.setText("Valor Id. Emisor");
		vId.setWidth(90);
		TableColumn tpId = new TableColumn(grilla, SWT.LEFT);
		tpId.setText("Tp. Id. Emisor");
		tpId.setWidth(90);
		tcNacion = new TableColumn(grilla, SWT.LEFT);
		tcNacion.setText("Nación Emisor");
		tcNacion.setWidth(106);
		TableColumn nm = new TableColumn(grilla, SWT.LEFT);
		nm.setText("Nombre Emisor");
		nm.setWidth(140);
		
		// Rows come from the wrapped document only for these ids; for other ids the table starts
		// empty.
		if(id == 2 || id == 4 || id == 5 || id == 7)
			load();
	}
	
	/**
	 * Requires reference type, number and issue date to be non-blank after trimming; the document
	 * type and issuer fields are checked separately by the callers.
	 */
	private boolean isDatosRef(){
		if(tpRef.getText().trim().equals("") || numero.getText().trim().equals("") ||
		fcEmisionMFTO.getText().trim().equals("")){
			return false;
		}
		return true;
	}
	
	/**
	 * Returns false if another row already has the same reference type as the one chosen in the
	 * dialog. With "AGR" every row counts; with any other action the checked row is skipped,
	 * because that is the row being edited and may keep its own type.
	 */
	private boolean refUnica(String tpAction){
		for(int i=0; i < grilla.getItemCount(); i++){
			TableItem item = grilla.getItem(i);
			if(! tpAction.equals("AGR")){
				if((item.getText(0).equals(tpRef.getText())) && ! item.getChecked() ){
					return false;
				}
			}
			else if(item.getText(0).equals(tpRef.getText())){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Opens a modal add dialog; a row is created only after the reference data, type uniqueness,
	 * row limit, issuer fields and, for RUT, the RUT value all pass, in that order.
	 */
	private void agregar(){
		final Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
		shell.setSize(370,280);
		shell.setText("Agregar Referencia");
		Util.centraVentana(shell);
		shell.setImage(logo);
		
		getForm(shell);
		
		Button action = new Button(shell, SWT.NONE);
		action.setSize(80,25);
		action.setLocation(102,215);
		action.setText("Agregar");
		action.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		action.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event event){
				if(isDatosRef()){
					if(refUnica("AGR")){
						// Adding is allowed only while the table holds fewer than four rows, so at
						// most four rows can be added here.
						if(grilla.getItemCount() < 4){
							boolean valid = true; MessageBox msnBox;
							if( valorId.getText().trim().equals("") ||
							tpId.getText().trim().equals("") ||
							nacion.getText().trim().equals("") ||
							nombre.getText().trim().equals("")){
								msnBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
								msnBox.setText("Referencias");
								msnBox.setMessage("Debe ingresar datos del Emisor");
								msnBox.open();
								valid = false;
							}
							if(valid){
								// The RUT check applies only when the id type is exactly "RUT";
								// other id types accept any value. The add path does not check the
								// date format; create checks it later.
								if( ! Util.isRutValido(valorId.getText().trim()) && tpId.getText().trim().equals("RUT")){
									msnBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
									msnBox.setText("Referencias");
									msnBox.setMessage("El valor del RUT es inválido");
									msnBox.open();
								}
								else{
									TableItem item = new TableItem(grilla, SWT.NONE);
									item.setText(0, tpRef.getText());
									item.setText(1, tpDoc.getText());
									item.setText(2, numero.getText());
									item.setText(3, fcEmisionMFTO.getText());
									item.setText(4, valorId.getText());
									item.setText(5, tpId.getText());
									item.setText(6, nacion.getText());
									item.setText(7, nombre.getText());
									// With 106 the column widths total 786 of the table's 790
									// pixels; with 89 they total 769. The narrower width is used
									// once more than three rows exist, e.g. when a fourth row is
									// added.
									if(grilla.getItemCount() > 3)
										tcNacion.setWidth(89);
									else
										tcNacion.setWidth(106);
									// The dialog closes only on success, so after a warning the
									// user can correct the inputs and press the button again.
									shell.close();
								}
							}
						}
						else{
							MessageBox msnBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
							msnBox.setText("Referencias");
							msnBox.setMessage("Sólo es posible ingresar dos tipos de Referencia");
							msnBox.open();
						}
					}
					else{
						MessageBox msnBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
						msnBox.setText("Referencias");
						msnBox.setMessage("El tipo de Referencia debe ser único");
						msnBox.open();
					}
				}
				else{
					MessageBox msnBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
					msnBox.setText("Referencias");
					msnBox.setMessage("Debe ingresar los datos de la Referencia");
					msnBox.open();
				}
			}
		});
		
		action = new Button(shell, SWT.NONE);
		action.setSize(80,25);
		action.setLocation(188,215);
		action.setText("Cancelar");
		action.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		action.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event event){
				shell.close();
			}
		});
		
		shell.open();
	}
	
	/**
	 * Opens the edit dialog only when exactly one row is checked; it shows a separate warning for
	 * an empty table, for several checked rows and for no checked row.
	 */
	private void modificar(){
		int cont=0;
		MessageBox msnBox;
		if(grilla.getItemCount() > 0){
			for(int i=0; i < grilla.getItemCount(); i++){
				TableItem tbi = grilla.getItem(i);
				if(tbi.getChecked())
					cont++;
			}
			if(cont == 1){
				// Because cont is 1, only one row passes the getChecked test, so only one dialog
				// is opened.
				for(int k=0; k < grilla.getItemCount(); k++){
					final TableItem tbi = grilla.getItem(k);
					if(tbi.getChecked()){
						final Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
						shell.setSize(370,280);
						shell.setText("Modificar Referencia");
						Util.centraVentana(shell);
						shell.setImage(logo);
						
						getForm(shell);
						// setForm must follow getForm, because it writes into the widgets getForm
						// has just created.
						setForm(tbi);
						
						Button modificar = new Button(shell, SWT.NONE);
						modificar.setSize(80,25);
						modificar.setLocation(102,215);
						modificar.setText("Modificar");
						modificar.addListener(SWT.Selection, new Listener(){
							public void handleEvent(Event event){
								boolean valid = true; MessageBox msnBox;
								if(isDatosRef()){
									if(refUnica("MOD")){
										// Repeats the number and date blank checks from isDatosRef
										// and also requires every issuer field.
										if( numero.getText().trim().equals("") ||
										fcEmisionMFTO.getText().trim().equals("") ||
										valorId.getText().trim().equals("") ||
										tpId.getText().trim().equals("") ||
										nacion.getText().trim().equals("") ||
										nombre.getText().trim().equals("")){
											valid = false;
											msnBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
											msnBox.setText("Referencias");
											msnBox.setMessage("Debe ingresar los datos de la Referencia");
											msnBox.open();
										}
										if(valid){
											if( ! Util.isRutValido(valorId.getText().trim())
											&& tpId.getText().trim().equals("RUT")){
												msnBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
												msnBox.setText("Referencias");
												msnBox.setMessage("El Rut del Emisor es inválido");
												msnBox.open();
											}
											else{
												// Unlike the add dialog, editing rejects dates that
												// do not parse as dd-MM-yyyy before asking for
												// confirmation.
												if(Util.isFechaValida(fcEmisionMFTO.getText().trim(), "dd-MM-yyyy")){
													msnBox = new MessageBox(shell, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
													msnBox.setText("Modificar");
													msnBox.setMessage("¿Está seguro de Modificar la Referencia?");
													int i = msnBox.open();
													// The row is overwritten in place and the dialog
													// closes only if the user answers Yes; No leaves the
													// dialog open with its edits.
													if(i==SWT.YES){
														tbi.setText(0, tpRef.getText());
														tbi.setText(1, tpDoc.getText());
														tbi.setText(2, numero.getText());
														tbi.setText(3, fcEmisionMFTO.getText());
														tbi.setText(4, valorId.getText());
														tbi.setText(5, tpId.getText());
														tbi.setText(6, nacion.getText());
														tbi.setText(7, nombre.getText());
														shell.close();
													}
												}
												else{
													msnBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
													msnBox.setText("Referencias");
													msnBox.setMessage("El formato de la Fecha de Emisión es inválido. Debe ser [dd-MM-aaaa]");
													msnBox.open();
												}
											}
										}
									}
									else{
										msnBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
										msnBox.setText("Referencias");
										msnBox.setMessage("El tipo de Referencia debe ser único");
										msnBox.open();
									}
								}
								else{
									msnBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES);
									msnBox.setText("Referencias");
									msnBox.setMessage("Debe ingresar los datos de la Referencia");
									msnBox.open();
								}
							}
						});
						
						modificar = new Button(shell, SWT.NONE);
						modificar.setSize(80,25);
						modificar.setLocation(188,215);
						modificar.setText("Cancelar");
						modificar.addListener(SWT.Selection, new Listener(){
							public void handleEvent(Event event){shell.close();}
						});
						
						shell.open();
					}
				}
			}
			else if(cont > 1){
				msnBox = new MessageBox(parent.getShell(), SWT.ICON_WARNING | SWT.YES);
				msnBox.setText("Referencias");
				msnBox.setMessage("Debe seleccionar sólo una Referencia");
				msnBox.open();
			}
			else if(cont < 1){
				msnBox = new MessageBox(parent.getShell(), SWT.ICON_WARNING | SWT.YES);
				msnBox.setText("Referencias");
				msnBox.setMessage("Debe seleccionar una Referencia");
				msnBox.open();
			}
		}
		else{
			msnBox = new MessageBox(parent.getShell(), SWT.ICON_WARNING | SWT.YES);
			msnBox.setText("Referencias");
			msnBox.setMessage("Debe ingresar Referencias");
			msnBox.open();
		}
	}
	
	/**
	 * Asks for confirmation for each checked row and disposes those confirmed; the warning appears
	 * when no row is checked, including when the table is empty.
	 */
	private void eliminar(){
		int cont=0;
		if(grilla.getItemCount() != 0){
			// Iterates from the last index down so that disposing a row does not shift the indices
			// of rows not yet visited.
			for(int i=grilla.getItemCount()-1; i >= 0; i--){
				TableItem tbi = grilla.getItem(i);
				
				if(tbi.getChecked()){
					// The count increases even when the user declines, so declining a deletion
					// does not trigger the "select a reference" warning.
					cont++;
					MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO);
					msnBox.setText("Referencias");
					msnBox.setMessage("¿Está seguro de Eliminar la Referencia [ "+tbi.getText(0)+" ]?");
					int j = msnBox.open();
					if(j==SWT.YES){
						tbi.dispose();
						// Same width rule as when adding: after a deletion that leaves three rows
						// or fewer, the nation column returns to 106.
						if(grilla.getItemCount() > 3)
							tcNacion.setWidth(89);
						else
							tcNacion.setWidth(106);
					}
				}
			}
		}
		
		if(cont == 0){
			MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_WARNING | SWT.YES);
			msnBox.setText("Referencias");
			msnBox.setMessage("Debe seleccionar una Referencia");
			msnBox.open();
		}
	}
	
	/**
	 * Creates the dialog inputs inside the given shell and assigns them to the shared fields, so
	 * each open dialog replaces the previous set; list contents come from the named properties
	 * files.
	 */
	private void getForm(final Shell shell){
		tpRef = new Lista(shell, Util.getListado("tipo-ref-mfto.properties"));
		tpRef.setPropiedades(10,20,90,250);
		tpRef.setEtiqueta("Tp. Referencia");
		
		tpDoc = new Lista(shell, Util.getListado("tipo-doc-mfto.properties"));
		tpDoc.setPropiedades(10,45,90,250);
		tpDoc.setEtiqueta("Tp. Documento");
		
		numero = new Campo(shell);
		numero.setPropiedades(10,70,90,250);
		numero.setEtiqueta("Número");
		numero.getCaja().setTextLimit(35);
		
		fcEmisionMFTO = new Campo(shell);
		fcEmisionMFTO.setPropiedades(10,95,90,228);
		fcEmisionMFTO.setEtiqueta("Fc. Emisión");
		// Ten characters is the length of a dd-MM-yyyy date, the format that the edit path and
		// create check.
		fcEmisionMFTO.getCaja().setTextLimit(10);
		
		Button c1 = new Button(shell, SWT.NONE);
		c1.setSize(20,20);
		c1.setLocation(330,92);
		final Image imgCal = new Image(shell.getDisplay(), "src/img/calendar3.jpg");
		c1.setImage(imgCal);
		// The calendar image is disposed together with its button, so every dialog opening loads
		// its own copy and releases it.
		c1.addListener(SWT.Dispose, new Listener(){
			public void handleEvent(Event event){imgCal.dispose();}
		});
		
		c1.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event event){getCalendario(fcEmisionMFTO);}
		});
		
		valorId = new Campo(shell);
		valorId.setPropiedades(10,120,90,180);
		valorId.setEtiqueta("Valor Id. Emisor");
		valorId.getCaja().setTextLimit(255);
		valorId.getCaja().addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e) {}
			// On leaving the id field, its text is replaced with Util.formateaRut's result,
			// whatever id type is selected.
			public void focusLost(FocusEvent e) {
				valorId.getCaja().setText(Util.formateaRut(valorId.getText()));
			}
		});
		
		tpId = new Lista(shell, Util.getListado("tipo-id-mfto.properties"));
		tpId.setPropiedades(280,120,0,70);
		tpId.setEditable(false);
		
		nacion = new Campo(shell);
		nacion.setPropiedades(10,145,90,43);
		nacion.setEtiqueta("Nación Emisor");
		nacion.getCaja().setTextLimit(2);
		// The nation is fixed to CL and is read-only, and the search button is disabled, so new
		// references always use this nation unless setForm loads a different one from an existing
		// row.
		nacion.setText("CL");
		nacion.setEditable(false);
		
		Button buscar = new Button(shell, SWT.NONE);
		buscar.setSize(40,20);
		buscar.setLocation(145,142);
		buscar.setText("Buscar");
		buscar.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		buscar.setEnabled(false);
		
		nmNacion = new Campo(shell, SWT.NONE);
		nmNacion.setPropiedades(190,148,0,180);
		nmNacion.setEditable(false);
		nmNacion.setText("(Chile)");
		
		nombre = new Campo(shell);
		nombre.setPropiedades(10,170,90,250);
		nombre.setEtiqueta("Nombre Emisor");
		nombre.getCaja().setTextLimit(255);
	}
	
	/**
	 * Copies a row back into the dialog; list values are turned back into selections through
	 * Util.getSelected with the same properties files getForm used, and the nation label is looked
	 * up from the row's nation code.
	 */
	private void setForm(TableItem tbi){
		tpRef.setSeleccion(Util.getSelected(tbi.getText(0), "tipo-ref-mfto.properties"));
		tpDoc.setSeleccion(Util.getSelected(tbi.getText(1), "tipo-doc-mfto.properties"));
		numero.setText(tbi.getText(2));
		fcEmisionMFTO.setText(tbi.getText(3));
		valorId.setText(tbi.getText(4));
		tpId.setSeleccion(Util.getSelected(tbi.getText(5), "tipo-id-mfto.properties"));
		nacion.setText(tbi.getText(6));
		nmNacion.setText("("+Pais.getNMPais(tbi.getText(6))+")");
		nombre.setText(tbi.getText(7));
	}
	
	/**
	 * Opens the calendar dialog, preset to the field's current text when the field is not empty,
	 * and copies the first ten characters of the chosen value into the field.
	 */
	private void getCalendario(Campo cmp){
		SWTCalendarDialog cal = new SWTCalendarDialog(comp);
		if(!cmp.getText().equals(""))
			cal.setFecha(cmp.getText());
		cal.open();
		// A null result from getCalendar leaves the field unchanged.
		if(cal.getCalendar() != null){
			cmp.setEditable(true);
			cmp.setText(cal.getCalendar().substring(0,10));
		}
	}
	
	/**
	 * Builds one table row for each item of the "Referencias" container, reading the eight columns
	 * from fixed attribute names; any exception is printed and stops loading, and rows already
	 * added stay in the table.
	 */
	private void load(){
		try{
			if(docW.existContainer("Referencias")){
				AttrContainer atc = docW.getContainer("Referencias");
				Enumeration enm = atc.getItems();
				while(enm.hasMoreElements()){
					ContainerItem ci = (ContainerItem) enm.nextElement();
					Properties prop = ci.getAttributes();
					
					TableItem item = new TableItem(grilla, SWT.NONE);
					item.setText(0, (String) prop.get("tipo-referencia"));
					item.setText(1, (String) prop.get("tipo-documento"));
					item.setText(2, (String) prop.get("numero"));
					item.setText(3, (String) prop.get("fecha"));
					item.setText(4, (String) prop.get("valor-id-emisor"));
					item.setText(5, (String) prop.get("tipo-id-emisor"));
					item.setText(6, (String) prop.get("nac-id-emisor"));
					item.setText(7, (String) prop.get("emisor"));
					// Applies the same width rule as adding, so a document with four loaded rows
					// shows the narrow nation column.
					if(grilla.getItemCount() > 3)
						tcNacion.setWidth(89);
					else
						tcNacion.setWidth(106);
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns 1 when the table is empty (documento is left unchanged) or when every row is valid
	 * and documento's references are replaced; 2 when a row fails the date or RUT check; 0 when an
	 * exception is caught.
	 */
	public int create(){
		ObjectFactory objFactory = new ObjectFactory();
		int valid = 0;
		try{
			DocumentoType.ReferenciasType refsTp = objFactory.createDocumentoTypeReferenciasType();
			// The object created here is replaced by a new one at the start of each row, so each
			// row adds its own ReferenciaType.
			DocumentoType.ReferenciasType.ReferenciaType refTp = objFactory.createDocumentoTypeReferenciasTypeReferenciaType();
			
			if(grilla.getItemCount() > 0){
				for(int i=0; i < grilla.getItemCount(); i++){
					TableItem item = grilla.getItem(i);
					refTp = objFactory.createDocumentoTypeReferenciasTypeReferenciaType();
					refTp.setTipoReferencia(item.getText(0).trim());
					refTp.setTipoDocumento(item.getText(1).trim());
					refTp.setNumero(item.getText(2).trim());
					// A row with a bad date stops the loop at once; rows already built are
					// discarded because documento is not updated when valid is 2.
					if(Util.isFechaValida(item.getText(3).trim(), "dd-MM-yyyy"))
						refTp.setFecha(item.getText(3).trim());
					else{
						MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
						msnBox.setText("Referencias");
						msnBox.setMessage("El formato de la Fecha de Emisión es inválido. Debe ser [dd-MM-aaaa]");
						msnBox.open();
						valid=2;
						break;
					}
					// The value is accepted when it is a valid RUT or when the id type is not
					// "RUT", matching the dialog's check.
					if(Util.isRutValido(item.getText(4).trim()) || !item.getText(5).trim().equals("RUT")){
						refTp.setValorIdEmisor(item.getText(4).trim());
						refTp.setTipoIdEmisor(item.getText(5).trim());
						refTp.setNacIdEmisor(item.getText(6).trim());
						refTp.setEmisor(item.getText(7).trim());
						refsTp.getReferencia().add(refTp);
					}
					else{
						MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
						msnBox.setText("Referencias");
						msnBox.setMessage("El valor del RUT en la Referencia "+item.getText(0).trim()+" es inválido");
						msnBox.open();
						valid=2;
						break;
					}
				}
				// Only a run with no failed row reaches this point with valid still 0, so
				// documento is only set when every row passed.
				if(valid == 0){
					documento.setReferencias(refsTp);
					valid=1;
				}
				return valid;
			}
			else{
				valid=1;
				return valid;
			}
		}
		catch(Exception e){
			// The error is printed and reported, and valid keeps the value it had when the
			// exception occurred.
			e.printStackTrace();
			MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
			msnBox.setText("Referencias");
			msnBox.setMessage("Error en el ingreso de datos");
			msnBox.open();
		}
		
		return valid;
	}
}
