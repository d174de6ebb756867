/*
 * Shows notices in a RecyclerView and lets the user view a notice's attachments, or edit or delete
 * it. The type string chosen at construction selects the student or teacher SOAP endpoints and
 * edit screen. Tapping the view link runs NoticeAttachment, which fills the shared attachmentList
 * and then calls openDialog to list the attachments. Tapping the action icon opens a popup menu.
 * Its delete item stores the row index in pos before noticeDelete is constructed, and noticeDelete
 * removes that notice from noticelist when the server replies with Success "1".
 */
package in.ixdatix.NestAcademy.StudentNotice.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentNotice.activity.AddStudentNoticeActivity;
import in.ixdatix.NestAcademy.StudentNotice.bean.NoticeBean;
import in.ixdatix.NestAcademy.TeacherNotice.activity.AddTeacherNoticeActivity;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;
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

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.Myviewholder> {

    /**
     * Always the Activity passed to the constructor; openDialog and the edit branch cast it back
     * to Activity to get an inflater and to call startActivityForResult.
     */
    private Context context;
    private ArrayList<NoticeBean> noticelist;
    /**
     * Checked only before a delete is sent.
     */
    private ConnectionDetector connectionDetector;
    /**
     * Adapter position of the row whose popup menu was last used. noticeDelete takes the notice at
     * this index when Yes is tapped.
     */
    private int pos = 0;
    /**
     * Progress dialog shared with NoticeAttachment: created and shown in onPreExecute, cancelled
     * at the start of onPostExecute.
     */
    private ProgressDialog dialog;
    /**
     * Compared case-insensitively with Constant.STUDENT and Constant.TEACHER to pick endpoints and
     * the edit activity; a value matching neither makes the view link, edit and delete do nothing.
     */
    private String type = "";
    private ImageView ivClose;
    private RecyclerView rvattachment;
    /**
     * Reused across loads: cleared and refilled by each successful attachment request, and handed
     * to every new AttachmentAdapter built in openDialog.
     */
    private ArrayList<NoticeBean> attachmentList;
    private AttachmentAdapter attachmentAdapter;
    /**
     * Supplies the logged-in user's login type and employee id, used for the action icon
     * visibility, the edit and delete checks, and the delete_by field.
     */
    private LoginPreference loginPreference;

    public NoticeAdapter(Activity activity, ArrayList<NoticeBean> noticelist, String type) {
        this.context = activity;
        this.noticelist = noticelist;
        this.type = type;
        attachmentList = new ArrayList<>();
        connectionDetector = new ConnectionDetector(context);
        loginPreference = new LoginPreference(context);

    }

    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater v= LayoutInflater.from(parent.getContext());
        return new Myviewholder(v.inflate(R.layout.item_notice,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Myviewholder holder, int pos) {
        // The parameter pos hides the field pos, so binding never changes the index used for
        // deletes.
        final NoticeBean bean =noticelist.get(pos);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvdes.setText(bean.getDesc());
        holder.tvdate.setText(bean.getNotice_date());
        holder.tvCourse.setText("Course : "+bean.getCourse_name());
        holder.tvpostedby.setText(bean.getNotice_by());

        // File count is compared as text: only the exact string "0" hides the view link, so "3" or
        // "00" shows it.
        if(bean.getFile_count().equals("0"))
        {
            holder.tvview.setVisibility(View.GONE);
        }else
        {
            holder.tvview.setVisibility(View.VISIBLE);
        }

        // The listener captures this row's bean, so the request uses the notice_id of the notice
        // bound here.
        holder.tvview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No connectivity check runs before this request; failures surface as a null
                // result in onPostExecute.
                if(type.equalsIgnoreCase(Constant.STUDENT))
                {
                    new NoticeAttachment(Webservice.displayAttachment).execute(bean.notice_id);
                }else if(type.equalsIgnoreCase(Constant.TEACHER))
                {
                    new NoticeAttachment(Webservice.displayTeacherAttachment).execute(bean.notice_id);
                }
            }
        });

        // Holders are recycled, so each branch sets the icon visibility explicitly. Example: a
        // teacher with emp id "15" sees the icon only on rows whose create_by is "15"; any other
        // login type never sees it.
        if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {

            if (loginPreference.getEmp_id().equals(bean.getCreate_by())) {
                holder.ivAction.setVisibility(View.VISIBLE);
            } else {
                holder.ivAction.setVisibility(View.GONE);
            }

        } else {

            holder.ivAction.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return noticelist.size();
    }

    /**
     * Deletes one notice by sending its id and the logged-in employee id as delete_by to the
     * endpoint named in API_NAME.
     */
    private class noticeDelete extends AsyncTask<String,String,String>
    {

        String API_NAME = "";
        /**
         * Runs when the task is constructed, so pos must already hold the chosen row; the menu
         * click sets it before Yes can create this task.
         */
        NoticeBean delBean = noticelist.get(pos);

        public noticeDelete(String API_NAME) {
            this.API_NAME = API_NAME;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... str) {

            // The SOAP method name is the API name chosen by the caller.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, API_NAME);

            // Builds one AuthUser SOAP header with three child elements: username, password and
            // token, each from Webservice.
            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE, "AuthUser");

            Element el = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            el.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, el);

            el = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            el.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, el);

            el = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            el.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, el);

            // str[0] is the notice id passed to execute.
            request.addProperty("notice_id", str[0]);
            request.addProperty("delete_by",loginPreference.getEmp_id());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            // SOAP 1.1 envelope with ksoap2's .NET mode; the header array is sent as the SOAP
            // header.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);

            try {

                // The SOAP action is the namespace followed directly by the method name. Transport
                // and parse errors are only logged, so execution still reaches getResponse.
                transportSE.call(Webservice.NAMESPACE + API_NAME, envelope);

                transportSE.getServiceConnection().setRequestProperty("Connection", "close");

            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }
            SoapPrimitive response = null;
            String resultData = null;
            try {
                // Any failure here, including a response that is not a SoapPrimitive, leaves
                // response null, and the task then returns null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null)
                resultData = response.toString();

            // The connection is reset and closed after the response has been read, whatever the
            // outcome.
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return resultData;
        }

        @Override
        protected void onPostExecute(String s) {

            // A null result reports that the notice was not deleted. A "[]" result ends the task
            // silently.
            if(s==null)
                Toast.makeText(context, "Notice not deleted", Toast.LENGTH_SHORT).show();
            if(s!=null)
                if(!s.equals("[]"))
                {
                    try {

                        // Expects a JSON object with a string Success field; a missing field or
                        // non-JSON text throws JSONException, which is printed and shows no toast.
                        JSONObject jsonObject=new JSONObject(s);

                        String Success =jsonObject.getString("Success");

                        if(Success.equals("1"))
                        {
                            Toast.makeText(context, "Notice deleted", Toast.LENGTH_SHORT).show();
                            // Removes the notice captured when Yes was tapped, then resets pos
                            // to 0.
                            noticelist.remove(delBean);
                            pos=0;
                            // Rebinds every row, so later adapter positions shift down by one.
                            notifyDataSetChanged();

                        }else
                        {
                            Toast.makeText(context, "Notice not deleted", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            super.onPostExecute(s);
        }
    }

    /**
     * Loads the attachment list for one notice from the endpoint named in API_NAME, then shows it
     * in a dialog.
     */
    private class NoticeAttachment extends AsyncTask<String,String,String>
    {

        String API_NAME = "";

        public NoticeAttachment(String API_NAME) {
            this.API_NAME = API_NAME;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Non-cancelable, so the user cannot dismiss it; it stays until onPostExecute cancels
            // it.
            dialog = new ProgressDialog(context);
            dialog.setMessage("Please Wait..");
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected String doInBackground(String... str) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, API_NAME);

            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE, "AuthUser");

            Element el = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            el.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, el);

            el = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            el.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, el);

            el = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            el.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, el);

            // Unlike delete, only the notice id is sent.
            request.addProperty("notice_id", str[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);

            try {

                transportSE.call(Webservice.NAMESPACE + API_NAME, envelope);

                transportSE.getServiceConnection().setRequestProperty("Connection", "close");

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            String resultData = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
            }

            if (response != null)
                resultData = response.toString();

            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return resultData;
        }

        @Override
        protected void onPostExecute(String s) {
            // Cancelled before any branch, so the progress dialog is closed on every outcome.
            dialog.cancel();
            // A null result reports that the attachments could not be loaded. A "[]" result shows
            // "No data found".
            if(s==null)
                Toast.makeText(context, "Attachments could not be loaded", Toast.LENGTH_SHORT).show();
            if(s!=null)
                if(!s.equals("[]"))
                {
                    try {
                        Log.e("Notice Attachment","---"+s);
                        JSONObject jsonObject = new JSONObject(s);

                        String success = jsonObject.getString("Success");

                        if (success.equals("1")) {


                            // Cleared so a second load for another notice does not append to the
                            // previous notice's attachments.
                            if (attachmentList.size() > 0)
                                attachmentList.clear();

                            // Each element of the result array is parsed by Gson into a
                            // NoticeBean. Example: an array of 3 objects gives 3 beans, so the
                            // dialog lists 3 rows.
                            JSONArray jsonArray = jsonObject.getJSONArray("result");

                            Gson gson = new Gson();
                            // This initial instance is replaced on the first iteration; an empty
                            // array leaves the list empty.
                            NoticeBean noticeBean = new NoticeBean();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                noticeBean = gson.fromJson(jsonArray.get(i).toString(), NoticeBean.class);

                                attachmentList.add(noticeBean);
                            }
                            // Opened only when Success is "1", even if the result array was empty.
                            openDialog();

                        } else {
                            Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }else
                {
                    Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
                }
            super.onPostExecute(s);
        }
    }

    /**
     * Each call builds a new dialog and a new AttachmentAdapter over the shared attachmentList,
     * storing its views in the adapter's fields.
     */
    private void openDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_noticeattachment_dialog, null);
        builder.setView(view);

        ivClose = view.findViewById(R.id.ivClose);

        rvattachment = view.findViewById(R.id.rvattachment);
        rvattachment.setLayoutManager(new LinearLayoutManager(context));
        attachmentAdapter = new AttachmentAdapter(context, attachmentList);
        rvattachment.setAdapter(attachmentAdapter);

        // The dialog is created before the close listener is attached because the listener needs
        // the dialog reference.
        final AlertDialog al = builder.create();
        al.show();

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                al.cancel();
            }
        });
    }
    /**
     * Views are looked up once per holder; the action listener reads the row position at click
     * time, so it stays correct after rows are recycled or removed.
     */
    public class Myviewholder extends  RecyclerView.ViewHolder
    {
        private ImageView img;
        private TextView tvTitle;
        private TextView tvdate;
        private TextView tvCourse;
        private TextView tvpostedby;
        private TextView tvview;
        private ImageView ivAction;
        private TextView tvdes;

        public Myviewholder(@NonNull View itemView) {
            super(itemView);
            img =  itemView.findViewById(R.id.img);
            ivAction =  itemView.findViewById(R.id.ivAction);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvdes = itemView.findViewById(R.id.tvdes);
            tvdate = itemView.findViewById(R.id.tvdate);
            tvpostedby = itemView.findViewById(R.id.tvpostedby);
            tvview = itemView.findViewById(R.id.tvview);
            tvCourse = itemView.findViewById(R.id.tvCourse);


            ivAction.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The popup is anchored to this row's action icon.
                    PopupMenu popupMenu = new PopupMenu(context, ivAction);
                    //Inflating the Popup using xml file
                    popupMenu.inflate(R.menu.options_menu);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                    {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The bean and pos come from the holder's current position, not the
                            // position it was bound at.
                            final NoticeBean bean =noticelist.get(getAdapterPosition());
                            // Stored for noticeDelete, which takes the notice at this index when
                            // Yes is tapped.
                            pos=getAdapterPosition();
                            switch (item.getItemId())
                            {
                                case R.id.edit:
                                    // Edit also requires a teacher login; for any other type the
                                    // item is consumed without action.
                                    if (type.equalsIgnoreCase(Constant.STUDENT) && loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {

                                        // The activity gets action "edit" and the notice id as
                                        // "cid"; its result returns to the hosting Activity under
                                        // request code 222.
                                        Intent i = new Intent(context, AddStudentNoticeActivity.class);
                                        i.putExtra("action", "edit");
                                        i.putExtra("cid", bean.getNotice_id());
                                        ((Activity)context).startActivityForResult(i,222);

                                    } else if (type.equalsIgnoreCase(Constant.TEACHER) && loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {

                                        Intent i = new Intent(context, AddTeacherNoticeActivity.class);
                                        i.putExtra("action", "edit");
                                        i.putExtra("cid", bean.getNotice_id());
                                        ((Activity)context).startActivityForResult(i,222);

                                    }
                                    return true;
                                case R.id.delete:

                                    // Confirmation dialog without a title bar, built from a custom
                                    // layout.
                                    final Dialog dialogError = new Dialog(context);
                                    dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    LayoutInflater inflater = LayoutInflater.from(context);
                                    View view = inflater.inflate(R.layout.dialog_design, null);

                                    final TextView tvTitle = view.findViewById(R.id.tvTitle);
                                    final TextView tvMsg = view.findViewById(R.id.tvMessage);
                                    final TextView tvNo = view.findViewById(R.id.tvNo);
                                    final TextView tvYes = view.findViewById(R.id.tvYes);

                                    tvTitle.setText(context.getResources().getString(R.string.confirmation));
                                    tvMsg.setText(context.getResources().getString(R.string.are_you_sure_delete));

                                    tvYes.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // The dialog is closed first; when offline, only a
                                            // toast is shown and nothing is deleted.
                                            dialogError.cancel();

                                            if (connectionDetector.isConnectingToInternet()) {
                                                if (type.equalsIgnoreCase(Constant.STUDENT) && loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {

                                                    // The task reads its notice from pos, which was set
                                                    // when this menu item was tapped.
                                                    new noticeDelete(Webservice.deleteNotice).execute(bean.getNotice_id());

                                                } else if (type.equalsIgnoreCase(Constant.TEACHER) && loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
                                                    new noticeDelete(Webservice.deleteTeacherNotice).execute(bean.getNotice_id());
                                                }


                                            } else {
                                                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    });

                                    tvNo.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialogError.cancel();
                                        }
                                    });

                                    dialogError.setContentView(view);
                                    // Not cancelable, so the user must tap Yes or No.
                                    dialogError.setCancelable(false);
                                    // Replaces the window background with a rounded drawable.
                                    dialogError.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_round));
                                    dialogError.show();
                                    return true;
                            }
                            // Menu items other than edit and delete are not handled and return
                            // false.
                            return false;
                        }
                    });
                    //displaying the popup
                    popupMenu.show();

                }
            });
        }
    }
}
