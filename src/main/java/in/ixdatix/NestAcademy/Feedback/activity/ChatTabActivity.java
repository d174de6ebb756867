/*
 * Shows feedback conversations in two ViewPager tabs, each backed by a PlaceholderFragment. Each
 * fragment fetches its list from a SOAP service on a background thread and rebinds a
 * RecentChatAdapter when the reply arrives. The section number from newInstance (1 or 2) sets the
 * request's "closed" flag to "0" or "1", and the login type in LoginPreference picks which service
 * method is called. The activity owns a search bar whose EditText both fragments look up by id and
 * watch. Switching pages fires a REFRESH_SELECT action, which the fragments answer by clearing
 * that text. A static visibility flag is set while a fragment is resumed and cleared when it
 * pauses.
 */
package in.ixdatix.NestAcademy.Feedback.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import in.ixdatix.NestAcademy.Faculty.bean.FacultyBean;
import in.ixdatix.NestAcademy.Feedback.adapter.RecentChatAdapter;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.action.Constant;
import in.ixdatix.action.L;
import in.ixdatix.action.Webservice;
import in.ixdatix.firebase.MyFirebaseMessagingServiceNew1;
import in.ixdatix.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;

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

public class ChatTabActivity extends AppCompatActivity {


    private Activity activity = this;

    /**
     * Shared by every instance of the class. The activity itself never writes it; only the
     * fragments' onResume and onPause do, through the two static methods below.
     */
    private static boolean activityVisible;
    private ImageView ivBack, ivSearch;

    private ImageView iviBack;
    private EditText etSearch;
    private LinearLayout lrOpen, lnrtool;

