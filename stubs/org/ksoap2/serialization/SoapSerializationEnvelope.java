/** Stand-in for the kSOAP2 SOAP client library, which no registry serves: only the members this app calls. */
package org.ksoap2.serialization;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A SOAP 1.1 envelope: writes bodyOut (a KvmSerializable, its properties as child elements;
 * lists as repeated elements; other objects by their public fields) and reads the response body
 * into bodyIn, creating the classes registered with addMapping by element name.
 */
public class SoapSerializationEnvelope {

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    public boolean dotNet;
    public String xsd = "http://www.w3.org/2001/XMLSchema";
    public String enc = "http://schemas.xmlsoap.org/soap/encoding/";
    public Object bodyOut;
    public Object bodyIn;

    private final Map<String, Class> classByName = new HashMap<>();
    private final Map<Class, String[]> nameByClass = new HashMap<>();

    public SoapSerializationEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public void addMapping(String namespace, String name, Class clazz) {
        classByName.put(name, clazz);
        nameByClass.put(clazz, new String[]{namespace, name});
    }

    public void write(XmlSerializer xml) throws IOException {
        xml.setPrefix("soapenv", ENV);
        xml.startTag(ENV, "Envelope");
        xml.startTag(ENV, "Body");
        if (bodyOut != null) {
            String[] qName = nameByClass.get(bodyOut.getClass());
            String ns = qName != null ? qName[0] : "";
            String name = qName != null ? qName[1] : bodyOut.getClass().getSimpleName();
            xml.setPrefix("n0", ns);
            xml.startTag(ns, name);
            writeBody(xml, bodyOut);
            xml.endTag(ns, name);
        }
        xml.endTag(ENV, "Body");
        xml.endTag(ENV, "Envelope");
    }

    private void writeBody(XmlSerializer xml, Object value) throws IOException {
        if (value instanceof KvmSerializable) {
            KvmSerializable kvm = (KvmSerializable) value;
            PropertyInfo info = new PropertyInfo();
            for (int i = 0; i < kvm.getPropertyCount(); i++) {
                kvm.getPropertyInfo(i, null, info);
                writeElement(xml, info.name, kvm.getProperty(i));
            }
        } else if (value != null && !isSimple(value)) {
            for (Field field : value.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    writeElement(xml, field.getName(), field.get(value));
                } catch (IllegalAccessException ignored) {
                }
            }
        } else if (value != null) {
            xml.text(String.valueOf(value));
        }
    }

    private void writeElement(XmlSerializer xml, String name, Object value) throws IOException {
        if (value == null || name == null) {
            return;
        }
        if (value instanceof List) {
            for (Object item : (List) value) {
                writeElement(xml, name, item);
            }
            return;
        }
        xml.startTag("", name);
        writeBody(xml, value);
        xml.endTag("", name);
    }

    private static boolean isSimple(Object value) {
        return value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character;
    }

    /** Reads an Envelope; the parser stands before its start tag. A SOAP Fault throws IOException. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
                event = parser.nextTag();
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("Fault".equals(name)) {
                        throw new IOException("SOAP fault: " + readFault(parser));
                    }
                    Class clazz = classByName.get(name);
                    bodyIn = clazz != null ? readObject(parser, clazz) : readText(parser);
                }
                return;
            }
            event = parser.next();
        }
    }

    private String readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
        String faultString = "";
        int depth = parser.getDepth();
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "faultstring".equals(parser.getName())) {
                faultString = readText(parser);
            }
        }
        return faultString;
    }

    private Object readObject(XmlPullParser parser, Class clazz) throws IOException, XmlPullParserException {
        Object object;
        try {
            object = clazz.newInstance();
        } catch (Exception e) {
            throw new IOException("cannot create " + clazz.getName(), e);
        }
        if (!(object instanceof KvmSerializable)) {
            skip(parser);
            return object;
        }
        KvmSerializable kvm = (KvmSerializable) object;
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            int index = -1;
            PropertyInfo info = null;
            for (int i = 0; i < kvm.getPropertyCount(); i++) {
                PropertyInfo candidate = new PropertyInfo();
                kvm.getPropertyInfo(i, null, candidate);
                if (name.equals(candidate.name)) {
                    index = i;
                    info = candidate;
                    break;
                }
            }
            if (index < 0) {
                skip(parser);
                continue;
            }
            Object type = info.type;
            if (type instanceof Class && KvmSerializable.class.isAssignableFrom((Class) type)) {
                kvm.setProperty(index, readObject(parser, (Class) type));
            } else {
                kvm.setProperty(index, convert(readText(parser), type));
            }
        }
        return object;
    }

    private static Object convert(String text, Object type) {
        if (type == Long.class || type == long.class) {
            return Long.valueOf(text.trim());
        }
        if (type == Integer.class || type == int.class) {
            return Integer.valueOf(text.trim());
        }
        if (type == Boolean.class || type == boolean.class) {
            return Boolean.valueOf(text.trim());
        }
        return text;
    }

    /** Text of the current element; leaves the parser on its end tag. */
    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        int depth = parser.getDepth();
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return text.toString();
    }

    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            // skip the element and its children
        }
    }
}
