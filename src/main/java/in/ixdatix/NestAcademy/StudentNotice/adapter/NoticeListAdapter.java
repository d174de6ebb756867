/*
 * Shows a list of attachments (images and other files) in a RecyclerView and lets the user remove
 * them. Each row's two image views share one click behaviour. Rows marked "hits" are deleted on
 * the server through one of three SOAP tasks, picked by the host activity type, and only after a
 * confirmation dialog and a connectivity check. Other rows are removed from the list at once.
 * Every removal path ends in resetHostIfEmpty, so the host activity can reset its attachment views
 * when the shared list becomes empty.
 */
package in.ixdatix.NestAcademy.StudentNotice.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentNotice.activity.AddStudentNoticeActivity;
import in.ixdatix.NestAcademy.TeacherNotice.activity.AddTeacherNoticeActivity;
import in.ixdatix.NestAcademy.wallpost.activity.DemoActivity;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.Webservice;
import in.ixdatix.bean.FileBean;
import in.ixdatix.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.util.List;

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

/**
 * Backs the attachment list with the caller's own List, so removals made here also change the list
 * the host activity holds.
 */
public class NoticeListAdapter extends RecyclerView.Adapter<NoticeListAdapter.MyViewHolder> {
    /**
     * The constructor stores the caller's list reference directly; onBindViewHolder, the click
     * handlers and removeFile all read and change this one list.
     */
    private List<FileBean> ImageListDoc;
    /**
     * Used for dialogs, toasts and Picasso, and also tested with instanceof to choose which delete
     * task to run and which host to reset.
     */
    private Context context;
    /**
     * Supplies the employee id sent as "delete_by" in every delete request.
     */
    private LoginPreference loginPreference;
    private String upload_type = "i";

