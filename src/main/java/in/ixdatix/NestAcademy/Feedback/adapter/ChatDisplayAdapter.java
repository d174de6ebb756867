/*
 * Binds a list of chat messages to a RecyclerView, drawing a message in the right column when its
 * sender id equals the logged-in user's id from LoginPreference and in the left column otherwise,
 * using one layout whose text, vCard, voice, image and document sections are shown or hidden by
 * the message's type code. Attachments are split on commas and handed to a nested
 * DisplayChatAttachmentFilesAdapter, while checkFile and getFile look for a local copy in the
 * folder Webservice.createFolders gives for a type. Taps either open that local copy in another
 * app through openDocument or start an AsyncTask download into the same folders. The document
 * downloader writes its progress into the row's ChatBean and redraws the list; the voice
 * downloader shows it in a dialog. All rows share one MediaPlayer and one seek Timer for voice
 * notes, and selection lives in each ChatBean, in the static DisplayFeedbackActivity.selected
 * counter and in SELECT_REFRESH broadcasts to the hosting activity.
 */
package in.ixdatix.NestAcademy.Feedback.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.Feedback.activity.DisplayFeedbackActivity;
import in.ixdatix.NestAcademy.Feedback.activity.FullScreenImageActivity;
import in.ixdatix.NestAcademy.Feedback.bean.ChatBean;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.InternetDialog;
import in.ixdatix.action.Webservice;
import in.ixdatix.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every row inflates the same layout holding both columns and every message section, so binding
 * consists of showing one column and one section and hiding the rest; any view a branch does not
 * set keeps the value it had for the item the recycled holder showed before.
 */
public class ChatDisplayAdapter extends RecyclerView.Adapter<ChatDisplayAdapter.ViewHolder> {
    private Context context;
    /**
     * Public, and passed whole to the activity through setChatIdForDelete; beans are changed in
     * place (selected flag, progress text), so the selection and download text shown in rows are
     * read back from these beans on each bind.
     */
    public List<ChatBean> data;
    private LoginPreference loginPreference;
    private String user_id, from_name, from_path, to_name, to_path;
    /**
     * Adapter-level references that every ViewHolder constructor reassigns, so they point at the
     * progress bars of the most recently created holder rather than of a particular row;
     * DownloadTask shows and hides them.
     */
    public ProgressBar VprogressBar,progressBar,progressBar1,doc_progressBar;
    private File imgfile, dimgfile;
    File imgfile1;
    private File[] listFile, listFile1,listFile4,listFile3,dlistFile;
    private String[] FilePathStrings, FileNameStrings,FilePathStrings1,FileNameStrings1,FileNameStrings3,FileNameStrings4,dFilePathStrings,dFileNameStrings,FilePathStrings3,FilePathStrings4;
    File imgfile3,imgfile4;
    /**
     * Adapter-wide flags, not per row: click handlers set one of templeftimg, templeftdoc or
     * templeftvoice to 1 before a download, DownloadTask reads them to pick a progress bar and
     * sets them back to 0, and leftdownloded stays 1 once an image download finishes.
     */
    int templeftimg=0,leftdownloded=0,templeftdoc=0,templeftvoice=0;
    String toname = "";
    boolean b = true;
    boolean isPlaying = false;
    boolean isPlaying1 = false;
    private Handler mHandler = new Handler();
    private Handler mHandler1 = new Handler();
    /**
     * The one MediaPlayer that every voice row shares; starting a note in any row resets it first,
     * so at most one note plays at a time.
     */
    private MediaPlayer mp;
    /**
     * Holds the Timer that copies the playback position into a seek bar; newSeekTimer cancels the
     * held one before replacing it.
     */
    private Timer seekTimer;
    /**
     * Set to true by a long press on lnrRightMsg or lnrLeftCon and never set back to false in this
     * class, so from then on taps on those two views toggle selection instead of doing their
     * normal action.
     */
    private boolean isMultiSelection = false;
    MediaPlayer mediaPlayer,mediaPlayer1;

    /**
     * The context is cast to Activity here to read the intent extras to_name and to_profile, and
     * later to DisplayFeedbackActivity in the selection handlers, so the adapter has to be created
     * by that activity.
     */
    public ChatDisplayAdapter(Context context, List<ChatBean> data) {
        this.context = context;
        this.data = data;

        loginPreference = new LoginPreference(context);
        user_id = loginPreference.getEmp_id();
        from_name = loginPreference.getName();
        from_path = loginPreference.getImage();

        Intent intent = ((Activity) this.context).getIntent();
        to_name = intent.getStringExtra("to_name");
        to_path = intent.getStringExtra("to_profile");

        // Created before any holder exists because every ViewHolder constructor registers
        // completion and prepared listeners on this player.
        mp=new MediaPlayer();

    }

