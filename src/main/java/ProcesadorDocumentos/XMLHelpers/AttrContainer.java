/*
 * Wraps one DOM element whose child elements are its items. getHijo finds a named container among
 * a parent's direct children, and getItems turns each child element into a ContainerItem. Each
 * ContainerItem can reach its own containers through getHijo, so the tree is walked one level at a
 * time.
 */
package ProcesadorDocumentos.XMLHelpers;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Un elemento cuyos hijos son items.
 */
public class AttrContainer {

	private Element elemento;

	AttrContainer(Element elemento) {
		this.elemento = elemento;
	}

	/**
	 * Un ContainerItem por elemento hijo, en el orden del documento.
	 */
	public Enumeration getItems() {
		Vector items = new Vector();
		for (Node n = elemento.getFirstChild(); n != null; n = n.getNextSibling()) {
			// Text, comment and whitespace nodes between children are skipped, so only elements
			// count as items.
			if (n instanceof Element) {
				items.add(new ContainerItem((Element) n));
			}
		}
		return items.elements();
	}

	/**
	 * El primer hijo de padre con ese nombre como contenedor; null si no hay.
	 */
	static AttrContainer getHijo(Element padre, String nombre) {
		for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(nombre)) {
				return new AttrContainer((Element) n);
			}
		}
		return null;
	}
}
