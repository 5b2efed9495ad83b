/*
 * Pins down the behaviour of the Util date, RUT and list helpers and the Pais and Sitio name
 * lookups by asserting fixed outputs for fixed inputs. The list and name assertions read property
 * files, so the expected positions and names depend on the entries in those files.
 */
package maritimo.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;

import locacion.inicio.Pais;
import locacion.inicio.Sitio;

import org.junit.jupiter.api.Test;

class UtilTest {

    @Test
    void fechasRealesEnElFormatoExacto() {
        Calendar c = Calendar.getInstance();
        // Only day, month and year are set, and the expected string shows that day and month come
        // out zero-padded.
        c.set(2026, Calendar.MARCH, 5);
        assertEquals("05-03-2026", Util.getDate(3, c));
        // Parsing is strict. The 2024 leap day passes, but 29-02-2026, unpadded fields, trailing
        // text and an empty string all return false instead of throwing.
        assertTrue(Util.isFechaValida("29-02-2024 23:59", "dd-MM-yyyy HH:mm"));
        assertFalse(Util.isFechaValida("29-02-2026", "dd-MM-yyyy"));
        assertFalse(Util.isFechaValida("5-3-2026", "dd-MM-yyyy"));
        assertFalse(Util.isFechaValida("05-03-2026 10:00", "dd-MM-yyyy"));
        assertFalse(Util.isFechaValida("", "dd-MM-yyyy"));
    }

    @Test
    void elArriboNoPuedeSerDespuesDelZarpe() {
        // isFechaMayor is true only when the second instant is strictly later, so equal times or
        // an unparseable first value give false.
        assertTrue(Util.isFechaMayor("01-12-2026 10:00", "01-12-2026 10:01", "dd-MM-yyyy HH:mm"));
        assertFalse(Util.isFechaMayor("01-12-2026 10:00", "01-12-2026 10:00", "dd-MM-yyyy HH:mm"));
        assertFalse(Util.isFechaMayor("", "01-12-2026 10:00", "dd-MM-yyyy HH:mm"));
        // isFechasValidas accepts equal instants and rejects a first date later than the second. A
        // trailing space makes the pair invalid.
        assertTrue(Util.isFechasValidas("01-12-2026 10:00", "01-12-2026 10:00"));
        assertFalse(Util.isFechasValidas("02-12-2026 10:00", "01-12-2026 10:00"));
        assertFalse(Util.isFechasValidas("01-12-2026 10:00 ", "02-12-2026 10:00"));
    }

    @Test
    void rutConDigitoVerificadorModulo11() {
        // Dots are optional but the hyphen before the check digit is required, and K is accepted
        // in either case.
        assertTrue(Util.isRutValido("12.345.678-5"));
        assertTrue(Util.isRutValido("12345678-5"));
        assertFalse(Util.isRutValido("12.345.678-4"));
        assertFalse(Util.isRutValido("123456785"));
        assertTrue(Util.isRutValido("96.789.012-K"));
        assertTrue(Util.isRutValido("96789012-k"));
        // formateaRut trims the input, adds thousands dots and the hyphen, uppercases k and leaves
        // an empty string empty. The last line checks that its output passes isRutValido.
        assertEquals("96.789.012-K", Util.formateaRut("96789012k"));
        assertEquals("1-9", Util.formateaRut(" 1-9 "));
        assertEquals("", Util.formateaRut(""));
        assertTrue(Util.isRutValido(Util.formateaRut("765432103")));
    }

    @Test
    void listasBuscadasPorCodigo() {
        // getSelected returns the code's position in the property list and 0 when the code is
        // absent or empty. A missing file yields an empty listing, and an unknown or null country
        // yields an empty name.
        assertEquals(1, Util.getSelected("S", "tipo-mfto.properties"));
        assertEquals(0, Util.getSelected("X", "tipo-mfto.properties"));
        assertEquals(0, Util.getSelected("RUT", "tipo-id.properties"));
        assertEquals(2, locacion.util.Util.getSelected("PE", "paises.properties", "-"));
        assertEquals(0, locacion.util.Util.getSelected("", "sitios.properties", "#"));
        assertEquals(0, Util.getListado("no-existe.properties").length);
        assertEquals("PERU", Pais.getNMPais("PE"));
        assertEquals("", Pais.getNMPais("ZZ"));
        assertEquals("", Pais.getNMPais(null));
        assertEquals("SAN VICENTE SITIO 1", Sitio.getNMSitio("SVE-1"));
    }
}