    @Override
    public ChatDisplayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_chat_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ChatDisplayAdapter.ViewHolder holder, final int position) {


        // Listeners set in this method capture bean and position for this bind and replace those
        // from the holder's previous bind; the listeners in the ViewHolder constructor are set
        // once and read getAdapterPosition() at tap time instead.
        final ChatBean bean = data.get(position);

         try {
             // Any read status other than "0" or "false", compared ignoring case, tints the three
             // double ticks green, and those two values tint them gray; the drawable is the same
             // in both branches and only the tint differs. An exception inside, such as from a
             // null status, is swallowed and leaves the ticks as they were.
             if (!bean.getRead_status().equalsIgnoreCase("0") && !bean.getRead_status().equalsIgnoreCase("false")) {
                 //Msg Read
                 holder.iv_msgreadunread1.setImageResource(R.drawable.ic_double_tick_black);
                 holder.iv_msgreadunread2.setImageResource(R.drawable.ic_double_tick_black);
                 holder.iv_msgreadunread3.setImageResource(R.drawable.ic_double_tick_black);
                 holder.iv_msgreadunread1.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.green_gradient_color1)));
                 holder.iv_msgreadunread2.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.green_gradient_color1)));
                 holder.iv_msgreadunread3.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.green_gradient_color1)));
             } else {
                 //Msg unread
                 holder.iv_msgreadunread1.setImageResource(R.drawable.ic_double_tick_black);
                 holder.iv_msgreadunread2.setImageResource(R.drawable.ic_double_tick_black);
                 holder.iv_msgreadunread3.setImageResource(R.drawable.ic_double_tick_black);

                 holder.iv_msgreadunread1.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.grayDark)));
                 holder.iv_msgreadunread2.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.grayDark)));
                 holder.iv_msgreadunread3.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.grayDark)));
             }
         }catch (Exception e){}

        // A date header appears above the first row and above any row whose date string differs
        // from the row before it. Example: rows dated A, A, B get headers on rows 0 and 2 and none
        // on row 1. The test is exact string equality, so one day written in two formats counts as
        // two dates.
        if (position == 0) {
            holder.tvDate.setVisibility(View.VISIBLE);
            holder.tvDate.setText(bean.getDate());
        } else {
            String prev_date = data.get(position - 1).getDate();
            if (bean.getDate().equals(prev_date)) {
                holder.tvDate.setVisibility(View.GONE);
            } else {
                holder.tvDate.setVisibility(View.VISIBLE);
                holder.tvDate.setText(bean.getDate());
            }
        }


        // Comparing the sender id with user_id decides the column; every message not sent by the
        // logged-in user, including ones with a null sender id, goes to the left.
        if (user_id.equals(bean.getFrom_id())) {

            holder.lnrLeft.setVisibility(View.GONE);
            holder.lnrRight.setVisibility(View.VISIBLE);

            // The avatar label is the first letter of the user's name in upper case; the Picasso
            // photo goes into a separate view, and any exception while starting that load is
            // ignored so the text and bubble still bind.
            holder.tvProfile1.setText(from_name.toUpperCase().substring(0, 1));
            try {
                Picasso.with(context).load(from_path).fade(100).placeholder(R.drawable.ic_common).error(R.drawable.ic_common).into(holder.ivProfile1);
            } catch (Exception e) {

            }

            // Type codes handled: t text, c vCard (checkFile files .vcf names under c), a voice
            // note, i image, d document; a bean with any other code leaves the right-column
            // sections as the recycled holder had them.
            if (bean.getMsg_type().equals("t")) {
                // Each branch shows its own section and hides the other four, because the holder
                // may have shown another type's section for the item it held before.
                holder.lnrRightMsg.setVisibility(View.VISIBLE);
                holder.lnrRight.setVisibility(View.VISIBLE);


                holder.frmRight.setVisibility(View.GONE);
                holder.lnrRightDoc.setVisibility(View.GONE);
                holder.lnrRightVoice.setVisibility(View.GONE);
                holder.lnrRightCon.setVisibility(View.GONE);

                holder.tvMsg1.setText(bean.getMsg());
                holder.tvTime1.setText(bean.getTime());
            } else if (bean.getMsg_type().equals("c")) {
                holder.lnrRightCon.setVisibility(View.VISIBLE);
                holder.lnrRightMsg.setVisibility(View.GONE);
                holder.frmRight.setVisibility(View.GONE);
                holder.lnrRightDoc.setVisibility(View.GONE);
                holder.lnrRightVoice.setVisibility(View.GONE);

                // The label is the text after the last slash. For a comma-joined doc such as
                // x/a.vcf,x/b.vcf, splitting on slashes gives x, a.vcf,x and b.vcf, so the label
                // names only the last file, b.vcf.
                String[] s = bean.getDoc().split("/");
                String[] s1 = s[s.length - 1].split("_");
                holder.tvRcon.setText(s[s.length - 1]);

                ArrayList<String> list = new ArrayList<>();

                // Splitting on commas gives one list entry per attachment, so x/a.vcf,x/b.vcf
                // becomes two entries; a doc with no comma gives a single entry.
                String[] arr = bean.getDoc().split(",");

                for (int i = 0; i < (arr.length); i++) {
                    list.add(arr[i]);
                }

                //RECYCLERVIEW CODE
                holder.rvRightCon.setLayoutManager(new LinearLayoutManager(context));
                // A new layout manager and nested adapter are built on every bind, passing the
                // type code, the time, the read status and r as the side marker, so the nested
                // list always follows this bean rather than the holder's previous item.
                DisplayChatAttachmentFilesAdapter displayChatAttachmentFilesAdapter = new DisplayChatAttachmentFilesAdapter(context, list,"c",bean.getTime(),bean.getRead_status(),"r");
                holder.rvRightCon.setAdapter(displayChatAttachmentFilesAdapter);
                //RECYCLERVIEW

            } else if (bean.getMsg_type().equals("a")) {
                holder.lnrRightVoice.setVisibility(View.VISIBLE);
                holder.lnrRightMsg.setVisibility(View.GONE);
                holder.frmRight.setVisibility(View.GONE);
                holder.lnrRightDoc.setVisibility(View.GONE);
                holder.lnrRightCon.setVisibility(View.GONE);

                String[] s = bean.getDoc().split("/");
                holder.tvVoiceTime1.setText(bean.getTime());
                String st;
                if (bean.getProgress() != null) {
                    if (bean.getProgress().length() > 0) {
                        st = bean.getProgress();
                    }
                }

                // The download arrow is hidden when checkFile finds the name after the last slash
                // in the folder for type a, and shown otherwise, so both outcomes reset a recycled
                // holder.
                if (checkFile((s[s.length - 1]), bean.getMsg_type())) {
                    holder.iv_vidRDown.setVisibility(View.GONE);
                } else {
                    holder.iv_vidRDown.setVisibility(View.VISIBLE);
                }
            } else if (bean.getMsg_type().equals("i")) {
                holder.lnrRightMsg.setVisibility(View.GONE);
                holder.lnrRightVoice.setVisibility(View.GONE);
                holder.frmRight.setVisibility(View.VISIBLE);
                holder.lnrRightDoc.setVisibility(View.GONE);
                holder.lnrRightCon.setVisibility(View.GONE);

                holder.tvImgTime1.setText(bean.getTime());

                ArrayList<String> list = new ArrayList<>();

                String[] arr = bean.getDoc().split(",");

                for (int i = 0; i < (arr.length); i++) {
                    list.add(arr[i]);
                }

                //RECYCLERVIEW CODE
                holder.rvRightImage.setLayoutManager(new LinearLayoutManager(context));
                DisplayChatAttachmentFilesAdapter displayChatAttachmentFilesAdapter = new DisplayChatAttachmentFilesAdapter(context, list,"i",bean.getTime(),bean.getRead_status(),"r");
                holder.rvRightImage.setAdapter(displayChatAttachmentFilesAdapter);
                //RECYCLERVIEW

                if (!bean.getDoc().equalsIgnoreCase("") && bean.getDoc() != "") {
                    // The preview is loaded from the doc string itself, resized to 200 by 200
                    // pixels, with the picture drawable shown while loading and on error.
                    Picasso.with(context).load(bean.getDoc()).fade(100).resize(200,200).placeholder(R.drawable.picture).error(R.drawable.picture).into(holder.ivImage1);
                }

            } else if (bean.getMsg_type().equals("d")) {
                holder.lnrRightVoice.setVisibility(View.GONE);
                holder.lnrRightMsg.setVisibility(View.GONE);
                holder.frmRight.setVisibility(View.GONE);
                holder.lnrRightCon.setVisibility(View.GONE);
                holder.lnrRightDoc.setVisibility(View.VISIBLE);

                String[] s = bean.getDoc().split("/");
                holder.tvDoc1.setText(s[s.length - 1]);
                holder.tvTimeDoc1.setText(bean.getTime());

                ArrayList<String> list = new ArrayList<>();

                String[] arr = bean.getDoc().split(",");

                for (int i = 0; i < (arr.length); i++) {
                    list.add(arr[i]);
                }

                //RECYCLERVIEW CODE
                holder.rvRightDoc.setLayoutManager(new LinearLayoutManager(context));
                DisplayChatAttachmentFilesAdapter displayChatAttachmentFilesAdapter = new DisplayChatAttachmentFilesAdapter(context, list,"d",bean.getTime(),bean.getRead_status(),"r");
                holder.rvRightDoc.setAdapter(displayChatAttachmentFilesAdapter);
                //RECYCLERVIEW

                    URI url = null;
                    // Parsing as a URI drops any query part from the name compared below; if
                    // parsing throws, the raw doc string is used. Example: x/my report.pdf fails
                    // to parse because of the space, so the name compared is my report.pdf.
                    try {
                        url = new URI(bean.getDoc());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String path = url != null ? url.getPath() : bean.getDoc();
                    // lastIndexOf returns -1 when there is no slash and the +1 makes substring
                    // start at 0, so a bare name such as report.pdf is kept whole.
                    String imagedon = path.substring(path.lastIndexOf('/') + 1);

                    // dimgfile is a field: when storage is not mounted the toast shows and the
                    // listing below reuses the folder from an earlier bind, or is skipped when no
                    // bind has set it yet.
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(context, "Error! No SDCARD Found!", Toast.LENGTH_SHORT).show();
                    } else {
                        // This folder is built from external storage and Webservice.FOLDER_NAME
                        // directly, separately from the Webservice.createFolders path that
                        // checkFile uses.
                        dimgfile = new File(Environment.getExternalStorageDirectory()
                                + File.separator + Webservice.FOLDER_NAME + "/Media/Documents");

                        dimgfile.mkdirs();

                    }
                    // Every file in the documents folder is compared with the name by
                    // equalsIgnoreCase; on a match the file is decoded as an ARGB_8888 bitmap and
                    // set as the document thumbnail. BitmapFactory returns null for a file it
                    // cannot decode, which leaves the thumbnail empty.
                    if (dimgfile != null && dimgfile.isDirectory()) {
                        dlistFile = dimgfile.listFiles();

                        dFilePathStrings = new String[dlistFile.length];
                        dFileNameStrings = new String[dlistFile.length];

                        for (int s7 = 0; s7 < dlistFile.length; s7++) {
                            dFilePathStrings[s7] = dlistFile[s7].getAbsolutePath();
                            dFileNameStrings[s7] = dlistFile[s7].getName();


                            if (imagedon.equalsIgnoreCase(dFileNameStrings[s7])) {
                                BitmapFactory.Options options2 = new BitmapFactory.Options();
                                options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                Bitmap bitmap = BitmapFactory.decodeFile(dFilePathStrings[s7], options2);
                                holder.iv_docimg.setImageBitmap(bitmap);


                            }
                        }
                    }
                    // INVISIBLE rather than GONE keeps the arrow's space, so the bubble's width
                    // does not change once the document is on the device.
                    if(checkFile(s[s.length - 1], bean.getMsg_type())){
                        holder.ivDownload1.setVisibility(View.INVISIBLE);
                    }



            }



        } else {
            holder.lnrLeft.setVisibility(View.VISIBLE);
            holder.lnrRight.setVisibility(View.GONE);

            // The avatar initial comes from the to_name extra read in the constructor; an empty
            // name leaves the label as the recycled holder had it.
            if (!to_name.isEmpty())
                holder.tvProfile.setText(to_name.toUpperCase().substring(0, 1));

            // The other party's photo is loaded only when the to_profile extra is non-empty.
            if (!to_path.equalsIgnoreCase("")) {
                Picasso.with(context).load(to_path).fade(100).placeholder(R.drawable.ic_common).error(R.drawable.ic_common).into(holder.ivProfile);
            }


            if (bean.getMsg_type().equals("t")) {
                holder.lnrLeftVoice.setVisibility(View.GONE);
                holder.lnrLeftMsg.setVisibility(View.VISIBLE);
                holder.frmLeft.setVisibility(View.GONE);
                holder.lnrLeftDoc.setVisibility(View.GONE);
                holder.lnrLeftCon.setVisibility(View.GONE);

                holder.tvMsg.setText(bean.getMsg());
                holder.tvTime.setText(bean.getTime());

            } else if (bean.getMsg_type().equals("c")) {
                holder.lnrLeftVoice.setVisibility(View.GONE);
                holder.lnrLeftMsg.setVisibility(View.GONE);
                holder.lnrLeftCon.setVisibility(View.VISIBLE);
                holder.frmLeft.setVisibility(View.GONE);
                holder.lnrLeftDoc.setVisibility(View.GONE);

                final String[] s = bean.getDoc().split("/");
                final String[] s1 = s[s.length - 1].split("_");

                holder.tvLcon.setText(s[s.length - 1]);

                ArrayList<String> list = new ArrayList<>();

                // The same comma split as the right column, with l passed as the side marker to
                // the nested adapter.
                String[] arr = bean.getDoc().split(",");

                for (int i = 0; i < (arr.length); i++) {
                    list.add(arr[i]);
                }

                //RECYCLERVIEW CODE
                holder.rvLeftCon.setLayoutManager(new LinearLayoutManager(context));
                DisplayChatAttachmentFilesAdapter displayChatAttachmentFilesAdapter = new DisplayChatAttachmentFilesAdapter(context, list,"c",bean.getTime(),bean.getRead_status(),"l");
                holder.rvLeftCon.setAdapter(displayChatAttachmentFilesAdapter);
                //RECYCLERVIEW

            } else if (bean.getMsg_type().equals("a")) {
                holder.lnrLeftVoice.setVisibility(View.VISIBLE);
                holder.lnrLeftMsg.setVisibility(View.GONE);
                holder.frmLeft.setVisibility(View.GONE);
                holder.lnrLeftDoc.setVisibility(View.GONE);
                holder.lnrLeftCon.setVisibility(View.GONE);

                holder.tvVoiceTime.setText(bean.getTime());
                String s[] = bean.getDoc().split("/");


                String st;

                if (bean.getProgress() != null) {
                    if (bean.getProgress().length() > 0) {
                        st = bean.getProgress();
                    }
                }

                // Same local-copy test as the right voice row: the arrow is hidden when the note's
                // file is in the type a folder and shown otherwise.
                if (checkFile((s[s.length - 1]), bean.getMsg_type())) {
                    holder.iv_vidDown.setVisibility(View.GONE);
                } else {
                    holder.iv_vidDown.setVisibility(View.VISIBLE);
                }


            } else if (bean.getMsg_type().equals("i")) {
                holder.lnrLeftVoice.setVisibility(View.GONE);
                holder.lnrLeftMsg.setVisibility(View.GONE);
                holder.frmLeft.setVisibility(View.VISIBLE);
                holder.lnrLeftDoc.setVisibility(View.GONE);
                holder.lnrLeftCon.setVisibility(View.GONE);

                holder.tvImgTime.setText(bean.getTime());

                ArrayList<String> list = new ArrayList<>();

                String[] arr = bean.getDoc().split(",");

                for (int i = 0; i < (arr.length); i++) {
                    list.add(arr[i]);
                }

                //RECYCLERVIEW CODE
                holder.rvLeftImage.setLayoutManager(new LinearLayoutManager(context));
                DisplayChatAttachmentFilesAdapter displayChatAttachmentFilesAdapter = new DisplayChatAttachmentFilesAdapter(context, list,"i",bean.getTime(),bean.getRead_status(),"l");
                holder.rvLeftImage.setAdapter(displayChatAttachmentFilesAdapter);
                //RECYCLERVIEW


                if (!bean.getDoc().equalsIgnoreCase("")) {
                    // Left previews are loaded at their own size, without the 200 by 200 resize
                    // used in the right column.
                    Picasso.with(context).load(bean.getDoc()).fade(100).placeholder(R.drawable.picture).error(R.drawable.picture).into(holder.ivImage);
                }

                URI url=null;
                try {
                    url = new URI(bean.getDoc());
                }catch (Exception e){
                    e.printStackTrace();
                }

                String path = url != null ? url.getPath() : bean.getDoc();
                String imagedon = path.substring(path.lastIndexOf('/') + 1);

                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(context, "Error! No SDCARD Found!", Toast.LENGTH_SHORT).show();
                } else {
                    imgfile3 = new File(Environment.getExternalStorageDirectory()
                            + File.separator + Webservice.FOLDER_NAME+"/Media/Images");
                    imgfile3.mkdirs();

                }
                // A local file in Media/Images whose name matches the last path segment, ignoring
                // case, marks the image as downloaded: the preview is dimmed to alpha 0.9 and the
                // download overlay hidden. Without a match neither view is changed here.
                if (imgfile3 != null && imgfile3.isDirectory()) {
                    listFile3 = imgfile3.listFiles();
                    FilePathStrings3 = new String[listFile3.length];
                    FileNameStrings3 = new String[listFile3.length];

                    for (int i = 0; i < listFile3.length; i++) {
                        FilePathStrings3[i] = listFile3[i].getAbsolutePath();
                        FileNameStrings3[i] = listFile3[i].getName();

                        if (imagedon.equalsIgnoreCase(FileNameStrings3[i])) {
                            holder.ivImage.setAlpha(0.9f);
                            holder.ll_downloadimg.setVisibility(View.GONE);

                        }
                    }
                }

            } else if (bean.getMsg_type().equals("d")) {
                holder.lnrLeftVoice.setVisibility(View.GONE);
                holder.lnrLeftMsg.setVisibility(View.GONE);
                holder.frmLeft.setVisibility(View.GONE);
                holder.lnrLeftDoc.setVisibility(View.VISIBLE);
                holder.lnrLeftCon.setVisibility(View.GONE);

                String s[] = bean.getDoc().split("/");
                holder.tvDoc.setText(s[s.length - 1]);
                holder.tvTimeDoc.setText(bean.getTime());

                ArrayList<String> list = new ArrayList<>();

                String[] arr = bean.getDoc().split(",");

                for (int i = 0; i < (arr.length); i++) {
                    list.add(arr[i]);
                }

                //RECYCLERVIEW CODE
                holder.rvLeftDoc.setLayoutManager(new LinearLayoutManager(context));
                DisplayChatAttachmentFilesAdapter displayChatAttachmentFilesAdapter = new DisplayChatAttachmentFilesAdapter(context, list,"d",bean.getTime(),bean.getRead_status(),"l");
                holder.rvLeftDoc.setAdapter(displayChatAttachmentFilesAdapter);
                //RECYCLERVIEW

                if (bean.getProgress() != null) {
                    // The progress string that DownloadFileFromURL.onProgressUpdate stores, a bare
                    // number such as 25, is shown under the document while it downloads.
                    if (bean.getProgress().length() > 0) {
                        holder.tvDownload.setText(bean.getProgress());
                        holder.tvDownload.setVisibility(View.VISIBLE);
                    }
                }

                // A local copy overwrites the bean's progress with Downloaded, so the text is kept
                // in the model for later binds, and the download icon is hidden while keeping its
                // space.
                if (checkFile((s[s.length - 1]), bean.getMsg_type())) {
                    bean.setProgress("Downloaded");
                    holder.tvDownload.setText(bean.getProgress());
                    holder.tvDownload.setVisibility(View.VISIBLE);
                    holder.ivDownload.setVisibility(View.INVISIBLE);
                }
            }
        }



        //MULTI SELECTIONS FOR RIGHT SIDE MESSAGES

        holder.lnrRightMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside selection mode a tap on a right text bubble does nothing. In selection
                // mode it flips the bean's selected flag, moves the static selected counter by
                // one, swaps the background, passes the chat id and the whole list to
                // setChatIdForDelete, and broadcasts SELECT_REFRESH carrying the bean and its chat
                // id.
                if (isMultiSelection) {
                    if (bean.isSelected()) {
                        bean.setSelected(false);
                        DisplayFeedbackActivity.selected--;
                        holder.lnrRightMsg.setBackground(context.getResources().getDrawable(R.drawable.chat_right_drawable));

                        ((DisplayFeedbackActivity)context).setChatIdForDelete(bean.getChat_id(), data);

                        Intent intent = new Intent(DisplayFeedbackActivity.SELECT_REFRESH);
                        intent.putExtra("data", bean);
                        intent.putExtra("chat_id", bean.getChat_id());
                        context.sendBroadcast(intent);

                    } else {
                        bean.setSelected(true);
                        DisplayFeedbackActivity.selected++;
                        holder.lnrRightMsg.setBackground(context.getResources().getDrawable(R.drawable.chat_selection_drawable));
                        ((DisplayFeedbackActivity)context).setChatIdForDelete(bean.getChat_id(), data);
                        Intent intent = new Intent(DisplayFeedbackActivity.SELECT_REFRESH);
                        intent.putExtra("chat_id", bean.getChat_id());
                        intent.putExtra("data", bean);
                        context.sendBroadcast(intent);
                    }

                    Log.e("postion==", String.valueOf(position));
                    Log.e("size==", bean.getChat_id());
                }
            }
        });

        holder.lnrRightMsg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Turning the mode on before performClick makes the first long press both enter
                // selection mode and select this row; returning true consumes the press, so no
                // further click is delivered on release.
                isMultiSelection = true;

                holder.lnrRightMsg.performClick();
                return true;
            }
        });

        //////////////////////LEFT MESSAGES////////////////////////////////

        holder.lnrLeftCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same selection toggle as the right text bubble, applied to the left vCard
                // bubble and its background.
                if (isMultiSelection) {
                    if (bean.isSelected()) {
                        bean.setSelected(false);
                        DisplayFeedbackActivity.selected--;
                        holder.lnrLeftCon.setBackground(context.getResources().getDrawable(R.drawable.chat_right_drawable));
                        ((DisplayFeedbackActivity) context).setChatIdForDelete(bean.getChat_id(), data);
                        Intent intent = new Intent(DisplayFeedbackActivity.SELECT_REFRESH);
                        intent.putExtra("data", bean);
                        intent.putExtra("chat_id", bean.getChat_id());
                        context.sendBroadcast(intent);

                    } else {
                        bean.setSelected(true);
                        DisplayFeedbackActivity.selected++;
                        holder.lnrLeftCon.setBackground(context.getResources().getDrawable(R.drawable.chat_selection_drawable));
                        ((DisplayFeedbackActivity) context).setChatIdForDelete(bean.getChat_id(), data);
                        Intent intent = new Intent(DisplayFeedbackActivity.SELECT_REFRESH);
                        intent.putExtra("chat_id", bean.getChat_id());
                        intent.putExtra("data", bean);
                        context.sendBroadcast(intent);
                    }

                } else {
                    // Outside selection mode the vCard opens from its local copy when checkFile
                    // finds one, else it is downloaded. This listener uses the position captured
                    // at bind time, unlike the ViewHolder listeners, which read
                    // getAdapterPosition().
                    String[] s = data.get(position).getDoc().split("/");
                    if (checkFile((s[s.length - 1]),data.get(position).getMsg_type())) {
                        openDocument(s[s.length - 1],data.get(position).getMsg_type());

                    } else {
                        // templeftimg is read only by DownloadTask; DownloadFileFromURL, started
                        // below, marks the row busy through its selected flag instead.
                        templeftimg = 1;
                        if (new ConnectionDetector(context).isConnectingToInternet()) {
                            // Spaces become %20 for the request; with no connection nothing
                            // happens and no dialog is shown. DownloadFileFromURL picks the folder
                            // from the extension, so a .vcf name lands in folder c.
                            new DownloadFileFromURL(position).execute(data.get(position).getDoc().replace(" ","%20"));
                        }
                    }
                }
            }
        });


        holder.lnrLeftCon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isMultiSelection = true;

                holder.lnrLeftCon.performClick();
                return true;
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows.
        if (data != null && data.size() > 0)
            return data.size();
        else
            return 0;
    }


    /**
     * Looks up every view once and registers listeners that read the item through
     * getAdapterPosition() when tapped, so they act on whatever item the holder is bound to at
     * that moment.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvDate, tvProfile, tvProfile1, tvMsg, tvMsg1, tvTime, tvTime1, tvImgTime, tvImgTime1, tvDoc, tvDoc1, tvTimeDoc, tvTimeDoc1, tvDownload, tvDownload1;
        private ImageView ivDownload, ivDownload1, ivProfile, ivProfile1, ivImage, ivImage1;
        private LinearLayout lnrLeft, lnrRight, lnrLeftMsg, lnrRightMsg, lnrLeftDoc, lnrRightDoc;
        private FrameLayout frmRight, frmLeft;
        ImageView iv_vidDown, iv_vidRDown;
        public Animation animationFadeIn;
        ImageView iv_firstplay, iv_firstplay1, iv_docimg, iv_docimg1, iv_play, iv_play1, iv_msgreadunread1, iv_msgreadunread2, iv_msgreadunread3;
        SeekBar seek_bar, seek_bar1;

        TextView tvstartime, tvstartime1, tvstoptime, tvstoptime1, tvVoiceTime, tvVoiceTime1;
        LinearLayout ll_downloadimg,lnrRightCon,lnrLeftCon;
        RecyclerView rvRightImage,rvRightDoc,rvLeftImage,rvLeftDoc,rvRightCon,rvLeftCon;
        LinearLayout lnrLeftVoice, lnrRightVoice;
        TextView tvRcon,tvLcon;
       ImageView ivRCoDownload,ivCoDownload;
        public ViewHolder(View v) {

            super(v);
            lnrRightCon = v.findViewById(R.id.lnrRightCon);
            ivRCoDownload = v.findViewById(R.id.ivRCoDownload);
            tvRcon = v.findViewById(R.id.tvRcon);

            lnrLeftCon = v.findViewById(R.id.lnrLeftCon);
            ivCoDownload = v.findViewById(R.id.ivCoDownload);
            tvLcon = v.findViewById(R.id.tvLcon);


            lnrLeftVoice = v.findViewById(R.id.lnrLeftVoice);
            lnrRightVoice = v.findViewById(R.id.lnrRightVoice);
            iv_firstplay = v.findViewById(R.id.iv_firstplay);
            iv_firstplay1 = v.findViewById(R.id.iv_firstplay1);
            iv_play = v.findViewById(R.id.iv_play);
            iv_play1 = v.findViewById(R.id.iv_play1);
            seek_bar = v.findViewById(R.id.seek_bar);
            seek_bar1 = v.findViewById(R.id.seek_bar1);
            tvstartime = v.findViewById(R.id.startime);
            tvstartime1 = v.findViewById(R.id.startime1);
            tvstoptime = v.findViewById(R.id.stoptime);
            tvstoptime1 = v.findViewById(R.id.stoptime1);
            tvVoiceTime = v.findViewById(R.id.tvVoiceTime);
            tvVoiceTime1 = v.findViewById(R.id.tvVoiceTime1);
            iv_docimg = v.findViewById(R.id.iv_docimg);
            iv_docimg1 = v.findViewById(R.id.iv_docimg1);
            iv_msgreadunread1 = v.findViewById(R.id.iv_msgreadunread1);
            iv_msgreadunread2 = v.findViewById(R.id.iv_msgreadunread2);
            iv_msgreadunread3 = v.findViewById(R.id.iv_msgreadunread3);


            tvDate = v.findViewById(R.id.tvDate);
            tvProfile = v.findViewById(R.id.tvProfile);
            tvProfile1 = v.findViewById(R.id.tvProfile1);

            tvMsg = v.findViewById(R.id.tvMsg);
            tvMsg1 = v.findViewById(R.id.tvMsg1);

            tvTime = v.findViewById(R.id.tvTime);
            tvTime1 = v.findViewById(R.id.tvTime1);

            tvImgTime = v.findViewById(R.id.tvImgTime);
            tvImgTime1 = v.findViewById(R.id.tvImgTime1);

            tvDoc = v.findViewById(R.id.tvDoc);
            tvDoc1 = v.findViewById(R.id.tvDoc1);

            tvTimeDoc = v.findViewById(R.id.tvTimeDoc);
            tvTimeDoc1 = v.findViewById(R.id.tvTimeDoc1);

            tvDownload = v.findViewById(R.id.tvDownload);
            tvDownload1 = v.findViewById(R.id.tvDownload1);

            ivDownload = v.findViewById(R.id.ivDownload);
            ivDownload1 = v.findViewById(R.id.ivDownload1);

            ivProfile = v.findViewById(R.id.ivProfile);
            ivProfile1 = v.findViewById(R.id.ivProfile1);


            ivImage = v.findViewById(R.id.ivImage);
            ivImage1 = v.findViewById(R.id.ivImage1);


            iv_vidDown = v.findViewById(R.id.iv_vidDown);
            iv_vidRDown = v.findViewById(R.id.iv_vidRDown);


            lnrLeft = v.findViewById(R.id.lnrLeft);
            lnrRight = v.findViewById(R.id.lnrRight);

            lnrLeftMsg = v.findViewById(R.id.lnrLeftMsg);
            lnrRightMsg = v.findViewById(R.id.lnrRightMsg);

            lnrLeftDoc = v.findViewById(R.id.lnrLeftDoc);
            lnrRightDoc = v.findViewById(R.id.lnrRightDoc);

            frmRight = v.findViewById(R.id.frmRight);
            frmLeft = v.findViewById(R.id.frmLeft);

            ll_downloadimg = v.findViewById(R.id.ll_downloadimg);
            // These four assignments write adapter fields, not holder fields, so each newly
            // created holder takes them over for DownloadTask.
            progressBar = v.findViewById(R.id.progressBar);
            progressBar1 = v.findViewById(R.id.progressBar1);
            doc_progressBar = v.findViewById(R.id.doc_progressBar);
            VprogressBar = v.findViewById(R.id.VprogressBar);
            rvRightImage = v.findViewById(R.id.rvRightImage);
            rvRightDoc = v.findViewById(R.id.rvRightDoc);
            rvLeftImage = v.findViewById(R.id.rvLeftImage);
            rvLeftDoc = v.findViewById(R.id.rvLeftDoc);
            rvRightCon = v.findViewById(R.id.rvRightCon);
            rvLeftCon = v.findViewById(R.id.rvLeftCon);



            // The connection is checked first, and offline taps show InternetDialog even when a
            // local copy exists. Online, an existing copy opens, else DownloadFileFromURL starts;
            // it reads only the URL and ignores the type code passed as second argument.
            ivRCoDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(new ConnectionDetector(context).isConnectingToInternet()) {
                        String[] s = data.get(getAdapterPosition()).getDoc().split("/");
                        if (checkFile((s[s.length - 1]),data.get(getAdapterPosition()).getMsg_type())) {
                            openDocument(s[s.length - 1],data.get(getAdapterPosition()).getMsg_type());
                        } else {
                            templeftdoc = 1;
                            new DownloadFileFromURL(getAdapterPosition()).execute(data.get(getAdapterPosition()).getDoc(),data.get(getAdapterPosition()).getMsg_type());
                        }
                    }else{
                        new InternetDialog(context).internetConnection();
                    }
                }
            });

            // Opens the local copy without checking the connection; a download starts only when
            // online, with spaces replaced by %20, and offline taps do nothing.
            lnrRightCon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        String[] s = data.get(getAdapterPosition()).getDoc().split("/");
                        if (checkFile((s[s.length - 1]),data.get(getAdapterPosition()).getMsg_type())) {
                            openDocument(s[s.length - 1],data.get(getAdapterPosition()).getMsg_type());
                        } else {
                            templeftimg = 1;
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                new DownloadFileFromURL(getAdapterPosition()).execute(data.get(getAdapterPosition()).getDoc().replace(" ","%20"));
                            }
                        }
                    }
            });

            // Same flow as the vCard arrow, for the left document arrow: InternetDialog when
            // offline, else open or download, setting templeftdoc for DownloadTask.
            ivDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(new ConnectionDetector(context).isConnectingToInternet()) {
                        String[] s = data.get(getAdapterPosition()).getDoc().split("/");
                        if (checkFile((s[s.length - 1]),data.get(getAdapterPosition()).getMsg_type())) {
                            openDocument(s[s.length - 1],data.get(getAdapterPosition()).getMsg_type());
                        } else {
                            templeftdoc = 1;
                            new DownloadFileFromURL(getAdapterPosition()).execute(data.get(getAdapterPosition()).getDoc(),data.get(getAdapterPosition()).getMsg_type());
                        }
                    }else{
                        new InternetDialog(context).internetConnection();
                    }
                }
            });

            // Voice notes go through DownloadAudioFileFromURL, which saves into folder a and then
            // opens the note in another app. The arrow is hidden at once rather than when the
            // download ends, so it is gone from the row while the download runs.
            iv_vidDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (new ConnectionDetector(context).isConnectingToInternet()) {
                        String[] s = data.get(getAdapterPosition()).getDoc().split("/");
                        if (checkFile((s[s.length - 1]), data.get(getAdapterPosition()).getMsg_type())) {
                            openDocument(s[s.length - 1], data.get(getAdapterPosition()).getMsg_type());
                        } else {
                            templeftvoice = 1;
                            new DownloadAudioFileFromURL(getAdapterPosition()).execute(data.get(getAdapterPosition()).getDoc(), data.get(getAdapterPosition()).getMsg_type());
                            iv_vidDown.setVisibility(View.GONE);
                        }
                    } else {
                        new InternetDialog(context).internetConnection();
                    }
                }
            });

            // Same as the left voice arrow, for a voice note in the right column.
            iv_vidRDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (new ConnectionDetector(context).isConnectingToInternet()) {
                        String[] s = data.get(getAdapterPosition()).getDoc().split("/");
                        if (checkFile((s[s.length - 1]), data.get(getAdapterPosition()).getMsg_type())) {
                            openDocument(s[s.length - 1], data.get(getAdapterPosition()).getMsg_type());
                        } else {
                            templeftvoice = 1;
                            new DownloadAudioFileFromURL(getAdapterPosition()).execute(data.get(getAdapterPosition()).getDoc(), data.get(getAdapterPosition()).getMsg_type());
                            iv_vidRDown.setVisibility(View.GONE);
                        }
                    } else {
                        new InternetDialog(context).internetConnection();
                    }
                }
            });




            // No connection check here: a missing file goes straight to DownloadFileFromURL, which
            // on a failed request deletes the partial file and returns null, so nothing opens.
            lnrLeftDoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] s = data.get(getAdapterPosition()).getDoc().split("/");
                    if (checkFile((s[s.length - 1]),data.get(getAdapterPosition()).getMsg_type())) {
                        openDocument(s[s.length - 1],data.get(getAdapterPosition()).getMsg_type());
                    } else {
                        new DownloadFileFromURL(getAdapterPosition()).execute(data.get(getAdapterPosition()).getDoc(),data.get(getAdapterPosition()).getMsg_type());
                    }
                }
            });



            // Same as the left document bubble, for a document in the right column.
            lnrRightDoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] s = data.get(getAdapterPosition()).getDoc().split("/");
                    if (checkFile((s[s.length - 1]),data.get(getAdapterPosition()).getMsg_type())) {
                        openDocument(s[s.length - 1],data.get(getAdapterPosition()).getMsg_type());
                    } else {
                        new DownloadFileFromURL(getAdapterPosition()).execute(data.get(getAdapterPosition()).getDoc(),data.get(getAdapterPosition()).getMsg_type());
                    }
                }
            });

            // Playback streams the doc string, commas removed, as a URI through the shared player;
            // any downloaded copy of the note is not used by this handler.
            lnrLeftVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Uri uri2 = Uri.parse(data.get(getAdapterPosition()).getDoc().replace(",", ""));

                        // The test is on the shared player, not on this row: if any note is
                        // playing, a tap on any voice row stops it, and a second tap is needed to
                        // start this row's note.
                        if (mp.isPlaying()) {
                            mp.stop();
                            iv_play.setImageResource(R.drawable.icon_playaudio);
                            seek_bar.setMax(mp.getDuration());
                            // Calling reset puts the player back in its idle state, which
                            // MediaPlayer requires before setDataSource can be called again on the
                            // next tap; stop alone would leave it in the stopped state. The
                            // duration is read before, as an idle player has none.
                            mp.reset();
                            // Each tap replaces the running Timer with a new one that copies the
                            // player position into the seek bar every 1000 ms.
                            newSeekTimer().scheduleAtFixedRate(new TimerTask() {
                                @Override
                                public void run() {
                                    seek_bar.setProgress(mp.getCurrentPosition());
                                }


                            }, 0, 1000);
                        } else {
                            // reset comes before setDataSource so the same player can take a new
                            // source after a finished or stopped note. prepare() is synchronous,
                            // so the tap handler returns only once the stream is ready; an
                            // exception such as an unreachable URL is caught below and printed.
                            mp.reset();
                            mp.setDataSource(context, uri2);
                            mp.prepare();
                            mp.start();
                            iv_play.setImageResource(R.drawable.pauselines);
                            // The seek bar works in milliseconds, the unit of getDuration and
                            // getCurrentPosition, so its progress values can go straight to
                            // seekTo.
                            seek_bar.setMax(mp.getDuration());
                            newSeekTimer().scheduleAtFixedRate(new TimerTask() {
                                @Override
                                public void run() {
                                    seek_bar.setProgress(mp.getCurrentPosition());
                                }


                            }, 0, 1000);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });




            lnrRightVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    try {
                        Uri uri2 = Uri.parse(data.get(getAdapterPosition()).getDoc().replace(",", ""));

                        // The same stop-or-play logic as the left voice row, driving iv_play1 and
                        // seek_bar1 instead.
                        if (mp.isPlaying()) {
                            mp.stop();
                            iv_play1.setImageResource(R.drawable.icon_playaudio);
                            seek_bar1.setMax(mp.getDuration());
                            mp.reset();
                            newSeekTimer().scheduleAtFixedRate(new TimerTask() {
                                @Override
                                public void run() {
                                    seek_bar1.setProgress(mp.getCurrentPosition());
                                }


                            }, 0, 1000);
                        } else {
                            mp.reset();
                            mp.setDataSource(context, uri2);
                            mp.prepare();
                            mp.start();
                            iv_play1.setImageResource(R.drawable.pauselines);
                            seek_bar1.setMax(mp.getDuration());
                            newSeekTimer().scheduleAtFixedRate(new TimerTask() {
                                @Override
                                public void run() {
                                    seek_bar1.setProgress(mp.getCurrentPosition());
                                }


                            }, 0, 1000);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Only changes made by touch seek the player; the timer's setProgress calls report
            // fromTouch false, so they never feed back into seekTo.
            seek_bar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
                    Log.i("Tranverse Change: ", Integer.toString(progress));
                    if (fromTouch) {
                        mp.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

                    Log.i("Tranverse Change: ", Integer.toString(progress));
                    if (fromTouch) {
                        mp.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // The player holds one completion listener, so each new holder replaces the one set
            // before, and a finished note resets the play icons of the most recently created
            // holder.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    iv_play1.setImageResource(R.drawable.icon_playaudio);
                    iv_play.setImageResource(R.drawable.icon_playaudio);
                }


            });

            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                }
            });

            // leftdownloded is one flag for the whole adapter, set only in
            // DownloadTask.onPostExecute (a task this class never starts); a left image opens
            // full screen once its local copy exists.
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String[] s = data.get(getAdapterPosition()).getDoc().split("/");
                        if (leftdownloded == 1 || checkFile(s[s.length - 1].replace(",", ""), data.get(getAdapterPosition()).getMsg_type())) {
                            Intent intent = new Intent(context, FullScreenImageActivity.class);
                            intent.putExtra("name", to_name);
                            intent.putExtra("FullImage", data.get(getAdapterPosition()).getDoc());
                            context.startActivity(intent);
                        }else
                            Toast.makeText(context,"Please Download Image",Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Image taps in this handler open the full-screen viewer straight away, with no
            // local-copy check, passing the doc string and to_name.
            ivImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                            Intent intent = new Intent(context, FullScreenImageActivity.class);
                            intent.putExtra("name", to_name);
                            intent.putExtra("FullImage", data.get(getAdapterPosition()).getDoc());
                            context.startActivity(intent);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The frame around a right-column image opens the same viewer with the name You.
            frmRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, FullScreenImageActivity.class);
                    intent.putExtra("name", "You");
                    intent.putExtra("FullImage", data.get(getAdapterPosition()).getDoc());
                    context.startActivity(intent);
                }
            });


            // The download overlay opens an existing local copy, or when online starts
            // DownloadFileFromURL; offline taps do nothing.
            ll_downloadimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s1 = data.get(getAdapterPosition()).getDoc();
                    String[] s = data.get(getAdapterPosition()).getDoc().split("/");
                    if (checkFile((s[s.length - 1]),data.get(getAdapterPosition()).getMsg_type())) {
                        openDocument(s[s.length - 1],data.get(getAdapterPosition()).getMsg_type());
                    } else {
                        templeftimg = 1;
                        if (new ConnectionDetector(context).isConnectingToInternet()) {
                            new DownloadFileFromURL(getAdapterPosition()).execute(data.get(getAdapterPosition()).getDoc(),data.get(getAdapterPosition()).getMsg_type());
                        }
                    }
                }
            });

            // A long press toggles the item's selection, redraws every row and broadcasts
            // SELECT_REFRESH with no extras, unlike the bind-time handlers that attach the bean.
            // Returning false leaves the long press unconsumed, so Android also delivers the
            // ordinary click on release, which here opens or downloads the vCard.
            lnrRightCon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (!data.get(getAdapterPosition()).isSelected()) {

                        data.get(getAdapterPosition()).setSelected(true);
                        notifyDataSetChanged();
                        DisplayFeedbackActivity.selected++;
                        Intent intent = new Intent(DisplayFeedbackActivity.SELECT_REFRESH);
                        context.sendBroadcast(intent);
                    } else {
                        data.get(getAdapterPosition()).setSelected(false);
                        notifyDataSetChanged();
                        DisplayFeedbackActivity.selected--;
                        Intent intent = new Intent(DisplayFeedbackActivity.SELECT_REFRESH);
                        context.sendBroadcast(intent);
                    }

                    return false;
                }
            });
            // The same toggle for left text bubbles, which get no click listener in this class.
            lnrLeftMsg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (!data.get(getAdapterPosition()).isSelected()) {

                        data.get(getAdapterPosition()).setSelected(true);
                        notifyDataSetChanged();
                        DisplayFeedbackActivity.selected++;
                        Intent intent = new Intent(DisplayFeedbackActivity.SELECT_REFRESH);
                        context.sendBroadcast(intent);
                    } else {
                        data.get(getAdapterPosition()).setSelected(false);
                        notifyDataSetChanged();
                        DisplayFeedbackActivity.selected--;
                        Intent intent = new Intent(DisplayFeedbackActivity.SELECT_REFRESH);
                        context.sendBroadcast(intent);
                    }

                    return false;
                }
            });




            // The same toggle; because the press is not consumed, ivImage's click handler also
            // runs on release and opens the image or shows the download toast.
            ivImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!data.get(getAdapterPosition()).isSelected()) {

                        data.get(getAdapterPosition()).setSelected(true);
                        notifyDataSetChanged();
                        DisplayFeedbackActivity.selected++;
                        Intent intent = new Intent(DisplayFeedbackActivity.SELECT_REFRESH);
                        context.sendBroadcast(intent);
                    } else {
                        data.get(getAdapterPosition()).setSelected(false);
                        notifyDataSetChanged();
                        DisplayFeedbackActivity.selected--;
                        Intent intent = new Intent(DisplayFeedbackActivity.SELECT_REFRESH);
                        context.sendBroadcast(intent);
                    }


                    return false;
                }
            });


            // The same toggle for right-column images; the click delivered on release opens the
            // full-screen viewer.
            ivImage1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {


                    if (!data.get(getAdapterPosition()).isSelected()) {

                        data.get(getAdapterPosition()).setSelected(true);
                        notifyDataSetChanged();
                        DisplayFeedbackActivity.selected++;
                        Intent intent = new Intent(DisplayFeedbackActivity.SELECT_REFRESH);
                        context.sendBroadcast(intent);
                    } else {
                        data.get(getAdapterPosition()).setSelected(false);
                        notifyDataSetChanged();
                        DisplayFeedbackActivity.selected--;
                        Intent intent = new Intent(DisplayFeedbackActivity.SELECT_REFRESH);
                        context.sendBroadcast(intent);
                    }
                    return false;
                }
            });


            // The same toggle for left documents; the click delivered on release opens or
            // downloads the file.
            lnrLeftDoc.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (!data.get(getAdapterPosition()).isSelected()) {

                        data.get(getAdapterPosition()).setSelected(true);

                        notifyDataSetChanged();
                        DisplayFeedbackActivity.selected++;
                        Intent intent = new Intent(DisplayFeedbackActivity.SELECT_REFRESH);
                        context.sendBroadcast(intent);
                    } else {
                        data.get(getAdapterPosition()).setSelected(false);
                        notifyDataSetChanged();
                        DisplayFeedbackActivity.selected--;
                        Intent intent = new Intent(DisplayFeedbackActivity.SELECT_REFRESH);
                        context.sendBroadcast(intent);
                    }
                    return false;
                }
            });


            // The same toggle for right documents, with the same open-or-download click on
            // release.
            lnrRightDoc.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (!data.get(getAdapterPosition()).isSelected()) {

                        data.get(getAdapterPosition()).setSelected(true);

                        notifyDataSetChanged();

                        DisplayFeedbackActivity.selected++;
                        Intent intent = new Intent(DisplayFeedbackActivity.SELECT_REFRESH);
                        context.sendBroadcast(intent);
                    } else {
                        data.get(getAdapterPosition()).setSelected(false);
                        notifyDataSetChanged();
                        DisplayFeedbackActivity.selected--;
                        Intent intent = new Intent(DisplayFeedbackActivity.SELECT_REFRESH);
                        context.sendBroadcast(intent);
                    }
                    return false;
                }
            });

            // The same toggle for left voice notes; the click delivered on release also starts or
            // stops playback.
            lnrLeftVoice.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (!data.get(getAdapterPosition()).isSelected()) {

                        data.get(getAdapterPosition()).setSelected(true);

                        notifyDataSetChanged();
                        DisplayFeedbackActivity.selected++;
                        Intent intent = new Intent(DisplayFeedbackActivity.SELECT_REFRESH);
                        context.sendBroadcast(intent);
                    } else {
                        data.get(getAdapterPosition()).setSelected(false);
                        notifyDataSetChanged();
                        DisplayFeedbackActivity.selected--;
                        Intent intent = new Intent(DisplayFeedbackActivity.SELECT_REFRESH);
                        context.sendBroadcast(intent);
                    }
                    return false;
                }
            });

            // The same toggle for right voice notes, again followed by the play-or-stop click on
            // release.
            lnrRightVoice.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (!data.get(getAdapterPosition()).isSelected()) {

                        data.get(getAdapterPosition()).setSelected(true);

                        notifyDataSetChanged();
                        DisplayFeedbackActivity.selected++;
                        Intent intent = new Intent(DisplayFeedbackActivity.SELECT_REFRESH);
                        context.sendBroadcast(intent);
                    } else {
                        data.get(getAdapterPosition()).setSelected(false);
                        notifyDataSetChanged();
                        DisplayFeedbackActivity.selected--;
                        Intent intent = new Intent(DisplayFeedbackActivity.SELECT_REFRESH);
                        context.sendBroadcast(intent);
                    }
                    return false;
                }
            });
        }

    }


    //CHECK IF FILE EXISTS OR NOT
    private boolean checkFile(String fileName,String type) {

        // A name ending in .vcf or .VCF is looked up under type c whatever type was passed:
        // card.VCF with type d is looked for in the c folder. The path is the folder from
        // Webservice.createFolders, a slash and the name, and the result is whether that file
        // exists at the time of the call.
        if(fileName.endsWith(".vcf") || fileName.endsWith(".VCF")){
            type="c";
        }

        File file = Webservice.createFolders(context,type);

        String filePath = (file + "/" + fileName);
        File fileNew = new File(filePath);

        if (fileNew.exists()) {
            return true;
        } else {
            return false;
        }
    }


    //GET FILE AFTER DOWNLOAD OR BEFORE FOR OPENING

    private File getFile(String fileName,String type) {

        // Resolves the name exactly as checkFile does, but returns the File when it exists and
        // null when it does not.
        if(fileName.endsWith(".vcf") || fileName.endsWith(".VCF")){
            type="c";
        }

        File file = Webservice.createFolders(context,type);

        String filePath = (file + "/" + fileName);
        File fileNew = new File(filePath);
        if (fileNew.exists()) {
            return fileNew;
        } else {
            return null;
        }
    }





    /**
     * Hands a file to another app through a chooser. A bare name is resolved through getFile in
     * the folder for type; an absolute path, such as the one DownloadFileFromURL returns, is used
     * unchanged.
     */
    public void openDocument(final String file_path, String type) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(file_path);
        if (!file.isAbsolute()) {
            file = getFile(file_path, type);
        }

        String url = Uri.fromFile(file).toString();
        String extens = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extens);
        // From Android N, apps targeting that level get FileUriExposedException when a file URI is
        // handed to another app, so a FileProvider URI with authority package name plus .provider
        // is used, and the manifest has to declare that provider. Older versions get the plain
        // file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!extens.equalsIgnoreCase("") && mimeType != null) {
                intent.setDataAndType(FileProvider.getUriForFile(context,context.getPackageName() + ".provider", file), mimeType);
            } else {
                intent.setDataAndType(FileProvider.getUriForFile(context,context.getPackageName() + ".provider", file), "*/*");
            }
        } else {
            if (!extens.equalsIgnoreCase("") && mimeType != null) {
                intent.setDataAndType(Uri.fromFile(file), mimeType);
            } else {
                intent.setDataAndType(Uri.fromFile(file), "*/*");
            }
        }
        // The grant flags let the app picked in the chooser read and write the content URI it
        // receives.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Choose an Application:"));

    }

    /**
     * Same as the two-argument form, but the path is used exactly as given with no folder lookup;
     * the voice downloader passes the absolute path it wrote.
     */
    public void openDocument(String file_path) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(file_path);

        String url = Uri.fromFile(file).toString();
        String extens = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extens);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!extens.equalsIgnoreCase("") && mimeType != null) {
                intent.setDataAndType(FileProvider.getUriForFile(context,context.getPackageName() + ".provider", file), mimeType);
            } else {
                intent.setDataAndType(FileProvider.getUriForFile(context,context.getPackageName() + ".provider", file), "*/*");
            }
        } else {
            if (!extens.equalsIgnoreCase("") && mimeType != null) {
                intent.setDataAndType(Uri.fromFile(file), mimeType);
            } else {
                intent.setDataAndType(Uri.fromFile(file), "*/*");
            }
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Choose an Application:"));

    }

    /**
     * Stops the shared player without resetting it; the next play tap calls reset before setting a
     * source, so the stopped state does not block a new note.
     */
    public void checkAudioPlaying() {
        if (mp.isPlaying()) {
            mp.stop();
        }
    }



    /** Cancels the seek-bar timer of the note played before, so that one timer runs at a time. */
    private Timer newSeekTimer() {
        if (seekTimer != null) {
            seekTimer.cancel();
        }
        seekTimer = new Timer();
        return seekTimer;
    }

    private void updateSeekBar(SeekBar seekBar) {
        seekBar.setProgress(mp.getCurrentPosition());
        Log.e("milliseconds", String.valueOf(milliSecondsToTimer(mp.getCurrentPosition())));
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Formats milliseconds as h:m:ss, adding hours only when non-zero and padding only seconds to
     * two digits. Example: 3,725,000 ms gives 1 hour with 125,000 ms left, so 2 minutes and 5
     * seconds, and the string 1:2:05; 65,000 ms gives 1:05.
     */
    private String milliSecondsToTimer(long milliSeconds) {
        String timerString = "";
        String secondsString;

        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        // Minutes come from what is left after whole hours and seconds from what is left after
        // whole minutes, so both stay below 60.
        int minutes = (int) (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        // Adding hours if any
        if (hours > 0) {
            timerString = hours + ":";
        }

        // Preypending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        timerString = timerString + minutes + ":" + secondsString;

        return timerString;

    }

    /**
     * Downloads one attachment into the folder matching its extension, writes progress into the
     * bean at the given index, then opens the file in another app. The index is fixed when the
     * task is created at tap time and is used for every update.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {

        private int pos = 0;
        String type = "";
        /**
         * Holds the row's selection from before onPreExecute turns it on, so onPostExecute can put
         * it back.
         */
        private boolean wasSelected = false;
        public DownloadFileFromURL(int pos) {
            this.pos = pos;
        }

        /**
         * Marks the item as busy before the download starts
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            wasSelected = data.get(pos).isSelected();
            data.get(pos).setSelected(true);
            notifyDataSetChanged();
        }


        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is a bare percentage with no % sign, shown by left document rows in
            // tvDownload; the whole list is redrawn for every update.
            data.get(pos).setProgress(values[0]);
            notifyDataSetChanged();
            Log.e("Download", "---" + values[0]);
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            String file="";
            int count;

            // Only strings starting with http are downloaded; anything else is treated as a local
            // path and returned unchanged for onPostExecute to open.
            if(f_url[0].startsWith("http")){
                String[] s = f_url[0].split("/");

               String  filename=s[s.length-1];
               // Commas are removed from the saved name, so a doc ending in a comma still gives a
               // clean file name; the URL requested keeps them.
               filename = filename.replace(",","");

                // The type comes from the extension alone: .vcf gives c, .png, .jpg and .jpeg give
                // i, and anything else d. Example: Notes.PDF is lowercased before the tests and
                // lands in folder d.
                if (filename.toLowerCase().endsWith(".vcf")) {
                    type = "c";
                } else if (filename.toLowerCase().endsWith(".png") || filename.toLowerCase().endsWith(".jpg") || filename.toLowerCase().endsWith(".jpeg")) {
                    type = "i";
                }else
                    type="d";

                File folder = Webservice.createFolders(context,type);

                Log.e("folder",folder.getAbsolutePath());
                InputStream input = null;
                OutputStream output = null;


                try {
                    System.out.println("Downloading");
                    URL url = new URL(f_url[0]);

                    // The length comes from this connection, while the bytes are read from a
                    // second request through url.openStream().
                    URLConnection conection = url.openConnection();
                    conection.connect();
                    // getting file length
                    int lenghtOfFile = conection.getContentLength();

                    // input stream to read file - with 8k buffer
                    Log.e("lengthoffile", String.valueOf(lenghtOfFile));
                    input = new BufferedInputStream(url.openStream(), 8192);


                    // Output stream to write file

                    Log.e("path==",folder + "/" + filename);
                    output = new FileOutputStream(folder + "/" + filename);
                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        // Webservice.isCancelled is a shared flag checked once per 1 KB chunk;
                        // when set, the loop stops, the bytes read so far are flushed and closed,
                        // and onPostExecute does nothing.
                        if (Webservice.isCancelled) {
                            break;
                        }
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        if (lenghtOfFile > 0) {
                            // total is a long, so total * 100 does not overflow for large files:
                            // 30,000,000 bytes times 100 is 3,000,000,000, above the int limit.
                            // With 512 of 2048 bytes read this publishes 25. A length of -1, when
                            // the server sends none, publishes nothing.
                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        }

                        // writing data to file
                        output.write(data, 0, count);

                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();

                } catch (Exception e) {
                    // On any failure both streams are closed and the partial file deleted, so
                    // checkFile does not find a half-written file, and null tells onPostExecute
                    // not to open anything.
                    Log.e("Errorrr: ", String.valueOf(e.getMessage()));
                    try {
                        if (output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    } catch (IOException ignored) {
                    }
                    new File(folder + "/" + filename).delete();
                    return null;
                }
                file = folder + "/" + filename;

            }else{
                file = f_url[0];
            }
            return file;
        }


        @Override
        protected void onPostExecute(String file_url) {
            // Only when the download was not cancelled does this restore the row's earlier
            // selection; the DOWNLOAD_TASK_ATTACHMENT update is sent and the file opened only
            // when a path was returned.
            if(!Webservice.isCancelled){
                data.get(pos).setSelected(wasSelected);
                notifyDataSetChanged();
                if (file_url != null) {
                    Webservice.updateData(context,"com.ixdatix.NestAcademy.DOWNLOAD_TASK_ATTACHMENT",file_url);
                    openDocument(file_url,type);
                }
            }

        }


    }

    /**
     * Downloads with HttpURLConnection under a partial wake lock, showing one of the adapter-level
     * progress bars chosen by the templeft flags, and writes percentages with a % sign into the
     * bean at the given position.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        private Context context;
        private PowerManager.WakeLock mWakeLock;
        private int position;

        public DownloadTask(Context context, int position) {
            this.context = context;
            this.position=position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The flags are checked in the order image, document, voice, and only the first one
            // set gets its bar shown, brought in front of its siblings.
            if(templeftimg==1){
                progressBar.bringToFront();
                progressBar.setVisibility(View.VISIBLE);
            }else if(templeftdoc==1){
                doc_progressBar.bringToFront();
                doc_progressBar.setVisibility(View.VISIBLE);
            }else if(templeftvoice==1){
                VprogressBar.bringToFront();
                VprogressBar.setVisibility(View.VISIBLE);
            }

            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            mWakeLock.acquire();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Unlike DownloadFileFromURL this appends %, so the row would read 25% rather than 25.
            data.get(position).setProgress(progress[0]+"%");
            notifyDataSetChanged();
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();
                Log.e("fileLength = ", fileLength + "");
                // download the file
                input = connection.getInputStream();
                // sUrl[1] is the type code, switched to c when it ends in .vcf; the saved name is
                // the URL's text after the last slash.
                String[] s = sUrl[0].split("/");
                String type = sUrl[1];
                if (sUrl[1].endsWith(".vcf") || sUrl[1].endsWith(".VCF")) {
                    type = "c";
                }

                File folder = Webservice.createFolders(context,type);

                output = new FileOutputStream(folder + "/" + s[s.length - 1]);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling
                    if (isCancelled()) {
                        // A cancelled task closes the input and returns null; the finally block
                        // still closes the output and disconnects.
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // A failure returns e.toString() and a non-200 reply returns a status line, while
                // a completed or cancelled download returns null.
                return e.toString();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Each flag that is set is cleared and its bar hidden; an image download also sets
            // leftdownloded, which lets a tap on any left image open it full screen.
            if(templeftimg==1) {
                leftdownloded=1;
                progressBar.setVisibility(View.GONE);
                templeftimg =0;
            }if(templeftdoc==1) {
                doc_progressBar.setVisibility(View.GONE);
                templeftdoc=0;
            }if(templeftvoice==1) {
                VprogressBar.setVisibility(View.GONE);
                templeftvoice=0;
            }



            // Released here, so the wake lock is held from onPreExecute until the task finishes.
            mWakeLock.release();
            data.get(position).setProgress("Downloaded");
            notifyDataSetChanged();
        }
    }

    /**
     * Downloads a voice note into the "a" folder behind a spinner dialog the user cannot cancel,
     * then, if it succeeded, hands the file to an external app through openDocument.
     */
    private class DownloadAudioFileFromURL extends AsyncTask<String, String, String> {

        private int pos=0;
        public DownloadAudioFileFromURL(int pos) {
            this.pos = pos;
        }

        private ProgressDialog progressDialog;

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner dialog cannot be dismissed by the user; its message carries the
            // percentage, starting from Downloading 0%.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading " + 0 + "%");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            progressDialog.setMessage("Downloading " + values[0] + "%");
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            // Commas are stripped only for the saved file name; the request below uses the
            // original string.
            String url = f_url[0].replace(",", "");

            String[] s = url.split("/");
            String filename = s[s.length - 1];
            Log.e("open", filename);


            Log.e("filename", url);

            // Voice notes always go to the folder for type a, the same folder checkFile searches
            // when a voice row is bound.
            File folder = Webservice.createFolders(context,"a");
            OutputStream output = null;
            InputStream input = null;

            try {

                System.out.println("Downloading");

                URL url2 = new URL(f_url[0]);
                URLConnection conection = url2.openConnection();
                conection.connect();
                // getting file length


                int lenghtOfFile = conection.getContentLength();
                Log.e("length", String.valueOf(lenghtOfFile));
                Log.e("is", String.valueOf(url2));
                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url2.openStream(), 8192);


                // Output stream to write file

                output = new FileOutputStream(folder + "/" + filename);
                Log.e("os", String.valueOf(folder + "/" + filename));
                byte data[] = new byte[1024];

                long total = 0;
                int count = 10;
                // The inner catch deletes a partial file and returns null for failures while
                // reading; the outer catch does the same for failures before reading, such as a
                // bad URL. The finally block closes both streams again in every case.
                try {
                    while ((count = input.read(data)) != -1) {

                        total += count;

                        if (lenghtOfFile > 0) {
                            // The same percentage arithmetic as DownloadFileFromURL: 512 of 2048
                            // bytes shows Downloading 25% in the dialog.
                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        }

                        // writing data to file
                        output.write(data, 0, count);

                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();

                } catch (Exception e) {
                    Log.e("Error message: ", String.valueOf(e.getMessage()));
                    new File(folder + "/" + filename).delete();
                    return null;
                }


            } catch (Exception e) {
                Log.e("Error message: ", String.valueOf(e.getMessage()));
                new File(folder + "/" + filename).delete();
                return null;
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }
            }

            return folder + "/" + filename;

        }


        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String s) {
            // The dialog is dismissed on success and failure alike; only a non-null path is
            // opened, in another app through the one-argument openDocument.
            progressDialog.dismiss();
            Log.e("s==", String.valueOf(s));
            if (s != null)
                openDocument(s);

        }

    }
}
