/*
 * Stand-in for ksoap2's ServiceConnection (ksoap2 is not served): one HTTP connection to the
 * service address.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * ServiceConnection is a class here, opened on a URL; in ksoap2 it is an interface, implemented by
 * ServiceConnectionSE.
 */
public class ServiceConnection {
    private final HttpURLConnection connection;

    public ServiceConnection(String url) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setUseCaches(false);
        connection.setDoInput(true);
    }

    public void setRequestProperty(String key, String value) throws IOException {
        connection.setRequestProperty(key, value);
    }

    public OutputStream openOutputStream(int length) throws IOException {
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(length);
        return connection.getOutputStream();
    }

    public InputStream openInputStream() throws IOException {
        if (connection.getResponseCode() >= 400) {
            InputStream error = connection.getErrorStream();
            if (error != null) {
                return error;
            }
        }
        return connection.getInputStream();
    }

    public void disconnect() throws IOException {
        connection.disconnect();
    }
}
