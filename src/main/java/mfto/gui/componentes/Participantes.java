/*
 * Builds an SWT group of five tabs (Emisor, Agencia, Capitán, Transportista, Operador Terminal)
 * for entering the participants of a Documento, and turns the entries into its Participaciones
 * element. The constructor stores its arguments and calls init, which lays out every widget and
 * then fills them, depending on id, either from the "Participaciones" container of docW (load) or
 * from the emisor configuration file (setEmisorData). Lookup buttons open modal shells (getPais,
 * getOperadores) whose Aceptar listeners write the choice back into the tab fields. The two grids
 * are edited through agregaItem, whose dialog rebuilds the shared fields valorId, tpId, nacion,
 * nombre, direccion and paisPart; setNewItem, modificaItem and setItemMod then read or fill those
 * fields. The owner later calls create, which checks the entries and stores the result in the
 * Documento only when everything passes.
 */
package mfto.gui.componentes;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.io.File;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import locacion.inicio.Pais;

import maritimo.util.Campo;
import maritimo.util.Lista;
import maritimo.util.Operador;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Not a widget itself: it owns a Group created on the parent composite, so callers place it with
 * setPropiedades and collect its result with create.
 */
public class Participantes 
{
	/**
	 * Hosts the group; its display and shell are also used for every dialog font and every message
	 * box this class opens.
	 */
	private Composite parent;
	/**
	 * Fields with suffix 1 belong to the Emisor tab, suffix 2 to Agencia and suffix 3 to Capitán,
	 * matching the participant codes 1, 2 and 3 that getPais passes to setPais.
	 */
	private Campo valorId1; private Lista tpId1;
	private Campo nombre1,direccion1,nacion1,pais1;
	private Campo valorId2; private Lista tpId2;
	private Campo nombre2,direccion2,nacion2,pais2;
	private Campo valorId3; private Lista tpId3;
	private Campo nombre3,direccion3,nacion3,pais3;
	/**
	 * Reassigned to each new tab in init, so after construction it holds the last tab's composite;
	 * getPais only uses it to reach the Display.
	 */
	private Composite comp;
	/**
	 * Selector of the most recently opened country dialog; setPais reads its code and name, so
	 * each getPais call replaces it before the dialog is shown.
	 */
	private Pais pais;
	/**
	 * Receives the built Participaciones only when create succeeds; otherwise it is left
	 * untouched.
	 */
	private Documento documento;
	/**
	 * Values 2, 4, 5 and 7 load the participants already in docW, any other value pre-fills only
	 * the emisor; 4 and 5 also make the emisor inputs read-only.
	 */
	private int id;//Id indica si debe crear un CO sin registros de participantes que deberan ser llenados.
	/**
	 * Source read by load when it looks for the "Participaciones" container.
	 */
	private documentWrapper docW;
	/**
	 * Each grid has six columns in the order Valor Id, Tipo Id, Nación Id, Nombre, Dirección,
	 * País; setNewItem, modificaItem, setItemMod, load and create all address them by the indices
	 * 0 to 5.
	 */
	private Table grillaTRA,grillaOT;
	/**
	 * Inputs of the add/modify dialog, rebuilt on every agregaItem call; setPais cases 4 and 5 and
	 * getOperadores write into whichever instances were created last.
	 */
	private Campo valorId; private Lista tpId;
	private Campo nombre,direccion,nacion,paisPart;
	/**
	 * Kept one above the row count of grillaTRA: adding a row uses the old value as the new count,
	 * then increments it, and eliminar resets it to rows plus one.
	 */
	private int uTRA = 1;// Contador de transportistas(opcional)
	private int uOT = 1;// Contador de operadores de terminal(opcional)
	/**
	 * Each label shows "(name)" beside a two-letter code; the unsuffixed labels belong to the grid
	 * dialog and the numbered ones to the fixed tabs.
	 */
	private Label nmNacionId,nmNacionId1,nmNacionId2,nmNacionId3,nmPais,nmPais1,nmPais2,nmPais3;
	/**
	 * Used as the icon of every dialog shell this class opens; fuente is applied only to the group
	 * title.
	 */
	private Image logo;
	private Font fuente;
	private Group grupo;
	/**
	 * País columns whose width is 66 while the grid holds fewer than three rows and 48 from three
	 * rows on; every add and delete path re-applies this rule.
	 */
	private TableColumn tcPaisTRA,tcPaisOT;
	
	/**
	 * All fields must be stored before init, because init ends by calling load or setEmisorData,
	 * which read docW and id.
	 */
	public Participantes (Composite parent,Documento documento,int id, documentWrapper docW,Image logo, Font fuente) 
	{
		this.parent = parent;
		this.documento = documento;
		this.id = id;//Id indica si debe crear un CO sin registros de participantes que deberan ser llenados.
		this.docW = docW;
		this.logo = logo;
		this.fuente = fuente;
		
		init();
	}
	
	/**
	 * The tab folder inside is fixed at 10,20 with size 792x100, so the bounds given here should
	 * leave room for it.
	 */
	public void setPropiedades(int x,int y,int l,int a)
	{
		grupo.setBounds(new Rectangle(x,y,l,a));
	}
		
