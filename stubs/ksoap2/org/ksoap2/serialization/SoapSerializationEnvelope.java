/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is not served): writes a SoapObject
 * request as the body, and turns the answer's elements into SoapObject (with child elements) and
 * SoapPrimitive (text only) values.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET style: properties are written unqualified in the method's own namespace, untyped. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first property of the answer's response element, or null; a fault is thrown. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        // Only the first property is returned here; for an answer with several properties ksoap2
        // returns all of them in a Vector.
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        String namespace = request.getNamespace();
        if (dotNet) {
            writer.setPrefix("", namespace);
        }
        writer.startTag(namespace, request.getName());
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String propertyNamespace = dotNet ? namespace : "";
            Object value = request.getProperty(i);
            writer.startTag(propertyNamespace, request.getPropertyName(i));
            if (value == null) {
                writer.attribute(XSI, "nil", "true");
            } else {
                if (!dotNet) {
                    // Every value is typed as d:string here, whatever its class; ksoap2 picks the
                    // type from the value's class, such as d:int for an Integer.
                    writer.attribute(XSI, "type", "d:string");
                }
                writer.text(value.toString());
            }
            writer.endTag(propertyNamespace, request.getPropertyName(i));
        }
        writer.endTag(namespace, request.getName());
    }

    @Override
    protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        Object element = parseElement(parser);
        if (element instanceof SoapObject) {
            return element;
        }
        return new SoapObject(parser.getNamespace(), parser.getName());
    }

    private Object parseElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String childName = parser.getName();
                object.addProperty(childName, parseElement(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                break;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document");
            }
        }
        if (object != null) {
            return object;
        }
        return nil ? null : new SoapPrimitive(namespace, name, text.toString());
    }
}
