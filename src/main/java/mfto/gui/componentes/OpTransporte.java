/*
 * Builds an SWT group for the transport data of a manifest document. The fields cover reference
 * numbers, manifest type, cargo condition, berth site, vessel name, registry, flag, service and
 * voyage. For some modes it fills the group from a documentWrapper, and it writes the values back
 * into a Documento. The constructor stores its collaborators and calls init, which creates the
 * widgets; for ids 2, 4, 5 and 7, init then calls load to populate the fields and choose a layout.
 * Two Buscar buttons open modal lookup dialogs (getSitio, getPais) that copy the chosen code and a
 * display name back into the form. create checks the fields in a fixed order, copies them into the
 * Documento and returns 1 on success or 0 after showing an error box.
 */
package mfto.gui.componentes;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.util.Enumeration;
import java.util.Properties;

import locacion.inicio.Pais;
import locacion.inicio.Sitio;

import maritimo.util.Campo;
import maritimo.util.Lista;
import maritimo.util.Util;

import mfto.schema.Documento;
import mfto.schema.DocumentoType;
import mfto.schema.ObjectFactory;

import org.eclipse.swt.SWT;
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

public class OpTransporte {

	private Composite parent;
	
	private int x, y;	
	private Campo nroRef, nroAcep;
	private Lista tpMFTO, condCarga;
	private Campo sitio,nmNave,regNave,viaje,bandera;
	private Lista servicio;	
	/**
	 * The caller's Documento is held by reference, so create changes the caller's object directly.
	 */
	private Documento documento;
	
	/**
	 * Mode selector. Ids 4 and 5 lock the reference and registry fields and change the action code
	 * written by create. Ids 2, 4, 5 and 7 load existing values from docW.
	 */
	private int id;
		
	private documentWrapper docW;
	
	private Group grupo;
	
	/**
	 * Holds the Pais of the most recent flag dialog so its Aceptar listener can read it; each
	 * getPais call replaces it.
	 */
	private Pais pais;
	/**
	 * Read-only companions that show the looked-up name in parentheses, or "(DESCONOCIDO)" when
	 * the lookup returns a blank name.
	 */
	private Campo nmSitio, nmBandera;
	
	private Image logo;
	
	private Font fuente;
	
	/**
	 * Receives the view switch when the manifest type selection changes.
	 */
	private Locaciones loc;
	
	public OpTransporte(Composite parent, Documento documento, int id, documentWrapper docW, 
			Image logo, Font fuente, Locaciones loc) {
		
		this.parent = parent;		
		this.documento = documento;
		this.id = id;
		this.docW = docW;
		this.logo = logo;
		this.fuente = fuente;
		this.loc = loc;
		
		init();
		
	}
	
	/**
	 * grupo is created in init, which the constructor runs, so this can be called any time after
	 * construction.
	 */
	public void setPropiedades(int x, int y, int l, int a) {
		
		grupo.setBounds(new Rectangle(x, y, l, a));
		
	}
	