	/**
	 * Creates the tabs in display order, each on a fresh composite assigned to comp. The listeners
	 * read the fields only when clicked, so they may refer to widgets created later in this
	 * method.
	 */
	private void init()
	{
		grupo = new Group(this.parent,SWT.NONE);
		grupo.setText("Participantes");
		grupo.setFont(fuente);
		
		// Fixed size; the grids (710x65) and the lookup links near x=705 to 730 are placed to fit
		// inside it.
		TabFolder tbf = new TabFolder(grupo,SWT.NONE);
		tbf.setBounds(new Rectangle(10,20,792,100));
		tbf.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		
		comp = new Composite(tbf,SWT.NONE);
		TabItem item = new TabItem(tbf,SWT.NONE);
		item.setText("Emisor");
		item.setControl(comp);
				
		// Emisor tab: identification on the first row, address and country on the second, at the
		// same coordinates as the Agencia and Capitán tabs.
		valorId1 = new Campo(comp);
		valorId1.setPropiedades(10,20,55,100);
		valorId1.setEtiqueta("Valor Id");
		valorId1.getCaja().setTextLimit(255);
		tpId1 = new Lista(comp,Util.getListado("tipo-id.properties"));//Se obtiene las listas del properties.
		tpId1.setPropiedades(165,20,0,70);
		tpId1.setEditable(false);//Si debe permitir elegir otro se debe quitar esta linea.
		
		// The emisor's nación is fixed to "CL" with a static "(Chile)" label, so setPais never has
		// to update nmNacionId1 for it.
		nacion1 = new Campo(comp);
		nacion1.setPropiedades(250,20,55,40);
		nacion1.setEtiqueta("Nación Id");
		nacion1.setText("CL");
		nacion1.setEditable(false);//Si debe permitir elegir otro se debe quitar esta linea y modificar el boton de busqueda.
		nacion1.getCaja().setTextLimit(2);
		nmNacionId1 = new Label(comp,SWT.NONE);
		nmNacionId1.setBounds(350,20,80,15);
		nmNacionId1.setText("(Chile)");
		nmNacionId1.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		
		nombre1 = new Campo(comp);
		nombre1.setPropiedades(475,20,45,250);
		nombre1.setEtiqueta("Nombre");
		nombre1.getCaja().setTextLimit(255);
		
		direccion1 = new Campo(comp);
		direccion1.setPropiedades(10,45,55,330);
		direccion1.setEtiqueta("Dirección");
		direccion1.getCaja().setTextLimit(255);
		
		pais1 = new Campo(comp);
		pais1.setPropiedades(475,45,45,40);
		pais1.setEtiqueta("País");
		pais1.getCaja().setTextLimit(2);
		
		// The current code is turned into a list position by locacion.util.Util.getSelected so the
		// dialog opens on that country; code 1,2 makes setPais fill pais1 and nmPais1.
		Button buscar = new Button(comp,SWT.NONE);
		buscar.setSize(40,20);
		buscar.setLocation(563,42);
		buscar.setText("Buscar");
		buscar.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		buscar.addListener(SWT.Selection,new Listener(){
			public void handleEvent(Event event)
			{
				getPais(1,2,locacion.util.Util.getSelected(pais1.getText(),"paises.properties","-"));
			}
		});
		
		nmPais1 = new Label(comp,SWT.NONE);
		nmPais1.setBounds(610,45,80,15);
		nmPais1.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		
		// Together with the type list and nación locked above, this leaves the emisor shown but
		// not changeable when an existing document is opened with these ids.
		if(id == 4 || id == 5)//4 o 5 => los datos del emisor no son editables.
		{
			valorId1.setEditable(false);
			nombre1.setEditable(false);
			direccion1.setEditable(false);
			pais1.setEditable(false);
			buscar.setEnabled(false);
		}
		
		// Agencia tab: same layout as the emisor, plus a link that fills id, type, name and
		// address from the operator search with type "agn".
		comp = new Composite(tbf,SWT.NONE);
		item = new TabItem(tbf,SWT.NONE);
		item.setText("Agencia");
		item.setControl(comp);
		
		Link bOp = new Link(comp,SWT.NONE);
		bOp.setSize(100,15);
		bOp.setLocation(705,58);
		bOp.setText("<a>Buscar Agencia</a>");
		bOp.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		bOp.addListener(SWT.Selection,new Listener(){
			public void handleEvent(Event event)
			{
				// The target widgets are passed in, so the same search dialog can fill this tab or
				// the grid dialog.
				getOperadores(valorId2,tpId2,nombre2,direccion2,"Agencia","agn");
			}
		});
	
		valorId2 = new Campo(comp);
		valorId2.setPropiedades(10,20,55,100);
		valorId2.setEtiqueta("Valor Id");
		valorId2.getCaja().setTextLimit(255);
		tpId2 = new Lista(comp,Util.getListado("tipo-id.properties"));
		tpId2.setPropiedades(165,20,0,70);
		tpId2.setEditable(false);//Si debe permitir elegir otro se debe quitar esta linea.
		
		nacion2 = new Campo(comp);
		nacion2.setPropiedades(250,20,55,40);
		nacion2.setEtiqueta("Nación Id");
		nacion2.setText("CL");
		nacion2.setEditable(false);//Si debe permitir elegir otro se debe quitar esta linea y modificar el boton de busqueda.
		nacion2.getCaja().setTextLimit(2);
		nmNacionId2 = new Label(comp,SWT.NONE);
		nmNacionId2.setBounds(350,20,80,15);
		nmNacionId2.setText("(Chile)");
		nmNacionId2.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		
		nombre2 = new Campo(comp);
		nombre2.setPropiedades(475,20,45,250);
		nombre2.setEtiqueta("Nombre");
		nombre2.getCaja().setTextLimit(255);
		
		direccion2 = new Campo(comp);
		direccion2.setPropiedades(10,45,55,330);
		direccion2.setEtiqueta("Dirección");
		direccion2.getCaja().setTextLimit(255);
		
		pais2 = new Campo(comp);
		pais2.setPropiedades(475,45,45,40);
		pais2.setEtiqueta("País");
		pais2.getCaja().setTextLimit(2);

		buscar = new Button(comp,SWT.NONE);
		buscar.setSize(40,20);
		buscar.setLocation(563,42);
		buscar.setText("Buscar");
		buscar.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		buscar.addListener(SWT.Selection,new Listener(){
			public void handleEvent(Event event)
			{
				// Code 2,2 makes setPais write the agency's country code and its name label.
				getPais(2,2,locacion.util.Util.getSelected(pais2.getText(),"paises.properties","-"));
			}
		});
		
		nmPais2 = new Label(comp,SWT.NONE);
		nmPais2.setBounds(610,45,80,15);
		nmPais2.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
				
		// Capitán tab: unlike the first two tabs, the type list stays editable and nación has no
		// default; it is chosen through the "Nación Id" button, which sits where the other tabs
		// show their nación label.
		comp = new Composite(tbf,SWT.NONE);
		item = new TabItem(tbf,SWT.NONE);
		item.setText("Capitán");
		item.setControl(comp);
				
		valorId3 = new Campo(comp);
		valorId3.setPropiedades(10,20,55,100);
		valorId3.setEtiqueta("Valor Id");
		valorId3.getCaja().setTextLimit(255);
		tpId3 = new Lista(comp,Util.getListado("tipo-id.properties"));
		tpId3.setPropiedades(165,20,0,70);
		
		buscar = new Button(comp,SWT.NONE);
		buscar.setSize(55,20);
		buscar.setLocation(250,17);
		buscar.setText("Nación Id");
		buscar.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		buscar.addListener(SWT.Selection,new Listener(){
			public void handleEvent(Event event)
			{
				// Code 3,1 writes both nacion3 and nmNacionId3; the field is read at click time,
				// so it already exists even though it is created below.
				getPais(3,1,locacion.util.Util.getSelected(nacion3.getText(),"paises.properties","-"));
			}
		});
		
		nacion3 = new Campo(comp);
		nacion3.setPropiedades(310,20,0,40);
		nacion3.getCaja().setTextLimit(2);
		nmNacionId3 = new Label(comp,SWT.NONE);
		nmNacionId3.setBounds(355,20,80,15);
		nmNacionId3.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		
		nombre3 = new Campo(comp);
		nombre3.setPropiedades(475,20,45,250);
		nombre3.setEtiqueta("Nombre");
		nombre3.getCaja().setTextLimit(255);
		
		direccion3 = new Campo(comp);
		direccion3.setPropiedades(10,45,55,330);
		direccion3.setEtiqueta("Dirección");
		direccion3.getCaja().setTextLimit(255);
		
		pais3 = new Campo(comp);
		pais3.setPropiedades(475,45,45,40);
		pais3.setEtiqueta("País");
		pais3.getCaja().setTextLimit(2);

		buscar = new Button(comp,SWT.NONE);
		buscar.setSize(40,20);
		buscar.setLocation(563,42);
		buscar.setText("Buscar");
		buscar.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		buscar.addListener(SWT.Selection,new Listener(){
			public void handleEvent(Event event)
			{
				getPais(3,2,locacion.util.Util.getSelected(pais3.getText(),"paises.properties","-"));
			}
		});
		
		nmPais3 = new Label(comp,SWT.NONE);
		nmPais3.setBounds(610,45,80,15);
		nmPais3.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		
		// Transportista tab: a grid plus Agregar, Modificar and Eliminar links, all keyed by
		// "tra".
		comp = new Composite(tbf,SWT.NONE);
		item = new TabItem(tbf,SWT.NONE);
		item.setText("Transportista");
		item.setControl(comp);
		
		Link link = new Link(comp,SWT.NONE);
		link.setSize(80,20);
		link.setLocation(730,10);
		link.setText("<a>Agregar</a>");
		link.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		link.addListener(SWT.Selection,new Listener(){
			public void handleEvent(Event event)
			{
				agregaItem("tra","i");//tra=> transportista, i=>agregar item		
			}
		});
		
		link = new Link(comp,SWT.NONE);
		link.setSize(80,20);
		link.setLocation(730,30);
		link.setText("<a>Modificar</a>");
		link.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		link.addListener(SWT.Selection,new Listener(){
			public void handleEvent(Event event)
			{
				agregaItem("tra","m");//tra=> transportista, m=>modificar item
			}
		});
		
		link = new Link(comp,SWT.NONE);
		link.setSize(80,20);
		link.setLocation(730,50);
		link.setText("<a>Eliminar</a>");
		link.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		link.addListener(SWT.Selection,new Listener(){
			public void handleEvent(Event event)
			{
				eliminar("tra");//tra=> transportista
			}
		});
		
		// SWT.CHECK gives each row a checkbox; Modificar and Eliminar act on checked rows, not on
		// the highlighted one.
		grillaTRA = new Table(comp,SWT.CHECK|SWT.BORDER);
		grillaTRA.setBounds(10,5,710,65);
		grillaTRA.setHeaderVisible(true);
		grillaTRA.setLinesVisible(true);
		grillaTRA.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		// Makes the checkboxes behave like a single choice: any selection event clears every check
		// and then checks the row that was clicked.
		grillaTRA.addSelectionListener(new SelectionListener(){
			TableItem selected = null;
			public void widgetDefaultSelected(SelectionEvent e)
			{}
			public void widgetSelected(SelectionEvent e)
			{
				selected = (TableItem)e.item;
				for (int i = 0; i < grillaTRA.getItemCount(); i++)
				{
					grillaTRA.getItem(i).setChecked(false);
				}
				selected.setChecked(true);
			}
		});
		// Created in the order of indices 0 to 5 used when rows are read or written.
		TableColumn tc = new TableColumn(grillaTRA,SWT.LEFT);
		tc.setText("Valor Id");
		tc.setWidth(90);
		tc = new TableColumn(grillaTRA,SWT.LEFT);
		tc.setText("Tipo Id");
		tc.setWidth(50);
		tc = new TableColumn(grillaTRA,SWT.LEFT);
		tc.setText("Nación Id");
		tc.setWidth(60);
		tc = new TableColumn(grillaTRA,SWT.LEFT);
		tc.setText("Nombre");
		tc.setWidth(180);
		tc = new TableColumn(grillaTRA,SWT.LEFT);
		tc.setText("Dirección");
		tc.setWidth(260);
		tcPaisTRA = new TableColumn(grillaTRA,SWT.LEFT);
		tcPaisTRA.setText("País");
		tcPaisTRA.setWidth(66);
		
		// Operador Terminal tab: identical to the Transportista tab, but every action is keyed by
		// "ot".
		comp = new Composite(tbf,SWT.NONE);
		item = new TabItem(tbf,SWT.NONE);
		item.setText("Operador Terminal");
		item.setControl(comp);
		
		link = new Link(comp,SWT.NONE);
		link.setSize(80,20);
		link.setLocation(730,10);
		link.setText("<a>Agregar</a>");
		link.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		link.addListener(SWT.Selection,new Listener(){
			public void handleEvent(Event event)
			{
				agregaItem("ot","i");//ot=> operador terminal, i=>agregar item		
			}
		});
		
		link = new Link(comp,SWT.NONE);
		link.setSize(80,20);
		link.setLocation(730,30);
		link.setText("<a>Modificar</a>");
		link.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		link.addListener(SWT.Selection,new Listener(){
			public void handleEvent(Event event)
			{
				agregaItem("ot","m");//ot=> operador terminal, m=>modificar item
			}
		});
		
		link = new Link(comp,SWT.NONE);
		link.setSize(80,20);
		link.setLocation(730,50);
		link.setText("<a>Eliminar</a>");
		link.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		link.addListener(SWT.Selection,new Listener(){
			public void handleEvent(Event event)
			{
				eliminar("ot");//ot=> operador terminal
			}
		});
		
		grillaOT = new Table(comp,SWT.CHECK|SWT.BORDER);
		grillaOT.setBounds(10,5,710,65);
		grillaOT.setHeaderVisible(true);
		grillaOT.setLinesVisible(true);
		grillaOT.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		grillaOT.addSelectionListener(new SelectionListener(){
			TableItem selected = null;
			public void widgetDefaultSelected(SelectionEvent e)
			{}
			public void widgetSelected(SelectionEvent e)
			{
				selected = (TableItem)e.item;
				for (int i = 0; i < grillaOT.getItemCount(); i++)
				{
					grillaOT.getItem(i).setChecked(false);
				}
				selected.setChecked(true);
			}
		});
		tc = new TableColumn(grillaOT,SWT.LEFT);
		tc.setText("Valor Id");
		tc.setWidth(90);
		tc = new TableColumn(grillaOT,SWT.LEFT);
		tc.setText("Tipo Id");
		tc.setWidth(50);
		tc = new TableColumn(grillaOT,SWT.LEFT);
		tc.setText("Nación Id");
		tc.setWidth(60);
		tc = new TableColumn(grillaOT,SWT.LEFT);
		tc.setText("Nombre");
		tc.setWidth(180);
		tc = new TableColumn(grillaOT,SWT.LEFT);
		tc.setText("Dirección");
		tc.setWidth(260);
		tcPaisOT = new TableColumn(grillaOT,SWT.LEFT);
		tcPaisOT.setText("País");
		tcPaisOT.setWidth(66);
		
		valorId1.getCaja().setTextLimit(255);
		valorId2.getCaja().setTextLimit(255);
		valorId3.getCaja().setTextLimit(255);
		nombre1.getCaja().setTextLimit(255);
		nombre2.getCaja().setTextLimit(255);
		nombre3.getCaja().setTextLimit(255);
		direccion1.getCaja().setTextLimit(255);
		direccion2.getCaja().setTextLimit(255);
		direccion3.getCaja().setTextLimit(255);
		//Aqui se debe definir si cargar un CO completo o solo el Emisor.
		if(id == 2 || id == 4 || id == 5 || id == 7)
		{
			// For ids 2, 4, 5 and 7 every tab and both grids come from docW; any other id fills
			// only the emisor tab from the configuration file and leaves the rest empty.
			load();//Carga un CO Completo.
		}
		else
		{
			setEmisorData();//Carga info del emisor.
		}
	}//FIN DE INIT
	
