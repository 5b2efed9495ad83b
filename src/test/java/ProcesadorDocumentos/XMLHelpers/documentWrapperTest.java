/*
 * Reads a sample document and checks the access paths that the form sections rely on. These are
 * root attributes, a missing attribute, containers found only among the root's direct children,
 * items in document order, and a missing item attribute. It also checks a container nested inside
 * an item, reached through ContainerItem.
 */
package ProcesadorDocumentos.XMLHelpers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Enumeration;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class documentWrapperTest {

    @Test
    void leeElDocumentoComoLoLeenLosLoadDeLosComponentes() throws Exception {
        documentWrapper docW = new documentWrapper("src/test/resources/documento.xml");

        assertEquals("MF-2026-001", docW.getAttribute("numero-referencia"));
        assertFalse(docW.existAttribute("numero-referencia-original"));
        assertTrue(docW.existContainer("Observaciones"));
        // Itinerario exists only inside an OpTransporte item, so the root lookup finds nothing.
        assertFalse(docW.existContainer("Itinerario"));

        Enumeration fechas = docW.getContainer("Fechas").getItems();
        // Items come back in document order, so the first two are FZARPE and then FEM.
        assertEquals("FZARPE", ((ContainerItem) fechas.nextElement()).getAttributes().get("nombre"));
        assertEquals("FEM", ((ContainerItem) fechas.nextElement()).getAttributes().get("nombre"));

        Enumeration partes = docW.getContainer("Participaciones").getItems();
        Properties emisor = ((ContainerItem) partes.nextElement()).getAttributes();
        // A missing attribute is absent from the Properties rather than mapped to "".
        assertFalse(emisor.containsKey("direccion"));
        assertEquals("CL", emisor.get("codigo-pais"));

        ContainerItem transporte = (ContainerItem) docW.getContainer("OpTransporte").getItems().nextElement();
        Enumeration itinerario = transporte.getContainer("Itinerario").getItems();
        // The first stop is skipped; the second is CLVAP, and there is no third.
        itinerario.nextElement();
        assertEquals("CLVAP", ((ContainerItem) itinerario.nextElement()).getAttributes().get("lugar"));
        assertFalse(itinerario.hasMoreElements());
    }
}