	public void init() {
		
		grupo = new Group(parent, SWT.NULL);
		
		nroRef = new Campo(grupo);
		nroRef.setEtiqueta("N° Referencia");
		nroRef.getEtiqueta().setFont(fuente);
		nroRef.getCaja().setTextLimit(15);
		
		nroAcep = new Campo(grupo);
		nroAcep.setEtiqueta("N° Aceptación");	
		nroAcep.getEtiqueta().setFont(fuente);
		
		tpMFTO = new Lista(grupo, Util.getListado("tipo-mfto.properties"));
		tpMFTO.setEtiqueta("Tipo Manifiesto");
		// Only the values "I" and "S" switch the Locaciones view; any other selection leaves it as
		// it was.
		tpMFTO.getLista().addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				if (tpMFTO.getText().equals("I")) {
					loc.vistaPD();
				}else if (tpMFTO.getText().equals("S")) {
					loc.vistaPE();
				}
			}
		});
		
		condCarga = new Lista(grupo, Util.getListado("s-n.properties"));
		condCarga.setEtiqueta("Condición Carga");
		
		viaje = new Campo(grupo);
		viaje.setEtiqueta("Viaje");                        
		viaje.getCaja().setTextLimit(30);
                             
		sitio = new Campo(grupo);
		sitio.setPropiedades(310, 115, 80, 70);
		sitio.setEtiqueta("Sitio Atraque");	
		sitio.getCaja().setTextLimit(15);
		
		Button buscar = new Button(grupo, SWT.NULL);
		buscar.setSize(40, 20);
		buscar.setLocation(463, 112);
		buscar.setText("Buscar");
		buscar.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		buscar.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				// The typed code is converted with locacion.util.Util.getSelected against
				// sitios.properties, and the resulting int preselects the site in the dialog.
				getSitio(locacion.util.Util.getSelected(sitio.getText(), "sitios.properties", "#"));
			}	
		});
		
		nmSitio = new Campo(grupo, SWT.NULL);
		nmSitio.setPropiedades(507, 118, 0, 290);
		nmSitio.setEditable(false);
		
		nmNave = new Campo(grupo);
		nmNave.setPropiedades(310, 40, 80, 305);
		nmNave.setEtiqueta("Nombre Nave");
		nmNave.getCaja().setTextLimit(50);
		
		regNave = new Campo(grupo);	
		regNave.setPropiedades(310, 65, 80, 305);
		regNave.setEtiqueta("Registro Nave");	
		regNave.getCaja().setTextLimit(10);
		
		// Static hint shown beside the registry field; it is neither loaded nor written by create.
		Campo reg = new Campo(grupo, SWT.NULL);
		reg.setPropiedades(698, 68, 0, 105);
		reg.setText("(Código IMO/LLOYD)");
		reg.setEditable(false);	
		
		bandera = new Campo(grupo);
		bandera.setPropiedades(310, 90, 80, 70);
		bandera.setEtiqueta("Bandera");
		bandera.getCaja().setTextLimit(2);
		
		// Reuses the local variable for a second button; the first button stays in grupo.
		buscar = new Button(grupo, SWT.NULL);
		buscar.setSize(40, 20);
		buscar.setLocation(463, 87);
		buscar.setText("Buscar");
		buscar.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				getPais(locacion.util.Util.getSelected(bandera.getText(), "paises.properties", "-"));
			}
		});
		buscar.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		
		nmBandera = new Campo(grupo, SWT.NULL);
		nmBandera.setPropiedades(507, 93, 0, 290);
		nmBandera.setEditable(false);
		
		servicio = new Lista(grupo, Util.getListado("servicio.properties"));
		servicio.setPropiedades(310, 15, 80, 305);
		servicio.setEtiqueta("Servicio");
		
		// Only the reference numbers and the registry are locked; every other field stays editable
		// in these modes.
		if (id == 4 || id == 5) {
			
			nroAcep.setEditable(false);
			nroRef.setEditable(false);
			regNave.setEditable(false);
			
			
		}
		
		// Ids other than these skip load and use the four-row layout with blank fields.
		if (id == 2 || id == 4 || id == 5 || id == 7) {
			
			load();
			
		}else {
			
			nroRef.setPropiedades(10, 30, 90, 170);
			tpMFTO.setPropiedades(10, 55, 90, 170);
			condCarga.setPropiedades(10, 80, 90, 170);
			viaje.setPropiedades(10, 105, 90, 170);
			
		}	
	}
	
	private void getSitio(int select){
		Display display = grupo.getDisplay();

		// The application-modal style blocks other windows, but shell.open returns at once.
		// getSitio therefore ends before the user chooses, and the result reaches the form only
		// through the Aceptar listener.
		final Shell shell = new Shell(display,SWT.APPLICATION_MODAL | SWT.CLOSE);
		shell.setSize(480, 145);
		shell.setText("Búsqueda de Sitio Atraque");
		Util.centraVentana(shell);
		
		shell.setImage(logo);
		
		// Declared final so the anonymous listener can read the chosen site.
		final Sitio s = new Sitio(shell);
		s.setCDSitio(select);
	
		Button seleccionar = new Button(shell, SWT.NULL);
		seleccionar.setSize(80, 25);
		seleccionar.setLocation(157,80);
		seleccionar.setText("Aceptar");
		seleccionar.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		seleccionar.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				// The code is copied even when the name is blank; a non-blank name is shown
				// lowercased inside parentheses.
				sitio.setText(s.getCDSitio());
				if (!s.getNMSitio().trim().equals("")) {
					nmSitio.setText("(" + s.getNMSitio().toLowerCase() + ")");
				}else {
					nmSitio.setText("(DESCONOCIDO)");
				}
				shell.close();
			}
		});
		
		Button cerrar = new Button(shell, SWT.NULL);
		cerrar.setSize(80, 25);
		cerrar.setLocation(243,80);
		cerrar.setText("Cerrar");
		cerrar.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		cerrar.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {				
				shell.close();
			}
		});		
		shell.open();
		
	}
	
	private void getPais(int select){
		Display display = grupo.getDisplay();

		final Shell shell = new Shell(display,SWT.APPLICATION_MODAL | SWT.CLOSE);
		shell.setSize(300, 155);
		shell.setText("Búsqueda de Bandera");
		Util.centraVentana(shell);
		
		shell.setImage(logo);
		
		// Stored in a field rather than a local, and replaced on each call.
		pais = new Pais(shell,"de la Bandera");	
		
		pais.setCDPais(select);
		
		Button seleccionar = new Button(shell, SWT.NULL);
		seleccionar.setSize(80, 25);
		seleccionar.setLocation(67,90);
		seleccionar.setText("Aceptar");
		seleccionar.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		seleccionar.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				bandera.setText(pais.getCDPais());
				if (!pais.getNMPais().trim().equals("")) {
					// Unlike the site name, the country name is shown without lowercasing.
					nmBandera.setText("(" + pais.getNMPais() + ")");
				}else {
					nmBandera.setText("(DESCONOCIDO)");
				}
				shell.close();
			}
		});
		
		Button cerrar = new Button(shell, SWT.NULL);
		cerrar.setSize(80, 25);
		cerrar.setLocation(153,90);
		cerrar.setText("Cerrar");
		cerrar.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
		cerrar.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {				
				shell.close();
			}
		});		
		shell.open();
		
	}
	
	private void load() {
		
		try {
			
			// For ids 2 and 7, the original reference is preferred over the current one, and only
			// nroRef is filled.
			if (id == 2 || id == 7) {
				
				if (docW.existAttribute("numero-referencia-original")) {
				
					nroRef.setText(docW.getAttribute("numero-referencia-original"));
				
				}else if (docW.existAttribute("numero-referencia")) {
					
					nroRef.setText(docW.getAttribute("numero-referencia"));
				}
				
				nroRef.setPropiedades(10, 30, 90, 170);
				tpMFTO.setPropiedades(10, 55, 90, 170);
				condCarga.setPropiedades(10, 80, 90, 170);
				viaje.setPropiedades(10, 105, 90, 170);
			
			}else {
				
				// For ids 4 and 5, an existing original reference goes to nroRef and the current
				// one to nroAcep. A five-row layout then starts at y 15 (rows at 15, 40, 65, 90,
				// 115) instead of the four-row 30, 55, 80, 105.
				if (docW.existAttribute("numero-referencia-original")) {
					
					nroAcep.setText(docW.getAttribute("numero-referencia"));
					nroRef.setText(docW.getAttribute("numero-referencia-original"));
					
					nroRef.setPropiedades(10, 15, 90, 170);
					nroAcep.setPropiedades(10, 40, 90, 170);
					tpMFTO.setPropiedades(10, 65, 90, 170);
					condCarga.setPropiedades(10, 90, 90, 170);
					viaje.setPropiedades(10, 115, 90, 170);
					
				}else {
					
					if (docW.existAttribute("numero-referencia")) {
						nroRef.setText(docW.getAttribute("numero-referencia"));
					}
					
					nroRef.setPropiedades(10, 30, 90, 170);
					tpMFTO.setPropiedades(10, 55, 90, 170);
					condCarga.setPropiedades(10, 80, 90, 170);
					viaje.setPropiedades(10, 105, 90, 170);
				}
			}
			
			if (docW.existAttribute("tipo-manifiesto")) {
				// The stored value is turned into a selection index through tipo-mfto.properties,
				// the same list that filled the combo in init.
				tpMFTO.setSeleccion(Util.getSelected(docW.getAttribute("tipo-manifiesto"), "tipo-mfto.properties"));
			}
			
			if (docW.existAttribute("cond-carga")) {
				condCarga.setSeleccion(Util.getSelected(docW.getAttribute("cond-carga"), "s-n.properties"));
			}
			
			if (docW.existAttribute("sitio-atraque")) {
				
				sitio.setText(docW.getAttribute("sitio-atraque"));
				// Resolves the name from the stored code with the static Sitio.getNMSitio and uses
				// the same display rule as the site dialog.
				if (!Sitio.getNMSitio(docW.getAttribute("sitio-atraque")).trim().equals("")) {
					nmSitio.setText("(" + Sitio.getNMSitio(docW.getAttribute("sitio-atraque")).toLowerCase() + ")");
				}else {
					nmSitio.setText("(DESCONOCIDO)");
				}
			}
			
			
			// Only the first item of the container is read. If the container is empty, nextElement
			// throws NoSuchElementException, and the catch below leaves the vessel fields
			// untouched.
			if (docW.existContainer("OpTransporte")) {
				
				AttrContainer atc = docW.getContainer("OpTransporte");			
				Enumeration enm = atc.getItems();
				ContainerItem ci = (ContainerItem) enm.nextElement();
				Properties prop = ci.getAttributes();
				viaje.setText((String) prop.get("viaje"));
				nmNave.setText((String) prop.get("nombre-nave"));
				regNave.setText((String) prop.get("registro-nave"));
				bandera.setText((String) prop.get("bandera-nave"));
				if (!Pais.getNMPais((String) prop.get("bandera-nave")).trim().equals("")) {
					nmBandera.setText("(" + Pais.getNMPais((String) prop.get("bandera-nave")) + ")");
				}else {
					nmBandera.setText("(DESCONOCIDO)");
				}
				
				servicio.setSeleccion(Util.getSelected((String) prop.get("servicio"), "servicio.properties"));
				
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public int create() {
		
		ObjectFactory objFactory = new ObjectFactory();
		// valid is the return value. oblig records the first missing field (1 to 9), and loop
		// makes the do-while run exactly once.
		int valid = 0;
		int oblig = 0;
		int loop = 0;
		
		try {
		
			// single pass; break leaves at the first missing mandatory field
			do {
				
				DocumentoType.OpTransporteType opTransTp = objFactory.createDocumentoTypeOpTransporteType();
				DocumentoType.OpTransporteType.OptransporteType optransTp = objFactory.createDocumentoTypeOpTransporteTypeOptransporteType();
								
				// At least one of the acceptance and reference numbers is required, and acceptance
				// wins. Example: nroAcep "123" with nroRef "ABC" stores NumeroReferencia "123".
				if (nroAcep.getText().trim().equals("") && nroRef.getText().trim().equals("")) {
		    		
		    		oblig = 1;
		    		break;
		    		
		    	}else {
		    		
		    		if (!nroAcep.getText().trim().equals("")){
		    			
		    			documento.setNumeroReferencia(nroAcep.getText().trim());
		    		
		    		}else if (!nroRef.getText().trim().equals("")) {
		    		
		    			documento.setNumeroReferencia(nroRef.getText().trim());
		    			
		    		}
		    	}
				
				// Each failed check breaks out, but values from earlier checks are already on
				// documento. Example: a blank site leaves the reference, manifest type and cargo
				// condition written, with oblig 4.
				if (tpMFTO.getText().trim().equals("")) {
					
					oblig = 2;
					break;
					
				}else {
					
					documento.setTipoManifiesto(tpMFTO.getText().trim());
					
				}
				
				if (condCarga.getText().trim().equals("")) {
					
					oblig = 3;
					break;
					
				}else {
					
					documento.setCondCarga(condCarga.getText().trim());
					
				}
				
				if (sitio.getText().trim().equals("")) {
					
					oblig = 4;
					break;
					
				}else {
					
					documento.setSitioAtraque(sitio.getText().trim());
					
				}
				
				if (regNave.getText().trim().equals("")) {
					
					oblig = 5;
					break;
					
				}else {
					
					optransTp.setRegistroNave(regNave.getText().trim());
					
				}
				
				if (nmNave.getText().trim().equals("")) {
					oblig = 6;
					break;
				}else {
					optransTp.setNombreNave(nmNave.getText().trim());
				}
				
				if (bandera.getText().trim().equals("")) {
					oblig = 7;
					break;
				}else {
					optransTp.setBanderaNave(bandera.getText().trim());
				}
				
				if (servicio.getText().trim().equals("")) {
					oblig = 8;
					break;
				}else {
					optransTp.setServicio(servicio.getText().trim());
				}
				
				if (viaje.getText().trim().equals("")) {
					
					oblig = 9;
					break;
				
				}else {
					
					optransTp.setViaje(viaje.getText().trim());
					
				}
				
				// The OpTransporte block is attached only after all nine checks pass, so a break
				// never attaches partial vessel data.
				opTransTp.setOptransporte(optransTp);
				documento.setOpTransporte(opTransTp);
				
				// Ids 4 and 5 also write nroRef as the original reference, with action "M" for 4
				// and "A" for 5; all other ids write "I".
				if (id != 4 && id != 5) {
					
					documento.setTipoAccion("I");
					
				}else {
					
					documento.setNumeroReferenciaOriginal(nroRef.getText().trim());
					
					if (id == 4) {
						
						documento.setTipoAccion("M");
						
					}else if (id == 5) {
						
						documento.setTipoAccion("A");
						
					}
				}
				
				// Reached only when no check broke out; loop 1 ends the single pass.
				valid = 1;
				loop = 1;
					
			}while(loop < 1);
			
			// Maps the oblig code to the message for its field; oblig 0 means success and shows no
			// box.
			if (oblig != 0) {
	    		
	    		MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
					msnBox.setText("SIDEMAR");
					
					switch(oblig) {
						case 1:
							msnBox.setMessage("Debe ingresar N° Referencia");
							break;
						case 2:
							msnBox.setMessage("Debe ingresar Tipo Manifiesto");
							break;
						case 3:
							msnBox.setMessage("Debe ingresar Condición Carga");
							break;
						case 4:
							msnBox.setMessage("Debe ingresar Sitio Atraque");
							break;
						case 5:
							msnBox.setMessage("Debe ingresar Registro Nave");
							break;
						case 6:
							msnBox.setMessage("Debe ingresar Nombre Nave");
							break;
						case 7:
							msnBox.setMessage("Debe ingresar Bandera");
							break;
						case 8:
							msnBox.setMessage("Debe ingresar Servicio");
							break;
						case 9:
							msnBox.setMessage("Debe ingresar Viaje");
							break;
					}
					
					msnBox.open();
	    	}
		}catch(Exception e) {
			
			e.printStackTrace();
			
			// An unexpected exception shows a generic message, and the method still returns valid
			// as it stood.
			MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
				msnBox.setText("SIDEMAR");
				msnBox.setMessage("Error en el ingreso de datos");
				msnBox.open();
		}
		
		// Returns 1 only when every field was present and documento was fully updated; otherwise
		// returns 0.
		return valid;
	}

}