	/**
	 * Opens a modal country chooser and returns at once; the result reaches the form only through
	 * the Aceptar listener. partic 1 to 3 address the fixed tabs, 4 and 5 the grid dialog, and
	 * campoTipo picks the nación or the país field.
	 */
	private void getPais(int partic,int campoTipo,int select)
	{//Vamos a llamar la ventana de Pais
		//partic = 1 => emisor,2 => agencia ,3 => capitan,4 => transportista u operador de terminal.
		//campoTipo = 1 => nación, 2 => pais.
		Display display = this.comp.getDisplay();
		// APPLICATION_MODAL blocks the rest of the application until this shell closes, so the
		// shared pais field cannot be replaced by a second chooser meanwhile.
		final Shell shell = new Shell(display,SWT.CLOSE|SWT.APPLICATION_MODAL);
		shell.setSize(300,155);
		if(campoTipo == 1)
			shell.setText("Búsqueda de Nación");
		else
			shell.setText("Búsqueda de País");
		Util.centraVentana(shell);
		shell.setImage(logo);
		// Replaced on each call; setPais reads this field, so the value written is always from the
		// dialog just opened.
		this.pais = new Pais(shell,"del Participante");
		this.pais.setCDPais(select);
		
		Button seleccionar = new Button(shell,SWT.NONE);
		seleccionar.setSize(80,25);
		seleccionar.setLocation(67,90);
		seleccionar.setText("Aceptar");
		seleccionar.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		seleccionar.addListener(SWT.Selection,new Listener(){
			public void handleEvent(Event event)
			{
				// setPais runs before close so the choice is read while the dialog is still open.
				setPais(partic,campoTipo);
				shell.close();
			}
		});
		
		Button cerrar = new Button(shell,SWT.NONE);
		cerrar.setSize(80,25);
		cerrar.setLocation(153,90);
		cerrar.setText("Cerrar");
		cerrar.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		cerrar.addListener(SWT.Selection,new Listener(){
			public void handleEvent(Event event)
			{
				shell.close();
			}
		});
		
		shell.open();
	}
	
