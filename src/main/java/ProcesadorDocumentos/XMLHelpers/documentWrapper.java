/*
 * Parses an XML file into a DOM once, in the constructor, and keeps only its root element.
 * Attribute queries go to the root, and container lookups search only the root's direct children,
 * so a container nested inside an item is reached through ContainerItem.getContainer instead.
 */
package ProcesadorDocumentos.XMLHelpers;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Un documento XML leido de un archivo: los atributos de su elemento raiz y sus elementos hijos
 * como contenedores.
 */
public class documentWrapper {

	private Element raiz;

	public documentWrapper(String archivo) throws Exception {
		// Throws when the file can't be read or isn't well-formed XML, so a wrapper never exists
		// without a root.
		raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(archivo)).getDocumentElement();
	}

	public boolean existAttribute(String nombre) {
		return raiz.hasAttribute(nombre);
	}

	/**
	 * "" si la raiz no tiene ese atributo.
	 */
	public String getAttribute(String nombre) {
		// Because a missing attribute and an empty value both give "", existAttribute is what
		// tells them apart.
		return raiz.getAttribute(nombre);
	}

	public boolean existContainer(String nombre) {
		return getContainer(nombre) != null;
	}

	/**
	 * El primer hijo de la raiz con ese nombre; null si no hay.
	 */
	public AttrContainer getContainer(String nombre) {
		return AttrContainer.getHijo(raiz, nombre);
	}
}
