/*
 * Shows the attachments of a post or notice and lets the user remove them. Each FileBean row is
 * drawn in one of two ways. Image entries show a thumbnail, fetched by URL with Picasso when
 * already uploaded or decoded from a local path otherwise. Other entries show a generic file icon
 * and their name. Tapping the ivimg or ivImageFile view removes an entry. Uploaded entries go
 * through a confirmation dialog and a SOAP delete call: postDelete when hosted by DemoActivity,
 * noticeDelete when hosted by AddStudentNoticeActivity. Local entries are dropped at once. The
 * list given to the constructor is kept by reference and changed in place, so the caller sees each
 * removal.
 */
package in.ixdatix.adapter;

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
import in.ixdatix.NestAcademy.wallpost.activity.DemoActivity;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.L;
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

public class NoticeUploadListDoc extends RecyclerView.Adapter<NoticeUploadListDoc.MyViewHolder> {

    /**
     * Live list shared with the caller. Rows are removed from it directly by the click handlers
     * and by removeByFileId.
     */
    private List<FileBean> ImageListDoc;
    private Context context;
    /**
     * Type code that marks an entry as an image; any other type is drawn as a generic file.
     */
    private String upload_type = "i";
    /**
     * Supplies the employee id sent as delete_by in both delete requests.
     */
    private LoginPreference loginPreference;