	/**
	 * Copies the chosen code, and in most cases the "(name)" label, into the widgets for the
	 * participant and field type. Example: getPais(3,1,...) then Aceptar sets nacion3 to the code
	 * and nmNacionId3 to "(name)". Cases 4 and 5 do the same thing, both writing into the grid
	 * dialog's fields.
	 */
	private void setPais(int participante,int campo)
	{
		switch(participante)
		{
			case 1:
			// Cases 1 and 2 with campo 1 change only the code, since those tabs show a fixed
			// "(Chile)" label.
			if(campo == 1)
				this.nacion1.setText(this.pais.getCDPais());
			else
			{
				this.pais1.setText(this.pais.getCDPais());
				nmPais1.setText("("+this.pais.getNMPais()+")");
			}
			break;
			
			case 2:
			if(campo == 1)
				this.nacion2.setText(this.pais.getCDPais());
			else
			{
				this.pais2.setText(this.pais.getCDPais());
				nmPais2.setText("("+this.pais.getNMPais()+")");
			}
			break;
			
			case 3:
			if(campo == 1)
			{
				this.nacion3.setText(this.pais.getCDPais());
				nmNacionId3.setText("("+this.pais.getNMPais()+")");
			}
			else
			{	
				this.pais3.setText(this.pais.getCDPais());
				nmPais3.setText("("+this.pais.getNMPais()+")");
			}
			break;
			
			case 4:
			if(campo == 1)
			{
				this.nacion.setText(this.pais.getCDPais());
				nmNacionId.setText("("+this.pais.getNMPais()+")");
			}
			else
			{
				this.paisPart.setText(this.pais.getCDPais());
				nmPais.setText("("+this.pais.getNMPais()+")");
			}
			break;

			case 5:
			if(campo == 1)
			{
				this.nacion.setText(this.pais.getCDPais());
				nmNacionId.setText("("+this.pais.getNMPais()+")");
			}
			else
			{
				this.paisPart.setText(this.pais.getCDPais());
				nmPais.setText("("+this.pais.getNMPais()+")");
			}
			break;
		}
	}
	
	/**
	 * Builds the add or modify dialog for a grid row: tpPart "tra" or "ot" picks the grid,
	 * tpAccion "i" adds and "m" modifies. The shared fields are rebuilt on the new shell, so
	 * setNewItem and setItemMod read what the user typed here.
	 */
	private void agregaItem(final String tpPart,String tpAccion)
	{
		final Shell shell = new Shell(parent.getDisplay(),SWT.CLOSE|SWT.APPLICATION_MODAL);
		shell.setSize(380,225);
		Util.centraVentana(shell);
		shell.setImage(logo);
		if(tpPart.equals("tra") && tpAccion.equals("i"))
			shell.setText("Agregar Transportista");
		else if(tpPart.equals("tra") && tpAccion.equals("m"))
			shell.setText("Modificar datos del Transportista");
		else if(tpPart.equals("ot") && tpAccion.equals("i"))
			shell.setText("Agregar Operador de Terminal");
		else if(tpPart.equals("ot") && tpAccion.equals("m"))
			shell.setText("Modificar datos del Operador de Terminal");
			
		this.valorId = new Campo(shell);
		this.valorId.setPropiedades(10,20,55,100);
		this.valorId.setEtiqueta("Valor Id");
		valorId.getCaja().setTextLimit(255);
		this.tpId = new Lista(shell,Util.getListado("tipo-id.properties"));
		this.tpId.setPropiedades(165,20,0,70);
		// For terminal operators the type list is locked and a search link fills id, type, name
		// and address from the operator search with type "op-term".
		if(tpPart.equals("ot"))//Operador de Terminal.
			this.tpId.setEditable(false);
		if(tpPart.equals("ot"))//Op. Term. busqueda de operadores.
		{
			Link bOp = new Link(shell,SWT.NONE);
			bOp.setSize(100,15);
			bOp.setLocation(240,20);
			bOp.setText("<a>Buscar Op. Terminal</a>");
			bOp.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
			bOp.addListener(SWT.Selection,new Listener(){
				public void handleEvent(Event event)
				{
					getOperadores(valorId,tpId,nombre,direccion,"Operador Terminal","op-term");
				}
			});
		}
		this.nacion = new Campo(shell);
		this.nacion.setPropiedades(10,45,55,40);
		this.nacion.setEtiqueta("Nación Id");
		this.nacion.getCaja().setTextLimit(2);
		// Terminal operators are fixed to nación "CL" with a "(Chile)" label, and the nación
		// search button is disabled below.
		if(tpPart.equals("ot"))//Operador de Terminal solo de Chile.
		{	
			this.nacion.setText("CL");
			this.nacion.setEditable(false);//Si debe permitir elegir otro se debe quitar esta linea y modificar el boton de busqueda.
		}
		Button b = new Button(shell,SWT.NONE);
		b.setSize(40,20);
		b.setLocation(108,42);
		b.setText("Buscar");
		b.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		if(tpPart.equals("ot"))//Operador de Terminal solo de Chile.
		{	
			b.setEnabled(false);
		}
		b.addListener(SWT.Selection,new Listener(){
			public void handleEvent(Event event)
			{
				// Code 4,1 writes the code into this dialog's nación field and its name into
				// nmNacionId.
				getPais(4,1,locacion.util.Util.getSelected(nacion.getText(),"paises.properties","-"));
			}
		});
		
		this.nmNacionId = new Label(shell,SWT.NONE);
		this.nmNacionId.setBounds(155,45,200,15);
		if(tpPart.equals("ot"))//Operador de Terminal solo de Chile.
		{	
			this.nmNacionId.setText("(Chile)");
		}
		this.nmNacionId.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		
		this.nombre = new Campo(shell);
		this.nombre.setPropiedades(10,70,55,300);
		this.nombre.setEtiqueta("Nombre");
		this.nombre.getCaja().setTextLimit(255);
		
		this.direccion = new Campo(shell);
		this.direccion.setPropiedades(10,95,55,300);
		this.direccion.setEtiqueta("Dirección");
		direccion.getCaja().setTextLimit(255);
		
		this.paisPart = new Campo(shell);
		this.paisPart.setPropiedades(10,120,55,40);
		this.paisPart.setEtiqueta("País");
		paisPart.getCaja().setTextLimit(2);
		
		b = new Button(shell,SWT.NONE);
		b.setSize(40,20);
		b.setLocation(108,117);
		b.setText("Buscar");
		b.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		b.addListener(SWT.Selection,new Listener(){
			public void handleEvent(Event event)
			{
				getPais(4,2,locacion.util.Util.getSelected(paisPart.getText(),"paises.properties","-"));
			}
		});
		
		this.nmPais = new Label(shell,SWT.NONE);
		this.nmPais.setBounds(155,120,200,15);
		nmPais.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		
		b = new Button(shell,SWT.NONE);
		b.setSize(80,25);
		b.setLocation(107,160);
		// The confirm button label follows the action; its listener again checks tpAccion to
		// choose between adding and modifying.
		if(tpAccion.equals("i"))//Identifica si es Transportista,Operador Terminal y es Nuevo item.
			b.setText("Aceptar");
		else
			b.setText("Modificar");
		b.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		b.addListener(SWT.Selection,new Listener(){
			public void handleEvent(Event event)
			{
				// Valor Id, Nación Id and Nombre must be non-blank after trimming; dirección and
				// país are optional here.
				if(!valorId.getText().trim().equals("") && !nacion.getText().trim().equals("") && !nombre.getText().trim().equals(""))//Valor Id,Nación y Nombre son obligatorios
				{
					// The RUT check only blocks when the type text is "RUT"; any other type is
					// accepted as typed. On failure the warning names the participant kind and the
					// dialog stays open for correction.
					if(!Util.isRutValido(valorId.getText()) && tpId.getText().equals("RUT"))//Si el RUT no es válido.
					{
						MessageBox msnBox = new MessageBox(shell,SWT.ICON_WARNING|SWT.YES);
						msnBox.setText("Participantes");
						if(tpPart.equals("tra"))//Transportista
							msnBox.setMessage("El Rut del Transportista es Inválido");
						else//Operador Terminal. Sino es tra sera ot.
							msnBox.setMessage("El Rut del Operador de Terminal es Inválido");
						msnBox.open();
					}
					else
					{
						// Adding happens at once; modifying asks for confirmation, and answering
						// No keeps the dialog open with its edits.
						if(tpAccion.equals("i"))//Agrega nuevo item
						{
							setNewItem(shell,tpPart);
						}
						else//Modifica item
						{
							MessageBox msnBox = new MessageBox(shell,SWT.ICON_QUESTION|SWT.YES|SWT.NO);
							msnBox.setText("Modificar");
							msnBox.setMessage("¿Está seguro de Modificar el Item?");
							if(msnBox.open() == SWT.YES)
							{
								setItemMod(shell,tpPart);
							}	
						}
					}
				}
				else//Si Valor Id,Nación ó Nombre(Obligatorios) están en blanco
				{
					MessageBox msnBox = new MessageBox(shell,SWT.ICON_WARNING|SWT.YES);
					msnBox.setText("Participantes");
					msnBox.setMessage("Debe ingresar Valor Id, Nación Id y Nombre");
					msnBox.open();
				}
			}
		});
		
		b = new Button(shell,SWT.NONE);
		b.setSize(80,25);
		b.setLocation(193,160);
		b.setText("Cancelar");
		b.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		b.addListener(SWT.Selection,new Listener(){
			public void handleEvent(Event event)
			{
				shell.close();
			}
		});
		// For modify, the dialog fields are filled from the checked row before opening. With zero
		// or several checked rows the dialog is disposed unopened and a warning is shown on the
		// parent shell.
		if(tpAccion.equals("m"))//Modifica item
		{
			// modificaItem counts the checked rows and fills the fields above from the single
			// checked one, so it has to run after all dialog widgets exist.
			int cont = modificaItem(tpPart);
			if(cont == 1)
				shell.open();
			else//Si el usuario no selecciona correctamente.
			{
				shell.dispose();
				MessageBox msnBox = new MessageBox(parent.getShell(),SWT.ICON_WARNING|SWT.YES);
				msnBox.setText("Modificar");
				msnBox.setMessage("Para Modificar debe seleccionar sólo un item");
				msnBox.open();
			}
		}
		else//Agrega nuevo item.
			shell.open();
	}

