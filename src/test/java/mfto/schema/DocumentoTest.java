/*
 * Checks JAXB binding of the manifest classes. One test builds a Documento through ObjectFactory,
 * marshals it to an in-memory string and unmarshals it back, then confirms that nested transport,
 * itinerary and date values survive. The other reads the emitter document from conf/emisor.xml.
 * Each nested object must be attached to its parent, because the assertions reach it through the
 * same getter chain.
 */
package mfto.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

class DocumentoTest {

    @Test
    void documentoArmadoComoLosComponentesVuelveConLosMismosValores() throws Exception {
        ObjectFactory of = new ObjectFactory();
        Documento doc = of.createDocumento();
        doc.setNumeroReferencia("REF-1");
        doc.setTipoManifiesto("I");
        doc.setTipoAccion("I");

        // The inner transport object is attached before doc.setOpTransporte, so the later
        // itinerary line can reach it through doc's getters.
        DocumentoType.OpTransporteType opTrans = of.createDocumentoTypeOpTransporteType();
        DocumentoType.OpTransporteType.OptransporteType optrans = of.createDocumentoTypeOpTransporteTypeOptransporteType();
        optrans.setNombreNave("ANDES");
        opTrans.setOptransporte(optrans);
        doc.setOpTransporte(opTrans);
        DocumentoType.OpTransporteType.OptransporteType.ItinerarioType its = of.createDocumentoTypeOpTransporteTypeOptransporteTypeItinerarioType();
        // Two entries make the index 1 check later confirm that list order is kept.
        for (String lugar : new String[]{"CLVAP", "PECLL"}) {
            DocumentoType.OpTransporteType.OptransporteType.ItinerarioType.ItineraryType it = of.createDocumentoTypeOpTransporteTypeOptransporteTypeItinerarioTypeItineraryType();
            it.setLugar(lugar);
            its.getItinerary().add(it);
        }
        doc.getOpTransporte().getOptransporte().setItinerario(its);

        DocumentoType.FechasType fechas = of.createDocumentoTypeFechasType();
        DocumentoType.FechasType.FechaType fecha = of.createDocumentoTypeFechasTypeFechaType();
        fecha.setNombre("FEM");
        fecha.setValor("01-12-2026");
        fechas.getFecha().add(fecha);
        doc.setFechas(fechas);

        StringWriter xml = new StringWriter();
        of.createMarshaller().marshal(doc, xml);
        Documento leido = (Documento) of.createUnmarshaller().unmarshal(new StringReader(xml.toString()));

        assertEquals("REF-1", leido.getNumeroReferencia());
        // This value is never set, so it must stay null after the round trip.
        assertNull(leido.getNumeroReferenciaOriginal());
        assertEquals("ANDES", leido.getOpTransporte().getOptransporte().getNombreNave());
        // The list elements need a cast, so the getter returns an untyped list.
        DocumentoType.OpTransporteType.OptransporteType.ItinerarioType.ItineraryType segundo =
            (DocumentoType.OpTransporteType.OptransporteType.ItinerarioType.ItineraryType)
            leido.getOpTransporte().getOptransporte().getItinerario().getItinerary().get(1);
        assertEquals("PECLL", segundo.getLugar());
        assertEquals("01-12-2026", ((DocumentoType.FechasType.FechaType) leido.getFechas().getFecha().get(0)).getValor());
    }

    @Test
    void elEmisorSeLeeDeConfEmisorXml() throws Exception {
        // The context is built from a package name, and the file path is resolved against the
        // working directory.
        maritimo.emisor.schema.Documento emisor = (maritimo.emisor.schema.Documento)
            JAXBContext.newInstance("maritimo.emisor.schema").createUnmarshaller().unmarshal(new File("conf/emisor.xml"));
        assertEquals("RUT", emisor.getTipoId());
        assertEquals("CL", emisor.getNacionalidad());
        // Absent from the file, so it unmarshals to null.
        assertNull(emisor.getObservacion());
    }
}
