/*
 * Builds the "Fechas" group of a manifest form, with three date fields (emission, arrival and
 * departure), and writes them into a Documento. The constructor runs init, which lays out the
 * fields and two calendar buttons. For form ids 2, 4, 5 and 7, init also makes arrival and
 * departure editable and fills them from the document wrapper through load. The calendar buttons
 * go through getCalendario, which seeds a dialog with the current text and writes the chosen value
 * back. create checks the fields in a fixed order and, if they pass, stores the non-blank ones as
 * FechasType entries on the Documento; it returns 1 on success and 0 otherwise.
 */
package mfto.gui.componentes;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Properties;

import maritimo.util.Campo;
import maritimo.util.SWTCalendarDialog;
import maritimo.util.Util;

import mfto.schema.Documento;
import mfto.schema.DocumentoType;
import mfto.schema.ObjectFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;

public class Fechas{

    private Composite parent;
    private Group comp;
    private Campo fcZarpe;
    private Campo fcEmision;
    private Campo fcArribo;
    /**
     * Target of create: a successful check replaces its Fechas with the entries built from the
     * fields.
     */
    private Documento documento;
    /**
     * Form mode. The values 2, 4, 5 and 7 unlock arrival and departure and trigger load. Any other
     * value leaves them read-only until a date is picked from a calendar.
     */
    private int id;
    /**
     * Source of previously saved values; only load reads it.
     */
    private documentWrapper docW;
    private Image logo;
    private Font fuente;

    public Fechas(Composite parent, Documento documento, int id, documentWrapper docW, Image logo, Font fuente){
        this.parent = parent;
        this.documento = documento;
        this.id = id;
        this.docW = docW;
        this.logo = logo;
        this.fuente = fuente;
        init();
    }

    /**
     * Sets the group's bounds. The group exists as soon as the constructor has run init, so this
     * can be called right after construction.
     */
    public void setPropiedades(int x, int y, int l, int a){
        comp.setBounds(new Rectangle(x,y,l,a));
    }