	/**
	 * Appends a row to the grid chosen by tpPart, copies the six dialog values into columns 0 to
	 * 5, keeps the counter and País column width in step, and closes the dialog.
	 */
	private void setNewItem(Shell shell,String tpPart)
	{
		TableItem item = null;
		if(tpPart.equals("tra"))//transportista
		{
			item = new TableItem(this.grillaTRA,SWT.NONE);
		}
		else//Operador Terminal
		{
			item = new TableItem(this.grillaOT,SWT.NONE);
		}
		
		item.setText(0,this.valorId.getText());
		item.setText(1,this.tpId.getText());
		item.setText(2,this.nacion.getText());
		item.setText(3,this.nombre.getText());
		item.setText(4,this.direccion.getText());
		item.setText(5,this.paisPart.getText());
		
		if(tpPart.equals("tra"))//transportista
		{
			// When the counter is in step, it equals the row count after the append, so the count
			// stays as it is. Example: adding a third transportista with uTRA 3 sets the count to
			// 3, narrows País to 48 and leaves uTRA at 4.
			this.grillaTRA.setItemCount(this.uTRA);
			if(this.uTRA>2){
				this.tcPaisTRA.setWidth(48);
			}else{ this.tcPaisTRA.setWidth(66);}
			this.uTRA++;
		}
		else//Operador terminal
		{
			this.grillaOT.setItemCount(this.uOT);
			if(this.uOT>2){
				this.tcPaisOT.setWidth(48);
			}else{ this.tcPaisOT.setWidth(66);}
			this.uOT++;
		}
		
		this.valorId.setText("");
		this.nacion.setText("");
		this.nombre.setText("");
		this.direccion.setText("");
		
		shell.close();
	}

	/**
	 * Returns the number of checked rows in the chosen grid. Only when that number is 1 does it
	 * load the checked row into the dialog, so agregaItem opens the dialog only in that case.
	 */
	private int modificaItem(String tpPart)
	{
		int cont = 0;
		TableItem item = null;
		TableItem it = null;
		if(tpPart.equals("tra"))//transportista
		{
			for (int i = 0; i < this.grillaTRA.getItemCount(); i++)
			{
				it = this.grillaTRA.getItem(i);
				if(it.getChecked())
				{
					item = this.grillaTRA.getItem(i);//Item selec.
					cont ++;
				}
			}
			// A second pass takes the first checked row; when exactly one is checked it is the
			// same row the counting pass found.
			for (int i = 0; i < this.grillaTRA.getItemCount(); i++)
			{
				it = this.grillaTRA.getItem(i);
				if(it.getChecked())
				{
					item = this.grillaTRA.getItem(i);//Item selec.
					break;
				}
			}
		}
		else//Operador Terminal
		{
			for (int i = 0; i < this.grillaOT.getItemCount(); i++)
			{
				it = this.grillaOT.getItem(i);
				if(it.getChecked())
				{
					item = this.grillaOT.getItem(i);//Item selec.
					cont ++;
				}
			}
			for (int i = 0; i < this.grillaOT.getItemCount(); i++)
			{
				it = this.grillaOT.getItem(i);
				if(it.getChecked())
				{
					item = this.grillaOT.getItem(i);//Item selec.
					break;
				}
			}
		}
		
		if(cont == 1)//si se selecciono un sólo item.
		{
			this.valorId.setText(item.getText(0));
			// The stored type text is mapped back to a list position through tipo-id.properties.
			this.tpId.setSeleccion(Util.getSelected(item.getText(1),"tipo-id.properties"));
			this.nacion.setText(item.getText(2));
			// Pais.getNMPais resolves the stored code to a name; a blank result shows
			// "(DESCONOCIDO)", as it does for the país label below.
			if(!Pais.getNMPais(item.getText(2)).trim().equals("")){//Se obtiene el nombre del país/nación.
				this.nmNacionId.setText("("+Pais.getNMPais(item.getText(2))+")");}
			else{this.nmNacionId.setText("(DESCONOCIDO)");}
			this.nombre.setText(item.getText(3));
			this.direccion.setText(item.getText(4));
			this.paisPart.setText(item.getText(5));
			if(!Pais.getNMPais(item.getText(5)).trim().equals("")){
				this.nmPais.setText("("+Pais.getNMPais(item.getText(5))+")");}//Se obtiene el nombre del país/nación.
			else{this.nmPais.setText("(DESCONOCIDO)");}
		}
		return cont;
	}	
	/**
	 * Overwrites the six columns of the first checked row with the dialog values. It runs only
	 * from the Modificar dialog, which agregaItem opens only after modificaItem found exactly one
	 * checked row.
	 */
	private void setItemMod(Shell shell,String tpPart)
	{
		TableItem item = null;
		if(tpPart.equals("tra"))//transportista
		{
			for (int i = 0; i < this.grillaTRA.getItemCount(); i++)
			{
				item = this.grillaTRA.getItem(i);
				if(item.getChecked())
				{
					break;//Item selec.
				}
			}
		}
		else//Operador Terminal
		{
			for (int i = 0; i < this.grillaOT.getItemCount(); i++)
			{
				item = this.grillaOT.getItem(i);
				if(item.getChecked())
				{
					break;//Item selec.
				}
			}
		}
		item.setText(0,this.valorId.getText());
		item.setText(1,this.tpId.getText());
		item.setText(2,this.nacion.getText());
		item.setText(3,this.nombre.getText());
		item.setText(4,this.direccion.getText());
		item.setText(5,this.paisPart.getText());
		
		shell.close();
	}
	
