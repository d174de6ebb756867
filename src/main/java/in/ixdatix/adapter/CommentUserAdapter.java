/*
 * Shows a numbered list of comments, each with author name, time, text and avatar, and lets the
 * viewer edit or delete rows whose status equals the uid given at construction. Edit opens a text
 * dialog and delete opens a yes/no dialog. When online, either one starts one of four AsyncTasks,
 * picked by whether the context is a HomeVideosActivity, that sends a SOAP call with an AuthUser
 * header. Only a JSON reply whose Success is "1" changes the held list, refreshes the adapter and
 * passes the comment id on to the host screen chosen by open_type.
 */
package in.ixdatix.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.CircularImageView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.video.activity.HomeVideosActivity;
import in.ixdatix.NestAcademy.wallpost.activity.MainNewActivity;
import in.ixdatix.NestAcademy.wallpost.activity.OwnWallPostActivity;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.L;
import in.ixdatix.action.Webservice;
import in.ixdatix.bean.CommentBean;
import in.ixdatix.fragment.WallPostFragment;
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
import org.xmlpull.v1.XmlPullParserException;

/**
 * The context does more than inflate views: wallPostFragment() casts it to FragmentActivity, and
 * the tasks cast it to MainNewActivity, OwnWallPostActivity or HomeVideosActivity depending on
 * open_type.
 */
public class CommentUserAdapter extends RecyclerView.Adapter<CommentUserAdapter.ViewHolder> {
    private Context context;
    private List<CommentBean> data;
    private ConnectionDetector connectionDetector;
    /**
     * uid is compared with each comment's status to decide who sees the edit and delete buttons.
     * open_type picks which host hears about a change: "main" or "own" for post comments, plus
     * "video" for video comments; any other value updates only this adapter's list.
     */
    private String uid, typeu, open_type = "";
    private LoginPreference loginPreference;
    private int selectedPos = -1;
    private boolean isDownload = false;
    private int progress = 0;
    private String type, Title;
    private int co = 0;
    public LinearLayout lnrEdit;
    private Dialog Editdialog;

    /**
     * Holds the caller's list object itself rather than a copy, so the removals and text changes
     * made after a successful server call also show in the caller's reference.
     */
    public CommentUserAdapter(Context context, List<CommentBean> data, String uid, String typeu, String open_type) {
        this.context = context;
        this.uid = uid;
        this.typeu = typeu;
        this.data = data;
        loginPreference = new LoginPreference(context);
        connectionDetector = new ConnectionDetector(context);
        this.open_type = open_type;
    }

