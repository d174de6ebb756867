/*
 * Binds each VideoBean to a row showing the title, the HTML-rendered description, the category and
 * a YouTube thumbnail, and handles actions on that row. Tapping a row opens PlayerActivity with
 * the bean. The overflow icon opens a menu: edit starts AddVideoActivity for a result through the
 * hosting Activity, and delete asks for confirmation and then runs AsyncTaskDelete. That task
 * sends a SOAP delete call off the main thread and, on a success reply, removes the bean from the
 * data list it shares with the owning screen.
 */
package in.ixdatix.NestAcademy.video.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.PlayerActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.video.activity.AddVideoActivity;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;
import in.ixdatix.bean.VideoBean;
import in.ixdatix.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

public class OwnVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * This is the caller's list itself, so removals made here also change the list held by the
     * activity.
     */
    public ArrayList<VideoBean> data;

    /**
     * The context must be an Activity, because the edit action and the row click cast it in order
     * to start activities and set transitions.
     */
    public OwnVideoAdapter(Activity context, ArrayList<VideoBean> data) {
        this.context=context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View coin = LayoutInflater.from(context).inflate(R.layout.item_own_video, parent, false);
        return new UserViewHolder(coin);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UserViewHolder userViewHolder = (UserViewHolder) holder;
        // The bean read at bind time is captured by the listeners below, so edit and delete act on
        // this bean even if rows later move.
        VideoBean bean = data.get(position);
        int totalLength=bean.getTitle().length();
        totalLength=bean.getDesc().length();


        String title=bean.getTitle();
        userViewHolder.tvTitle.setText(title);
        userViewHolder.tvDesc.setText(Html.fromHtml(bean.getDesc()));
        // tvPostDate shows a dot string followed by the category name, not a date.
        userViewHolder.tvPostDate.setText(context.getResources().getString(R.string.dot)+" "+bean.getCat_name());

        // The thumbnail path is formed by inserting the id that
        // Webservice.getYoutubeVideoIdFromUrl extracts from the bean's url; ic_common is shown
        // until the image loads.
        Picasso.with(context).load("https://img.youtube.com/vi/"+
                Webservice.getYoutubeVideoIdFromUrl(bean.getUrl())+"/0.jpg").placeholder(R.drawable.ic_common).into(userViewHolder.youTubeThumbnailView);
        // The listener is replaced on every bind, so a recycled holder's menu always refers to its
        // current bean.
        userViewHolder.ivAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, userViewHolder.ivAction);
                popupMenu.inflate(R.menu.options_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Request code 222 returns to the hosting Activity's onActivityResult;
                            // the Intent carries the EDIT type and the video_id.
                            case R.id.edit:
                                ((Activity)context).startActivityForResult(new Intent(context, AddVideoActivity.class)
                                        .putExtra(Constant.TYPE,Constant.EDIT)
                                        .putExtra("video_id",bean.getVideo_id()),222);
                                return true;
                            case R.id.delete:
                                // A new dialog is built per tap; with setCancelable(false) below,
                                // only Yes or No can close it.
                                final Dialog builder = new Dialog(context);
                                builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                LayoutInflater inflater = LayoutInflater.from(context);
                                View viewDialog = inflater.inflate(R.layout.dialog_design, null);

                                TextView tvTitle = viewDialog.findViewById(R.id.tvTitle);
                                TextView tvMessage = viewDialog.findViewById(R.id.tvMessage);
                                TextView tvNo = viewDialog.findViewById(R.id.tvNo);
                                TextView tvYes = viewDialog.findViewById(R.id.tvYes);
                                tvTitle.setText(context.getResources().getString(R.string.confirmation));
                                tvMessage.setText(context.getResources().getString(R.string.are_you_sure_delete));
                                tvYes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        builder.cancel();
                                        // Connectivity is checked before the task starts; when
                                        // offline, nothing is sent.
                                        if (new ConnectionDetector(context).isConnectingToInternet()) {
                                            // onPostExecute removes this row's item once the
                                            // server confirms.
                                            new AsyncTaskDelete(bean).execute(bean.getVideo_id());
                                        } else {
                                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                tvNo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        builder.cancel();
                                    }
                                });
                                builder.setContentView(viewDialog);
                                builder.setCancelable(false);
                                builder.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_round));
                                builder.show();
                                return true;
                            default:
                                // Returning false for other items leaves them unconsumed by this
                                // listener.
                                return false;
                        }
                    }
                });
                popupMenu.show();
            }
        });

    }

    private class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCnm;
        public TextView tvTitle;
        public TextView tvDesc;
        public TextView tvView;
        private ImageView ivAction;
        public FrameLayout lnrVideoPlay;
        private LinearLayout lnrShare;
        private LinearLayout lnrComment;
        public TextView tvPostDate;
        ImageView youTubeThumbnailView;
        protected ImageView playButton;

        public UserViewHolder(View itemView) {
            super(itemView);
            tvCnm = itemView.findViewById(R.id.tvCnm);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvView = itemView.findViewById(R.id.tvView);
            ivAction = itemView.findViewById(R.id.ivAction);
            lnrVideoPlay = itemView.findViewById(R.id.lnrVideoPlay);
            lnrShare = itemView.findViewById(R.id.lnrShare);
            lnrComment = itemView.findViewById(R.id.lnrComment);
            tvPostDate = itemView.findViewById(R.id.tvPostDate);
            youTubeThumbnailView = itemView.findViewById(R.id.youtube_thumbnail);
            // The row position is read at tap time, not at bind time, and the whole VideoBean is
            // passed under Constant.URL, so PlayerActivity receives the bean rather than a string.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, PlayerActivity.class)
                            .putExtra(Constant.URL, data.get(getAdapterPosition()))
                            .putExtra(Constant.TYPE, Constant.VIDEO));
                    ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                }
            });

        }
    }

    /**
     * Returns the video id from a YouTube link, or null when no known form matches.
     */
    public String getYoutubeVideoIdFromUrl(String inUrl) {
        if (inUrl.toLowerCase().contains("youtu.be")) {
            return inUrl.substring(inUrl.lastIndexOf("/") + 1);
        }
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);
        if (matcher.find()) return matcher.group();
        else return null;
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    public ArrayList<VideoBean> getData() {
        return data;
    }
    private class AsyncTaskDelete extends AsyncTask<String, Void, String> {
        /**
         * The bean whose row was tapped; removing it by object rather than by index means rows
         * shifting while the request runs don't change which item goes.
         */
        private final VideoBean target;

        AsyncTaskDelete(VideoBean target) {
            this.target = target;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deleteVideo);

            // The SOAP header is one AuthUser element holding username, password and token
            // children, whose values come from Webservice constants.
            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE, "AuthUser");
            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, username);

            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);

            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, token);

            // strings[0] is the video id passed to execute; delete_by is the logged-in employee
            // id.
            request.addProperty("video_id",strings[0]);
            request.addProperty("delete_by",new LoginPreference(context).getEmp_id());
            Log.e("video_delete",request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            // With dotNet set, ksoap2 serializes parameters in the form .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace followed by the method name. Transport errors
                // are only logged, so execution continues and the response read below yields null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.deleteVideo, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }
            SoapPrimitive response = null;
            String result = null;
            try {
                // The response is cast to a primitive; a fault or a non-primitive body ends up in
                // the catches and leaves result null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }
            // Reset and disconnect run whether or not the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A null result means no usable reply was received.
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result produces no toast and no change to the list.
            if (result!=null){
                try {
                    JSONObject jobj =new JSONObject(result);
                    String success=jobj.getString("Success");
                    // Any Success value ending in "1" counts as deleted; "0" shows the failure
                    // toast.
                    if (success.endsWith("1")){
                        Toast.makeText(context, "Video deleted", Toast.LENGTH_SHORT).show();
                        // Removes this task's row from the shared list, then redraws all
                        // rows.
                        data.remove(target);
                        notifyDataSetChanged();
                    }else {
                        Toast.makeText(context, "Video not deleted", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Log.e("Hits",e.toString());
                    Toast.makeText(context, "Video not deleted", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
