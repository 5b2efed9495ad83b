/*
 * Builds the "Locaciones" group of a manifest form and writes one port into a Documento. The group
 * holds two port pairs, disembarkation and embarkation, each with a five-character code, a lookup
 * button and a free-text description. The constructor runs init, which lays out both pairs; for
 * form ids 2, 4, 5 and 7 it fills them from the document wrapper through load, while other ids
 * lock the embarkation pair. The Buscar buttons open a modal dialog through getLocacion, and its
 * Aceptar button copies the chosen code and description back with setLocacion. create reads the
 * manifest type from the Documento: "I" saves the disembarkation port as PD, and "S" saves the
 * embarkation port as PE.
 */
package mfto.gui.componentes;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.util.Enumeration;
import java.util.Properties;

import locacion.inicio.Locacion;
import locacion.util.Util;

import maritimo.util.Campo;

import mfto.schema.Documento;
import mfto.schema.DocumentoType;
import mfto.schema.ObjectFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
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

public class Locaciones{
    private Composite parent;    
    private int x;
    private int y;

    // Puerto de Desembarque
    private Campo ptoDes;
    private Campo obsPD;
    private Button buscarPD;

    // Puerto de Embarque
    private Campo ptoEmb;
    private Campo obsPE;
    private Button buscarPE;
    private Documento documento;
    private int id;
    private Group comp;
    /**
     * Dialog and lookup widget of the most recently opened search. Each getLocacion call replaces
     * both, and setLocacion reads loc from this field.
     */
    private Shell shell2;
    private Locacion loc;
    private documentWrapper docW;
    private Image logo;
    private Font fuente;

    public Locaciones(Composite parent, Documento documento, int id, documentWrapper docW, Image logo, Font fuente){
        this.parent = parent;
        this.documento = documento;
        this.id = id;
        this.docW = docW;
        this.logo = logo;
        this.fuente = fuente;        
        init();
    }

    /**
     * Builds no widgets and leaves every field null.
     */
    public Locaciones(){

    }

    public void setPropiedades(int x, int y, int l, int a){
        comp.setBounds(new Rectangle(x,y,l,a));
    }