    public void init(){
        comp = new Group(parent, SWT.NULL);
        comp.setText("Fechas");
        comp.setFont(fuente);

        fcEmision = new Campo(comp,SWT.NULL);
        fcEmision.setPropiedades(10, 20, 40, 80);
        fcEmision.setEtiqueta("Emisi\u00f3n:");
        // Emission starts with the current date and stays read-only. create later requires it to
        // match dd-MM-yyyy, and load replaces it only when id is 7.
        fcEmision.setText(Util.getDate(3,Calendar.getInstance()));
        fcEmision.setEditable(false);
        fcEmision.getCaja().setTextLimit(16);
        fcEmision.getCaja().setLocation(52,20);
        fcEmision.getCaja().setForeground(new Color(parent.getDisplay(),0,51,153));
        fcEmision.getCaja().setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));

        fcArribo = new Campo(comp);
        fcArribo.setPropiedades(10, 45, 40, 110);
        fcArribo.setEtiqueta("Arribo");
        fcArribo.getCaja().setTextLimit(16);

        // Outside the editing ids the box can't be typed into, but the calendar button below still
        // works, and getCalendario makes the field editable once a date is chosen.
        if ((id != 2) && (id != 4) && (id != 5) && (id != 7)){
            fcArribo.setEditable(false);
        }

        // One calendar image for both buttons, released with the group.
        final Image calendario = new Image(parent.getDisplay(),"src/img/calendar3.jpg");
        comp.addListener(SWT.Dispose, new Listener(){
            public void handleEvent(Event event){
                calendario.dispose();
            }
        });

        Button boton = new Button(comp,SWT.NULL);
        boton.setSize(20,20);
        boton.setLocation(163,42);
        boton.setImage(calendario);
        boton.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                // Passes 3, so the dialog is seeded from the arrival text and its result goes to
                // arrival.
                getCalendario(3);
            }
        });

        fcZarpe = new Campo(comp);
        fcZarpe.setPropiedades(210, 45, 40, 110);
        fcZarpe.setEtiqueta("Zarpe");
        fcZarpe.getCaja().setTextLimit(16);

        if ((id != 2) && (id != 4) && (id != 5) && (id != 7)){
            fcZarpe.setEditable(false);
        }

        boton = new Button(comp,SWT.NULL);
        boton.setSize(20,20);
        boton.setLocation(363,42);
        boton.setImage(calendario);
        boton.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                getCalendario(1);
            }
        });

        // Runs only after both fields exist, because load writes into fcZarpe and fcArribo.
        if ((id == 2) || (id == 4) || (id == 5) || (id == 7)){
            load();
        }
    }

    // tpFecha: 1 = zarpe, 2 = emision, otro = arribo
    private void getCalendario(int tpFecha){
        // Seeds the dialog with the field's current text when that text is not empty. No caller in
        // this class passes 2, so the emission case seeds nothing.
        SWTCalendarDialog cal = new SWTCalendarDialog(comp);

        switch(tpFecha){
            case 1:{
                if (!fcZarpe.getText().equals("")){
                    cal.setFecha(fcZarpe.getText());
                }
                break;
            }

            case 2:{

                break;
            }

            case 3:{
                if (!fcArribo.getText().equals("")){
                    cal.setFecha(fcArribo.getText());
                }
                break;
            }

            default:{

            }
        }

        // A non-null result from getCalendar is written back. A locked arrival or departure field
        // is made editable first, so the chosen value can be corrected by hand. A null result
        // leaves every field untouched.
        cal.open();
        if (cal.getCalendar() != null){
            if (tpFecha == 1){
                fcZarpe.setEditable(true);
                fcZarpe.setText(cal.getCalendar());
            }else if (tpFecha == 2){
                fcEmision.setText(cal.getCalendar());
            }else{
                fcArribo.setEditable(true);
                fcArribo.setText(cal.getCalendar());
            }
        }
    }

    /**
     * Copies saved dates from the wrapper's "Fechas" container by each item's nombre attribute:
     * FZARPE fills departure, FARRIBO fills arrival, and FEM overwrites emission only for id 7, so
     * other editing modes keep the current date. A missing container leaves the fields as init set
     * them. Any exception, such as an item without nombre, is printed and ends the loop, keeping
     * whatever was already copied.
     */
    private void load(){
        try{
            if (!docW.existContainer("Fechas")){
                return;
            }

            AttrContainer atc = docW.getContainer("Fechas");
            for (Enumeration enm = atc.getItems(); enm.hasMoreElements(); ){
                ContainerItem ci = (ContainerItem)enm.nextElement();
                Properties prop = ci.getAttributes();
                if (prop.get("nombre").equals("FZARPE")){
                    fcZarpe.setText((String)prop.get("valor"));
                }if (prop.get("nombre").equals("FARRIBO")){
                    fcArribo.setText((String)prop.get("valor"));
                }if ((prop.get("nombre").equals("FEM")) && (id == 7)){
                    fcEmision.setText((String)prop.get("valor"));
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns 1 only after the Documento's Fechas has been set. Every validation failure shows
     * exactly one message box and returns 0.
     */
    public int create(){
        ObjectFactory objFactory = new ObjectFactory();
        int valid = 0;
        int cont = 0;
        String fecha = new String();

        try{
            DocumentoType.FechasType fchsTp = objFactory.createDocumentoTypeFechasType();
            DocumentoType.FechasType.FechaType fchTp = null;

            // Checks run in order and stop at the first failure. Emission must parse as
            // dd-MM-yyyy. Then arrival and departure, each when not blank, must parse as
            // dd-MM-yyyy HH:mm, and only then is the pair compared. For example, an arrival typed
            // without its time part fails at the arrival check, and departure is never examined.
            if (Util.isFechaValida(fcEmision.getText().trim(), "dd-MM-yyyy")){
                if ((!Util.isFechaValida(fcArribo.getText().trim(), "dd-MM-yyyy HH:mm")) && (!fcArribo.getText().trim().equals(""))){
                    MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
                    msnBox.setText("Fechas");
                    msnBox.setMessage("El formato de la Fecha de Arribo es inv\u00e1lido. Debe ser [dd-MM-aaaa HH:mm]");
                    msnBox.open();
                }else if ((!Util.isFechaValida(fcZarpe.getText().trim(), "dd-MM-yyyy HH:mm")) && (!fcZarpe.getText().trim().equals(""))){
                    MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
                    msnBox.setText("Fechas");
                    msnBox.setMessage("El formato de la Fecha de Zarpe es inv\u00e1lido. Debe ser [dd-MM-aaaa HH:mm]");
                    msnBox.open();
                }else if ((!Util.isFechaMayor(fcArribo.getText(), fcZarpe.getText(), "dd-MM-yyyy HH:mm"))
                           && (!fcArribo.getText().trim().equals("")) && (!fcZarpe.getText().trim().equals(""))){
                    MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
                    msnBox.setText("Fechas");
                    msnBox.setMessage("La Fecha de Arribo debe ser MENOR que la Fecha de Zarpe");
                    msnBox.open();
                }else{
                    // Entries are added in the order FZARPE, FEM, FARRIBO, with trimmed values.
                    // cont counts them, so a form with nothing to save is rejected below.
                    if (!fcZarpe.getText().trim().equals("")){
                        fchTp = objFactory.createDocumentoTypeFechasTypeFechaType();
                        fchTp.setNombre("FZARPE");
                        fchTp.setValor(fcZarpe.getText().trim());
                        fchsTp.getFecha().add(fchTp);
                        cont ++;
                    }

                    if (!fcEmision.getText().trim().equals("")){
                        fchTp = objFactory.createDocumentoTypeFechasTypeFechaType();
                        fchTp.setNombre("FEM");
                        fchTp.setValor(fcEmision.getText().trim());
                        fchsTp.getFecha().add(fchTp);
                        cont ++;
                    }

                    if (!fcArribo.getText().trim().equals("")){
                        fchTp = objFactory.createDocumentoTypeFechasTypeFechaType();
                        fchTp.setNombre("FARRIBO");
                        fchTp.setValor(fcArribo.getText().trim());
                        fchsTp.getFecha().add(fchTp);
                        cont ++;
                    }

                    // The FechasType is attached to the Documento only when it holds at least one
                    // entry.
                    if (cont != 0){
                        documento.setFechas(fchsTp);
                        valid = 1;
                    }else{
                        MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
                        msnBox.setText("Fechas");
                        msnBox.setMessage("Debe ingresar Fechas");
                        msnBox.open();
                    }
                }
            }else{
                MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
                msnBox.setText("Fechas");
                msnBox.setMessage("El formato de la Fecha de Emisi\u00f3n es inv\u00e1lido. Debe ser [dd-MM-aaaa]");
                msnBox.open();
            }

        }catch(Exception e){
            // Any exception from the schema factory or the date helpers ends up here. It is
            // reported as a format error, and create returns 0.
            e.printStackTrace();
            MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
            msnBox.setText("Fechas");
            msnBox.setMessage("El formato de la " + fecha + " es inv\u00e1lido");
            msnBox.open();
        }

        return valid;
    }
}
