/*
 * Drives Principal end to end through its widgets, the way a user would. Menu items are fired with
 * events, buttons are found by text or position, and text boxes are set directly. The test thread
 * owns the Display created in inicio, so each main call opens its windows and returns without
 * running its own loop. Every test works in documentos/ under the working directory, the same
 * folder that grabar and the saved-documents list use. Files present before a test are remembered,
 * so only the ones it creates are deleted afterward.
 */
package maritimo.gui.principal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Los trabajos por el cableado de Principal, como los abre el usuario. El Display es del hilo de
 * la prueba, asi main abre su ventana y vuelve.
 */
class PrincipalTest {

    /**
     * Relative path, so it resolves against the working directory, like Util.getPATH.
     */
    private static final Path DOCUMENTOS = Paths.get("documentos");
    private Display display;
    private List<String> previos;

    @BeforeEach
    void inicio() throws Exception {
        // Creating the Display here, before main runs, is what makes main find an existing Display
        // and return right after opening its window.
        display = Display.getDefault();
        Files.createDirectories(DOCUMENTOS);
        // Snapshot of the names present before the test; nuevos compares against it to find the
        // files written during the test.
        previos = Arrays.asList(DOCUMENTOS.toFile().list());
    }

    @AfterEach
    void fin() {
        // Disposing every shell leaves the Display without windows for the next test.
        for (Shell s : display.getShells()) {
            s.dispose();
        }
        for (File f : nuevos()) {
            f.delete();
        }
    }

    @Test
    void laVentanaPrincipalCreaUnFormularioConElEmisor() {
        // With no arguments main opens the menu window, which becomes the first shell.
        Principal.main(new String[0]);
        Shell principal = display.getShells()[0];
        MenuItem[] menus = principal.getMenuBar().getItems();
        assertEquals("Crear", menus[0].getText());
        assertEquals("Tramitados", menus[1].getText());

        // The first action under Crear opens a new-document form, and the RUT shows up in one of
        // its boxes already formatted.
        elegir(menus[0]);
        assertNotNull(buscar(c -> c instanceof Text && ((Text) c).getText().equals("76.543.210-3")));
    }

    @Test
    void laBusquedaDeSitioLlenaElFormulario() {
        Principal.main(new String[] {"1"});
        // The button is found by its position in the new form; its search window is accepted as
        // shown, and the code and name are then expected in the form's boxes.
        buscar(c -> c instanceof Button && c.getBounds().x == 463 && c.getBounds().y == 112).notifyListeners(SWT.Selection, new Event());
        clic("Aceptar");
        assertNotNull(buscar(c -> c instanceof Text && ((Text) c).getText().equals("VAP-1")));
        assertNotNull(buscar(c -> c instanceof Text && ((Text) c).getText().equals("(valparaiso muelle prat sitio 1)")));
    }

    @Test
    void unDocumentoAbiertoConId7SeGrabaConTodasSusSecciones() throws Exception {
        // Runs of whitespace are collapsed, so only the content is compared, not indentation or
        // line breaks.
        String original = Files.readString(Paths.get("src/test/resources/documento.xml")).replaceAll("\\s+", " ");
        // Id 7 loads the file into every section; saving it back must give the same content, with
        // tipo-accion "I".
        Principal.main(new String[] {"7", "src/test/resources/documento.xml"});
        clic("Grabar");

        documentWrapper grabado = new documentWrapper(nuevos().get(0).getPath());
        assertEquals("I", grabado.getAttribute("tipo-accion"));
        for (String seccion : new String[] {"OpTransporte", "Locaciones", "Fechas", "Participaciones", "Referencias", "Observaciones"}) {
            assertTrue(grabado.existContainer(seccion), seccion);
        }
        assertEquals(original, Files.readString(nuevos().get(0).toPath()).replaceAll("\\s+", " "));

        // Un RUT escrito sin formato se graba formateado, como queda en el campo.
        ((Text) buscar(c -> c instanceof Text && ((Text) c).getText().equals("76.543.210-3"))).setText("765432103");
        // Deleting the first save makes the next save the only new file again, so get(0) reads
        // that one.
        nuevos().get(0).delete();
        clic("Grabar");
        assertEquals(original, Files.readString(nuevos().get(0).toPath()).replaceAll("\\s+", " "));
    }

