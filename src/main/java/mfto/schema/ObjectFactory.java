/*
 * Serves as the JAXB binding context for the Documento schema and as a factory for its content
 * objects. A static initializer fills two maps that every instance shares. One pairs each content
 * interface with the name of its implementation class. The other pairs the unqualified root
 * element Documento with its interface. Both maps, together with this class, go into the single
 * grammarInfo that the constructor hands to DefaultJAXBContextImpl. The newInstance, getProperty
 * and setProperty overrides only forward to the superclass, while each create method builds its
 * implementation class directly with new.
 */
package mfto.schema;

import javax.xml.bind.JAXBException;

import mfto.schema.impl.JAXBVersion;
import mfto.schema.impl.runtime.DefaultJAXBContextImpl;
import mfto.schema.impl.runtime.GrammarInfo;
import mfto.schema.impl.runtime.GrammarInfoImpl;

/** 
	This class configures the Content Tree for binding to Java objects, and 
	provides factory convenience methods for the JAXB binder.
*/
public class ObjectFactory extends DefaultJAXBContextImpl {
    /**
     * Keys are content interface classes and values are fully qualified implementation class names
     * held as strings. The static block stores 16 entries. HashMap rounds the requested capacity
     * of 23 up to 32, and with load factor 0.75 the resize threshold is 24, so all 16 fit without
     * rehashing.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap( 23, 0.75F );
    /**
     * Maps an XML element QName to the interface bound to it; the static block puts its only
     * entry, for Documento.
     */
    private static java.util.HashMap rootTagMap = new java.util.HashMap();
    /**
     * Built once when the class loads and shared by every ObjectFactory through the constructor.
     * Static initializers run in textual order, so both maps exist but are still empty when this
     * object is constructed; the static block below fills them afterwards.
     */
    public static final GrammarInfo grammarInfo = new GrammarInfoImpl(rootTagMap , defaultImplementations, ObjectFactory.class );

    /**
     * Exposes the JAXBVersion class as a public constant; nothing else in this class reads it.
     */
    public static final Class version = JAXBVersion.class;

    static {
        // Registers every content interface, including nested ones such as the Itinerario and
        // Itinerary types under OptransporteType, against its implementation class name. Each key
        // appears once, so no put overwrites another, and entry order has no effect on the
        // unordered map.
        defaultImplementations.put(mfto.schema.DocumentoType.LocacionesType.class, "mfto.schema.impl.DocumentoTypeImpl.LocacionesTypeImpl");
        defaultImplementations.put(mfto.schema.DocumentoType.OpTransporteType.OptransporteType.class, "mfto.schema.impl.DocumentoTypeImpl.OpTransporteTypeImpl.OptransporteTypeImpl");
        defaultImplementations.put(mfto.schema.DocumentoType.class, "mfto.schema.impl.DocumentoTypeImpl");
        defaultImplementations.put(mfto.schema.DocumentoType.OpTransporteType.class, "mfto.schema.impl.DocumentoTypeImpl.OpTransporteTypeImpl");
        defaultImplementations.put(mfto.schema.DocumentoType.ObservacionesType.ObservacionType.class, "mfto.schema.impl.DocumentoTypeImpl.ObservacionesTypeImpl.ObservacionTypeImpl");
        defaultImplementations.put(mfto.schema.DocumentoType.ParticipacionesType.ParticipacionType.class, "mfto.schema.impl.DocumentoTypeImpl.ParticipacionesTypeImpl.ParticipacionTypeImpl");
        defaultImplementations.put(mfto.schema.DocumentoType.ReferenciasType.class, "mfto.schema.impl.DocumentoTypeImpl.ReferenciasTypeImpl");
        defaultImplementations.put(mfto.schema.Documento.class, "mfto.schema.impl.DocumentoImpl");
        defaultImplementations.put(mfto.schema.DocumentoType.ReferenciasType.ReferenciaType.class, "mfto.schema.impl.DocumentoTypeImpl.ReferenciasTypeImpl.ReferenciaTypeImpl");
        defaultImplementations.put(mfto.schema.DocumentoType.OpTransporteType.OptransporteType.ItinerarioType.class, "mfto.schema.impl.DocumentoTypeImpl.OpTransporteTypeImpl.OptransporteTypeImpl.ItinerarioTypeImpl");
        defaultImplementations.put(mfto.schema.DocumentoType.FechasType.FechaType.class, "mfto.schema.impl.DocumentoTypeImpl.FechasTypeImpl.FechaTypeImpl");
        defaultImplementations.put(mfto.schema.DocumentoType.ObservacionesType.class, "mfto.schema.impl.DocumentoTypeImpl.ObservacionesTypeImpl");
        defaultImplementations.put(mfto.schema.DocumentoType.LocacionesType.LocacionType.class, "mfto.schema.impl.DocumentoTypeImpl.LocacionesTypeImpl.LocacionTypeImpl");
        defaultImplementations.put(mfto.schema.DocumentoType.ParticipacionesType.class, "mfto.schema.impl.DocumentoTypeImpl.ParticipacionesTypeImpl");
        defaultImplementations.put(mfto.schema.DocumentoType.FechasType.class, "mfto.schema.impl.DocumentoTypeImpl.FechasTypeImpl");
        defaultImplementations.put(mfto.schema.DocumentoType.OpTransporteType.OptransporteType.ItinerarioType.ItineraryType.class, "mfto.schema.impl.DocumentoTypeImpl.OpTransporteTypeImpl.OptransporteTypeImpl.ItinerarioTypeImpl.ItineraryTypeImpl");

        // The empty namespace URI makes this the unqualified element name Documento. It is bound
        // to the Documento interface rather than to DocumentoType.
        rootTagMap.put(new javax.xml.namespace.QName("","Documento"), mfto.schema.Documento.class);

    }

