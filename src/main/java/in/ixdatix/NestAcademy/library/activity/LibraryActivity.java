/*
 * Shows the e-library screen. On creation it finds its views and, when a connection is available,
 * runs the displayBooks task, which posts a SOAP request with an AuthUser header and turns the
 * JSON reply into book lists grouped by category. The background step returns the raw reply string
 * or null, and onPostExecute on the main thread parses it into the shared fields nodes and catlist
 * before setBooks hands both to a fresh LibraryAdapter. A tap on lnrLibrary opens
 * Webservice.LIBRARY_URL through a view intent. The init methods must run in onCreate's order,
 * because setListeners uses views and the connection detector they create.
 */
package in.ixdatix.NestAcademy.library.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.library.adapter.LibraryAdapter;
import in.ixdatix.NestAcademy.library.bean.LibraryBean;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.Webservice;
import in.ixdatix.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class LibraryActivity extends AppCompatActivity {

    private TextView tvToolbarTitle;
    private ImageView ivBack;
    /**
     * Holds one inner list per category that had at least one book, in the order the reply listed
     * them. It is rebuilt on each successful parse.
     */
    private ArrayList<ArrayList<LibraryBean>> nodes;
    private RecyclerView rvData;
    private LibraryAdapter adapter;
    private LinearLayoutManager lm;
    /**
     * Holds category keys as they were read from the reply, including keys whose book array was
     * empty, so it can hold more entries than nodes.
     */
    private ArrayList catlist;
    private ProgressDialog dialog;
    private ArrayList<LibraryBean> nameList,booklist;
    private ImageView ivNoDataFound;
    private Toolbar mToolbar;
    private ImageView ivLogo,ivChart,ivEvent,ivloader,ivLoader;
    private LinearLayout lnrLibrary,lnrBack;
    private ConnectionDetector connectionDetector;
    private LoginPreference loginPreference;
    /**
     * Serves as the Context for the dialog, toasts, layout manager and helpers, including from
     * inside the inner task class.
     */
    private Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        // initView runs first so that lnrLibrary is found before setListeners attaches its click
        // handler. setListeners also needs connectionDetector from initVariable and the views from
        // initComponets.
        initView();
        initToolbar();
        initVariable();
        initComponets();
        setListeners();
    }
    public void initToolbar() {
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(getResources().getString(R.string.e_library));

    }
    public void initVariable() {
        lm = new LinearLayoutManager(activity);
        connectionDetector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
    }

    public void initComponets() {
        rvData = findViewById(R.id.rvData);
        ivBack = findViewById(R.id.ivBack);
        ivLoader = findViewById(R.id.ivloader);
        ivNoDataFound = findViewById(R.id.ivNoDataFound);
    }


    public void setListeners() {
       ivBack.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               onBackPressed();
           }
       });

        // With no connection the task never runs, so the list stays empty and the no-data image
        // keeps whatever visibility the layout gives it.
        if(connectionDetector.isConnectingToInternet()){
            new displayBooks().execute();
        }else{
            Toast.makeText(activity, getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
        }

        lnrLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = Webservice.LIBRARY_URL;

                // create an Intent with the  action as ACTION_VIEW
                Intent in = new Intent(Intent.ACTION_VIEW);

                // add the URL in the intent
                in.setData(Uri.parse(url));

                // start the Intent
                startActivity(in);
            }
        });

    }

    public class displayBooks extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it.
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = null;
            final String METHOD_NAME = Webservice.DisplayBooks;
            final String NAMESPACE = Webservice.NAMESPACE;
            final String URL = Webservice.URL;
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            // The AuthUser header holds three children (username, password and token), each filled
            // from Webservice constants and sent in the SOAP header rather than the body.
            Element AuthUser = new Element();
            AuthUser.setNamespace(Webservice.NAMESPACE);
            AuthUser.setName("AuthUser");

            Element elelibusername = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            elelibusername.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            AuthUser.addChild(Node.ELEMENT, elelibusername);

            Element elelibpswrd = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            elelibpswrd.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            AuthUser.addChild(Node.ELEMENT, elelibpswrd);

            Element eleliblogtokn = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            eleliblogtokn.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            AuthUser.addChild(Node.ELEMENT, eleliblogtokn);

            envelope.headerOut = new Element[]{AuthUser};
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);


            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            try {
                androidHttpTransport.call(NAMESPACE + METHOD_NAME, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }
            SoapPrimitive response = null;
            try {
                // A reply that is not a single primitive value fails the cast. Any failure here is
                // caught, leaving response, and so result, null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }
            // The transport is reset and its connection closed whether or not the call worked.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            // Both lists are replaced on every run, so a reload does not append to earlier
            // categories.
            nameList = new ArrayList<>();
            catlist = new ArrayList();
            // A null result (any failure in the background step) or an empty JSON array string
            // shows the no-data image and skips building the adapter.
            if(result != null && !result.equals("[]")) {

                try {

                    Log.e("books", result);
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.getString("Success");
                    // Only a Success value of the string "1" leads to parsing. Any other value
                    // shows the no-data image, though setBooks below still runs with nodes as they
                    // stand.
                    if(success.equals("1")) {

                        ivNoDataFound.setVisibility(View.GONE);
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        nodes = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            // Each element of result is an object whose keys are category names
                            // and whose values are arrays of books. For example,
                            // {"Fiction":[b1,b2],"Poetry":[]} adds both keys to catlist but only
                            // one two-book list to nodes.
                            Iterator<String> temp = jsonObject1.keys();
                            while (temp.hasNext()) {
                                String key = temp.next();
                                catlist.add(key);
                                JSONArray childarray = jsonObject1.getJSONArray(key);
                                int length = childarray.length();
                                nameList = new ArrayList<LibraryBean>();

                                if (length > 0) {
                                    for (int k = 0; k < length; k++) {
                                        LibraryBean libraryBean = new LibraryBean();
                                        JSONObject jsonObject2 = childarray.getJSONObject(k);
                                        libraryBean.setBook_title(jsonObject2.getString("Book_title"));
                                        libraryBean.setBook_Id(jsonObject2.getString("Book_Id"));
                                        libraryBean.setCover_Image(jsonObject2.getString("Cover_Image"));
                                        libraryBean.setUrl(jsonObject2.getString("Url"));
                                        // The category key is copied into every bean, so an item
                                        // knows its group without looking it up in catlist.
                                        libraryBean.setBook_category(key);
                                        nameList.add(libraryBean);
                                    }
                                    // Empty categories are skipped here but not in catlist, so
                                    // nodes and catlist match index for index only when every
                                    // category has books.
                                    nodes.add(nameList);
                                }
                            }

                        }
                    }else{
                        ivNoDataFound.setVisibility(View.VISIBLE);
                    }

                    setBooks();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ivNoDataFound.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                ivNoDataFound.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(result);
        }
    }

    public void setBooks() {
        // A new adapter is built from the current nodes and catlist each time rather than the old
        // one being refreshed.
        adapter = new LibraryAdapter(activity,nodes,catlist);
        rvData.setLayoutManager(lm);
        rvData.setAdapter(adapter);
    }

    /**
     * Finds the toolbar-area views, including lnrLibrary, which setListeners needs. ivloader here
     * and ivLoader in initComponets are looked up by the same view id.
     */
    private void initView() {
        mToolbar = findViewById(R.id.mToolbar);
        lnrBack = findViewById(R.id.lnrBack);
        ivLogo = findViewById(R.id.ivLogo);
        ivChart = findViewById(R.id.ivChart);
        ivEvent = findViewById(R.id.ivEvent);
        ivloader = findViewById(R.id.ivloader);
        lnrLibrary = findViewById(R.id.lnrLibrary);
    }
}