    @Test
    void unTramitadoSeModificaEnUnArchivoNuevo() throws Exception {
        Path original = DOCUMENTOS.resolve("prueba-original.xml");
        // The copy counts as new, so fin deletes it too.
        Files.copy(Paths.get("src/test/resources/documento.xml"), original);
        Principal.main(new String[0]);
        MenuItem tramitados = display.getShells()[0].getMenuBar().getItems()[1];
        elegir(tramitados);

        // The saved-documents table is the one with four columns.
        Table tabla = (Table) buscar(c -> c instanceof Table && ((Table) c).getColumnCount() == 4);
        TableItem fila = Arrays.stream(tabla.getItems()).filter(i -> i.getText(3).equals("prueba-original.xml")).findFirst().get();
        assertEquals("MF-2026-001", fila.getText(0));
        tabla.setSelection(fila);
        // Modificación reopens the selected file with id 4, and its reference number must show in
        // a visible box.
        clic("Modificaci\u00f3n");
        assertTrue(buscar(c -> c instanceof Text && ((Text) c).getText().equals("MF-2026-001")).getVisible());
        clic("Grabar");

        List<File> grabados = nuevos();
        // The copied original is also new, so it is removed from the list, leaving only the saved
        // file.
        grabados.removeIf(f -> f.getName().equals("prueba-original.xml"));
        documentWrapper modificado = new documentWrapper(grabados.get(0).getPath());
        assertEquals("M", modificado.getAttribute("tipo-accion"));
        // The saved modification carries the old reference as numero-referencia-original, while
        // the copied file keeps "I", so grabar never wrote over it.
        assertEquals("MF-2026-001", modificado.getAttribute("numero-referencia-original"));
        assertEquals("I", new documentWrapper(original.toString()).getAttribute("tipo-accion"));
    }

    @Test
    void unCodigoDeUnCaracterAbreLasBusquedasDePuertoYDeLugar() {
        Principal.main(new String[] {"1"});
        Control puertos = buscar(c -> c instanceof Group && ((Group) c).getText().equals("Locaciones"));
        ((Text) buscar(puertos, c -> c instanceof Text && c.getBounds().x == 80 && c.getBounds().y == 17)).setText("A");
        buscar(puertos, c -> c instanceof Button && c.getBounds().y == 17).notifyListeners(SWT.Selection, new Event());
        assertEquals("Puerto Nacional", ultima().getText());
        clic("Cerrar");
        CCombo tipo = (CCombo) buscar(c -> c instanceof CCombo && ((CCombo) c).indexOf("S") >= 0);
        // select alone sends no Selection event, so the listener is fired by hand after choosing
        // "S".
        tipo.select(tipo.indexOf("S"));
        tipo.notifyListeners(SWT.Selection, new Event());
        ((Text) buscar(puertos, c -> c instanceof Text && c.getBounds().x == 80 && c.getBounds().y == 42)).setText("B");
        buscar(puertos, c -> c instanceof Button && c.getBounds().y == 42).notifyListeners(SWT.Selection, new Event());
        assertEquals("Puerto Nacional", ultima().getText());
        clic("Cerrar");

        Control itinerario = buscar(c -> c instanceof Group && ((Group) c).getText().equals("Itinerario"));
        buscar(itinerario, c -> c instanceof Button && ((Button) c).getText().equals("Agregar")).notifyListeners(SWT.Selection, new Event());
        // The values go into the dialog's Text boxes in the order those boxes appear among its
        // children.
        String[] valores = {"A", "ARICA", "01-12-2026 08:00", "02-12-2026 18:00"};
        Control[] cajas = ultima().getChildren();
        for (int i = 0, j = 0; i < cajas.length; i++) {
            if (cajas[i] instanceof Text) {
                ((Text) cajas[i]).setText(valores[j++]);
            }
        }
        clic("Agregar");
        ((Table) buscar(itinerario, c -> c instanceof Table)).getItem(0).setChecked(true);
        buscar(itinerario, c -> c instanceof Button && ((Button) c).getText().equals("Modificar")).notifyListeners(SWT.Selection, new Event());
        assertEquals("Modificar item", ultima().getText());
        assertNotNull(buscar(c -> c instanceof Text && ((Text) c).getText().equals("A")));
    }

    private List<File> nuevos() {
        List<File> nuevos = new ArrayList<File>();
        // listFiles needs documentos/ to exist, which inicio ensures.
        for (File f : DOCUMENTOS.toFile().listFiles()) {
            if (!previos.contains(f.getName())) {
                nuevos.add(f);
            }
        }
        return nuevos;
    }

    private Shell ultima() {
        // The last shell in the Display's list, taken as the most recent dialog.
        return display.getShells()[display.getShells().length - 1];
    }

    private void elegir(MenuItem menu) {
        // The Show event lets the JFace menu fill in its items before the first one is fired.
        menu.getMenu().notifyListeners(SWT.Show, new Event());
        menu.getMenu().getItem(0).notifyListeners(SWT.Selection, new Event());
    }

    private void clic(String texto) {
        // Searches the newest shells first, so a dialog's button wins over a button with the same
        // text in an older window.
        buscar(c -> c instanceof Button && ((Button) c).getText().equals(texto)).notifyListeners(SWT.Selection, new Event());
    }

    /**
     * El control que cumple, en la ventana abierta mas recientemente que lo tenga.
     */
    private Control buscar(Predicate<Control> cumple) {
        Shell[] shells = display.getShells();
        for (int i = shells.length - 1; i >= 0; i--) {
            Control c = buscar(shells[i], cumple);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    private Control buscar(Control control, Predicate<Control> cumple) {
        // Depth-first, each parent before its children; disposed controls are neither matched nor
        // searched into.
        if (!control.isDisposed() && cumple.test(control)) {
            return control;
        }
        if (control instanceof Composite && !control.isDisposed()) {
            for (Control hijo : ((Composite) control).getChildren()) {
                Control c = buscar(hijo, cumple);
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }
}