    /**
     * Forwards unchanged to DefaultJAXBContextImpl, so any JAXBException comes from the
     * superclass.
     */
    public Object newInstance(java.lang.Class javaContentInterface )
	throws JAXBException
    {
        return super.newInstance(javaContentInterface);
    }

    /**
     * Forwards the lookup unchanged to the superclass, so the accepted property names and any
     * failures are the ones it defines.
     */
    public Object getProperty( java.lang.String name )
        throws javax.xml.bind.PropertyException
    {
        return super.getProperty(name);
    }

    /**
     * Forwards unchanged to the superclass, with the same property names and failures as
     * getProperty.
     */
    public void setProperty(String name, Object value)
	throws javax.xml.bind.PropertyException
    {
        super.setProperty(name, value);
    }

    /**
     * Every instance passes the same static grammarInfo. Class initialization completes before any
     * constructor runs, so the maps are already filled by the time this call is made.
     */
    public ObjectFactory() {
        super(grammarInfo);
        
    }
    
    /**
     * Each create method returns a new object on every call by invoking the implementation
     * constructor directly, not through newInstance or the defaultImplementations lookup; the
     * result is typed as the interface.
     */
    public mfto.schema.DocumentoType.LocacionesType createDocumentoTypeLocacionesType()
        throws JAXBException
    {
        return new mfto.schema.impl.DocumentoTypeImpl.LocacionesTypeImpl();
            
    }
    
    /**
     * Builds the inner OptransporteType, which sits inside OpTransporteType; the two names differ
     * only in the case of the second t.
     */
    public mfto.schema.DocumentoType.OpTransporteType.OptransporteType createDocumentoTypeOpTransporteTypeOptransporteType()
        throws JAXBException
    {
        return new mfto.schema.impl.DocumentoTypeImpl.OpTransporteTypeImpl.OptransporteTypeImpl();
            
    }
    
    public mfto.schema.DocumentoType createDocumentoType()
        throws JAXBException
    {
        return new mfto.schema.impl.DocumentoTypeImpl();
            
    }
    
    public mfto.schema.DocumentoType.OpTransporteType createDocumentoTypeOpTransporteType()
        throws JAXBException
    {
        return new mfto.schema.impl.DocumentoTypeImpl.OpTransporteTypeImpl();
            
    }
    