    /**
     * Returns the same live list the adapter edits, so it already reflects any confirmed edits and
     * deletes.
     */
    public List<CommentBean> getData() {
        return data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's XML layout params apply while
        // leaving the adding of the view to RecyclerView.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_post_comment, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // bean and position are captured by the click listeners below, so each button acts on the
        // row as it was at bind time.
        final CommentBean bean = data.get(position);
        // Shows a 1-based number: position 0 shows "1". After a delete, notifyDataSetChanged
        // rebinds every row, so the numbers close up again.
        holder.tvNo.setText(String.valueOf(position + 1));
        holder.tvName.setText(bean.getName());
        holder.tvTime.setText(bean.getDuration());
        holder.tvComm.setText(bean.getComment());

        // Only the comment's owner may edit or delete it
        if (uid.equals(bean.getStatus())) {
            holder.tvEdit.setVisibility(View.VISIBLE);
            holder.tvDelete.setVisibility(View.VISIBLE);
        } else {
            // Both branches set visibility because holders are recycled; without the GONE here, a
            // row reused from an editable comment would keep showing its buttons.
            holder.tvEdit.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.GONE);
        }
        // The ic_user drawable shows while the image loads and also when loading fails, with a 100
        // ms fade-in on success.
        Picasso.with(context).load(bean.getImage()).fade(100).placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user).into(holder.ivImage);

        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the edit dialog prefilled with the current text, and passes the id that
                // the update call will send.
                openExitDialog(position, bean.getComment(), bean.getComment_id());
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the clicked row in the shared pos field before the confirmation dialog
                // is built.
                pos = position;
                // A new dialog is built on every click, so each one's Yes handler captures this
                // row's bean and position.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View view1 = LayoutInflater.from(context).inflate(R.layout.dialog_design, null);
                TextView tvTitle = view1.findViewById(R.id.tvTitle);
                TextView tvMessage = view1.findViewById(R.id.tvMessage);
                TextView tvNo = view1.findViewById(R.id.tvNo);
                TextView tvYes = view1.findViewById(R.id.tvYes);
                tvTitle.setText("Confirm Message!");
                tvMessage.setText("Are you sure you want to delete comment?");
                tvYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog closes first, so it goes away even when the device is offline
                        // and only the toast is shown.
                        dialog.cancel();
                        if (connectionDetector.isConnectingToInternet()) {

                            // The endpoint is chosen by the context's class, not by open_type: a
                            // HomeVideosActivity host deletes through the video comment service,
                            // and every other host through the post comment service.
                            if (context instanceof HomeVideosActivity) {
                                // The id goes to the constructor for the local removal and host
                                // notification, and to execute() as params[0] for the request
                                // body.
                                new VideoCommentDelete(position, bean.getComment_id()).execute(bean.getComment_id());
                            } else {
                                new commentDelete(position, bean.getComment_id()).execute(bean.getComment_id());
                            }

                        } else {
                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                tvNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                dialog.setContentView(view1);
                // Not cancelable, so back presses and outside touches are ignored and only Yes or
                // No close the dialog.
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_round));
                dialog.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter built with no data shows no rows instead of
        // failing.
        if (data != null && data.size() > 0)
            return data.size();
        else
            return 0;
    }

    /**
     * Looks up each row's views once when the holder is made, so binding only sets values on
     * fields already found.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvTime, tvComm, tvEdit, tvDelete, tvNo;
        public CircularImageView ivImage, ivImageu;

        public ViewHolder(View v) {
            super(v);
            ivImage = v.findViewById(R.id.ivImage);
            ivImageu = v.findViewById(R.id.ivImageu);
            tvDelete = v.findViewById(R.id.tvDelete);
            tvName = v.findViewById(R.id.tvName);
            tvTime = v.findViewById(R.id.tvTime);
            tvComm = v.findViewById(R.id.tvComm);
            tvEdit = v.findViewById(R.id.tvEdit);
            tvNo = v.findViewById(R.id.tvNo);
        }
    }

    /**
     * Set by the delete click to the tapped row; later binds and clicks overwrite it.
     */
    int pos;

    /**
     * Removes only the first entry whose id matches and stops there, so the index shift that
     * remove() causes never skips an entry. A null id matches nothing, and an id not in the list
     * leaves it unchanged.
     */
    private void removeComment(String cmnt_id) {
        for (int i = 0; i < data.size(); i++) {
            if (cmnt_id != null && cmnt_id.equals(data.get(i).getComment_id())) {
                data.remove(i);
                return;
            }
        }
    }

    /**
     * Scans the activity's current fragments in order and returns the first WallPostFragment, or
     * null when none is attached. The context must be a FragmentActivity for the cast to succeed.
     */
    private WallPostFragment wallPostFragment() {
        for (Fragment fragment : ((FragmentActivity) context).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WallPostFragment) {
                return (WallPostFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Builds the edit dialog around the layout's etEdit, tvCancel and tvOk views. OK sends the
     * text through the post or video update task; Cancel closes the dialog without a request.
     */
    private void openExitDialog(final int position, String txt, final String cmnt_id) {
        final Dialog Editdialog = new Dialog(context);
        Editdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Editdialog.setCancelable(true);
        Editdialog.getWindow().setBackgroundDrawable(
                context.getResources().getDrawable(R.drawable.dialog_bg));
        Editdialog.setContentView(R.layout.coustom_editc);
        // This later call overrides the setCancelable(true) above, so the dialog closes only
        // through OK or Cancel.
        Editdialog.setCancelable(false);

        final EditText etEdit = Editdialog.findViewById(R.id.etEdit);
        TextView tvCancel = Editdialog.findViewById(R.id.tvCancel);
        TextView tvOk = Editdialog.findViewById(R.id.tvOk);

        etEdit.setText(txt);
        // Moves the cursor to the end of the prefilled text; the guard skips this when the text is
        // null or empty, where there is no position to select.
        if (txt != null && txt.length() > 0) {
            etEdit.setSelection(txt.length());
        }
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newComment = etEdit.getText().toString();
                // Only a zero-length entry is rejected with an inline error; text such as a single
                // space passes and is sent as the new comment.
                if (!newComment.isEmpty()) {
                    if (connectionDetector.isConnectingToInternet()) {
                        if (context instanceof HomeVideosActivity) {
                            // Arguments to execute() are ordered id first, then text, matching
                            // params[0] and params[1] in doInBackground.
                            new VideoCommentEdit(position, newComment, cmnt_id).execute(cmnt_id, newComment);
                            // Closed only after a task has started; when offline the dialog stays
                            // open with the typed text, so the user can retry.
                            Editdialog.dismiss();
                        } else {
                            new commentEdit(position, newComment, cmnt_id).execute(cmnt_id, newComment);
                            Editdialog.dismiss();
                        }
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    etEdit.setError("Enter comment");
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editdialog.dismiss();
            }
        });


        // The animation style must be set on the window attributes before show() for the enter and
        // exit animations to apply.
        Editdialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        Editdialog.show();

    }


    /**
     * Updates a wall-post comment's text on the server and, on success, in the local list and the
     * host screen. Needs execute(commentId, newText).
     */
    private class commentEdit extends AsyncTask<String, String, String> {
        String cmnt_id, newComment;
        int position;

        public commentEdit(int position, String newComment, String cmnt_id) {
            this.position = position;
            this.newComment = newComment;
            this.cmnt_id = cmnt_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The SOAP operation is named by Webservice.updatePostComment in Webservice.NAMESPACE;
            // the same pair forms the SOAPAction below.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.updatePostComment);
            // Builds one AuthUser header element whose username, password and token children carry
            // the Webservice credentials, all in the service namespace.
            Element[] headerrs = new Element[1];
            headerrs[0] = new Element();
            headerrs[0].setNamespace(Webservice.NAMESPACE);
            headerrs[0].setName("AuthUser");
            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Element.TEXT, Webservice.USERNAME_VALUE);
            headerrs[0].addChild(Element.ELEMENT, username);
            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Element.TEXT, Webservice.PASSWORD_VALUE);
            headerrs[0].addChild(Element.ELEMENT, password);
            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Element.TEXT, Webservice.TOKEN_VALUE);
            headerrs[0].addChild(Element.ELEMENT, token);

            // The service reads the two fields by the names comment_id and comment, in this order.
            request.addProperty("comment_id", params[0]);
            request.addProperty("comment", params[1]);
            L.e("comment" + request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = headerrs;
            // dotNet=true makes ksoap2 write the body in the form ASP.NET-style services expect;
            // the headers set above are sent through headerOut.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // A network or parse failure here is only logged. The envelope then holds no
                // usable response, and the next block leaves response null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.updatePostComment, envelope);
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
                // The reply is expected as a single primitive string. A fault, a missing body or a
                // complex reply that fails this cast is caught, so the task returns null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (response != null)
                result = response.toString();

            // Reset and disconnect run on every path, including after a failed call, so the
            // connection is released whatever the outcome.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String res) {
            try {
                // Null (any failure above) and the literal "[]" both count as failure and show the
                // same "not updated" toast.
                if (res != null && !res.equals("[]")) {
                    JSONObject obj = new JSONObject(res);
                    // getString throws when Success is missing, and the catch below then shows no
                    // toast at all. A reply of {"Success":"1"} takes the success path;
                    // {"Success":"0"} takes the failure toast.
                    String success = obj.getString("Success");
                    if (success.equals("1")) {
                        Toast.makeText(context, "Comment updated", Toast.LENGTH_SHORT).show();
                        // Updates the entry by the index captured at bind time, unlike the delete
                        // tasks, which search by id.
                        data.get(position).setComment(newComment);
                        notifyDataSetChanged();
                        // For "main", a MainNewActivity host is called directly; any other host is
                        // assumed to hold a WallPostFragment. For "own", the context is cast to
                        // OwnWallPostActivity.
                        if (open_type.equals("main") && context instanceof MainNewActivity) {
                            ((MainNewActivity) context).updateEditedComment(cmnt_id, newComment);
                        } else if (open_type.equals("main")) {
                            // The student dashboard shows this panel in its wall fragment.
                            wallPostFragment().updateEditedComment(cmnt_id, newComment);
                        } else if (open_type.equals("own")) {
                            ((OwnWallPostActivity) context).updateEditedComment(cmnt_id, newComment);
                        }
                    } else {
                        Toast.makeText(context, "Comment not updated", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Comment not updated", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // On a parse error or any other exception the error is only printed; the local
                // list may already have changed if the exception came from the host notification.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(res);
        }
    }


    /**
     * Deletes a wall-post comment on the server and, on success, removes it from the local list
     * and tells the host screen. Needs execute(commentId).
     */
    private class commentDelete extends AsyncTask<String, String, String> {
        String cmnt_id;
        int position;

        public commentDelete(int position, String cmnt_id) {
            this.position = position;
            this.cmnt_id = cmnt_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Same request shape as the edit task, but sent to Webservice.deletePostComment with
            // only the comment id.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deletePostComment);
            Element[] headerrs = new Element[1];
            headerrs[0] = new Element();
            headerrs[0].setNamespace(Webservice.NAMESPACE);
            headerrs[0].setName("AuthUser");
            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Element.TEXT, Webservice.USERNAME_VALUE);
            headerrs[0].addChild(Element.ELEMENT, username);
            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Element.TEXT, Webservice.PASSWORD_VALUE);
            headerrs[0].addChild(Element.ELEMENT, password);
            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Element.TEXT, Webservice.TOKEN_VALUE);
            headerrs[0].addChild(Element.ELEMENT, token);

            // Only comment_id is sent; params[0] must hold it.
            request.addProperty("comment_id", params[0]);
            L.e("comment" + request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = headerrs;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.deletePostComment, envelope);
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
                // As in the edit task, any failure in reading the reply leaves response null, and
                // the task returns null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (response != null)
                result = response.toString();

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String res) {
            try {
                // The same failure rules as the edit task apply: null or "[]" shows "not deleted",
                // and a missing Success key shows nothing.
                if (res != null && !res.equals("[]")) {
                    JSONObject obj = new JSONObject(res);
                    String success = obj.getString("Success");
                    if (success.equals("1")) {
                        Toast.makeText(context, "Comment deleted", Toast.LENGTH_SHORT).show();
                        // Removes by id rather than by the stored position, so the right entry
                        // goes even if the list changed since the row was bound.
                        removeComment(cmnt_id);
                        notifyDataSetChanged();
                        // Routes exactly as the post edit task does, but through the hosts'
                        // updateDeletedComment with the id alone.
                        if (open_type.equals("main") && context instanceof MainNewActivity) {
                            ((MainNewActivity) context).updateDeletedComment(cmnt_id);
                        } else if (open_type.equals("main")) {
                            // The student dashboard shows this panel in its wall fragment.
                            wallPostFragment().updateDeletedComment(cmnt_id);
                        } else if (open_type.equals("own")) {
                            ((OwnWallPostActivity) context).updateDeletedComment(cmnt_id);
                        }
                    } else {
                        Toast.makeText(context, "Comment not deleted", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Comment not deleted", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(res);
        }
    }


    /**
     * Deletes a video comment through Webservice.DeleteVideoComment; used when the context is a
     * HomeVideosActivity. Needs execute(commentId).
     */
    private class VideoCommentDelete extends AsyncTask<String, String, String> {
        String cmnt_id;
        int position;

        public VideoCommentDelete(int position, String cmnt_id) {
            this.position = position;
            this.cmnt_id = cmnt_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the operation name differs from the post delete request; the header, transport
            // and reply handling are the same.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DeleteVideoComment);
            Element[] headerrs = new Element[1];
            headerrs[0] = new Element();
            headerrs[0].setNamespace(Webservice.NAMESPACE);
            headerrs[0].setName("AuthUser");
            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Element.TEXT, Webservice.USERNAME_VALUE);
            headerrs[0].addChild(Element.ELEMENT, username);
            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Element.TEXT, Webservice.PASSWORD_VALUE);
            headerrs[0].addChild(Element.ELEMENT, password);
            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Element.TEXT, Webservice.TOKEN_VALUE);
            headerrs[0].addChild(Element.ELEMENT, token);

            request.addProperty("comment_id", params[0]);
            L.e("comment" + request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = headerrs;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DeleteVideoComment, envelope);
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
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (response != null)
                result = response.toString();

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String res) {
            try {
                if (res != null && !res.equals("[]")) {
                    JSONObject obj = new JSONObject(res);
                    String success = obj.getString("Success");
                    if (success.equals("1")) {
                        Toast.makeText(context, "Comment deleted", Toast.LENGTH_SHORT).show();
                        removeComment(cmnt_id);
                        notifyDataSetChanged();
                        // Unlike the post tasks, "main" casts the context straight to
                        // MainNewActivity with no fragment lookup, and "video" notifies the
                        // HomeVideosActivity. A failed cast lands in the catch below, after the
                        // local removal has already happened.
                        if (open_type.equals("main")) {
                            ((MainNewActivity) context).updateDeletedComment(cmnt_id);
                        } else if (open_type.equals("own")) {
                            ((OwnWallPostActivity) context).updateDeletedComment(cmnt_id);
                        } else if (open_type.equals("video")) {
                            ((HomeVideosActivity) context).updateDeletedComment(cmnt_id);
                        }
                    } else {
                        // A reply whose Success is anything but "1", for example "0", leaves the
                        // list unchanged.
                        Toast.makeText(context, "Comment not deleted", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Comment not deleted", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(res);
        }
    }

    /**
     * Updates a video comment's text through Webservice.UpdateVideoComment; used when the context
     * is a HomeVideosActivity. Needs execute(commentId, newText).
     */
    private class VideoCommentEdit extends AsyncTask<String, String, String> {
        String cmnt_id, newComment;
        int position;

        public VideoCommentEdit(int position, String newComment, String cmnt_id) {
            this.position = position;
            this.newComment = newComment;
            this.cmnt_id = cmnt_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Builds the same AuthUser header and transport setup as the other three tasks; only
            // the operation name and log prefix differ.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.UpdateVideoComment);
            Element[] headerrs = new Element[1];
            headerrs[0] = new Element();
            headerrs[0].setNamespace(Webservice.NAMESPACE);
            headerrs[0].setName("AuthUser");
            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Element.TEXT, Webservice.USERNAME_VALUE);
            headerrs[0].addChild(Element.ELEMENT, username);
            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Element.TEXT, Webservice.PASSWORD_VALUE);
            headerrs[0].addChild(Element.ELEMENT, password);
            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Element.TEXT, Webservice.TOKEN_VALUE);
            headerrs[0].addChild(Element.ELEMENT, token);

            request.addProperty("comment_id", params[0]);
            request.addProperty("comment", params[1]);
            // Logs the request under a v_comment prefix, which tells video edits apart from post
            // edits in the log.
            L.e("v_comment" + request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = headerrs;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.UpdateVideoComment, envelope);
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
                // A reply that is not a primitive string, or no reply at all, leaves response
                // null; the null result then shows "not updated".
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (response != null)
                result = response.toString();

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String res) {
            try {
                if (res != null && !res.equals("[]")) {
                    JSONObject obj = new JSONObject(res);
                    String success = obj.getString("Success");
                    if (success.equals("1")) {
                        Toast.makeText(context, "Comment updated", Toast.LENGTH_SHORT).show();
                        // As in the post edit task, the entry is found by the bind-time index and
                        // its text replaced before the list is refreshed.
                        data.get(position).setComment(newComment);
                        notifyDataSetChanged();
                        // Routes by open_type to MainNewActivity, OwnWallPostActivity or
                        // HomeVideosActivity; any other open_type updates only this list.
                        if (open_type.equals("main")) {
                            ((MainNewActivity) context).updateEditedComment(cmnt_id, newComment);
                        } else if (open_type.equals("own")) {
                            ((OwnWallPostActivity) context).updateEditedComment(cmnt_id, newComment);
                        } else if (open_type.equals("video")) {
                            ((HomeVideosActivity) context).updateEditedComment(cmnt_id, newComment);
                        }
                    } else {
                        Toast.makeText(context, "Comment not updated", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Comment not updated", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(res);
        }
    }


}