    /**
     * Holds the views of one post_upload_list row; its constructor also attaches the delete
     * behaviour.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView ivImage;
        private ImageView ivimg, ivImageFile, ivDelete;
        private LinearLayout lnrDocument;
        private FrameLayout frmImage;
        private TextView tvName, imgfile;

        /**
         * Listeners are attached once for each holder, not for each bind, so they find their row
         * through getAdapterPosition at click time rather than a captured position.
         */
        public MyViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            imgfile = view.findViewById(R.id.imgfile);
            tvName = view.findViewById(R.id.tvName);
            ivimg = view.findViewById(R.id.ivimg);
            ivImageFile = view.findViewById(R.id.ivImageFile);
            ivDelete = view.findViewById(R.id.ivDelete);
            lnrDocument = view.findViewById(R.id.lnrDocument);
            frmImage = view.findViewById(R.id.frmImage);
            // Tapping ivimg and tapping ivImageFile do the same thing: confirm and delete on the
            // server for "hits" rows, or remove the row locally otherwise.
            ivimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only rows whose hits value is "hits" go to the server; every other row is
                    // treated as local and is dropped without any request.
                    if (ImageListDoc.get(getAdapterPosition()).getHits().equals("hits")) {
                        // Connectivity is checked before the dialog opens, so an offline user sees
                        // a toast and the row stays in the list.
                        ConnectionDetector con = new ConnectionDetector(context);
                        Boolean isInternetPresent = con.isConnectingToInternet();
                        if (isInternetPresent) {
                            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                            alertDialog.setTitle("Confirmation");
                            alertDialog.setMessage("Are you sure you want to delete this?");
                            // The dialog cannot be dismissed by tapping outside it, so the user
                            // must answer Yes or No.
                            alertDialog.setCancelable(false);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The task is chosen from the host activity type; if
                                            // the context is none of the three activities, nothing
                                            // is sent and the dialog simply closes.
                                            if (context instanceof DemoActivity) {
                                                // The adapter position is read again when Yes is
                                                // tapped, and the file id taken from it is passed to
                                                // the task, which keeps it for matching the row
                                                // later.
                                                new postDelete().execute(ImageListDoc.get(getAdapterPosition()).getFile_id());
                                            } else if (context instanceof AddStudentNoticeActivity) {
                                                new noticeDelete().execute(ImageListDoc.get(getAdapterPosition()).getFile_id());
                                            } else if (context instanceof AddTeacherNoticeActivity) {
                                                new TeacherNoticeDelete().execute(ImageListDoc.get(getAdapterPosition()).getFile_id());
                                            }
                                            // The dialog closes as soon as the task starts; the
                                            // row stays until the server's answer arrives in
                                            // onPostExecute.
                                            dialog.cancel();
                                        }
                                    });
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                            alertDialog.show();
                        } else {
                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Local removal changes the shared list at once, then lets the host reset
                        // its views if no attachments remain.
                        ImageListDoc.remove(getAdapterPosition());
                        resetHostIfEmpty();
                        // Forces a full rebind, so the positions of all later rows are refreshed.
                        notifyDataSetChanged();
                    }
                }
            });

            // Same branching as the ivimg listener, so a tap on the image preview itself also
            // offers deletion.
            ivImageFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ImageListDoc.get(getAdapterPosition()).getHits().equals("hits")) {
                        ConnectionDetector con = new ConnectionDetector(context);
                        Boolean isInternetPresent = con.isConnectingToInternet();
                        if (isInternetPresent) {
                            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                            alertDialog.setTitle("Confirmation");
                            alertDialog.setMessage("Are you sure you want to delete this?");
                            alertDialog.setCancelable(false);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (context instanceof DemoActivity) {
                                                new postDelete().execute(ImageListDoc.get(getAdapterPosition()).getFile_id());
                                            } else if (context instanceof AddStudentNoticeActivity) {
                                                new noticeDelete().execute(ImageListDoc.get(getAdapterPosition()).getFile_id());
                                            } else if (context instanceof AddTeacherNoticeActivity) {
                                                new TeacherNoticeDelete().execute(ImageListDoc.get(getAdapterPosition()).getFile_id());
                                            }
                                            dialog.cancel();
                                        }
                                    });
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                            alertDialog.show();
                        } else {
                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Same local-removal path as the ivimg listener.
                        ImageListDoc.remove(getAdapterPosition());
                        resetHostIfEmpty();
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }


    /** When the last attachment is gone, the host activity resets its attachment views. */
    private void resetHostIfEmpty() {
        if (ImageListDoc.size() == 0) {
            // At most one host is reset; a context that is none of the three activities is left
            // untouched even when the list is empty.
            if (context instanceof DemoActivity) {
                ((DemoActivity) context).resetAttachmentViews();
            } else if (context instanceof AddStudentNoticeActivity) {
                ((AddStudentNoticeActivity) context).resetAttachmentViews();
            } else if (context instanceof AddTeacherNoticeActivity) {
                ((AddTeacherNoticeActivity) context).resetAttachmentViews();
            }
        }
    }

    /** Removes the row of the file that the server deleted, found by the file_id that was sent. */
    private void removeFile(String fileId) {
        // Scans from the start and stops at the first row with the same file_id, so of two rows
        // with that id only the first is removed.
        for (int i = 0; i < ImageListDoc.size(); i++) {
            if (fileId.equals(ImageListDoc.get(i).getFile_id())) {
                ImageListDoc.remove(i);
                // The loop must stop here because removing an element shifts all later indices
                // down by one.
                break;
            }
        }
        // Runs even when no row matched, so the host can still reset if the list was already
        // empty.
        resetHostIfEmpty();
    }

    /**
     * The LoginPreference is created here, so delete_by reflects whatever employee id it returns
     * when each task runs.
     */
    public NoticeListAdapter(Context context, List<FileBean> ImageListDoc) {
        this.ImageListDoc = ImageListDoc;
        this.context = context;
        loginPreference = new LoginPreference(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.post_upload_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Type "i" rows show an image preview; every other type shows the file name next to a
        // generic file icon.
        if (ImageListDoc.get(position).getType().equals("i")) {
            holder.frmImage.setVisibility(View.VISIBLE);
            holder.tvName.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.VISIBLE);
            // "hits" rows load the picture through Picasso from the filename value, with ic_common
            // shown while loading and on error.
            if (ImageListDoc.get(position).getHits().equals("hits")) {
                Picasso.with(context)
                        .load(ImageListDoc.get(position).getFilename())
                        .fade(100)
                        .placeholder(R.drawable.ic_common)
                        .error(R.drawable.ic_common)
                        .into(holder.ivImageFile);
            } else {
                // Non-"hits" rows decode a local file path on the main thread;
                // BitmapFactory.decodeFile returns null for a path it cannot decode, which leaves
                // the view without a bitmap.
                Bitmap myBitmap = BitmapFactory.decodeFile(ImageListDoc.get(position).getPath());

                holder.ivImageFile.setImageBitmap(myBitmap);
                holder.ivImageFile.setVisibility(View.VISIBLE);
            }

        } else {

            // Visibility is set in both branches because holders are recycled; a view reused from
            // an image row must have tvName shown and ivImage hidden again.
            holder.frmImage.setVisibility(View.VISIBLE);
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvName.setText(ImageListDoc.get(position).getFile_name());
            holder.ivImage.setVisibility(View.GONE);
            // Replaces any preview left from an earlier bind with the file icon.
            holder.ivImageFile.setImageResource(R.drawable.ic_file);
        }
    }

    /**
     * Returns the live list rather than a copy, so the host reads the attachments that remain
     * after deletions.
     */
    public List<FileBean> ImageListDoc() {
        return ImageListDoc;
    }

    @Override
    public int getItemCount() {
        return ImageListDoc.size();
    }

    /**
     * Deletes an attachment of a student notice on the server, used when the host is
     * AddStudentNoticeActivity.
     */
    private class noticeDelete extends AsyncTask<String, String, String> {
        /**
         * The file id is kept so onPostExecute removes the row by id; the row's position may have
         * changed while the request was running.
         */
        private String fileId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The SOAP method name comes from Webservice.deleteNoticeFile, and the same name is
            // used to build the SOAP action below.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deleteNoticeFile);
            // Builds an AuthUser header element holding username, password and token child
            // elements, each text value taken from Webservice constants.
            Element[] header = new Element[1];
            header[0] = new Element();
            header[0].setNamespace(Webservice.NAMESPACE);
            header[0].setName("AuthUser");
            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, username);
            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);
            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, token);

            // params[0] is the file id passed by the click handler; only the first parameter is
            // used.
            fileId = params[0];
            request.addProperty("file_id", params[0]);
            request.addProperty("delete_by", loginPreference.getEmp_id());
            // Uses a SOAP 1.1 envelope in .NET mode, which changes how ksoap2 encodes the request
            // properties.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace joined directly to the method name, with no
                // separator added here.
                transportSE.call(Webservice.NAMESPACE + Webservice.deleteNoticeFile, envelope);
                // Network and XML errors are only logged, and execution goes on to read whatever
                // response the envelope holds.
                transportSE.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e2) {
                e2.printStackTrace();
                android.util.Log.e("IError", e2.toString());
            } catch (XmlPullParserException e2) {
                e2.printStackTrace();
                android.util.Log.e("IXml", e2.toString());
            }
            // If the call failed, or the response is not a SoapPrimitive, getResponse throws or
            // the cast fails; both are caught and response stays null.
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            String responseString = null;
            if (response != null) {
                responseString = response.toString();
            }
            // The transport is reset and its connection closed whether or not the call succeeded.
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // Null means no usable response, which onPostExecute turns into the failure toast.
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            // A "[]" result is ignored silently, with no toast and no change to the list. A null
            // result shows the failure toast.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The response must be a JSON object with a "Success" field. If the field is
                    // missing, or the text is not JSON, the failure toast is shown.
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1")) {
                        Toast.makeText(context, "Notice file deleted", Toast.LENGTH_SHORT).show();
                        // Removes by the stored id, not by position, and then refreshes every row.
                        removeFile(fileId);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "Notice file not deleted", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Toast.makeText(context, "Notice file not deleted", Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else if (result == null) {
                Toast.makeText(context, "Notice file not deleted", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Same flow as noticeDelete, but it calls Webservice.deletePostFile and is run when the host
     * is DemoActivity.
     */
    private class postDelete extends AsyncTask<String, String, String> {
        private String fileId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deletePostFile);
            Element[] header = new Element[1];
            header[0] = new Element();
            header[0].setNamespace(Webservice.NAMESPACE);
            header[0].setName("AuthUser");
            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, username);
            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);
            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, token);

            // Kept for onPostExecute to find the row after the request returns.
            fileId = params[0];
            request.addProperty("file_id", params[0]);
            request.addProperty("delete_by", loginPreference.getEmp_id());
            // Logs the whole request, including file_id and delete_by, at error level.
            Log.e("post", request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is built from the namespace and deletePostFile, matching the
                // method name of the request.
                transportSE.call(Webservice.NAMESPACE + Webservice.deletePostFile, envelope);
                transportSE.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e2) {
                e2.printStackTrace();
                android.util.Log.e("IError", e2.toString());
            } catch (XmlPullParserException e2) {
                e2.printStackTrace();
                android.util.Log.e("IXml", e2.toString());
            }
            // Null when the call failed or the response is not a SoapPrimitive.
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            String responseString = null;
            if (response != null) {
                responseString = response.toString();
            }
            // The connection is closed on both success and failure.
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            // "[]" means no change and null shows the failure toast. Success "1" removes the row
            // whose file_id was sent.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1")) {
                        Toast.makeText(context, "Post file deleted", Toast.LENGTH_SHORT).show();
                        // The list changes only after the server confirms with Success "1".
                        removeFile(fileId);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "Post file not deleted", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Post file not deleted", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result == null) {
                Toast.makeText(context, "Post file not deleted", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Same flow as the other two tasks, but it calls Webservice.deleteTeacherNoticeFile and is run
     * when the host is AddTeacherNoticeActivity.
     */
    private class TeacherNoticeDelete extends AsyncTask<String, String, String> {
        private String fileId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deleteTeacherNoticeFile);
            Element[] header = new Element[1];
            header[0] = new Element();
            header[0].setNamespace(Webservice.NAMESPACE);
            header[0].setName("AuthUser");
            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, username);
            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);
            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, token);

            // The id is kept so the row can be found by file_id once the response arrives.
            fileId = params[0];
            request.addProperty("file_id", params[0]);
            request.addProperty("delete_by", loginPreference.getEmp_id());
            // Logs the full request at error level under the tag "teach_notice".
            Log.e("teach_notice", request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace joined to deleteTeacherNoticeFile.
                transportSE.call(Webservice.NAMESPACE + Webservice.deleteTeacherNoticeFile, envelope);
                transportSE.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e2) {
                e2.printStackTrace();
                android.util.Log.e("IError", e2.toString());
            } catch (XmlPullParserException e2) {
                e2.printStackTrace();
                android.util.Log.e("IXml", e2.toString());
            }
            // Stays null if the call failed or the response is of another type.
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            String responseString = null;
            if (response != null) {
                responseString = response.toString();
            }
            // Reset and disconnect run whatever the result of the call.
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            // Only Success "1" removes the row whose file_id was sent. A null result or a JSON
            // error shows the failure toast.
            if (result != null && !result.equals("[]")) {
                // Logs every non-empty, non-"[]" response before it is parsed.
                Log.e("Hits", "--" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1")) {
                        Toast.makeText(context, "Notice file deleted", Toast.LENGTH_SHORT).show();
                        // The toast text here is the same as noticeDelete's, so the message does
                        // not tell teacher and student notices apart.
                        removeFile(fileId);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "Notice file not deleted", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Notice file not deleted", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result == null) {
                Toast.makeText(context, "Notice file not deleted", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