	/**
	 * Deletes checked rows of the chosen grid one by one, each after its own confirmation showing
	 * the row's Valor Id. The loop runs from the last row to the first, so disposing a row never
	 * shifts the index of a row still to be visited.
	 */
	private void eliminar(String tpPart)
	{
		int j,cont = 0;
		if(tpPart.equals("tra"))//transportista
		{
			if(this.grillaTRA.getItemCount() != 0)
			{
				for (int i = this.grillaTRA.getItemCount()-1; i >= 0; i--)
				{
					TableItem tbi = this.grillaTRA.getItem(i);
					if(tbi.getChecked())
					{
						// Counted before the question, so answering No still counts the row and
						// only a grid with nothing checked reaches the warning at the end.
						cont ++;
						MessageBox msnBox = new MessageBox(parent.getShell(),SWT.ICON_QUESTION|SWT.YES|SWT.NO);
						msnBox.setText("Eliminar Transportista");
						msnBox.setMessage("¿Está seguro de Eliminar el Transportista [ "+tbi.getText(0)+" ]?");
						j = msnBox.open();
						if(j == SWT.YES)
						{
							tbi.dispose();
							if(this.grillaTRA.getItemCount()<3){
								this.tcPaisTRA.setWidth(66);
							}
							else{
								this.tcPaisTRA.setWidth(48);
							}
							
							// Resynchronised after every deletion. Example: four rows, one
							// deleted, leaves three rows, País width 48 and uTRA 4.
							this.uTRA = this.grillaTRA.getItemCount()+1;
						}
					}
				}
			}
		}
		else//Operador Terminal
		{
			if(this.grillaOT.getItemCount() != 0)
			{
				for (int i = this.grillaOT.getItemCount()-1; i >= 0; i--)
				{
					TableItem tbi = this.grillaOT.getItem(i);
					if(tbi.getChecked())
					{
						cont ++;
						MessageBox msnBox = new MessageBox(parent.getShell(),SWT.ICON_QUESTION|SWT.YES|SWT.NO);
						msnBox.setText("Eliminar Operador de Terminal");
						msnBox.setMessage("¿Está seguro de Eliminar el Operador de Terminal [ "+tbi.getText(0)+" ]?");
						j = msnBox.open();
						if(j == SWT.YES)
						{
							tbi.dispose();
							if(this.grillaOT.getItemCount()<3){
								this.tcPaisOT.setWidth(66);
							}
							else{
								this.tcPaisOT.setWidth(48);
							}
							
							this.uOT = this.grillaOT.getItemCount()+1;
						}
					}
				}
			}
		}
		if(cont == 0)	
		{
			MessageBox msnBox = new MessageBox(parent.getShell(),SWT.ICON_WARNING|SWT.YES);
			msnBox.setText("Eliminar");
			msnBox.setMessage("Para Eliminar debe seleccionar un item");
			msnBox.open();
		}
	}
	
/**
 * Carga los datos del emisor desde conf/emisor.xml bajo el path del sistema.
 */		
	private void setEmisorData()
	{
		// Reads the emisor configuration with JAXB using the generated classes of package
		// maritimo.emisor.schema. A missing or unreadable file raises an exception, which is
		// printed, and the emisor tab keeps its defaults.
		maritimo.emisor.schema.Documento documento = null;
		try
		{
			JAXBContext jc = JAXBContext.newInstance("maritimo.emisor.schema");
			Unmarshaller u = jc.createUnmarshaller();
			if(!new File(Util.getPATH()+"/conf/emisor.xml").exists()){//Si no existe el xml de emisor
				new File(Util.getPATH()+"/conf/emisor.xml");
			}
			documento = (maritimo.emisor.schema.Documento)u.unmarshal(new File(Util.getPATH()+"/conf/emisor.xml"));
			// When the file carries an observation, nothing is copied and the emisor tab stays
			// empty apart from its fixed nación.
			if(documento.getObservacion() == null)//Si se continua con el proceso, el emisor es válido.
			{
				this.tpId1.setSeleccion(Util.getSelected(documento.getTipoId(),"tipo-id.properties"));
				this.nacion1.setText(documento.getNacionalidad());
				if(!Pais.getNMPais(documento.getNacionalidad()).trim().equals("")){//Se obtiene el nombre del país/nación.
					this.nmNacionId1.setText("("+Pais.getNMPais(documento.getNacionalidad())+")");}
				else{this.nmNacionId1.setText("(DESCONOCIDO)");}
				this.valorId1.setText(documento.getValorId());
				this.nombre1.setText(documento.getNombre());
				// Dirección is optional in the file, so it is copied only when present and
				// non-empty; the país label falls back to "(DESCONOCIDO)" when the code has no
				// name.
				if(documento.getDireccion() != null && !documento.getDireccion().equals("")){
					this.direccion1.setText(documento.getDireccion());}
				this.pais1.setText(documento.getCodPais());
				if(!Pais.getNMPais(documento.getCodPais()).trim().equals("")){//Se obtiene el nombre del país/nación.
					this.nmPais1.setText("("+Pais.getNMPais(documento.getCodPais())+")");}
				else{this.nmPais1.setText("(DESCONOCIDO)");}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens a modal operator search of type tpOp and returns at once. Aceptar copies the
	 * operator's id, name and address into the widgets passed in and sets the type to "RUT";
	 * nación and país are left as they were.
	 */
	private void getOperadores(final Campo id,final Lista tpId,final Campo nm,final Campo direccion,String titulo,String tpOp)
	{
		final Shell shell = new Shell(parent.getDisplay(),SWT.CLOSE|SWT.APPLICATION_MODAL);
		shell.setSize(400,155);
		Util.centraVentana(shell);
		shell.setText("Búsqueda de "+titulo);
		shell.setImage(logo);
		final Operador op = new Operador(shell,tpOp);
		
		Button seleccionar = new Button(shell,SWT.NONE);
		seleccionar.setSize(80,25);
		seleccionar.setLocation(117,90);
		seleccionar.setText("Aceptar");
		seleccionar.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		seleccionar.addListener(SWT.Selection,new Listener(){
			public void handleEvent(Event event)
			{
				id.setText(op.getIDOp());
				// The type is set to "RUT" whatever was selected before, since the lookup only
				// returns identifiers of that type.
				tpId.setSeleccion(Util.getSelected("RUT","tipo-id.properties"));//El operador seleccionado se identifica por RUT.
				nm.setText(op.getNMOp());
				direccion.setText(op.getDireccionOp());
				shell.close();
			}
		});
		
		Button cerrar = new Button(shell,SWT.NONE);
		cerrar.setSize(80,25);
		cerrar.setLocation(203,90);
		cerrar.setText("Cerrar");
		cerrar.setFont(new Font(parent.getDisplay(),"Tahoma",8,SWT.NONE));
		cerrar.addListener(SWT.Selection,new Listener(){
			public void handleEvent(Event event)
			{
				shell.close();
			}
		});
		
		shell.open();
	}

/**
 * Carga los participantes desde el contenedor "Participaciones" del documento.
 */	
	private void load()
	{
		// Each container item is routed by its "nombre" attribute: EMI, AGN and CAPTN fill the
		// fixed tabs, TRA and OT append grid rows, and other values are ignored. "direccion" and
		// "codigo-pais" are optional. Any exception, including one from an item without "nombre",
		// ends the loop and is only printed, so the remaining items are not loaded.
		try
		{
			if(docW.existContainer("Participaciones"))
			{
				AttrContainer atc = docW.getContainer("Participaciones");
				Enumeration enm = atc.getItems();
				while(enm.hasMoreElements())
				{
					ContainerItem ci = (ContainerItem)enm.nextElement();
					Properties prop = ci.getAttributes();
					if(prop.get("nombre").equals("EMI"))//EMISOR.
					{
						this.valorId1.setText((String)prop.get("valor-id"));
						tpId1.setSeleccion(Util.getSelected((String)prop.get("tipo-id"),"tipo-id.properties"));
						// For EMI and AGN only the code is written; their nación labels keep the
						// fixed "(Chile)" text, whereas CAPTN below also resolves a label.
						this.nacion1.setText((String)prop.get("nacion-id"));
						this.nombre1.setText((String)prop.get("nombres"));
						if(prop.containsKey("direccion"))
							direccion1.setText((String)prop.get("direccion"));
						if(prop.containsKey("codigo-pais"))
						{
							this.pais1.setText((String)prop.get("codigo-pais"));
							if(!Pais.getNMPais((String)prop.get("codigo-pais")).trim().equals(""))
								nmPais1.setText("("+Pais.getNMPais((String)prop.get("codigo-pais"))+")");
							else{nmPais1.setText("(DESCONOCIDO)");}
						}
					}
					else if(prop.get("nombre").equals("AGN"))//AGENCIA DE NAVEGACION.
					{
						this.valorId2.setText((String)prop.get("valor-id"));
						tpId2.setSeleccion(Util.getSelected((String)prop.get("tipo-id"),"tipo-id.properties"));
						this.nacion2.setText((String)prop.get("nacion-id"));
						this.nombre2.setText((String)prop.get("nombres"));
						if(prop.containsKey("direccion"))
							direccion2.setText((String)prop.get("direccion"));
						if(prop.containsKey("codigo-pais"))
						{
							this.pais2.setText((String)prop.get("codigo-pais"));
							if(!Pais.getNMPais((String)prop.get("codigo-pais")).trim().equals(""))
								nmPais2.setText("("+Pais.getNMPais((String)prop.get("codigo-pais"))+")");
							else{nmPais2.setText("(DESCONOCIDO)");}
						}
					}
					else if(prop.get("nombre").equals("CAPTN"))//CAPITAN.
					{
						this.valorId3.setText((String)prop.get("valor-id"));
						tpId3.setSeleccion(Util.getSelected((String)prop.get("tipo-id"),"tipo-id.properties"));
						this.nacion3.setText((String)prop.get("nacion-id"));
						if(!Pais.getNMPais((String)prop.get("nacion-id")).trim().equals("")){
							nmNacionId3.setText("("+Pais.getNMPais((String)prop.get("nacion-id"))+")");}
						else{nmNacionId3.setText("(DESCONOCIDO)");}	
						this.nombre3.setText((String)prop.get("nombres"));
						if(prop.containsKey("direccion"))
							direccion3.setText((String)prop.get("direccion"));
						if(prop.containsKey("codigo-pais"))
						{
							this.pais3.setText((String)prop.get("codigo-pais"));
							if(!Pais.getNMPais((String)prop.get("codigo-pais")).trim().equals(""))
								nmPais3.setText("("+Pais.getNMPais((String)prop.get("codigo-pais"))+")");
							else{nmPais3.setText("(DESCONOCIDO)");}
						}
					}
					else if(prop.get("nombre").equals("TRA"))//TRANSPORTISTA
					{
						TableItem item = new TableItem(this.grillaTRA,SWT.NONE);
						item.setText(0,(String)prop.get("valor-id"));
						// The type is stored as raw text in column 1, the same form create later
						// sends back and modificaItem maps to a list position.
						item.setText(1,(String)prop.get("tipo-id"));
						item.setText(2,(String)prop.get("nacion-id"));
						item.setText(3,(String)prop.get("nombres"));
						if(prop.containsKey("direccion")){
							item.setText(4,(String)prop.get("direccion"));}
						if(prop.containsKey("codigo-pais")){
							item.setText(5,(String)prop.get("codigo-pais"));}
						
						// Uses the same counter and width rule as setNewItem, so grids loaded here
						// and rows added later share one count.
						this.grillaTRA.setItemCount(this.uTRA);
						//Codigo del pais
						if(uTRA>2){
							this.tcPaisTRA.setWidth(48);
						}else{ this.tcPaisTRA.setWidth(66);}
						
						this.uTRA++;
					}
					else if(prop.get("nombre").equals("OT"))//OPERADOR DE TERMINAL
					{
						TableItem item = new TableItem(this.grillaOT,SWT.NONE);
						item.setText(0,(String)prop.get("valor-id"));
						item.setText(1,(String)prop.get("tipo-id"));
						item.setText(2,(String)prop.get("nacion-id"));
						item.setText(3,(String)prop.get("nombres"));
						if(prop.containsKey("direccion")){
							item.setText(4,(String)prop.get("direccion"));}
						if(prop.containsKey("codigo-pais")){
							item.setText(5,(String)prop.get("codigo-pais"));}
						
						this.grillaOT.setItemCount(this.uOT);
						//Codigo de pais
						if(uOT>2){
							this.tcPaisOT.setWidth(48);
						}else{ this.tcPaisOT.setWidth(66);}
						
						this.uOT++;
					}
				}
			}
		}catch(Exception e){e.printStackTrace();}
			
	}//fin del metodo load
	
/**
 * create,verifica las obligatoriedades y crea los datos para el xml.
 */
	public int create() 
	{
		// Returns 1 after storing the new Participaciones in the documento, and 0 when required
		// data is missing, a RUT is invalid or an exception occurs, each case shown to the user.
		// Entries are added in the order EMI, AGN, optional CAPTN, then every transportista row,
		// then every terminal operator row.
		ObjectFactory objFactory = new ObjectFactory();
		int valid = 0;
		int oblig = 0;// 1 =>Datos del Emisor vacios,2 =>Datos de Agencia vacios
		int loop = 0;
		Vector rutInvalido = new Vector(); 
		
		try
		{
			// The loop body runs exactly once; it exists so that break can leave at the first
			// missing required participant, skip everything after it and go straight to the
			// message for oblig.
			do
			{
				DocumentoType.ParticipacionesType partsTp = objFactory.createDocumentoTypeParticipacionesType();
				// The emisor is required: Valor Id, Nación Id, Nombre and the type must all be
				// non-blank after trimming.
				if(this.valorId1.getText().trim().equals("") || this.nacion1.getText().trim().equals("") || this.nombre1.getText().trim().equals("") || this.tpId1.getText().trim().equals(""))
				//Valor Id,Nación Id, Nombre Emisor, Lista tpId vacios.
				{
					oblig = 1;
					break;
				}					
				/*Emisor por defecto*/
				DocumentoType.ParticipacionesType.ParticipacionType partTp = objFactory.createDocumentoTypeParticipacionesTypeParticipacionType();
				if(!this.pais1.getText().trim().equals(""))//C. país del emisor.
					partTp.setCodigoPais(this.pais1.getText().trim());
				if(!this.direccion1.getText().trim().equals(""))//Direccion
					partTp.setDireccion(this.direccion1.getText().trim());
				partTp.setNacionId(this.nacion1.getText().trim());
				partTp.setNombre("EMI");
				partTp.setNombres(this.nombre1.getText().trim());
				partTp.setTipoId(this.tpId1.getText().trim());
				partTp.setValorId(this.valorId1.getText().trim());
				partsTp.getParticipacion().add(partTp);
				// With RUT, the field is rewritten with formateaRut, stored in that form and then
				// checked. A bad RUT is recorded instead of stopping, so all invalid ones are reported
				// together.
				if(!this.valorId1.getText().trim().equals("") && this.tpId1.getText().equals("RUT")){//Si se selecciona RUT, formatear y verificar validez.
					this.valorId1.getCaja().setText(Util.formateaRut(this.valorId1.getText().trim()));
					// The participation first received the trimmed raw value; here it is replaced
					// by the formatted text read back from the field, so the stored value and the
					// displayed one match.
					partTp.setValorId(this.valorId1.getText());
					if(!Util.isRutValido(this.valorId1.getText())){rutInvalido.add("Emisor");}}//Si no es un rut válido
				/*Agencia de Navegación Obligatoria*/
				if(this.valorId2.getText().trim().equals("") || this.nacion2.getText().trim().equals("") || this.nombre2.getText().trim().equals("") || this.tpId2.getText().trim().equals(""))
				//Valor Id,Nación Id, Nombre Agn, Lista tpId vacios.
				{
					// The agency is required in the same way; reaching this break means the emisor
					// participation already built is discarded with partsTp.
					oblig = 2;
					break;
				}
				DocumentoType.ParticipacionesType.ParticipacionType partTp1 = objFactory.createDocumentoTypeParticipacionesTypeParticipacionType();
				if(!this.pais2.getText().trim().equals(""))//C. país de agencia de navegación.
					partTp1.setCodigoPais(this.pais2.getText().trim());
				if(!this.direccion2.getText().trim().equals(""))//Direccion
					partTp1.setDireccion(this.direccion2.getText().trim());
				partTp1.setNacionId(this.nacion2.getText().trim());
				partTp1.setNombre("AGN");
				partTp1.setNombres(this.nombre2.getText().trim());
				partTp1.setTipoId(this.tpId2.getText().trim());
				partTp1.setValorId(this.valorId2.getText().trim());
				partsTp.getParticipacion().add(partTp1);
				if(!this.valorId2.getText().trim().equals("") && this.tpId2.getText().equals("RUT")){//Si se selecciona RUT, formatear y verificar validez.
					this.valorId2.getCaja().setText(Util.formateaRut(this.valorId2.getText().trim()));
					partTp1.setValorId(this.valorId2.getText());
					if(!Util.isRutValido(this.valorId2.getText())){rutInvalido.add("Agencia");}}//Si no es un rut válido
				
				/*Capitán.*/
				if(!this.valorId3.getText().trim().equals("") && !this.nacion3.getText().trim().equals("") && !this.nombre3.getText().trim().equals("") && !this.tpId3.getText().trim().equals(""))
				//Valor Id,Nación Id, Nombre capitán y Lista tpId no vacios.
				{
					partTp1 = objFactory.createDocumentoTypeParticipacionesTypeParticipacionType();
					if(!this.pais3.getText().trim().equals(""))//C. país del capitán.
						partTp1.setCodigoPais(this.pais3.getText().trim());
					if(!this.direccion3.getText().trim().equals(""))//Direccion
						partTp1.setDireccion(this.direccion3.getText().trim());
					partTp1.setNacionId(this.nacion3.getText().trim());
					partTp1.setNombre("CAPTN");
					partTp1.setNombres(this.nombre3.getText().trim());
					partTp1.setTipoId(this.tpId3.getText().trim());
					partTp1.setValorId(this.valorId3.getText().trim());
					partsTp.getParticipacion().add(partTp1);
					if(!this.valorId3.getText().trim().equals("") && this.tpId3.getText().equals("RUT")){//Si se selecciona RUT, formatear y verificar validez.
						this.valorId3.getCaja().setText(Util.formateaRut(this.valorId3.getText().trim()));
						partTp1.setValorId(this.valorId3.getText());
						if(!Util.isRutValido(this.valorId3.getText())){rutInvalido.add("Capitán");}}//Si no es un rut válido
				}
				/*Transportista.*/
				if(this.grillaTRA.getItemCount() > 0){
					for (int i = 0; i < this.grillaTRA.getItemCount(); i++)
					{
						partTp1 = objFactory.createDocumentoTypeParticipacionesTypeParticipacionType();
						TableItem item = this.grillaTRA.getItem(i);
						
						if(!item.getText(5).trim().equals(""))//C.país Transportista.
							partTp1.setCodigoPais(item.getText(5).trim());
						if(!item.getText(4).trim().equals(""))//Direccion
							partTp1.setDireccion(item.getText(4).trim());
						partTp1.setNacionId(item.getText(2).trim());
						partTp1.setNombre("TRA");
						partTp1.setNombres(item.getText(3).trim());
						partTp1.setTipoId(item.getText(1).trim());
						partTp1.setValorId(item.getText(0).trim());
						partsTp.getParticipacion().add(partTp1);
						if(!item.getText(0).trim().equals("") && item.getText(1).equals("RUT")){//Si se selecciona RUT, formatear y verificar validez.
							item.setText(0,Util.formateaRut(item.getText(0).trim()));
							partTp1.setValorId(item.getText(0));
							if(!Util.isRutValido(item.getText(0))){rutInvalido.add("Transportista");}}//Si no es un rut válido
					}
				}
				/*Operador de Terminal.*/
				if(this.grillaOT.getItemCount() > 0){
					for (int i = 0; i < this.grillaOT.getItemCount(); i++)
					{
						partTp1 = objFactory.createDocumentoTypeParticipacionesTypeParticipacionType();
						TableItem item = this.grillaOT.getItem(i);
						
						if(!item.getText(5).trim().equals(""))//C.país Operador de Terminal.
							partTp1.setCodigoPais(item.getText(5).trim());
						if(!item.getText(4).trim().equals(""))//Direccion
							partTp1.setDireccion(item.getText(4).trim());
						partTp1.setNacionId(item.getText(2).trim());
						partTp1.setNombre("OT");
						partTp1.setNombres(item.getText(3).trim());
						partTp1.setTipoId(item.getText(1).trim());
						partTp1.setValorId(item.getText(0).trim());
						partsTp.getParticipacion().add(partTp1);
						if(!item.getText(0).trim().equals("") && item.getText(1).equals("RUT")){//Si se selecciona RUT, formatear y verificar validez.
							item.setText(0,Util.formateaRut(item.getText(0).trim()));
							partTp1.setValorId(item.getText(0));
							if(!Util.isRutValido(item.getText(0))){rutInvalido.add("Operador Terminal");}}//Si no es un rut válido
					}
				}
				// Each invalid RUT gets its own error box, in the order found; the documento is
				// not changed. Example: an invalid emisor and two invalid transportistas give
				// three boxes naming Emisor, Transportista and Transportista.
				if(!rutInvalido.isEmpty())//Si se encontraron ruts inválidos.
				{
					for (int i = 0; i < rutInvalido.size(); i++)
					{
						MessageBox msnBox = new MessageBox(parent.getShell(),SWT.ICON_ERROR|SWT.YES);
						msnBox.setText("Participantes");
						msnBox.setMessage("El Rut de "+rutInvalido.get(i)+" es Inválido");
						msnBox.open();
					}
				}
				else
				{
					this.documento.setParticipaciones(partsTp);
					valid = 1;
				}
				loop = 1;
			}
			while(loop<1);
			
			// Set only by the break paths, which skip the RUT check, so the user sees either this
			// message or the invalid-RUT messages, never both.
			if(oblig != 0)
			{
				MessageBox msnBox = new MessageBox(parent.getShell(),SWT.ICON_ERROR|SWT.YES);
				msnBox.setText("Participantes");
				switch(oblig)
				{
					case 1:
					msnBox.setMessage("Debe ingresar datos de Emisor");
					break;
					case 2:
					msnBox.setMessage("Debe ingresar datos de Agencia");
					break;
				}
				msnBox.open();
			}	
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Any exception while building is reported with one generic message, and 0 is returned
			// unless the documento had already been updated.
			MessageBox msnBox = new MessageBox(parent.getShell(),SWT.ICON_ERROR|SWT.YES);
			msnBox.setText("Participantes");
			msnBox.setMessage("Error en el ingreso de datos");
			msnBox.open();
		}
		
		// 1 only after setParticipaciones succeeded; callers can use 0 to keep the user on this
		// form.
		return valid;
	}
}
