/*
 * Shows up to four chat attachments from a list of URL strings, either as Glide-loaded image tiles
 * or as file tiles with name, extension, time text and read tick. Tapping a file tile opens the
 * file, and a long press reveals a share strip that hides itself after four seconds. Both actions
 * first look for a local copy named after the URL's last path segment in the "d" folder from
 * Webservice.createFolders; without one, DownloadFileFromURL saves the file and its onPostExecute
 * passes the path to openDocument. The shared field co carries the chosen action (open or share)
 * from the click handler to openDocument. Tapping elsewhere on an item sends the full list and the
 * position to GalleryViewActivity.
 */
package in.ixdatix.NestAcademy.Feedback.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.wallpost.activity.GalleryViewActivity;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.Webservice;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DisplayChatAttachmentFilesAdapter extends RecyclerView.Adapter<DisplayChatAttachmentFilesAdapter.ViewHolder> {
    private Context context;
    private List<String> data;
    /**
     * Selects the layout: "i" shows images, "d" and "c" show files named from the part after the
     * first underscore, "l" makes a file tap open a map, and any other value shows the whole last
     * path segment.
     */
    private String type;
    /**
     * Used only to build the geo URI when type is "l".
     */
    private Double latitude;
    private Double longitude;
    /**
     * new Handler() binds to the looper of the constructing thread, so the adapter must be built
     * on a thread with a looper, normally the main thread, for the delayed hide of the share strip
     * to run there.
     */
    private Handler handler;
    /**
     * Shown as the time text of every file tile, not per item.
     */
    private String Title;
    /**
     * "r" (any case) gives the right-hand bubble with primary dark tint, white text and a visible
     * read icon; any other value gives the left-hand style with the icon hidden.
     */
    private String alignment;
    private Handler handler1;
    /**
     * Null or "0" leaves the tick untinted; any other value tints it green.
     */
    private String read_status;

    public DisplayChatAttachmentFilesAdapter(Context context, List<String> data, String type,
                                             String title, String read_status, String alignment) {
        this.context = context;
        this.data = data;
        this.type = type;
        this.Title = title;
        this.alignment = alignment;
        handler = new Handler();
        this.read_status = read_status;
    }


    /**
     * Returns the backing list itself, so changes made through it affect what the adapter shows.
     */
    public List<String> getData() {
        return data;
    }

    @Override
    public DisplayChatAttachmentFilesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_attachment_files, parent, false);
        return new ViewHolder(v);
    }

    /**
     * For a youtu.be link everything after the last slash is returned, so "youtu.be/abc123?t=5"
     * gives "abc123?t=5". Otherwise the lookbehind takes characters after "watch?v=", "/videos/"
     * or "embed/" up to the first #, & or ?, so "watch?v=abc123&t=5" gives "abc123". Returns null
     * when nothing matches; inUrl must not be null.
     */
    public String getYoutubeVideoIdFromUrl(String inUrl) {
        if (inUrl.toLowerCase().contains("youtu.be")) {
            return inUrl.substring(inUrl.lastIndexOf("/") + 1);
        }
        Pattern pattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");
        Matcher matcher = pattern.matcher(inUrl);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    private int selectedPos = RecyclerView.NO_POSITION;
    private boolean isDownload = false;
    private int progress = 0;
    // 0 opens the file after download, 1 shares it
    private int co = 0;

    /**
     * Styles the bubble, fills the content for the type, then attaches long-click and share
     * listeners that capture the position bound here.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (alignment.equalsIgnoreCase("r")) {
            holder.lnrMain.setBackground(context.getResources().getDrawable(R.drawable.chat_right_drawable));
            holder.lnrMain.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimaryDark)));
            holder.tvName.setTextColor(context.getResources().getColor(R.color.all_white));
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.all_white));
            holder.ivReadIcon.setVisibility(View.VISIBLE);
        } else {
            holder.ivReadIcon.setVisibility(View.GONE);
            holder.lnrMain.setBackground(context.getResources().getDrawable(R.drawable.chat_left_drawable));
            holder.lnrMain.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.preview_bg)));
            holder.tvName.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.black));
        }

        // Even positions get padding on the right and odd positions on the left, so neighbouring
        // image tiles are separated.
        if (type.equals("i")) {
            Glide.with(context).load(data.get(position)).thumbnail(Glide.with(context)
                    .load(R.drawable.ic_common)).into(holder.ivImage);
            if (position % 2 == 0) {
                holder.ivImage.setPadding(0, 3, 3, 0);
            } else {
                holder.ivImage.setPadding(2, 3, 0, 0);
            }
        } else if (type.equals("d") || type.equals("c")) {
            holder.ivImage.setVisibility(View.GONE);
            holder.frmimg.setVisibility(View.GONE);
            holder.frmFiles.setVisibility(View.VISIBLE);
            // Example: a URL ending in "123_Report%20Q1.pdf" gives segment "123_Report%20Q1.pdf",
            // name[1] "Report%20Q1.pdf", shown as "Report Q1.pdf"; pieces after a second
            // underscore are dropped, so "1_a_b.pdf" shows "a".
            String[] data1 = data.get(position).split("/");
            String data2 = data1[data1.length - 1];
            String[] name = data2.split("_");
            Log.e("data_position", data.get(position));
            if (name.length > 1) {
                holder.tvName.setText(name[1].replace("%20", " "));
            }

            holder.ivFiles.setImageResource(R.drawable.ic_doc_blue);
            // Without an underscore neither the name nor the extension is set here, so both keep
            // whatever the inflated or recycled views held.
            if (name.length > 1) {
                // The extension runs from the last dot of the whole URL, so "…/1_a.pdf" gives
                // ".pdf"; the URL must contain a dot, since lastIndexOf returns -1 and
                // substring(-1) throws.
                String ext = data.get(position).substring(data.get(position).lastIndexOf("."));
                holder.tvExtension.setText(ext);
            }
            holder.tvTime.setText(Title);
            // Both branches set the same drawable; only the green tint tells a read message apart.
            if (read_status != null && !read_status.equalsIgnoreCase("0")) {
                holder.ivReadIcon.setImageResource(R.drawable.ic_double_tick_black);
                holder.ivReadIcon.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.green_dark)));
            } else {
                holder.ivReadIcon.setImageResource(R.drawable.ic_double_tick_black);
            }
        } else {
            // Other types skip the underscore split and show the full last segment, e.g.
            // "notes.txt".
            String[] data1 = data.get(position).split("/");
            String data2 = data1[data1.length - 1];
            holder.tvName.setText(data2);
            holder.ivImage.setVisibility(View.GONE);
            holder.frmimg.setVisibility(View.GONE);
            holder.frmFiles.setVisibility(View.VISIBLE);

            holder.ivFiles.setImageResource(R.drawable.ic_doc_blue);
            String ext = data.get(position).substring(data.get(position).lastIndexOf("."));
            holder.tvExtension.setText(ext);

            holder.tvTime.setText(Title);

            if (read_status != null && !read_status.equalsIgnoreCase("0")) {
                holder.ivReadIcon.setImageResource(R.drawable.ic_double_tick_black);
                holder.ivReadIcon.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.green_dark)));
            } else {
                holder.ivReadIcon.setImageResource(R.drawable.ic_double_tick_black);
            }
        }

        // The strip grows vertically from 0 to full height about its middle over 300 ms; the
        // horizontal scale stays 1, so the horizontal pivot has no effect.
        holder.frmFiles.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                holder.lnrShare.setVisibility(View.VISIBLE);

                final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(300);
                holder.lnrShare.startAnimation(scaleAnimation);

                // Hides the strip four seconds later whether or not it was tapped.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.lnrShare.setVisibility(View.GONE);
                    }
                }, 4000);
                // Returning false reports the long press as not consumed.
                return false;
            }

        });

        // The file icon gets the same reveal as the tile so a long press on either works.
        holder.ivFiles.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                holder.lnrShare.setVisibility(View.VISIBLE);

                final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(300);
                holder.lnrShare.startAnimation(scaleAnimation);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.lnrShare.setVisibility(View.GONE);
                    }
                }, 4000);

                return false;
            }
        });

        // Connectivity is checked before the local lookup, so sharing is refused offline even when
        // the file is already stored.
        holder.lnrShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector cd = new ConnectionDetector(context);

                if (cd.isConnectingToInternet()) {

                    String[] data1 = data.get(position).split("/");
                    String data2 = data1[data1.length - 1];

                    // co is set to 1 before either path so openDocument, now or after the
                    // download, builds a share intent.
                    if (checkFile(data2, "d")) {
                        co = 1;
                        File dd = Webservice.createFolders(context, "d");
                        openDocument(dd + "/" + data2);
                    } else {
                        co = 1;
                        new DownloadFileFromURL(position).execute(data.get(position));
                    }

                } else {
                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }

                // The strip is hidden as soon as it is tapped, even when the toast was shown
                // instead.
                holder.lnrShare.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The count is capped at four: seven URLs give 4, three give 3, and null or empty gives 0; the
     * gallery still receives the whole list.
     */
    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0) {
            if (data.size() <= 4) {
                return data.size();
            } else
                return 4;
        } else
            return 0;
    }

    /**
     * Listeners set here are attached once per holder and use getAdapterPosition() at click time,
     * unlike the bind-time listeners above.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvImage, tvImage1, tvExtension;
        public ImageView ivImage, ivFiles, ivShare, ivDownload, ivReadIcon;
        public ProgressBar progressbar;
        public TextView tvTime;
        public FrameLayout frmimg, frmFiles;
        public LinearLayout lnrShow, lnrShare, lnrMain;

        public ViewHolder(View v) {
            super(v);
            progressbar = v.findViewById(R.id.progressbar);
            tvName = v.findViewById(R.id.tvName);
            tvImage = v.findViewById(R.id.tvImage);
            tvExtension = v.findViewById(R.id.tvExtension);
            tvImage1 = v.findViewById(R.id.tvImage1);
            tvTime = v.findViewById(R.id.tvTime);
            ivImage = v.findViewById(R.id.ivImage);
            ivFiles = v.findViewById(R.id.ivFiles);
            ivShare = v.findViewById(R.id.ivShare);
            ivDownload = v.findViewById(R.id.ivDownload);
            ivReadIcon = v.findViewById(R.id.ivReadIcon);
            frmimg = v.findViewById(R.id.frmimg);
            frmFiles = v.findViewById(R.id.frmFiles);
            lnrShare = v.findViewById(R.id.lnrShare);
            lnrMain = v.findViewById(R.id.lnrMain);

            // The gallery receives a copy of the full list and the position as a String extra,
            // e.g. "2".
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> images = new ArrayList<>();
                    images.addAll(data);
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", images);
                    intent.putExtra("pos", "" + getAdapterPosition());
                    context.startActivity(intent);
                }
            });

            // An OnClickListener makes the view clickable, so taps on these labels are consumed
            // here and do not open the gallery.
            tvImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            tvImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // co is set to 0 before either path so openDocument opens the file for viewing.
            frmFiles.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ConnectionDetector cd = new ConnectionDetector(context);

                    if (cd.isConnectingToInternet()) {

                        if (type.equals("l")) {
                            // Builds a geo URI such as "geo:12.5,77.6" and targets the Google Maps
                            // activity by class name.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + String.valueOf(latitude) + "," + String.valueOf(longitude)));
                            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                            context.startActivity(intent);
                        } else {
                            String[] data1 = data.get(getAdapterPosition()).split("/");
                            String data2 = data1[data1.length - 1];

                            if (checkFile(data2, "d")) {
                                File dd = Webservice.createFolders(context, "d");
                                co = 0;
                                openDocument(dd + "/" + data2);
                            } else {
                                co = 0;
                                new DownloadFileFromURL(getAdapterPosition()).execute(data.get(getAdapterPosition()));
                            }
                        }

                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }


    }

    public void openDocument(String path) {
        if (co == 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(path);
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String type = mime.getMimeTypeFromExtension(extension);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (extension.equalsIgnoreCase("") || type == null) {
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), "*/*");
                } else {
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), type);
                }
            } else {
                if (extension.equalsIgnoreCase("") || type == null) {
                    intent.setDataAndType(Uri.fromFile(file), "*/*");
                } else {
                    intent.setDataAndType(Uri.fromFile(file), type);
                }
            }
            // The grants let the chosen app read, and if it needs to write, the content URI
            // without holding storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Choose an Application:"));
        } else {
            // After one share the flag reads 0 again, the open action, until a share handler sets
            // it.
            co = 0;
            File fileWithinMyDir = new File(path);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", fileWithinMyDir);
            } else {
                uri = Uri.fromFile(fileWithinMyDir);
            }

            Intent sendIntent = new Intent(Intent.ACTION_SEND);

            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(fileWithinMyDir).toString());
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String type = mime.getMimeTypeFromExtension(extension);
            if (extension.equalsIgnoreCase("") || type == null) {
                sendIntent.setType("*/*");
            } else {
                sendIntent.setType(type);
            }

            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(sendIntent, "Share File"));
        }
    }


    /**
     * True when a file with that name already sits in the folder Webservice.createFolders returns
     * for type.
     */
    private boolean checkFile(String imagename, String type) {
        File folder = Webservice.createFolders(context, type);
        String filename = folder + "/" + imagename;
        File file = new File(filename);
        boolean exists = file.exists();

        if (exists == true) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Background Async Task to download file
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Created in onPreExecute on the UI thread and dismissed in onPostExecute.
         */
        private ProgressDialog p;
        private int pos = 0;

        public DownloadFileFromURL(int position) {
            this.pos = position;
        }

        /**
         * Before starting background thread
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p = new ProgressDialog(context);
            p.setMessage("Downloading 0%");
            p.setIndeterminate(false);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user waits until the download ends and onPostExecute
            // dismisses it.
            p.setCancelable(false);
            p.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the percentage string published by doInBackground.
            p.setMessage("Downloading " + values[0] + "%");
        }

        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url) {
            int count;

            // The saved file takes the URL's last segment as its name; .jpg, .png and .gif, in
            // all-lower or all-upper case, go to the "i" folder and every other name to "d", while
            // the click handlers look only in "d".
            String[] input = f_url[0].split("/");
            String namename = input[input.length - 1];

            File folder;

            if (namename.endsWith(".JPG") || namename.endsWith(".jpg")) {
                folder = Webservice.createFolders(context, "i");
            } else if (namename.endsWith(".png") || namename.endsWith(".PNG")) {
                folder = Webservice.createFolders(context, "i");
            } else if (namename.endsWith(".GIF") || namename.endsWith(".gif")) {
                folder = Webservice.createFolders(context, "i");
            } else {
                folder = Webservice.createFolders(context, "d");
            }

            InputStream input1 = null;
            OutputStream output = null;
            boolean done = false;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);

                // This connection is used only to read Content-Length; the body is read through
                // url.openStream(), a separate stream.
                URLConnection conection = url.openConnection();
                conection.connect();
                // getContentLength() returns -1 when the server sends no length, and then no
                // progress is published.
                int lenghtOfFile = conection.getContentLength();

                input1 = new BufferedInputStream(url.openStream(), 8192);
                output = new FileOutputStream(folder + "/" + namename);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input1.read(data)) != -1) {
                    total += count;
                    if (lenghtOfFile > 0) {
                        // total is a long, so total * 100 is computed without int overflow; 512000
                        // of 2048000 bytes gives 25.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input1.close();
                // done turns true only after every write, the flush and both closes succeeded.
                done = true;
            } catch (Exception e) {
                // Any failure is logged and swallowed, leaving done false so null is returned.
                Log.e("Error: ", String.valueOf(e.getMessage()), e);
            } finally {
                // Closes whatever is still open when the try ended early; errors while closing are
                // ignored.
                try {
                    if (output != null) output.close();
                } catch (Exception ignored) {
                }
                try {
                    if (input1 != null) input1.close();
                } catch (Exception ignored) {
                }
            }
            // The path is returned only when the copy finished; otherwise the partial file is
            // removed and null is returned.
            if (!done) {
                new File(folder + "/" + namename).delete();
                return null;
            }
            return folder + "/" + namename;

        }


        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the UI thread; openDocument reads co at this moment to choose between
            // opening and sharing.
            p.dismiss();
            if (file_url == null) {
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
            } else {
                openDocument(file_url);
            }
        }

    }
}