    public NoticeUploadListDoc(Context context, List<FileBean> ImageListDoc) {
        this.ImageListDoc = ImageListDoc;
        this.context = context;
        loginPreference = new LoginPreference(context);

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.post_upload_list, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        // Example: a FileBean with type "i" gets the thumbnail layout, while any other value goes
        // to the else branch with a file icon and the file name. A null type would throw here, so
        // every entry must carry a type.
        if (ImageListDoc.get(position).getType().equals(upload_type)) {
            holder.frmImage.setVisibility(View.VISIBLE);
            holder.tvName.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.VISIBLE);

            // A hits value of "hits" marks an entry that already exists on the server, so its
            // filename is used as a URL. The ic_common drawable fills the view while loading and
            // on error.
            if (ImageListDoc.get(position).getHits().equals("hits")) {
                Picasso.with(context).load(ImageListDoc.get(position).getFilename()).fade(100).placeholder(R.drawable.ic_common).error(R.drawable.ic_common).into(holder.ivImageFile);
            } else {
                // Local entries are decoded at full size from the file path on the UI thread. If
                // the file cannot be decoded, decodeFile returns null and the image view is left
                // empty.
                Bitmap bitmap = BitmapFactory.decodeFile(ImageListDoc.get(position).getPath());

                holder.ivImageFile.setImageBitmap(bitmap);
                holder.ivImageFile.setVisibility(View.VISIBLE);

            }
        } else {
            // The name is shown and the round ivImage hidden; ivImageFile gets a fixed file icon
            // instead of a preview.
            holder.frmImage.setVisibility(View.VISIBLE);
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvName.setText(ImageListDoc.get(position).getFile_name());
            holder.ivImage.setVisibility(View.GONE);
            holder.ivImageFile.setImageResource(R.drawable.ic_file);

        }

    }


    /**
     * Returns the same list object, not a copy, so callers read the current state after deletions.
     */
    public List<FileBean> ImageListDoc() {
        return ImageListDoc;
    }

    /**
     * Removes only the first entry whose file id equals fileId and then stops; if none matches,
     * the list is unchanged. fileId must not be null, since equals is called on it. Used after a
     * server delete so the row is found by id rather than by a position that may have shifted
     * while the request ran.
     */
    private void removeByFileId(String fileId) {
        for (int i = 0; i < ImageListDoc.size(); i++) {
            if (fileId.equals(ImageListDoc.get(i).getFile_id())) {
                ImageListDoc.remove(i);
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return ImageListDoc.size();
    }

    /**
     * Holds one row's views and wires the delete handlers once per holder. Each handler looks up
     * its entry with getAdapterPosition at click time, so a recycled holder acts on the row it
     * currently shows.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView imgfile;
        private LinearLayout lnrDocument;
        private ImageView ivimg, ivImageFile, ivDelete;
        public CircleImageView ivImage;
        private TextView tvName;
        private FrameLayout frmImage;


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


            // Delete handler for ivimg. Uploaded entries need a network connection and a Yes
            // answer before the server call. Local entries are removed at once without asking.
            ivimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (ImageListDoc.get(getAdapterPosition()).getHits().equals("hits")) {
                        ConnectionDetector cd = new ConnectionDetector(context);
                        if (cd.isConnectingToInternet()) {
                            AlertDialog ad = new AlertDialog.Builder(context).create();
                            //Set alert title
                            ad.setTitle("Confirmation");
                            // set alert message
                            ad.setMessage("Are you sure you want to delete this?");
                            // With cancel disabled, a back press or a tap outside does not dismiss
                            // the dialog; only Yes or No closes it.
                            ad.setCancelable(false);


                            ad.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // If the host is neither activity, no request is sent and the
                                    // dialog just closes. The list is not changed here; the row
                                    // only goes away when the server call reports success.
                                    if (context instanceof DemoActivity) {
                                        // The file id is read at the current position when Yes is
                                        // pressed. The row removed after success is the one with
                                        // that id.
                                        new postDelete().execute(ImageListDoc.get(getAdapterPosition()).getFile_id());
                                    } else if (context instanceof AddStudentNoticeActivity) {
                                        new noticeDelete().execute(ImageListDoc.get(getAdapterPosition()).getFile_id());

                                    }
                                    dialog.cancel();
                                }
                            });
                            ad.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });


                            ad.setIcon(android.R.drawable.ic_dialog_alert);
                            ad.show();

                        } else {
                            // When offline, no dialog is shown and no request is sent, so the
                            // entry stays in the list.
                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        // Local entries were never uploaded, so removing them only touches the
                        // list.
                        ImageListDoc.remove(getAdapterPosition());

                        // When the last attachment is gone, the host activity is asked to reset
                        // its attachment area. Only DemoActivity and AddStudentNoticeActivity are
                        // handled.
                        if (ImageListDoc.size() == 0) {
                            if (context instanceof DemoActivity) {
                                ((DemoActivity) context).resetAttachmentViews();

                            } else if (context instanceof AddStudentNoticeActivity) {
                                ((AddStudentNoticeActivity) context).resetAttachmentViews();

                            }
                        }

                        // A full refresh rebinds every row, so the rows after the removed one are
                        // redrawn at their new positions.
                        notifyDataSetChanged();
                    }


                }
            });

            // Same behaviour as the ivimg handler, so tapping the thumbnail itself also starts a
            // delete.
            ivImageFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (ImageListDoc.get(getAdapterPosition()).getHits().equals("hits")) {
                        ConnectionDetector cd = new ConnectionDetector(context);
                        if (cd.isConnectingToInternet()) {
                            AlertDialog ad = new AlertDialog.Builder(context).create();
                            //Set alert title
                            ad.setTitle("Confirmation");
                            // set alert message
                            ad.setMessage("Are you sure you want to delete this?");
                            ad.setCancelable(false);


                            ad.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (context instanceof DemoActivity) {
                                        new postDelete().execute(ImageListDoc.get(getAdapterPosition()).getFile_id());
                                    } else if (context instanceof AddStudentNoticeActivity) {
                                        new noticeDelete().execute(ImageListDoc.get(getAdapterPosition()).getFile_id());

                                    }
                                    dialog.cancel();
                                }
                            });
                            ad.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });


                            ad.setIcon(android.R.drawable.ic_dialog_alert);
                            ad.show();

                        } else {
                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();

                        }

                    } else {

                        ImageListDoc.remove(getAdapterPosition());

                        if (ImageListDoc.size() == 0) {
                            if (context instanceof DemoActivity) {
                                ((DemoActivity) context).resetAttachmentViews();

                            } else if (context instanceof AddStudentNoticeActivity) {
                                ((AddStudentNoticeActivity) context).resetAttachmentViews();

                            }
                        }

                        notifyDataSetChanged();
                    }


                }
            });

        }
    }


    /**
     * Deletes an uploaded post attachment on the server off the UI thread. doInBackground builds
     * and sends the SOAP request and returns the raw response text, or null. onPostExecute, back
     * on the UI thread, parses it and removes the row on success.
     */
    private class postDelete extends AsyncTask<String, String, String> {
        private String fileId;
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        protected String doInBackground(String... args) {
            // Kept so onPostExecute can remove the row with the id that was actually sent.
            fileId = args[0];
            SoapObject request = new SoapObject(in.ixdatix.action.Webservice.NAMESPACE, in.ixdatix.action.Webservice.deletePostFile);
            // SOAP header named AuthUser in the service namespace. It carries username, password
            // and token children taken from Webservice constants.
            Element elastHeader = new Element();
            elastHeader.setNamespace(in.ixdatix.action.Webservice.NAMESPACE);
            elastHeader.setName("AuthUser");

            Element username = new Element().createElement(in.ixdatix.action.Webservice.NAMESPACE, in.ixdatix.action.Webservice.USERNAME);
            username.addChild(Node.TEXT, in.ixdatix.action.Webservice.USERNAME_VALUE);
            elastHeader.addChild(Node.ELEMENT, username);
            Element password = new Element().createElement(in.ixdatix.action.Webservice.NAMESPACE, in.ixdatix.action.Webservice.PASSWORD);
            password.addChild(Node.TEXT, in.ixdatix.action.Webservice.PASSWORD_VALUE);
            elastHeader.addChild(Node.ELEMENT, password);
            Element token = new Element().createElement(in.ixdatix.action.Webservice.NAMESPACE, in.ixdatix.action.Webservice.TOKEN);
            token.addChild(Node.TEXT, in.ixdatix.action.Webservice.TOKEN_VALUE);
            elastHeader.addChild(Node.ELEMENT, token);
            // The body carries the file id and the logged-in employee id as delete_by.
            request.addProperty("file_id", args[0]);
            request.addProperty("delete_by", loginPreference.getEmp_id());

            L.e("post" + request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new Element[]{elastHeader};
            // Makes ksoap2 write the request in the form that .NET-style services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(in.ixdatix.action.Webservice.URL);
            String responseStr = null;
            try {
                // The SOAP action is the namespace followed by the method name. Network and XML
                // parse errors are only logged, after which the response read below yields nothing
                // and null is returned.
                httpTransport.call(in.ixdatix.action.Webservice.NAMESPACE + in.ixdatix.action.Webservice.deletePostFile, envelope);
                httpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }

            SoapPrimitive response = null;
            try {
                // If there is no reply, or the reply is not a single primitive value, one of the
                // catches runs and response stays null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault fault) {
                fault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null)
                responseStr = response.toString();
            // The transport is reset and its connection closed whether or not the call worked; a
            // failed disconnect is only logged.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseStr;
        }

        protected void onPostExecute(String result) {
            // A null result or a literal "[]" is dropped with no message to the user.
            if (result != null && !result.equals("[]")) {
                L.e("Hits--" + result);
                try {

                    // The reply must be a JSON object with a Success field, for example
                    // {"Success":"1"}. A missing field or non-JSON text throws, is caught below,
                    // and nothing is shown.
                    JSONObject jsonResp = new JSONObject(result);
                    String res = jsonResp.getString("Success");

                    // Only "1" counts as deleted. The row with the file id that was sent is
                    // removed.
                    if (res.equals("1")) {
                        Toast.makeText(context, "Post file deleted", Toast.LENGTH_SHORT).show();
                        removeByFileId(fileId);
                        notifyDataSetChanged();

                    } else {
                        // Any other Success value leaves the row in place.
                        Toast.makeText(context, "Post file not deleted", Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            super.onPostExecute(result);
        }
    }

    /**
     * Same request and result handling as postDelete, but it calls the deleteNoticeFile method and
     * shows notice-specific messages.
     */
    private class noticeDelete extends AsyncTask<String, String, String> {
        private String fileId;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... args) {
            // Read back in onPostExecute. Because the row is looked up by this id, it is still
            // found even if other rows were removed while the call ran.
            fileId = args[0];
            SoapObject request = new SoapObject(in.ixdatix.action.Webservice.NAMESPACE, in.ixdatix.action.Webservice.deleteNoticeFile);
            Element elastHeader = new Element();
            elastHeader.setNamespace(in.ixdatix.action.Webservice.NAMESPACE);
            elastHeader.setName("AuthUser");

            Element username = new Element().createElement(in.ixdatix.action.Webservice.NAMESPACE, in.ixdatix.action.Webservice.USERNAME);
            username.addChild(Node.TEXT, in.ixdatix.action.Webservice.USERNAME_VALUE);
            elastHeader.addChild(Node.ELEMENT, username);
            Element password = new Element().createElement(in.ixdatix.action.Webservice.NAMESPACE, in.ixdatix.action.Webservice.PASSWORD);
            password.addChild(Node.TEXT, in.ixdatix.action.Webservice.PASSWORD_VALUE);
            elastHeader.addChild(Node.ELEMENT, password);
            Element token = new Element().createElement(in.ixdatix.action.Webservice.NAMESPACE, in.ixdatix.action.Webservice.TOKEN);
            token.addChild(Node.TEXT, in.ixdatix.action.Webservice.TOKEN_VALUE);
            elastHeader.addChild(Node.ELEMENT, token);
            request.addProperty("file_id", args[0]);
            request.addProperty("delete_by", loginPreference.getEmp_id());

            Log.e("notice", request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new Element[]{elastHeader};
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(in.ixdatix.action.Webservice.URL);
            String responseStr = null;
            try {
                // As in postDelete, errors from the call are only logged and lead to a null
                // result.
                httpTransport.call(in.ixdatix.action.Webservice.NAMESPACE + in.ixdatix.action.Webservice.deleteNoticeFile, envelope);
                httpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }

            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault fault) {
                fault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null)
                responseStr = response.toString();
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseStr;
        }

        protected void onPostExecute(String result) {
            // Null or "[]" replies are ignored silently.
            if (result != null && !result.equals("[]")) {
                Log.e("Hits", "--" + result);
                try {

                    JSONObject jsonResp = new JSONObject(result);
                    String res = jsonResp.getString("Success");

                    // Only a Success value of "1" removes the row, located by the file id sent in
                    // doInBackground.
                    if (res.equals("1")) {
                        Toast.makeText(context, "Notice file deleted", Toast.LENGTH_SHORT).show();
                        removeByFileId(fileId);
                        notifyDataSetChanged();

                    } else {
                        Toast.makeText(context, "Notice file not deleted", Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            super.onPostExecute(result);
        }
    }
}
