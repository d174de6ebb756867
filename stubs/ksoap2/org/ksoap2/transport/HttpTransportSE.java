/*
 * Stand-in for ksoap2's HttpTransportSE (ksoap2 is not served): posts the envelope as SOAP 1.1 to
 * the service address with the SOAPAction header and parses the answer into the envelope.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HttpTransportSE {
    private final String url;
    private ServiceConnection connection;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        KXmlSerializer writer = new KXmlSerializer();
        writer.setOutput(body, "UTF-8");
        envelope.write(writer);
        writer.flush();
        byte[] request = body.toByteArray();

        connection = getServiceConnection();
        connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
        connection.setRequestProperty("SOAPAction", soapAction);
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        try (OutputStream out = connection.openOutputStream(request.length)) {
            out.write(request);
        }
        try (InputStream in = connection.openInputStream()) {
            KXmlParser parser = new KXmlParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, null);
            envelope.parse(parser);
        }
    }

    /** A new connection to the service address, as ksoap2 gives. */
    public ServiceConnection getServiceConnection() throws IOException {
        return new ServiceConnection(url);
    }

    /** Drops the connection of the last call. */
    public void reset() {
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (IOException ignored) {
            }
            connection = null;
        }
    }
}
