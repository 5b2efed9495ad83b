/*
 * Exposes one item element as a Properties of its attribute names and values, built fresh on each
 * call. It reaches the containers directly under it through AttrContainer.getHijo, which gives
 * null when none has that name.
 */
package ProcesadorDocumentos.XMLHelpers;

import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Un item de un contenedor: sus atributos y sus propios contenedores.
 */
public class ContainerItem {

	private Element elemento;

	ContainerItem(Element elemento) {
		this.elemento = elemento;
	}

	/**
	 * Los atributos del elemento; uno ausente no esta entre las claves.
	 */
	public Properties getAttributes() {
		Properties atributos = new Properties();
		NamedNodeMap mapa = elemento.getAttributes();
		for (int i = 0; i < mapa.getLength(); i++) {
			// An attribute that is present with an empty value still gets a key, mapped to "".
			atributos.put(mapa.item(i).getNodeName(), mapa.item(i).getNodeValue());
		}
		return atributos;
	}

	public AttrContainer getContainer(String nombre) {
		return AttrContainer.getHijo(elemento, nombre);
	}
}
