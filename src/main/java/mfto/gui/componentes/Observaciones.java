/*
 * Keeps a list of observations, each a type name and a content text, in a checkable SWT table
 * inside an "Observaciones" group, and writes them into a Documento. The constructor stores its
 * collaborators and calls init, which builds the buttons and table and, for some id values, fills
 * the table from the document wrapper. The add and modify actions open application-modal shells
 * built by getForm, which replaces the shared nombre and contenido fields each time, so each
 * handler reads the form built last. The table holds the rows until create copies them into the
 * schema object.
 */
package mfto.gui.componentes;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.util.Enumeration;
import java.util.Properties;

import maritimo.util.Lista;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class Observaciones {
	private Composite parent;
	private Table grilla;
	/**
	 * Replaced by every getForm call; in init a local TableColumn with the same name hides this
	 * field.
	 */
	private Lista nombre;
	private Text contenido;
	private Documento documento;
	/**
	 * Chooses behaviour: 2, 4, 5 and 7 load saved rows; 4 and 5 use the "M" type list and make
	 * create require at least one row.
	 */
	private int id;
	private documentWrapper docW;
	private Image logo;
	private Font fuente;
	private Group comp;
    private TableColumn tcContenido;
	
	public Observaciones(Composite parent, Documento documento, int id, documentWrapper docW, Image logo, Font fuente) {
		this.parent=parent;
		this.documento=documento;
		this.id=id;
		this.docW=docW;
		this.logo=logo;
		this.fuente=fuente;
		init();
	}
	
	/**
	 * Takes x, y, width and height for the group's bounds; it works only after the constructor,
	 * because init creates comp.
	 */
	public void setPropiedades(int x, int y, int l, int a) {
		comp.setBounds(new Rectangle(x, y,l,a));
	}
	
	private void init() {
		comp=new Group(parent, SWT.NULL);
		comp.setText("Observaciones");
		comp.setFont(fuente);
		
		Button agregar=new Button(comp, SWT.NULL);
		agregar.setSize(100, 20);
		agregar.setLocation(25, 20);
		agregar.setText("Agregar");
		agregar.setFont(new Font(parent.getDisplay(),"Tahoma", 8, SWT.NORMAL));
		agregar.addListener(SWT.Selection,new Listener() {
			public void handleEvent(Event event){
				agregar();
			}
		});
		Button modificar=new Button(comp, SWT.NULL);
		modificar.setSize(100, 20);
		modificar.setLocation(150, 20);
		modificar.setText("Modificar");
		modificar.setFont(new Font(parent.getDisplay(),"Tahoma", 8, SWT.NORMAL));
		modificar.addListener(SWT.Selection,new Listener() {
			public void handleEvent(Event event){
				modificar();
			}
		});
		Button eliminar=new Button(comp, SWT.NULL);
		eliminar.setSize(100, 20);
		eliminar.setLocation(275, 20);
		eliminar.setText("Eliminar");
		eliminar.setFont(new Font(parent.getDisplay(),"Tahoma", 8, SWT.NORMAL));
		eliminar.addListener(SWT.Selection,new Listener() {
			public void handleEvent(Event event){
				eliminar();
			}
		});
		// The check boxes act as the row selection that modificar and eliminar read.
		grilla=new Table(comp, SWT.CHECK | SWT.BORDER);
		grilla.setBounds(10, 43, 380, 85);
		grilla.setHeaderVisible(true);
		grilla.setLinesVisible(true);
		grilla.setFont(new Font(parent.getDisplay(),"Tahoma", 8, SWT.NORMAL));
		// Selecting a row unchecks every row and then checks the selected one, so a click leaves
		// that row as the only checked row.
		grilla.addSelectionListener(new SelectionListener(){
			TableItem selected=null;
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			public void widgetSelected(SelectionEvent e) {
				selected=(TableItem) e.item;
				for(int i=0; i<grilla.getItemCount(); i++) {
					grilla.getItem(i).setChecked(false);
				}
				selected.setChecked(true);
		}});
		// The two widths add up to 376, which fits the 380-pixel table; tcContenido is a field so
		// later code can resize it.
		TableColumn nombre=new TableColumn(grilla, SWT.LEFT);
		nombre.setText("Nombre");
		nombre.setWidth(60);
		tcContenido=new TableColumn(grilla, SWT.LEFT);
		tcContenido.setText("Contenido");
		tcContenido.setWidth(316);
		// Other ids start with an empty table.
		if(id == 2 || id == 4 || id == 5 || id == 7) load();
	}
	
	/**
	 * Builds a modal shell, lets getForm place the type list and text field in it, and adds
	 * Agregar and Cancelar buttons; the new row is added only from the Agregar handler.
	 */
	private void agregar() {
		final Shell shell=new Shell(parent.getDisplay(),SWT.APPLICATION_MODAL | SWT.CLOSE);
		shell.setSize(400, 120);
		shell.setText("Agregar Observación");
		Util.centraVentana(shell);
		shell.setImage(logo);
		getForm(shell);
		Button action=new Button(shell, SWT.NULL);
		action.setSize(80,25);
		action.setLocation(117,55);
		action.setText("Agregar");
		action.setFont(new Font(parent.getDisplay(),"Tahoma", 8, SWT.NORMAL));
		action.addListener(SWT.Selection,new Listener() {
			public void handleEvent(Event event){
				// Whitespace-only content is rejected, but the row stores the text untrimmed;
				// create trims it later.
				if(!contenido.getText().trim().equals("")) {
					TableItem item=new TableItem(grilla, SWT.NULL);
					item.setText(0, nombre.getText());
					item.setText(1, contenido.getText());
					// With four or more rows the content column narrows from 316 to 298; for
					// example, adding the fourth row sets 298.
					if(grilla.getItemCount() > 3)
						tcContenido.setWidth(298);
					else tcContenido.setWidth(316);
					shell.close();
				}else {
					MessageBox msnBox=new MessageBox(parent.getShell(),SWT.ICON_WARNING | SWT.YES);
					msnBox.setText("Observaciones");
					msnBox.setMessage("Debe ingresar el contenido de la observación");
					msnBox.open();
				}
			}
		});
		// Reuses the local variable for the second button; the first button keeps its listener.
		action=new Button(shell, SWT.NULL);
		action.setSize(80,25);
		action.setLocation(203,55);
		action.setText("Cancelar");
		action.setFont(new Font(parent.getDisplay(),"Tahoma", 8, SWT.NORMAL));
		action.addListener(SWT.Selection,new Listener() {
			public void handleEvent(Event event){
				shell.close();
			}
		});
		shell.open();
	}
	
	/**
	 * Counts the checked rows first; only a count of exactly 1 opens the edit form, and counts
	 * above 1, below 1, or an empty table each show their own warning.
	 */
	private void modificar() {
		if(grilla.getItemCount() > 0) {
			int cont=0;
			for(int i=0; i<grilla.getItemCount(); i++) {
				TableItem tbi=grilla.getItem(i);
				if(tbi.getChecked()) ++cont;
			}
			if(cont == 1) {
				for(int k=0; k<grilla.getItemCount(); k++) {
					final TableItem tbi=grilla.getItem(k);
					if(tbi.getChecked()) {
						final Shell shell=new Shell(parent.getDisplay(),SWT.APPLICATION_MODAL | SWT.CLOSE);
						shell.setSize(400, 120);
						shell.setText("Modificar Observación");
						Util.centraVentana(shell);
						shell.setImage(logo);
						getForm(shell);
						// setForm must follow getForm, because it fills the controls that getForm
						// has just created.
						setForm(tbi);
						Button action=new Button(shell, SWT.NULL);
						action.setSize(80,25);
						action.setLocation(117,55);
						action.setText("Modificar");
						action.setFont(new Font(parent.getDisplay(),"Tahoma", 8, SWT.NORMAL));
						action.addListener(SWT.Selection,new Listener() {
							public void handleEvent(Event event){
								MessageBox msnBox=new MessageBox(shell,SWT.ICON_QUESTION | SWT.YES | SWT.NO);
								msnBox.setText("Modificar");
								msnBox.setMessage("¿Está seguro de Modificar la Observación?");
								// Only a YES answer overwrites the row and closes the shell; NO
								// leaves the edit form open.
								if(msnBox.open() == SWT.YES) {
									tbi.setText(0, nombre.getText());
									tbi.setText(1, contenido.getText());
									shell.close();
								}
							}	
						});
						action=new Button(shell, SWT.NULL);
						action.setSize(80,25);
						action.setLocation(203,55);
						action.setText("Cancelar");
						action.setFont(new Font(parent.getDisplay(),"Tahoma", 8, SWT.NORMAL));
						action.addListener(SWT.Selection,new Listener() {
							public void handleEvent(Event event){
								shell.close();
							}
						});
						shell.open();
					}
				}
			}else if(cont > 1) {
				MessageBox msnBox=new MessageBox(parent.getShell(),SWT.ICON_WARNING | SWT.YES);
				msnBox.setText("Observaciones");
				msnBox.setMessage("Debe seleccionar sólo una Observación");
				msnBox.open();
			}else if(cont < 1) {
				MessageBox msnBox=new MessageBox(parent.getShell(),SWT.ICON_WARNING | SWT.YES);
				msnBox.setText("Observaciones");
				msnBox.setMessage("Debe seleccionar una Observación");
				msnBox.open();
			}
		}else {
			MessageBox msnBox=new MessageBox(parent.getShell(),SWT.ICON_WARNING | SWT.YES);
			msnBox.setText("Observaciones");
			msnBox.setMessage("Debe ingresar Observaciones");
			msnBox.open();
		}
	}
	
	/**
	 * cont counts checked rows that get a confirmation prompt, whatever the answer, so the closing
	 * warning appears only when no checked row was found.
	 */
	private void eliminar() {
		int cont=0;
		// The loop runs only when the row count is not 1; an empty table skips it and ends at the
		// warning.
		if(grilla.getItemCount() != 1) {
			for(int i=0; i<grilla.getItemCount(); i++) {
				TableItem tbi=grilla.getItem(i);
				if(tbi.getChecked()) {
					++cont;
					MessageBox msnBox=new MessageBox(parent.getShell(),SWT.ICON_QUESTION | SWT.YES | SWT.NO);
					msnBox.setText("Observaciones");
					msnBox.setMessage("¿Está seguro de Eliminar la Observación [ "+tbi.getText(0)+" ]?");
					int j=msnBox.open();
					if(j == SWT.YES) {
						tbi.dispose();
						// As in agregar and load, the column is narrow only while more than 3 rows
						// remain.
						if(grilla.getItemCount() <= 3) tcContenido.setWidth(316);
						else tcContenido.setWidth(298);
					}
				}
			}
		}
		// Handles a table with a single row, including one left by the loop above; that last row
		// is removed without resizing the column.
		if(grilla.getItemCount() == 1) {
			TableItem tbi=grilla.getItem(0);
			if(tbi.getChecked()) {
				++cont;
				MessageBox msnBox=new MessageBox(parent.getShell(),SWT.ICON_QUESTION | SWT.YES | SWT.NO);
				msnBox.setText("Observaciones");
				msnBox.setMessage("¿Está seguro de Eliminar la Observación [ "+tbi.getText(0)+" ]?");
				int j=msnBox.open();
				if(j == SWT.YES) tbi.dispose();
			}
		}
		if(cont == 0) {
			MessageBox msnBox=new MessageBox(parent.getShell(),SWT.ICON_WARNING | SWT.YES);
			msnBox.setText("Observaciones");
			msnBox.setMessage("Debe seleccionar una Observación");
			msnBox.open();
		}
	}
	
	/**
	 * Ids 4 and 5 read the "M" type list and all other ids read the "I" list; setForm must use the
	 * same file, or the selection index will not match.
	 */
	private void getForm(Shell shell) {
		if(id != 4 && id != 5) nombre=new Lista(shell, Util.getListado("tipo-obs-mfto-I.properties"));
		else nombre=new Lista(shell, Util.getListado("tipo-obs-mfto-M.properties"));
		nombre.setPropiedades(10,20,50,80);
		nombre.setEtiqueta("Tipo Obs");
		contenido=new Text(shell,SWT.BORDER);
		contenido.setBounds(new Rectangle(145,17,240,21));
		// Limits content to 255 characters in the form; rows loaded by load are not limited.
		contenido.setTextLimit(255);
	}
	
	/**
	 * Turns the row's stored type name back into a list selection through Util.getSelected.
	 */
	private void setForm(TableItem tbi) {
		if(id != 4 && id != 5) nombre.setSeleccion(Util.getSelected(tbi.getText(0),"tipo-obs-mfto-I.properties"));
		else nombre.setSeleccion(Util.getSelected(tbi.getText(0),"tipo-obs-mfto-M.properties"));
		contenido.setText(tbi.getText(1));
	}
	
	/**
	 * Each item in the wrapper's "Observaciones" container becomes one row, built from its
	 * "nombre" and "contenido" attributes.
	 */
	private void load() {
		try {
			if(docW.existContainer("Observaciones")) {
				ContainerItem ci;
				AttrContainer atc=docW.getContainer("Observaciones");
				Enumeration enm=atc.getItems();
				while(enm.hasMoreElements()) {
					ci=(ContainerItem) enm.nextElement();
					Properties prop=ci.getAttributes();
					TableItem item=new TableItem(grilla, SWT.NULL);
					item.setText(0, (String) prop.get("nombre"));
					item.setText(1, (String) prop.get("contenido"));
					// Same rule as agregar: the content column is 298 wide once there are more
					// than 3 rows.
					if(grilla.getItemCount() > 3)
						tcContenido.setWidth(298);
					else tcContenido.setWidth(316);
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns 1 when the observations were accepted and 0 otherwise; the caller reads this value
	 * instead of an exception.
	 */
	public int create() {
		ObjectFactory objFactory=new ObjectFactory();
		int valid=0;
		try {
			DocumentoType.ObservacionesType obsTp=objFactory.createDocumentoTypeObservacionesType();
			// Each row's text is trimmed and copied into one ObservacionType; documento gets the
			// list only after every row is copied, so a failure partway leaves documento
			// unchanged.
			if(grilla.getItemCount() > 0) {
				for(int i=0; i<grilla.getItemCount();i++) {
					TableItem item=grilla.getItem(i);
					DocumentoType.ObservacionesType.ObservacionType obTp=objFactory.createDocumentoTypeObservacionesTypeObservacionType();
					obTp.setNombre(item.getText(0).trim());
					obTp.setContenido(item.getText(1).trim());
					obsTp.getObservacion().add(obTp);
				}
				valid=1;
				documento.setObservaciones(obsTp);
			}else {
				// An empty table fails only for ids 4 and 5, with an error message; for any other
				// id it returns 1 without setting observations on documento.
				if(id == 4 || id == 5) {
					MessageBox msnBox=new MessageBox(parent.getShell(),SWT.ICON_ERROR | SWT.YES);
					msnBox.setText("Observaciones");
					if(id == 4) msnBox.setMessage("Debe ingresar el motivo de la Modificación (Tipo Obs = 'MOT')");
					else if(id == 5) msnBox.setMessage("Debe ingresar el motivo de la Aclaración (Tipo Obs = 'MOT')");
					msnBox.open();
				}else valid=1;
			}
		}catch(Exception e) {
			e.printStackTrace();
			MessageBox msnBox=new MessageBox(parent.getShell(),SWT.ICON_ERROR | SWT.YES);
			msnBox.setText("Observaciones");
			msnBox.setMessage("Error en el ingreso de datos");
			msnBox.open();
		}
		return valid;
	}
}