    private Toolbar toolbar;
    private TextView tvToolbarTitle;
    private LinearLayout lnrDetail;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // System.gc only asks the runtime to collect, and the runtime may ignore the request.
            System.gc();
        } catch (Exception ex) {

        }
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }


    // tab-------------------------------
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private TabLayout tabLayout;

    int typef=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_tab);

        tvToolbarTitle = findViewById(R.id.tvTitle);
        tvToolbarTitle.setText(getResources().getString(R.string.feedback));

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        tabLayout = findViewById(R.id.tabLayout);
        // TabLayout.setupWithViewPager further down rebuilds the tab list from the adapter's
        // getPageTitle values. The tabs that end up shown therefore carry the adapter's titles.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.recent_feedback));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.closed_feedback));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // clears the search text in the fragments
                Webservice.displayData(ChatTabActivity.this, "in.ixdatix.NestAcademy.REFRESH_SELECT",1);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        lrOpen = findViewById(R.id.lrOpen);
        iviBack = findViewById(R.id.iviBack);
        ivBack = findViewById(R.id.ivBack);
        ivSearch = findViewById(R.id.ivSearch);
        etSearch = findViewById(R.id.etSearch);
        lnrtool = findViewById(R.id.lnrtool);
        // While the search icon is gone its click listener below cannot fire, so the search bar
        // stays closed unless the icon is made visible again.
        ivSearch.setVisibility(View.GONE);
        iviBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text fires the fragments' TextWatcher. On the recent tab that
                // resets the filter to show every conversation.
                lrOpen.setVisibility(View.GONE);
                etSearch.setText("");
                lnrtool.setVisibility(View.VISIBLE);
                hideKeyboardFrom(activity, view);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before handling back so it does not stay on screen. If the
                // search bar is open, the overridden onBackPressed only closes it.
                hideKeyboardFrom(activity, view);
                onBackPressed();
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                lrOpen.setVisibility(View.VISIBLE);
                lnrtool.setVisibility(View.GONE);
                // Focus must be on the field before showSoftInput. SHOW_IMPLICIT is only a
                // request, which the system may decline.
                etSearch.requestFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);

            }
        });

    }

    /**
     * Any view attached to the window works, because only its window token is used. The flags
     * value 0 applies no extra conditions.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    // closes the search bar first if it is open
    @Override
    public void onBackPressed() {
        if (lrOpen.getVisibility() == View.VISIBLE) {
            // Takes the same steps as the close icon, so the fragments' filters reset the same
            // way.
            lrOpen.setVisibility(View.GONE);
            etSearch.setText("");
            lnrtool.setVisibility(View.VISIBLE);
        } else
            super.onBackPressed();
    }

    /**
     * One instance per tab, told apart only by the section number in its arguments. It is static
     * with a public no-argument constructor so the system can recreate it.
     */
    public static class PlaceholderFragment extends Fragment {

        private BroadcastReceiver broadcastReceiver;
        private ImageView ivClear;
        private RecyclerView.LayoutManager mLayoutManager;
        private static int load;
        /**
         * Set to 1 or 2 in onResume. Before the first resume it is 0, so typing in search filters
         * nothing; afterwards only value 1 filters.
         */
        private int typ = 0;

        private TextView tvAddGroup, tvSearch;
        private RecyclerView rvData;
        private Context context;
        private LoginPreference loginPreference;
        private RecentChatAdapter adapter1;
        public ArrayList<FacultyBean> recentList;
        private EditText etSearch;

        private LinearLayout lnrNewChat;

        /**
         * These stay empty strings when the activity's Intent lacks the matching extra. They are
         * passed into every adapter built later.
         */
        private String share_msg = "", share_image = "", share_doc = "", share_voice = "", strShareDoc = "",
                share_contact = "";

        private IntentFilter intentFilter;
        private IntentFilter intentFilter1;

        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() {
        }

        /**
         * Arguments survive fragment recreation, unlike constructor parameters. onResume and the
         * receiver read the section number back from them.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }


        @Override
        public void onResume() {
            super.onResume();

            MyFirebaseMessagingServiceNew1.page = 2;
            ChatTabActivity.activityResumed();

            // Recent tab: requests with closed "0" and shows the new-chat row only to students. A
            // login type other than student or teacher sends no request.
            if (getArguments().getInt(ARG_SECTION_NUMBER) == 1) {
                typ = 1;

                if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.STUDENT)) {

                    lnrNewChat.setVisibility(View.VISIBLE);
                    new recentChat(Webservice.DISPLAY_CHAT_LIST_FOR_STUDENT)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new LoginPreference(context).getEmp_id(), "0");
                } else if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
                    lnrNewChat.setVisibility(View.GONE);
                    new recentChat(Webservice.DISPLAY_CHAT_LIST_FOR_EMPLOYEE)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new LoginPreference(context).getEmp_id(), "0");
                }
                // Rebinds right away with whatever recentList holds; onPostExecute rebinds again
                // once the reply arrives. For example, on first resume the list is empty, so
                // rvData starts invisible.
                updateRecentData();
            } else if (getArguments().getInt(ARG_SECTION_NUMBER) == 2) {
                lnrNewChat.setVisibility(View.GONE);
                typ = 2;
                if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.STUDENT)) {
                    new recentChat(Webservice.DISPLAY_CHAT_LIST_FOR_STUDENT)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new LoginPreference(context).getEmp_id(), "1");
                } else if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
                    new recentChat(Webservice.DISPLAY_CHAT_LIST_FOR_EMPLOYEE)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new LoginPreference(context).getEmp_id(), "1");
                }
            }

            // A new receiver and new filters are built on every resume. The matching onPause
            // unregisters that same receiver object.
            intentFilter = new IntentFilter("com.ixdatix.NestAcademy.DISPLAY_MESSAGE1");
            intentFilter1 = new IntentFilter("in.ixdatix.NestAcademy.REFRESH_SELECT");

            // The onReceive context parameter shadows the fragment's field, so the LoginPreference
            // built inside uses the broadcast's context. DISPLAY_MESSAGE1 repeats the fetch
            // onResume made for this tab.
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    if (intent.getAction().equals("com.ixdatix.NestAcademy.DISPLAY_MESSAGE1")) {
                        if (getArguments().getInt(ARG_SECTION_NUMBER) == 1) {
                            if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.STUDENT)) {
                                new recentChat(Webservice.DISPLAY_CHAT_LIST_FOR_STUDENT)
                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new LoginPreference(context).getEmp_id(), "0");
                            } else if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
                                new recentChat(Webservice.DISPLAY_CHAT_LIST_FOR_EMPLOYEE)
                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new LoginPreference(context).getEmp_id(), "0");
                            }
                            updateRecentData();
                        } else if (getArguments().getInt(ARG_SECTION_NUMBER) == 2) {
                            if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.STUDENT)) {
                                new recentChat(Webservice.DISPLAY_CHAT_LIST_FOR_STUDENT)
                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new LoginPreference(context).getEmp_id(), "1");
                            } else if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
                                new recentChat(Webservice.DISPLAY_CHAT_LIST_FOR_EMPLOYEE)
                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new LoginPreference(context).getEmp_id(), "1");
                            }
                            updateRecentData();
                        }
                    } else if (intent.getAction().equals("in.ixdatix.NestAcademy.REFRESH_SELECT")) {
                        etSearch.setText("");
                    }
                }
            };

            ((Activity) context).registerReceiver(broadcastReceiver, intentFilter);
            ((Activity) context).registerReceiver(broadcastReceiver, intentFilter1);

        }

        @Override
        public void onPause() {
            super.onPause();
            ChatTabActivity.activityPaused();

            ((Activity) context).unregisterReceiver(broadcastReceiver);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // The context field is captured here. onResume depends on it, which works because
            // onCreateView runs before onResume.
            View rootView = inflater.inflate(R.layout.fragment_chat_tab, container, false);

            context = getActivity();
            loginPreference = new LoginPreference(context);

            recentList = new ArrayList<FacultyBean>();

            lnrNewChat = rootView.findViewById(R.id.lnrNewChat);
            // This EditText belongs to the activity, not the fragment, so both tab fragments
            // attach their own watchers to the same field.
            etSearch = (EditText) getActivity().findViewById(R.id.etSearch);
            tvAddGroup = rootView.findViewById(R.id.tvAddGroup);
            rvData = rootView.findViewById(R.id.rvData);

            mLayoutManager = new LinearLayoutManager(context);
            rvData.setLayoutManager(mLayoutManager);
            rvData.setItemAnimator(new DefaultItemAnimator());
            // Stays as set here until updateRecentData builds a new adapter and sets it again.
            rvData.setAdapter(adapter1);

            // The share extras are copied from the activity's Intent each time the view is
            // created.
            if (getActivity().getIntent().hasExtra("share_msg")) {
                share_msg = getActivity().getIntent().getExtras().getString("share_msg");
            }
            if (getActivity().getIntent().hasExtra("share_image")) {
                share_image = getActivity().getIntent().getExtras().getString("share_image");
            }
            if (getActivity().getIntent().hasExtra("share_doc")) {
                share_doc = getActivity().getIntent().getExtras().getString("share_doc");
            }
            if (getActivity().getIntent().hasExtra("share_voice")) {
                share_voice = getActivity().getIntent().getExtras().getString("share_voice");
            }
            if (getActivity().getIntent().hasExtra("share_contact")) {
                share_contact = getActivity().getIntent().getExtras().getString("share_contact");
            }


            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Only the recent tab (typ 1) filters; empty text lists every conversation
                    // again.
                    if (typ == 1) {
                        adapter1.getFilter().filter(s);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            lnrNewChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(context, DisplaySubjectFacultyActivity.class));
                }
            });

            return rootView;
        }

        /**
         * Builds a fresh adapter on every call instead of notifying the old one. Any filter
         * applied to the previous adapter is dropped and recentList is shown in full. The typ
         * value is passed as text, for example "1".
         */
        private void updateRecentData() {
            adapter1 = new RecentChatAdapter(context, recentList, share_msg, share_image, share_doc, share_voice, "", share_contact,
                    typ + "");
            rvData.setAdapter(adapter1);
            if (recentList.size() > 0) {
                rvData.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE hides the list but keeps its layout space, unlike GONE.
                rvData.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Only strings[1], the closed flag, is read. The user_id sent comes from loginPreference
         * again rather than from strings[0].
         */
        private class recentChat extends AsyncTask<String, String, String> {

            String API_NAME = "";
            SoapPrimitive response = null;

            public recentChat(String API_NAME) {
                this.API_NAME = API_NAME;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... strings) {
                // Builds a SOAP request for the chosen method with an AuthUser header holding
                // username, password and token elements taken from Webservice.
                SoapObject request = new SoapObject(Webservice.NAMESPACE, API_NAME);
                //create the SOAPHeaderElement

                Element AuthUser = new Element();
                AuthUser.setNamespace(Webservice.NAMESPACE);
                AuthUser.setName("AuthUser");

                Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
                username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
                AuthUser.addChild(Node.ELEMENT, username);

                Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
                password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
                AuthUser.addChild(Node.ELEMENT, password);

                Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
                token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);

                AuthUser.addChild(Node.ELEMENT, token);
                //create request
                request.addProperty("user_id", loginPreference.getEmp_id());
                request.addProperty("closed", strings[1]);

                L.e("recent_req" + request.toString());
                //create envelope
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                envelope.headerOut = new Element[]{AuthUser};
                // With dotNet set, ksoap2 writes parameters in the form .NET services expect.
                envelope.dotNet = true;
                //add request
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
                try {

                    //this is the actual part that will call the webservice
                    androidHttpTransport.call(Webservice.NAMESPACE + API_NAME, envelope);
                    androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
                String res1 = null;
                try {
                    // If the body is not a SoapPrimitive, the cast throws and the generic catch
                    // leaves response null.
                    response = (SoapPrimitive) envelope.getResponse();
                } catch (SoapFault e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (response != null)
                    res1 = response.toString();

                // The connection is reset and closed whether the call succeeded or failed.
                androidHttpTransport.reset();
                try {
                    androidHttpTransport.getServiceConnection().disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Null means the call or parse failed; onPostExecute then keeps the current list.
                return res1;
            }

            @Override
            protected void onPostExecute(String s) {
                // A null reply or "[]" skips parsing but still rebinds with the existing list. The
                // parser expects an object with "Success" and a "result" array whose elements Gson
                // maps onto FacultyBean. A Success other than "1" empties the list.
                if (s != null && !s.equals("[]")) {
                    try {
                        L.e("ChatTab---" + s);
                        JSONObject joResult = new JSONObject(s);

                        if (joResult.getString("Success").equals("1")) {

                            // clear() on an empty list does nothing, so the size check changes no
                            // outcome.
                            if (recentList.size() > 0) {
                                recentList.clear();
                            }

                            JSONArray jsonArray = joResult.getJSONArray("result");
                            Gson gson = new Gson();
                            // The initial bean is discarded on the first pass. Gson returns a new
                            // object for each element, so list entries never share an instance.
                            FacultyBean bean = new FacultyBean();

                            for (int i = 0; jsonArray.length() > i; i++) {
                                bean = gson.fromJson(jsonArray.get(i).toString(), FacultyBean.class);
                                recentList.add(bean);
                            }
                        } else {
                            recentList.clear();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Runs on the UI thread, so touching rvData here is allowed.
                updateRecentData();

                super.onPostExecute(s);
            }
        }
    }

    /**
     * FragmentPagerAdapter keeps the fragment it created for each position. Position 0 maps to
     * section 1 and position 1 to section 2.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {

            // Must match the two section numbers the fragment handles and the two cases in
            // getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {

                case 0:
                    typef=1;
                    return "Recent";
                case 1:
                    typef=2;
                    return "Closed";

            }
            // Any position other than 0 or 1 gets no title.
            return null;
        }
    }
}