    public mfto.schema.DocumentoType.ObservacionesType.ObservacionType createDocumentoTypeObservacionesTypeObservacionType()
        throws JAXBException
    {
        return new mfto.schema.impl.DocumentoTypeImpl.ObservacionesTypeImpl.ObservacionTypeImpl();
            
    }
    
    public mfto.schema.DocumentoType.ParticipacionesType.ParticipacionType createDocumentoTypeParticipacionesTypeParticipacionType()
        throws JAXBException
    {
        return new mfto.schema.impl.DocumentoTypeImpl.ParticipacionesTypeImpl.ParticipacionTypeImpl();
            
    }
    
    public mfto.schema.DocumentoType.ReferenciasType createDocumentoTypeReferenciasType()
        throws JAXBException
    {
        return new mfto.schema.impl.DocumentoTypeImpl.ReferenciasTypeImpl();
            
    }
    
    /**
     * Creates the root element object, the type registered in rootTagMap for Documento, unlike
     * createDocumentoType, which builds the DocumentoType content.
     */
    public mfto.schema.Documento createDocumento()
        throws JAXBException
    {
        return new mfto.schema.impl.DocumentoImpl();
            
    }
    
    public mfto.schema.DocumentoType.ReferenciasType.ReferenciaType createDocumentoTypeReferenciasTypeReferenciaType()
        throws JAXBException
    {
        return new mfto.schema.impl.DocumentoTypeImpl.ReferenciasTypeImpl.ReferenciaTypeImpl();
            
    }
    
    /**
     * Builds ItinerarioType, the third level below DocumentoType on the OpTransporteType branch.
     */
    public mfto.schema.DocumentoType.OpTransporteType.OptransporteType.ItinerarioType createDocumentoTypeOpTransporteTypeOptransporteTypeItinerarioType()
        throws JAXBException
    {
        return new mfto.schema.impl.DocumentoTypeImpl.OpTransporteTypeImpl.OptransporteTypeImpl.ItinerarioTypeImpl();
            
    }
    
    public mfto.schema.DocumentoType.FechasType.FechaType createDocumentoTypeFechasTypeFechaType()
        throws JAXBException
    {
        return new mfto.schema.impl.DocumentoTypeImpl.FechasTypeImpl.FechaTypeImpl();
            
    }
    
    public mfto.schema.DocumentoType.ObservacionesType createDocumentoTypeObservacionesType()
        throws JAXBException
    {
        return new mfto.schema.impl.DocumentoTypeImpl.ObservacionesTypeImpl();
            
    }
    
    public mfto.schema.DocumentoType.LocacionesType.LocacionType createDocumentoTypeLocacionesTypeLocacionType()
        throws JAXBException
    {
        return new mfto.schema.impl.DocumentoTypeImpl.LocacionesTypeImpl.LocacionTypeImpl();
            
    }
    
    public mfto.schema.DocumentoType.ParticipacionesType createDocumentoTypeParticipacionesType()
        throws JAXBException
    {
        return new mfto.schema.impl.DocumentoTypeImpl.ParticipacionesTypeImpl();
            
    }
    
    public mfto.schema.DocumentoType.FechasType createDocumentoTypeFechasType()
        throws JAXBException
    {
        return new mfto.schema.impl.DocumentoTypeImpl.FechasTypeImpl();
            
    }
    
    /**
     * Builds the most deeply nested type, four levels below DocumentoType: OpTransporteType,
     * OptransporteType, ItinerarioType, then ItineraryType.
     */
    public mfto.schema.DocumentoType.OpTransporteType.OptransporteType.ItinerarioType.ItineraryType createDocumentoTypeOpTransporteTypeOptransporteTypeItinerarioTypeItineraryType()
        throws JAXBException
    {
        return new mfto.schema.impl.DocumentoTypeImpl.OpTransporteTypeImpl.OptransporteTypeImpl.ItinerarioTypeImpl.ItineraryTypeImpl();
            
    }
    
}