    public void init(){
        comp = new Group(parent, SWT.NULL);
        comp.setText("Locaciones");
        comp.setFont(fuente);

        // Puerto de Descarga
        ptoDes = new Campo(comp);
        ptoDes.setPropiedades(10,20,70,60);
        ptoDes.setEtiqueta("Desembarque");
        // Port codes are capped at five characters, the value create upper-cases and stores.
        ptoDes.getCaja().setTextLimit(5);

        buscarPD = new Button(comp, SWT.NULL);
        buscarPD.setSize(40,20);
        buscarPD.setLocation(143,17);
        buscarPD.setText("Buscar");
        buscarPD.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
        buscarPD.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                if (ptoDes.getText().trim().length() > 1){
                    // The first two characters of the code choose the properties file, e.g.
                    // "ABXYZ" reads "AB.properties". A field with fewer than two characters opens
                    // the search with 0.
                    getLocacion(1, "CL", Util.getSelected(ptoDes.getText(), ptoDes.getText().substring(0,2)+".properties","#"));
                }else{
                    getLocacion(1, "CL", 0);
                }
            }
        });

        obsPD = new Campo(comp);
        obsPD.setPropiedades(195, 20, 0, 195);
        obsPD.setText("<Descripci\u00f3n>");
        obsPD.getCaja().setTextLimit(255);
        // The placeholder is cleared on focus only while the box is editable, so locked fields
        // keep showing it. create treats a description still equal to the placeholder as not
        // entered.
        obsPD.getCaja().addFocusListener(new FocusListener(){
            public void focusGained(FocusEvent e){
                if ((obsPD.getCaja().getEditable()) && (obsPD.getText().equals("<Descripci\u00f3n>"))){
                     obsPD.setText("");
                }
            }

            public void focusLost(FocusEvent e){

            }
        });

        // Puerto de Embarque
        ptoEmb = new Campo(comp);
        ptoEmb.setPropiedades(10,45,70,60);
        ptoEmb.setEtiqueta("Embarque");
        ptoEmb.getCaja().setTextLimit(5);

        buscarPE = new Button(comp, SWT.NULL);
        buscarPE.setSize(40,20);
        buscarPE.setLocation(143,42);
        buscarPE.setText("Buscar");
        buscarPE.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
        buscarPE.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                // Same lookup as the disembarkation button, but with campo 2, so the result fills
                // the embarkation pair.
                if (ptoEmb.getText().trim().length() > 1){
                    getLocacion(2, "CL", Util.getSelected(ptoEmb.getText(), ptoEmb.getText().substring(0,2)+".properties", "#"));
                }else{
                    getLocacion(2, "CL", 0);
                }
            }
        });

        obsPE = new Campo(comp);
        obsPE.setPropiedades(195, 45, 0, 195);
        obsPE.setText("<Descripci\u00f3n>");
        obsPE.getCaja().setTextLimit(255);
        obsPE.getCaja().addFocusListener(new FocusListener(){
            public void focusGained(FocusEvent e){
                if ((obsPE.getCaja().getEditable()) && (obsPE.getText().equals("<Descripci\u00f3n>"))){
                    obsPE.setText("");
                }
            }

            public void focusLost(FocusEvent e){

            }
        });

        // Ids outside 2, 4, 5 and 7 lock only the embarkation pair; the disembarkation pair stays
        // open. For the editing ids, load decides from the manifest type which single pair stays
        // editable.
        if ((id != 2) && (id != 4) && (id != 5) && (id != 7)){
            ptoEmb.getCaja().setEditable(false);
            buscarPE.setEnabled(false);
            obsPE.setEditable(false);
        }else{
           load();
        }
    }

    // campo: 1 = desembarque, otro = embarque
    private void getLocacion(int campo, String cdPais, int cdLoc){
        // Each call builds a new application-modal shell and a Locacion for country "CL" with
        // cdLoc preselected, then returns right after open. The selection happens later, in the
        // button listeners. The Aceptar listener captures campo, so campo must stay effectively
        // final.
        shell2 = new Shell(comp.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
        shell2.setSize(250,155);
        shell2.setText("Puerto Nacional");
        maritimo.util.Util.centraVentana(shell2);
        shell2.setImage(logo);
        loc = new Locacion(shell2, cdPais, "el Puerto");
        loc.setCDLocacion(cdLoc);

        Button seleccionar = new Button(shell2,SWT.NULL);
        seleccionar.setSize(80,25);
        seleccionar.setLocation(42,90);
        seleccionar.setText("Aceptar");
        seleccionar.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
        seleccionar.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                // The choice is copied before close disposes the dialog.
                setLocacion(campo);
                shell2.close();
            }
        });

        Button cerrar = new Button(shell2,SWT.NULL);
        cerrar.setSize(80,25);
        cerrar.setLocation(128,90);
        cerrar.setText("Cerrar");
        cerrar.setFont(new Font(parent.getDisplay(), "Tahoma", 8, SWT.NORMAL));
        cerrar.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                shell2.close();
            }
        });

        shell2.open();
    }

    private void setLocacion(int campo){
        // campo 1 writes the code and description into the disembarkation pair; any other value
        // writes the embarkation pair.
        if (campo == 1){
            ptoDes.setText(loc.getCDLocacion());
            obsPD.setText(loc.getLocDescripcion());
        }else{
            ptoEmb.setText(loc.getCDLocacion());
            obsPE.setText(loc.getLocDescripcion());
        }
    }

    /**
     * Opens the disembarkation pair and locks the embarkation pair. load calls this for manifest
     * type "I", and vistaPE is its mirror for "S".
     */
    public void vistaPD(){
        ptoDes.setEditable(true);
        obsPD.setEditable(true);
        buscarPD.setEnabled(true);
        ptoEmb.setEditable(false);
        obsPE.setEditable(false);
        buscarPE.setEnabled(false);
    }

    public void vistaPE(){
        ptoEmb.setEditable(true);
        obsPE.setEditable(true);
        buscarPE.setEnabled(true);
        ptoDes.setEditable(false);
        obsPD.setEditable(false);
        buscarPD.setEnabled(false);
    }

    /**
     * Reads tipo-manifiesto from the wrapper and copies only the item that matches it, PD for "I"
     * and PE for "S", stopping at the first match. Any other type loads nothing and leaves both
     * pairs as init set them. Exceptions are printed and swallowed.
     */
    private void load(){
        try{
            if (!docW.existContainer("Locaciones")){
                return;
            }

            String tpMF = docW.getAttribute("tipo-manifiesto");
            AttrContainer atc = docW.getContainer("Locaciones");

            for (Enumeration enm = atc.getItems(); enm.hasMoreElements(); ){
                ContainerItem ci = (ContainerItem)enm.nextElement();
                Properties prop = ci.getAttributes();

                if ((prop.get("nombre").equals("PD")) && (tpMF.equals("I"))){
                    ptoDes.setText((String)prop.get("codigo"));
                    obsPD.setText((String)prop.get("descripcion"));
                    break;
                }else if ((prop.get("nombre").equals("PE")) && (tpMF.equals("S"))){
                    ptoEmb.setText((String)prop.get("codigo"));
                    obsPE.setText((String)prop.get("descripcion"));
                    break;
                }
            }

            if (tpMF.equals("I")){
                vistaPD();
            }else if (tpMF.equals("S")){
                vistaPE();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public int create(){
        ObjectFactory objFactory = new ObjectFactory();
        DocumentoType.LocacionesType locsTp;
        DocumentoType.LocacionesType.LocacionType locTp;
        int valid = 0;
        int cont = 0;

        try{
            locsTp = objFactory.createDocumentoTypeLocacionesType();
            String tpMF = documento.getTipoManifiesto();

            // For manifest type "I", only the disembarkation pair is saved, and only when its code
            // is not blank and its description is not the untouched placeholder; an empty
            // description still passes. The code is trimmed and upper-cased, so " abcde" becomes
            // "ABCDE".
            if ((!ptoDes.getText().trim().equals("")) && (!obsPD.getText().equals("<Descripci\u00f3n>")) && (tpMF.equals("I"))){
                locTp = objFactory.createDocumentoTypeLocacionesTypeLocacionType();
                locTp.setNombre("PD");
                locTp.setCodigo(ptoDes.getText().trim().toUpperCase());
                locTp.setDescripcion(obsPD.getText().trim());
                locsTp.getLocacion().add(locTp);
                cont ++;
            }

            // Mirrors the branch above for the embarkation pair under type "S". A type can't be
            // both "I" and "S", so at most one entry is added.
            if ((!ptoEmb.getText().trim().equals("")) && (!obsPE.getText().equals("<Descripci\u00f3n>")) && (tpMF.equals("S"))){
                locTp = objFactory.createDocumentoTypeLocacionesTypeLocacionType();
                locTp.setNombre("PE");
                locTp.setCodigo(ptoEmb.getText().trim().toUpperCase());
                locTp.setDescripcion(obsPE.getText().trim());
                locsTp.getLocacion().add(locTp);
                cont ++;
            }
            
            // With nothing added, the user is told which port is missing. A type other than "I" or
            // "S" gets no message, and create still returns 0.
            if (cont != 0){
                documento.setLocaciones(locsTp);
                valid = 1;
            }else{
                if (tpMF.equals("I")){
                    MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
                    msnBox.setText("Locaciones");
                    msnBox.setMessage("Debe ingresar Locaci\u00f3n de Desembarque");
                    msnBox.open();
                }else if (tpMF.equals("S")){
                    MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
                    msnBox.setText("Locaciones");
                    msnBox.setMessage("Debe ingresar Locaci\u00f3n de Embarque");
                    msnBox.open();
                }
            }

        }catch(Exception e){
            // Reached, for example, when the Documento has no manifest type, since tpMF.equals
            // then throws. The generic error message is shown and 0 is returned.
            e.printStackTrace();
            MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
            msnBox.setText("Locaciones");
            msnBox.setMessage("Error en el ingreso de datos");
            msnBox.open();
        }

        return valid;
    }
}
