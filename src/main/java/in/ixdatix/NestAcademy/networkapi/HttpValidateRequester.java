/*
 * Sends one SOAP request to Webservice.URL on a background thread and reports the response text to
 * a NetworkTaskCompleteListener, tagged with the caller's requestCode. The caller's map supplies
 * the namespace and method name under two Webservice keys, and every remaining entry becomes a
 * request property. Each call carries an AuthUser header holding Webservice's user name, password
 * and token. An optional non-cancelable progress dialog is shown in onPreExecute and dismissed in
 * onPostExecute before the listener runs.
 */
package in.ixdatix.NestAcademy.networkapi;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.InternetDialog;
import in.ixdatix.action.L;
import in.ixdatix.action.Webservice;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Building one starts the call at once. Offline, the internet dialog appears and the listener's
 * onNetworkError is called.
 */
public class HttpValidateRequester {

    private NetworkTaskCompleteListener networkTaskCompleteListener;
    private Context context;
    private boolean showLoader;
    private int requestCode;
    private Map<String, String> mapParams;

    /**
     * On return, either the task has been started on the shared thread pool or, offline,
     * onNetworkError has already run synchronously, so the listener must be ready before
     * construction.
     */
    public HttpValidateRequester(Context context, Map<String, String> mapParams, int requestCode, boolean showLoader, NetworkTaskCompleteListener networkTaskCompleteListener) {
        this.context = context;
        this.mapParams = mapParams;
        this.requestCode = requestCode;
        this.showLoader = showLoader;
        this.networkTaskCompleteListener = networkTaskCompleteListener;

        ConnectionDetector cd = new ConnectionDetector(context);

        if (cd.isConnectingToInternet()) {
            // THREAD_POOL_EXECUTOR lets several requests run in parallel instead of queuing behind
            // each other on the default serial executor.
            new AsyncNetworkCall().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            InternetDialog internetDialog = new InternetDialog(context);
            internetDialog.internetConnection();
            networkTaskCompleteListener.onNetworkError(requestCode);
        }
    }

    private void showInternetNotAvailDialog(String message) {
        Toast.makeText(context, context.getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
    }

    private class AsyncNetworkCall extends AsyncTask<String, Void, String> {
        /**
         * Stays null when showLoader is false.
         */
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (showLoader) {
                pDialog = new ProgressDialog(context);
                pDialog.setMessage("Loading...");
                pDialog.setCancelable(false);
                pDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String NAMESPACE = mapParams.get(Webservice.NAME_SPACE_KEY);
            String METHOD_NAME = mapParams.get(Webservice.FUNCTION_KEY);
            Log.e("====>> ", METHOD_NAME);
            // Removing both keys mutates the caller's map so that only request arguments remain
            // for the loop below; a map reused for another request needs them put back.
            mapParams.remove(Webservice.NAME_SPACE_KEY);
            mapParams.remove(Webservice.FUNCTION_KEY);

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            // The header element and its UserName, Password and Token children use
            // Webservice.NAMESPACE, not the per-request NAMESPACE taken from the map.
            Element authUser = new Element();
            authUser.setNamespace(Webservice.NAMESPACE);
            authUser.setName("AuthUser");

            Element userName = new Element().createElement(Webservice.NAMESPACE, "UserName");
            userName.addChild(Element.TEXT, Webservice.USERNAME_VALUE);
            authUser.addChild(Element.ELEMENT, userName);

            Element password = new Element().createElement(Webservice.NAMESPACE, "Password");
            password.addChild(Element.TEXT, Webservice.PASSWORD_VALUE);
            authUser.addChild(Element.ELEMENT, password);

            Element Token = new Element().createElement(Webservice.NAMESPACE, "Token");
            Token.addChild(Element.TEXT, Webservice.TOKEN_VALUE);
            authUser.addChild(Element.ELEMENT, Token);
            Iterator iterator = mapParams.entrySet().iterator();

            // Properties are added in whatever order the map iterates, which is the order they
            // appear in the request.
            while (iterator.hasNext()) {
                Map.Entry pairs = (Map.Entry) iterator.next();
                L.e("KEY" + pairs.getKey() + ":" + pairs.getValue());
                request.addProperty((String) pairs.getKey(), pairs.getValue());
            }

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = authUser;
            // Formats the body the way .NET SOAP services read it.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            SoapPrimitive response = null;
            String result = null;
            try {
                // The SOAP action is the plain concatenation of namespace and method, so the
                // namespace value must already end with any separator the service expects.
                // Transport and parse errors are only printed; execution continues, and the
                // missing response ends as a null result.
                androidHttpTransport.call(NAMESPACE + METHOD_NAME, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                // The cast expects one primitive value; a structured or absent response throws
                // here, is caught, and leaves response null, so the listener receives
                // onNetworkError.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null)
                result = response.toString();
            // Resets the transport and closes its connection whether or not the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The pDialog check is needed because the dialog exists only when showLoader is true.
            if (showLoader && pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // A null result, when the call failed, goes to onNetworkError.
            if (response != null) {
                Log.e("Response Received=>> ", response);
                networkTaskCompleteListener.onNetworkTaskCompleted(requestCode, response);
            } else {
                networkTaskCompleteListener.onNetworkError(requestCode);
            }
        }
    }

}
