/*
 * Turns a list of wall-post beans into RecyclerView rows. A null entry becomes a progress-bar row
 * and any other entry becomes a full post card. The constructor's scroll listener fires the
 * load-more callback once and then waits for setLoaded. onBindViewHolder picks visibility, text,
 * link previews and attachment layouts from the bean's fields, and hands multi-file posts to
 * nested adapters. Like, approve and delete actions run SOAP calls on AsyncTasks; approve and
 * delete remove the post from the shared list when the reply's "Success" is "1". Sharing downloads
 * missing attachments through DownloadFileFromURL, whose completion feeds openDocument or the
 * shared uris list, while GetLinkPreview writes preview fields into the bean and triggers a
 * rebind.
 */
package in.ixdatix.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.like.LikeButton;
import com.like.OnLikeListener;

import de.hdodenhof.circleimageview.CircleImageView;

import in.ixdatix.NestAcademy.PlayerActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentNewDashboardActivity;
import in.ixdatix.NestAcademy.wallpost.activity.DemoActivity;
import in.ixdatix.NestAcademy.wallpost.activity.GalleryViewActivity;
import in.ixdatix.NestAcademy.wallpost.activity.MainNewActivity;
import in.ixdatix.NestAcademy.wallpost.activity.OwnWallPostActivity;
import in.ixdatix.action.CommonAlertDialog;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.Constant;
import in.ixdatix.action.L;
import in.ixdatix.action.Webservice;
import in.ixdatix.bean.SDPBean;
import in.ixdatix.preference.LoginPreference;

import io.github.ponnamkarthik.richlinkpreview.MetaData;
import io.github.ponnamkarthik.richlinkpreview.ResponseListener;
import io.github.ponnamkarthik.richlinkpreview.RichLinkViewTelegram;
import io.github.ponnamkarthik.richlinkpreview.RichPreview;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder receives a plain ViewHolder and tells
 * rows apart with instanceof on UserViewHolder and LoadingViewHolder. The host activity is kept as
 * context and is type-checked against several activity classes to route like, comment and menu
 * actions.
 */
public class DisplaySDPAdapterAdmin extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType. A null list entry maps to VIEW_TYPE_LOADING, so
     * the caller can append null to show a spinner row while a page loads.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * True from the moment load-more is triggered until setLoaded is called; while it is true the
     * scroll listener sends no further load-more requests.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * The caller's list itself, not a copy. removePost, the like handlers and GetLinkPreview
     * change it or its beans in place, so the caller sees those changes and must notify the
     * adapter after its own edits.
     */
    private List<SDPBean> data;
    private Handler handler;
    private LoginPreference loginPreference;
    private Context context;
    private ConnectionDetector detector;
    private int totalItemCount;
    private int lastVisibleItem;
    private int progress = 0;
    private int count = 0;
    private Handler handler1;
    /**
     * Distance from the end that triggers loading. With 20 items and the last visible index at 19,
     * 20 <= 19 + 1 holds and onLoadMore fires; at index 18 it does not.
     */
    private int visibleThreshold = 1;
    /**
     * Targets for sharing. uri is the single file passed to openDocument. uris collects files for
     * a multi-file share; each share click recreates it before openDocument1 appends to it.
     */
    private Uri uri;
    private ArrayList<Uri> uris;
    /**
     * Post title and description captured by the last share click. openDocument and the share
     * intents read them later, including when a download finishes after the click, so they
     * describe the most recently shared post.
     */
    private String title, msg;
    /**
     * Set true by a scroll with dy > 0 and false by dy < 0; a scroll with dy == 0 leaves it
     * unchanged. GetLinkPreview applies fetched metadata only while it is true.
     */
    private boolean isScrollUp = true;
    private Fragment fragment;
    private Dialog MoreDialog;
    /**
     * Holds the metadata from the most recent preview callback; each GetLinkPreview result
     * overwrites it.
     */
    private MetaData metaDataContent;
    /**
     * Player for the like sound. The like handler releases the previous instance before creating a
     * new one, so this adapter holds at most one player.
     */
    MediaPlayer mp;

    /**
     * The RecyclerView must already have a LinearLayoutManager or a subclass such as
     * GridLayoutManager. Any other manager makes the cast below throw ClassCastException, and with
     * no manager set the first scroll throws NullPointerException.
     */
    public DisplaySDPAdapterAdmin(RecyclerView rv, Activity activity, List<SDPBean> data) {
        this.context = activity;
        this.data = data;
        handler = new Handler();
        loginPreference = new LoginPreference(context);
        detector = new ConnectionDetector(context);

        // The manager is captured once here. If the RecyclerView's layout manager is replaced
        // later, this listener keeps reading the old one.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Fires when the last visible position is within visibleThreshold of the end.
                // isLoading is set even when no listener is registered, so a listener attached
                // later still waits for setLoaded.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
                // Records scroll direction for GetLinkPreview; the check runs on every scroll
                // callback whatever the loading state.
                if (dy < 0) {
                    isScrollUp = false;
                } else if (dy > 0) {
                    isScrollUp = true;
                }
            }
        });
    }

    /**
     * Collapses or expands a TextView around a clickable label. The first call stores the full
     * text in the view's tag so later toggles can restore it. The work waits for a global layout
     * pass, because line ends are only known once the text is laid out. maxLine 0 cuts at the end
     * of line one; a positive maxLine cuts at the end of that line when the text has at least that
     * many lines; any other case keeps every line and just appends the label.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = tv.getViewTreeObserver();
                // The listener is removed before the text changes, because setText triggers
                // another layout pass and the listener would otherwise run again on the shortened
                // text.
                obs.removeGlobalOnLayoutListener(this);
                int lineEndIndex;
                String text;
                if (maxLine == 0) {
                    lineEndIndex = tv.getLayout().getLineEnd(0);
                    // The cut leaves room for the label. If line one ends at index 40 and
                    // expandText is "More", the first 37 characters are kept and " More" is
                    // appended.
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    // Example with maxLine 3: if line three ends at index 120 and expandText is
                    // "More", subSequence keeps characters 0 to 116, which is 117 characters, and
                    // then appends " More".
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else {
                    lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    // Text with fewer lines than maxLine, or a negative maxLine as in the expanded
                    // state, keeps all laid-out text and appends the label.
                    text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                }
                tv.setText(text);
                // LinkMovementMethod is needed for the ClickableSpan added below to receive taps.
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                // The shortened string is parsed as HTML and then wrapped so the label becomes
                // clickable; the SPANNABLE buffer type keeps the span.
                tv.setText(
                        addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                                viewMore), TextView.BufferType.SPANNABLE);
            }
        });

    }

    /**
     * Attaches a click handler to the first occurrence of spanableText that indexOf finds. If the
     * text does not contain it, the builder is returned without a span.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {


            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // Re-applying the same layout params requests a new layout, so the view can
                    // grow or shrink for the restored text.
                    tv.setLayoutParams(tv.getLayoutParams());
                    // Restores the full text saved in the tag by the first makeTextViewResizable
                    // call, so the tag must not have been replaced elsewhere.
                    tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                    tv.invalidate();
                    // Toggles state. A collapsed view (viewMore true) expands to every line with
                    // "Less", and an expanded one collapses back to three lines with "More"; each
                    // toggle re-runs the layout listener.
                    if (viewMore) {
                        makeTextViewResizable(tv, -1, "Less", false);
                    } else {
                        makeTextViewResizable(tv, 3, "More", true);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }


    /**
     * The listener's onLoadMore is called from the scroll callback. After loading, the caller is
     * expected to update the list, notify the adapter and call setLoaded to allow the next page.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the placeholder row for a page in progress; every non-null bean is a
        // post row.
        return data.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Only the two known type codes produce a holder; any other code leaves null here.
        RecyclerView.ViewHolder viewHolder = null;
        if (i == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home, viewGroup, false);
            viewHolder = new UserViewHolder(view);
        } else if (i == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.progressbar, viewGroup, false);
            viewHolder = new LoadingViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) viewHolder;
            final SDPBean bean = data.get(position);

            // Webservice.isLast is a static flag shared with the loader. The "no more" label shows
            // only on the final row while the flag is set, and is reset to GONE otherwise because
            // holders are recycled.
            if ((Webservice.isLast) && (position == data.size() - 1)) {
                userViewHolder.tvNoMore.setVisibility(View.VISIBLE);

            } else {
                userViewHolder.tvNoMore.setVisibility(View.GONE);
            }

            // Both "true" and "1", ignoring case, show the control; any other value, including
            // "false" and "0", hides it. A null status throws NullPointerException here.
            if (bean.getLike_status().equalsIgnoreCase("true") || bean.getLike_status().equalsIgnoreCase("1")) {
                userViewHolder.lnrLike.setVisibility(View.VISIBLE);
            } else {
                userViewHolder.lnrLike.setVisibility(View.GONE);
            }

            if (bean.getComment_status().equalsIgnoreCase("true") || bean.getComment_status().equalsIgnoreCase("1")) {
                userViewHolder.lnrComment.setVisibility(View.VISIBLE);
            } else {
                userViewHolder.lnrComment.setVisibility(View.GONE);
            }

            // The action menu icon appears on the own-posts screen, and on the main screen only in
            // pending-request mode; every other host hides it.
            if (context instanceof OwnWallPostActivity) {
                userViewHolder.ivAction.setVisibility(View.VISIBLE);
            } else if (context instanceof MainNewActivity) {
                MainNewActivity mainNewActivity = (MainNewActivity) context;
                if (mainNewActivity.type.equalsIgnoreCase(Constant.PENDING_REQUEST)) {
                    userViewHolder.ivAction.setVisibility(View.VISIBLE);
                } else {
                    userViewHolder.ivAction.setVisibility(View.GONE);
                }
            } else {
                userViewHolder.ivAction.setVisibility(View.GONE);
            }

            // Only the exact string "0" means the current user has not liked the post; any other
            // value shows the liked state.
            if (bean.getLike().equals("0")) {
                userViewHolder.likeButton.setLiked(false);
                userViewHolder.tvTlike.setText(bean.getTotal_like());
                userViewHolder.tvLike.setText("Like");

            } else {
                userViewHolder.tvTlike.setText(bean.getTotal_like());
                userViewHolder.likeButton.setLiked(true);
                userViewHolder.tvLike.setText("Liked");
            }

            // The dot resource and the poster name go through Html.fromHtml, so markup or entities
            // in either are rendered rather than shown literally.
            userViewHolder.tvPostUpload.setText(Html.fromHtml(context.getResources().getString(R.string.dot) + " " + bean.getPost_by()));

            // Opens the list of likers through whichever host activity is showing. A count of "0"
            // only shows a toast, and an unrecognised host ignores the tap.
            userViewHolder.tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!bean.getTotal_like().equals("0")) {
                        if (context instanceof MainNewActivity) {
                            ((MainNewActivity) context).filterData(bean.getPost_id());
                        } else if (context instanceof StudentNewDashboardActivity) {
                            ((StudentNewDashboardActivity) context).filterData(bean.getPost_id());
                        } else if (context instanceof OwnWallPostActivity) {
                            ((OwnWallPostActivity) context).openLikeSection(bean.getPost_id());
                        }
                    } else {
                        Toast.makeText(context, "Not any like", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Same routing as the like label, so tapping the count behaves identically.
            userViewHolder.tvTlike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!bean.getTotal_like().equals("0")) {
                        if (context instanceof MainNewActivity) {
                            ((MainNewActivity) context).filterData(bean.getPost_id());
                        } else if (context instanceof StudentNewDashboardActivity) {
                            ((StudentNewDashboardActivity) context).filterData(bean.getPost_id());
                        } else if (context instanceof OwnWallPostActivity) {
                            ((OwnWallPostActivity) context).openLikeSection(bean.getPost_id());
                        }
                    } else {
                        Toast.makeText(context, "Not any like", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Each handler sends the request, then updates the row and the shared list. The local
            // count changes whether or not the request is sent or succeeds, because
            // displayPostLike's reply does not touch the UI.
            userViewHolder.likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // Releases the previous sound player so repeated likes do not keep one
                    // MediaPlayer alive per tap.
                    if (mp != null) {
                        mp.release();
                    }
                    mp = MediaPlayer.create(context, R.raw.facebook_popup);
                    mp.start();
                    userViewHolder.tvLike.setText("Liked");
                    // The login type maps to "s" for a student and "a" for a teacher; any other
                    // type sends an empty string.
                    String poster_id = loginPreference.getEmp_id();
                    if (detector.isConnectingToInternet()) {
                        String type1 = "";
                        if (new LoginPreference(context).getLogin_type().equalsIgnoreCase(Constant.STUDENT)) {
                            type1 = "s";
                        } else if (new LoginPreference(context).getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
                            type1 = "a";
                        }
                        // displayPostLike reads the post id from the second argument and the type
                        // from the third. The user id in the request is read again from the login
                        // preference.
                        new displayPostLike().execute(poster_id, bean.getPost_id(), type1);
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                    // Increments from the bean's current count, so "5" becomes "6". A non-numeric
                    // count throws NumberFormatException after the label has already switched to
                    // "Liked" and the request has been started.
                    int like = Integer.parseInt(bean.getTotal_like()) + 1;
                    // The update goes through the list entry at the bound position. That entry is
                    // the same object as bean while the list has not shifted, so the label below
                    // reads the new value.
                    data.get(position).setTotal_like(String.valueOf(like));
                    data.get(position).setLike(String.valueOf(1));
                    userViewHolder.tvTlike.setText(bean.getTotal_like());
                    // Keeps the button in the liked state after the count update.
                    likeButton.setLiked(true);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    // Sends the same insertPostLike request, with the same arguments, as liking
                    // does; only the local count, flag and label differ.
                    likeButton.setLiked(false);
                    String poster_id = loginPreference.getEmp_id();
                    userViewHolder.tvLike.setText("Like");
                    if (detector.isConnectingToInternet()) {
                        String type1 = "";
                        if (new LoginPreference(context).getLogin_type().equalsIgnoreCase(Constant.STUDENT)) {
                            type1 = "s";
                        } else if (new LoginPreference(context).getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
                            type1 = "a";
                        }
                        new displayPostLike().execute(poster_id, bean.getPost_id(), type1);
                    } else {
                        Toast.makeText(context, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
                    }
                    // Decrements the count, so "6" becomes "5". The like flag goes back to "0", so
                    // the next bind shows the unliked state.
                    int like = Integer.parseInt(bean.getTotal_like()) - 1;
                    data.get(position).setTotal_like(String.valueOf(like));
                    data.get(position).setLike(String.valueOf(0));
                    userViewHolder.tvTlike.setText(bean.getTotal_like());
                }
            });


            // Capitalises only the first character, so "physics notes" becomes "Physics notes". An
            // empty title clears the view so a recycled row shows nothing; a null title throws.
            String word = bean.getTitle();
            if (word.length() > 0) {
                word = word.substring(0, 1).toUpperCase() + word.substring(1);
                userViewHolder.tvTitle.setText(word);
            } else {
                userViewHolder.tvTitle.setText("");
            }

            // The comment count is shown as the raw string from the bean.
            String comment = bean.getTotal_comment();
            userViewHolder.tvcCom.setText(comment);
            String title = "";
            // Descriptions shorter than 150 characters are shown whole. Longer ones show the first
            // 150 characters plus "..." and reveal the Read More toggle. A 149-character text gets
            // no toggle; a 150-character one is cut to the same 150 characters plus "...".
            int divide = 150;
            // Both branches apply the same rules and hide the share row. An empty description
            // hides both the text and the toggle and leaves title as an empty string.
            if (bean.getType().equals("t")) {
                if (!bean.getDesc().isEmpty()) {
                    if (bean.getDesc().length() < divide) {
                        title = bean.getDesc();
                        userViewHolder.lnrShare.setVisibility(View.GONE);
                        userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                        userViewHolder.tvMore.setVisibility(View.GONE);
                    } else {
                        userViewHolder.lnrShare.setVisibility(View.GONE);
                        title = bean.getDesc().substring(0, divide) + "...";
                        userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                        userViewHolder.tvMore.setVisibility(View.VISIBLE);
                    }
                } else {
                    userViewHolder.lnrShare.setVisibility(View.GONE);
                    userViewHolder.tvDesc.setVisibility(View.GONE);
                    userViewHolder.tvMore.setVisibility(View.GONE);
                }
            } else {
                if (!bean.getDesc().isEmpty()) {
                    if (bean.getDesc().length() < divide) {
                        title = bean.getDesc();
                        userViewHolder.lnrShare.setVisibility(View.GONE);
                        userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                        userViewHolder.tvMore.setVisibility(View.GONE);
                    } else {
                        userViewHolder.lnrShare.setVisibility(View.GONE);
                        title = bean.getDesc().substring(0, divide) + "...";
                        userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                        userViewHolder.tvMore.setVisibility(View.VISIBLE);
                    }
                } else {
                    userViewHolder.lnrShare.setVisibility(View.GONE);
                    userViewHolder.tvDesc.setVisibility(View.GONE);
                    userViewHolder.tvMore.setVisibility(View.GONE);
                }
            }
            // Html.fromHtml would collapse raw newlines, so they become <br> to keep the line
            // breaks.
            String text = title.replace("\n", "<br>");
            userViewHolder.tvDesc.setText(Html.fromHtml(text));

            // The label is reset on every bind because a recycled holder might still show "Read
            // Less" from another post.
            userViewHolder.tvMore.setText("Read More");
            userViewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current label text is the toggle state, so this literal has to match the
                    // one set at bind. Expanding renders the full description without the newline
                    // conversion done at bind.
                    if (userViewHolder.tvMore.getText().toString().equals("Read More")) {
                        userViewHolder.tvMore.setText("Read Less");
                        userViewHolder.tvDesc.setText(Html.fromHtml(bean.getDesc()));
                    } else {
                        userViewHolder.tvMore.setText("Read More");
                        // Collapsing recomputes the 150-character prefix. This runs only when the
                        // toggle was visible, and bind shows the toggle only for descriptions of
                        // at least 150 characters, so substring stays in range.
                        String text = bean.getDesc().substring(0, divide) + "...";
                        userViewHolder.tvDesc.setText(Html.fromHtml(text));
                    }
                }
            });

            // Hides itself and shows the Read More toggle while rendering the full description.
            userViewHolder.tvLess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    userViewHolder.tvLess.setVisibility(View.GONE);
                    userViewHolder.tvMore.setVisibility(View.VISIBLE);
                    String text = bean.getDesc().substring(0, divide);
                    userViewHolder.tvDesc.setText(Html.fromHtml(bean.getDesc()));
                }
            });


            // Previews a single latest comment with its author and an avatar loaded from the
            // bean's image URL, falling back to the user icon. A null or empty comment hides the
            // block.
            if (bean.getLast_comment() != null && bean.getLast_comment().length() > 0) {
                userViewHolder.lnrCom.setVisibility(View.VISIBLE);

                for (int i = 0; i < 1; i++) {
                    userViewHolder.tvName.setText(bean.getLast_cooment_user());
                    userViewHolder.tvComm.setText(bean.getLast_comment());
                    // Picasso fades the avatar in over 100 ms and uses the user icon both while
                    // loading and on error.
                    Picasso.with(context)
                            .load(bean.getImage())
                            .fade(100)
                            .placeholder(R.drawable.ic_user)
                            .error(R.drawable.ic_user)
                            .into(userViewHolder.ivCImage);
                }
            } else {
                userViewHolder.lnrCom.setVisibility(View.GONE);
            }


            userViewHolder.tvPostDate.setText(bean.getPost_date());

            if (bean.getDesc().contains("https://") || bean.getDesc().contains("http://") || bean.getDesc().contains("Https://") || bean.getDesc().contains("Http://")) {
                String[] split3 = bean.getDesc().replace(" ", "\n").split("\n");

                String urlDA = "";
                // A one-word description is the link itself, so the text is hidden and the whole
                // description becomes the URL to preview.
                if (split3.length == 1) {
                    userViewHolder.tvDesc.setVisibility(View.GONE);
                    urlDA = bean.getDesc();
                } else {
                    userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                    // The 150-character rule is applied again because the description is still
                    // shown beside the preview card.
                    int divide1 = 150;
                    if (bean.getDesc().length() < divide1) {
                        title = bean.getDesc();
                        userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                        userViewHolder.tvMore.setVisibility(View.GONE);

                    } else if (bean.getDesc().isEmpty()) {
                        title = "";
                        userViewHolder.tvDesc.setVisibility(View.GONE);
                        userViewHolder.tvMore.setVisibility(View.GONE);
                    } else {
                        title = bean.getDesc().substring(0, divide1) + "...";
                        userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                        userViewHolder.tvMore.setVisibility(View.VISIBLE);
                    }

                    String str2 = title.replace("\n", "<br>");

                    // This text replaces the one rendered earlier in this bind.
                    userViewHolder.tvDesc.setText(Html.fromHtml(str2));

                    // the last word that starts with http is used as the link
                    int a = 0;
                    for (int i = 0; i < split3.length; i++) {
                        if (split3[i].startsWith("http") || split3[i].startsWith("Http")) {
                            a = i;
                        }
                    }
                    urlDA = split3[a];
                }

                // The preview frame is shown for every link post. The YouTube marker stays hidden,
                // and the thumbnail starts visible and is hidden below when there is no image URL.
                userViewHolder.frmDescThumbnail.setVisibility(View.VISIBLE);
                userViewHolder.ivYoutubeThum.setVisibility(View.GONE);
                userViewHolder.ivDescThumbnail.setVisibility(View.VISIBLE);
                // "true" means the bean already holds preview fields, either from the server or
                // from an earlier GetLinkPreview. Each field's view is hidden when that field is
                // empty.
                if (bean.getPreviewStatus().equalsIgnoreCase("true")) {

                    if (bean.getPreview_name().length() == 0) {
                        userViewHolder.tvPreviewName.setVisibility(View.GONE);
                    } else {
                        userViewHolder.tvPreviewName.setVisibility(View.VISIBLE);
                    }

                    if (bean.getPreview_desc().length() == 0) {
                        userViewHolder.tvPreviewDesc.setVisibility(View.GONE);
                    } else {
                        userViewHolder.tvPreviewDesc.setVisibility(View.VISIBLE);
                    }

                    if (bean.getWebsite_name().length() == 0) {
                        userViewHolder.tvPreviewWebsite.setVisibility(View.GONE);
                    } else {
                        userViewHolder.tvPreviewWebsite.setVisibility(View.VISIBLE);
                    }

                    try {
                        // When every preview field is empty, the card is dropped and the plain
                        // description is shown instead. A null field makes length() throw; the
                        // catch swallows it and the card stays visible.
                        if ((bean.getPreview_name().length() == 0) && (bean.getPreview_desc().length() == 0) && (bean.getWebsite_name().length() == 0) && (bean.getUrl().length() == 0)) {
                            userViewHolder.frmDescThumbnail.setVisibility(View.GONE);
                            userViewHolder.tvDesc.setText(bean.getDesc());
                            userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {

                    }
                    // The texts are set even when hidden, so a view made visible later shows this
                    // post's value.
                    userViewHolder.tvPreviewName.setText(bean.getPreview_name());
                    userViewHolder.tvPreviewDesc.setText(bean.getPreview_desc());
                    userViewHolder.tvPreviewWebsite.setText(bean.getWebsite_name());

                    try {
                        // A null or empty image URL hides the thumbnail; otherwise Glide loads it,
                        // with the common icon as placeholder and error image.
                        if (bean.getUrl() == null || bean.getUrl().equalsIgnoreCase("")) {
                            userViewHolder.ivDescThumbnail.setVisibility(View.GONE);

                        } else {
                            RequestOptions requestOptions = new RequestOptions()
                                    .placeholder(R.drawable.ic_common)
                                    .error(R.drawable.ic_common);
                            Glide.with(context)
                                    .load(bean.getUrl())
                                    .apply(requestOptions)
                                    .into(userViewHolder.ivDescThumbnail);
                        }
                    } catch (Exception e) {

                    }

                } else {
                    // With no preview yet, the texts are cleared so a recycled holder does not
                    // show another post's preview. Loading an empty path into the thumbnail
                    // replaces any old image with the common icon.
                    userViewHolder.tvPreviewName.setText("");
                    userViewHolder.tvPreviewDesc.setText("");
                    userViewHolder.tvPreviewWebsite.setText("");

                    try {
                        RequestOptions requestOptions = new RequestOptions()
                                .placeholder(R.drawable.ic_common)
                                .error(R.drawable.ic_common);
                        Glide.with(context)
                                .load("")
                                .apply(requestOptions)
                                .into(userViewHolder.ivDescThumbnail);
                    } catch (Exception e) {

                    }
                }

                try {
                    // A preview task starts on every bind of a link post; GetLinkPreview skips the
                    // fetch once previewStatus is no longer "false".
                    new GetLinkPreview(position).execute(urlDA);
                } catch (Exception e) {

                }
            } else {
                userViewHolder.frmDescThumbnail.setVisibility(View.GONE);
            }

            // The click re-derives the URL with the rule used at bind: the whole description if it
            // is one word, else the last word starting with "http" or "Http". It opens that URL
            // with ACTION_VIEW; a one-word description also hides the text again.
            userViewHolder.frmDescThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "";
                    String[] split3 = bean.getDesc().replace(" ", "\n").split("\n");
                    if (split3.length == 1) {
                        userViewHolder.tvDesc.setVisibility(View.GONE);
                        url = bean.getDesc();
                    } else {
                        int a = 0;
                        for (int i = 0; i < split3.length; i++) {
                            if (split3[i].startsWith("http") || split3[i].startsWith("Http")) {
                                a = i;
                            }
                        }
                        url = split3[a];
                    }
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(browserIntent);
                }
            });

            // Eight attachment frames exist. The branches below show at most one and hide the
            // others, because a recycled holder may still show a frame from another post.
            if (bean.getType().equals("t")) {
                userViewHolder.frmFiles1.setVisibility(View.GONE);
                userViewHolder.frmFiles.setVisibility(View.GONE);
                userViewHolder.frmFiles2.setVisibility(View.GONE);
                userViewHolder.frmFiles3.setVisibility(View.GONE);
                userViewHolder.frmFiles7.setVisibility(View.GONE);
                userViewHolder.frmFiles6.setVisibility(View.GONE);
                userViewHolder.frmFiles4.setVisibility(View.GONE);
                userViewHolder.frmFiles5.setVisibility(View.GONE);
            } else if (bean.getType().equals("i")) {
                String str = bean.getFile_list();
                // file_list is comma separated, and file_count must not exceed the number of
                // parts: a count of "2" with a one-entry list makes split[1] throw
                // ArrayIndexOutOfBoundsException. A count of "0" matches no branch and leaves the
                // frames as they were last bound.
                String[] split = str.split(",");
                String fil_count = bean.getFile_count();
                int filCount = Integer.parseInt(fil_count);
                if (filCount == 1) {
                    // The blur drawable is shown as a thumbnail while the real image loads.
                    Glide.with(context)
                            .load(split[0])
                            .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                            .into(userViewHolder.ivImage11);
                    // Only the single-image frame is shown.
                    userViewHolder.frmFiles1.setVisibility(View.VISIBLE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                } else if (filCount == 2) {
                    Glide.with(context)
                            .load(split[0])
                            .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                            .into(userViewHolder.ivImage2);
                    Glide.with(context)
                            .load(split[1])
                            .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                            .into(userViewHolder.ivImage3);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.VISIBLE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                } else if (filCount == 3) {
                    Glide.with(context)
                            .load(split[0])
                            .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                            .into(userViewHolder.ivImage4);
                    Glide.with(context)
                            .load(split[1])
                            .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                            .into(userViewHolder.ivImage5);
                    Glide.with(context)
                            .load(split[2])
                            .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                            .into(userViewHolder.ivImage6);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.VISIBLE);
                } else if (3 < filCount) {
                    // Four or more images go to the two-column nested grid instead of the fixed
                    // image slots.
                    userViewHolder.frmFiles.setVisibility(View.VISIBLE);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                    updateData(userViewHolder.rvFilesNew, userViewHolder.rvFiles, bean);
                }
            } else if (bean.getType().equals("d")) {
                // Documents use the single-column nested list from updateDataNew, which hides both
                // lists when the file count is "0".
                userViewHolder.frmFiles.setVisibility(View.VISIBLE);
                userViewHolder.frmFiles6.setVisibility(View.GONE);
                userViewHolder.frmFiles4.setVisibility(View.GONE);
                userViewHolder.frmFiles1.setVisibility(View.GONE);
                userViewHolder.frmFiles5.setVisibility(View.GONE);
                userViewHolder.frmFiles2.setVisibility(View.GONE);
                userViewHolder.frmFiles3.setVisibility(View.GONE);
                userViewHolder.frmFiles7.setVisibility(View.GONE);
                updateDataNew(userViewHolder.rvFilesNew, userViewHolder.rvFiles, bean);
            } else if (bean.getType().equals("a")) {
                // Audio posts use the same frame as documents but with DisplayAudioNewAdapter.
                userViewHolder.frmFiles.setVisibility(View.VISIBLE);
                userViewHolder.frmFiles6.setVisibility(View.GONE);
                userViewHolder.frmFiles4.setVisibility(View.GONE);
                userViewHolder.frmFiles1.setVisibility(View.GONE);
                userViewHolder.frmFiles5.setVisibility(View.GONE);
                userViewHolder.frmFiles2.setVisibility(View.GONE);
                userViewHolder.frmFiles3.setVisibility(View.GONE);
                userViewHolder.frmFiles7.setVisibility(View.GONE);
                updateDataAudioNew(userViewHolder.rvFilesNew, userViewHolder.rvFiles, bean);
            } else if (bean.getType().equals("v")) {
                String[] split = bean.getFile_list().split(",");
                String fil_count = bean.getFile_count();
                int filCount = Integer.parseInt(fil_count);
                if (filCount == 1) {
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.VISIBLE);
                    Picasso.with(context)
                            .load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(split[0]) + "/0.jpg")
                            .placeholder(R.drawable.ic_common)
                            .into(userViewHolder.ytThumbnail1);

                    userViewHolder.ytThumbnail1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the thumbnail opens the in-app player with the raw URL of
                            // that slot.
                            openVideoPlayer(bean.getTitle(), split[0]);
                        }
                    });

                } else if (filCount == 3) {
                    // Exactly three videos get the three-thumbnail layout, and each thumbnail
                    // opens the URL at its own index.
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.VISIBLE);
                    Picasso.with(context)
                            .load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(split[0]) + "/0.jpg")
                            .placeholder(R.drawable.ic_common)
                            .into(userViewHolder.ytThumbnail2);
                    Picasso.with(context)
                            .load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(split[1]) + "/0.jpg")
                            .placeholder(R.drawable.ic_common)
                            .into(userViewHolder.ytThumbnail3);
                    Picasso.with(context)
                            .load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(split[2]) + "/0.jpg")
                            .placeholder(R.drawable.ic_common)
                            .into(userViewHolder.ytThumbnail4);

                    userViewHolder.ytThumbnail2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openVideoPlayer(bean.getTitle(), split[0]);
                        }
                    });

                    userViewHolder.ytThumbnail3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openVideoPlayer(bean.getTitle(), split[1]);
                        }
                    });

                    userViewHolder.ytThumbnail4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openVideoPlayer(bean.getTitle(), split[2]);
                        }
                    });

                } else {
                    // Any count other than one or three, including two, falls back to the
                    // two-column nested grid, as image posts with more than three files do.
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.VISIBLE);
                    updateData(userViewHolder.rvFilesNew, userViewHolder.rvFiles, bean);
                }
            }

            // Category icon: any type other than t, i, d or a, including v, gets the YouTube icon.
            if (bean.getType().equals("t")) {
                userViewHolder.ivImage.setImageResource(R.drawable.ic_text);
            } else if (bean.getType().equals("i")) {
                userViewHolder.ivImage.setImageResource(R.drawable.ic_picture);
            } else if (bean.getType().equals("d")) {
                userViewHolder.ivImage.setImageResource(R.drawable.ic_doc);
            } else if (bean.getType().equals("a")) {
                userViewHolder.ivImage.setImageResource(R.drawable.ic_audio_new);
            } else {
                userViewHolder.ivImage.setImageResource(R.drawable.ic_youtube);
            }

            // Opens comments through the host activity with the post id, the current comment count
            // and the bound position; an unrecognised host ignores the tap.
            userViewHolder.lnrComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context instanceof MainNewActivity) {
                        ((MainNewActivity) context).filterDataCommnet(bean.getPost_id(), bean.getTotal_comment(), position);
                    } else if (context instanceof StudentNewDashboardActivity) {
                        ((StudentNewDashboardActivity) context).filterDataCommnet(bean.getPost_id(), bean.getTotal_comment(), position);
                    } else if (context instanceof OwnWallPostActivity) {
                        ((OwnWallPostActivity) context).openCommentSection(bean.getPost_id(), bean.getTotal_comment(), position);
                    }
                }
            });

            // A second tap target with the same routing as the comment button.
            userViewHolder.lnrccomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context instanceof MainNewActivity) {
                        ((MainNewActivity) context).filterDataCommnet(bean.getPost_id(), bean.getTotal_comment(), position);
                    } else if (context instanceof StudentNewDashboardActivity) {
                        ((StudentNewDashboardActivity) context).filterDataCommnet(bean.getPost_id(), bean.getTotal_comment(), position);
                    } else if (context instanceof OwnWallPostActivity) {
                        ((OwnWallPostActivity) context).openCommentSection(bean.getPost_id(), bean.getTotal_comment(), position);
                    }
                }
            });

        } else if (viewHolder instanceof LoadingViewHolder) {
            LoadingViewHolder userViewHolder = (LoadingViewHolder) viewHolder;
            // Loading rows only need their spinner set to indeterminate.
            userViewHolder.progressBar.setIndeterminate(true);
        }
    }

    public String getYoutubeVideoIdFromUrl(String inUrl) {
        if (inUrl.toLowerCase().contains("youtu.be")) {
            return inUrl.substring(inUrl.lastIndexOf("/") + 1);
        }
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    /**
     * Shows the two-column grid, whose layout manager is set in the holder, and hides the
     * single-column list.
     */
    private void updateData(RecyclerView rvFilesNew, RecyclerView rvFiles, SDPBean bean) {
        rvFilesNew.setVisibility(View.GONE);
        rvFiles.setVisibility(View.VISIBLE);
        // A new DisplayFilesAdapter is created on every bind, so the nested grid always reflects
        // the bean currently bound.
        rvFiles.setAdapter(new DisplayFilesAdapter(context, bean.getFileList(), bean.getType(), bean.getTitle()));
    }

    /**
     * Shows the single-column document list unless the file count is exactly "0", in which case
     * both lists are hidden.
     */
    private void updateDataNew(RecyclerView rvFilesNew, RecyclerView rvFiles, SDPBean bean) {
        if (!bean.getFile_count().equals("0")) {
            rvFilesNew.setVisibility(View.VISIBLE);
            rvFiles.setVisibility(View.GONE);
            rvFilesNew.setAdapter(new DisplayFilesNewAdapter(context, bean.getFileList(), bean.getType(), bean.getTitle()));
        } else {
            rvFilesNew.setVisibility(View.GONE);
            rvFiles.setVisibility(View.GONE);
        }
    }

    /**
     * Same visibility rule as updateDataNew, with the audio adapter.
     */
    private void updateDataAudioNew(RecyclerView rvFilesNew, RecyclerView rvFiles, SDPBean bean) {
        if (!bean.getFile_count().equals("0")) {
            rvFilesNew.setVisibility(View.VISIBLE);
            rvFiles.setVisibility(View.GONE);
            rvFilesNew.setAdapter(new DisplayAudioNewAdapter(context, bean.getFileList(), bean.getType(), bean.getTitle()));
        } else {
            rvFilesNew.setVisibility(View.GONE);
            rvFiles.setVisibility(View.GONE);
        }
    }

    /**
     * The loader must call this after each page; otherwise isLoading stays true and the scroll
     * listener never requests another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return data == null || data.size() <= 0 ? 0 : data.size();
    }

    /**
     * Returns the live list, so callers can append pages or null loading markers to it.
     */
    public List<SDPBean> getData() {
        return data;
    }

    /**
     * Removes the first entry whose post id matches, skipping null loading rows; with no match the
     * list is unchanged. Callers notify the adapter themselves.
     */
    private void removePost(String postId) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) != null && postId.equals(data.get(i).getPost_id())) {
                data.remove(i);
                return;
            }
        }
    }

    /**
     * Looks for a previously downloaded file by name inside the folder that
     * Webservice.createFolders returns for the given type, and returns true only when it exists.
     */
    private boolean checkFile(String filePath, String doc_type) {

        File folder = Webservice.createFolders(context, doc_type);
        // The path is the folder plus the name exactly as taken from the URL.
        File file = new File(folder + "/" + filePath);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds one file to the multi-share list, so uris must already have been created by a share
     * click. From API 24 a FileProvider content URI is used, because file URIs passed to other
     * apps throw FileUriExposedException there. The authority, the package name plus ".provider",
     * has to match a provider declared for the app.
     */
    public void openDocument1(String filePath) {
        File file = new File(filePath);
        if (Build.VERSION.SDK_INT >= 24) {
            uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file));
        } else {
            uris.add(Uri.parse("file://" + file.getAbsolutePath()));
        }
    }

    /**
     * Shares one file directly. The read-permission flag lets the receiving app open the content
     * URI.
     */
    public void openDocument(String filePath) {
        File file = new File(filePath);
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } else {
            uri = Uri.parse("file://" + file.getAbsolutePath());
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The title and description come from the fields set by the latest share click.
        intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg +
                "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
        String extension = filePath.substring(filePath.lastIndexOf('.') + 1).toLowerCase();
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        intent.setType(mimeType != null ? mimeType : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Starts PlayerActivity with the URL and the post-video type constant as extras.
     */
    private void openVideoPlayer(String title, String url) {
        context.startActivity(new Intent(context, PlayerActivity.class).putExtra(Constant.URL, url).putExtra(Constant.TYPE, Constant.POST_VIDEO));
    }

    // approve post on request
    private class postApprove extends AsyncTask<String, String, String> {
        /**
         * Set in doInBackground and read in onPostExecute. AsyncTask runs these in order, so the
         * id is available when the reply arrives.
         */
        private String postId;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... voids) {
            //Create soap object
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.APPROVE_POST);
            // Builds the AuthUser SOAP header from the username, password and token elements in
            // Webservice; every SOAP request in this class builds the same header.
            Element[] header1 = new Element[1];
            header1[0] = new Element();
            header1[0].setNamespace(Webservice.NAMESPACE);
            header1[0].setName("AuthUser");
            Element user = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            user.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header1[0].addChild(Node.ELEMENT, user);
            Element pwd = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            pwd.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header1[0].addChild(Node.ELEMENT, pwd);
            Element tok = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            tok.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header1[0].addChild(Node.ELEMENT, tok);

            // The service receives the post id and the logged-in user's id as the approver.
            request.addProperty("post_id", voids[0]);
            request.addProperty("approved_by", loginPreference.getEmp_id());
            postId = voids[0];
            L.e("post" + request.toString());

            // A SOAP 1.1 envelope carries the header and the request.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = header1;
            // dotNet makes ksoap2 serialise the request in the style expected by .NET web
            // services.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            //Create transport object by passing URL
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            //Invoke it
            try {
                // Network and parse errors are only logged; getResponse below then fails or yields
                // nothing, and the task returns null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.APPROVE_POST, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }

            //Get the response
            SoapPrimitive response = null;
            try {
                // A non-primitive or missing response throws here and is caught, leaving response
                // null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            String str = null;
            // A missing response leaves the result null, which onPostExecute skips.
            if (response != null) {
                str = response.toString();
            }


            // Resets the transport and disconnects so the HTTP connection is not kept open after
            // the call.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return str;
        }

        @Override
        protected void onPostExecute(String s) {
            // The reply is a JSON object whose "Success" is "1" on success; null and "[]" are
            // ignored. A successful approval removes the row of the approved post.
            if (s != null && !s.equals("[]")) {
                JSONObject root = null;
                try {
                    root = new JSONObject(s);
                    // A reply without "Success" throws JSONException, which is only printed, so no
                    // toast appears.
                    String success = root.getString("Success");
                    if (success.equals("1")) {
                        Toast.makeText(context, "Post Approved", Toast.LENGTH_SHORT).show();
                        // Removal uses the id captured in doInBackground, then triggers a full
                        // refresh because the positions after the removed row shift.
                        removePost(postId);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "Post not Approved", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(s);
        }
    }

    //delete post data
    private class postDelete extends AsyncTask<String, String, String> {
        /**
         * Same lifecycle as in postApprove: set in the background step and used afterwards to
         * remove the row.
         */
        private String postId;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... voids) {
            //Create soap object
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deletePost);
            Element[] header1 = new Element[1];
            header1[0] = new Element();
            header1[0].setNamespace(Webservice.NAMESPACE);
            header1[0].setName("AuthUser");
            Element user = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            user.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header1[0].addChild(Node.ELEMENT, user);
            Element pwd = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            pwd.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header1[0].addChild(Node.ELEMENT, pwd);
            Element tok = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            tok.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header1[0].addChild(Node.ELEMENT, tok);

            request.addProperty("post_id", voids[0]);
            // The deleting user's id is sent as delete_by.
            request.addProperty("delete_by", loginPreference.getEmp_id());
            postId = voids[0];
            L.e("post" + request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = header1;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            //Create transport object by passing URL
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            //Invoke it
            try {
                // Errors are only logged and lead to a null result, which onPostExecute ignores.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.deletePost, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }

            //Get the response
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            String str = null;
            if (response != null) {
                str = response.toString();
            }


            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return str;
        }

        @Override
        protected void onPostExecute(String s) {
            // On "Success" "1" the deleted post's row is removed, as after an approval.
            if (s != null && !s.equals("[]")) {
                JSONObject root = null;
                // A non-JSON reply or a missing "Success" ends in the catch with no toast.
                try {
                    root = new JSONObject(s);
                    String success = root.getString("Success");
                    if (success.equals("1")) {
                        Toast.makeText(context, "Post deleted", Toast.LENGTH_SHORT).show();
                        removePost(postId);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "Post not deleted", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(s);
        }
    }

    /**
     * Finds every child view once per holder. Listeners set here read
     * data.get(getAdapterPosition()) at tap time, so they follow the row's current post. Listeners
     * set in onBindViewHolder instead capture the bean and position from bind time.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        public ImageView icLikec, ivImage, ivImage2, ivImage3, ivImage4, ivImage5, ivImage6, ivPrev, ivNext, ivYoutubeThum, ivLike, ivLiked;
        public CircleImageView ivCImage;
        public TextView tvName, tvPostDate, tvPostUpload, tvNoMore, tvcCom, tvComm, tvLike, tvTlike, tvTitle, tvDesc, tvMore, tvLess;
        public LinearLayout lnrCom, lnrShow, lnrLiked, lnrLike, lnrShare,
                frmFiles2, frmFiles3, frmFiles4, frmFiles5, frmFiles6, frmFiles7;
        public LinearLayout lnrmain, lnrLikeVIew, lnrComment, frmFiles, frmFiles1, lnrShare1,
                lnrShare2, lnrShare3, lnrShare4, lnrccomment;
        public RichLinkViewTelegram richLinkView;
        public LinearLayoutManager linearLayoutManager;
        public RecyclerView rvFilesNew;
        private FrameLayout frmDescThumbnail;
        private ImageView ivDescThumbnail;
        private TextView tvPreviewName, tvPreviewDesc, tvPreviewWebsite;
        private ImageView ivAction;
        public ImageView ivImage11, ivFiles1, ivFiles2, ivFiles3, ivFiles;
        public RecyclerView rvFiles;
        public LikeButton likeButton;

        public ImageView ytThumbnail1;
        public ImageView ytThumbnail2;
        public TextView tvNameF1, tvNameF2, tvNameF3, tvNameF4;
        public ImageView ytThumbnail3;
        public ImageView ytThumbnail4;

        public UserViewHolder(View view) {
            super(view);

            ivAction = view.findViewById(R.id.ivAction);
            ivDescThumbnail = view.findViewById(R.id.ivDescThumbnail);
            ivYoutubeThum = view.findViewById(R.id.ivYoutubeThum);
            frmDescThumbnail = view.findViewById(R.id.frmDescThumbnail);
            richLinkView = view.findViewById(R.id.richLinkView);
            tvPreviewDesc = view.findViewById(R.id.tvPreviewDesc);
            tvPreviewName = view.findViewById(R.id.tvPreviewName);
            tvPreviewWebsite = view.findViewById(R.id.tvPreviewWebsite);
            frmFiles6 = view.findViewById(R.id.frmFiles6);


            frmFiles7 = view.findViewById(R.id.frmFiles7);

            ytThumbnail1 = view.findViewById(R.id.ytThumbnail1);

            ytThumbnail2 = view.findViewById(R.id.ytThumbnail2);
            tvNameF1 = view.findViewById(R.id.tvNameF1);
            tvNameF2 = view.findViewById(R.id.tvNameF2);
            tvNameF3 = view.findViewById(R.id.tvNameF3);
            tvNameF4 = view.findViewById(R.id.tvNameF4);


            ytThumbnail3 = view.findViewById(R.id.ytThumbnail3);

            ytThumbnail4 = view.findViewById(R.id.ytThumbnail4);


            ivImage11 = view.findViewById(R.id.ivImage11);

            ivImage2 = view.findViewById(R.id.ivImage2);
            ivImage3 = view.findViewById(R.id.ivImage3);
            ivImage4 = view.findViewById(R.id.ivImage4);
            ivImage5 = view.findViewById(R.id.ivImage5);
            ivImage6 = view.findViewById(R.id.ivImage6);
            ivFiles = view.findViewById(R.id.ivFiles);
            ivFiles1 = view.findViewById(R.id.ivFiles1);
            ivFiles2 = view.findViewById(R.id.ivFiles2);
            ivFiles3 = view.findViewById(R.id.ivFiles3);
            lnrShare1 = view.findViewById(R.id.lnrShare1);
            lnrShare2 = view.findViewById(R.id.lnrShare2);
            lnrShare3 = view.findViewById(R.id.lnrShare3);
            lnrShare4 = view.findViewById(R.id.lnrShare4);
            frmFiles1 = view.findViewById(R.id.frmFiles1);
            frmFiles2 = view.findViewById(R.id.frmFiles2);
            frmFiles3 = view.findViewById(R.id.frmFiles3);
            frmFiles5 = view.findViewById(R.id.frmFiles5);
            frmFiles4 = view.findViewById(R.id.frmFiles4);
            lnrmain = view.findViewById(R.id.lnrmain);
            likeButton = view.findViewById(R.id.star_button);
            ivCImage = view.findViewById(R.id.ivCImage);
            tvName = view.findViewById(R.id.tvName);
            tvPostUpload = view.findViewById(R.id.tvPostUpload);
            tvNoMore = view.findViewById(R.id.tvNoMore);
            tvComm = view.findViewById(R.id.tvComm);
            tvcCom = view.findViewById(R.id.tvcCom);
            tvTlike = view.findViewById(R.id.tvTlike);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDesc = view.findViewById(R.id.tvDesc);
            icLikec = view.findViewById(R.id.icLikec);
            tvLike = view.findViewById(R.id.tvLike);
            tvPostDate = view.findViewById(R.id.tvPostDate);
            tvMore = view.findViewById(R.id.tvMore);
            tvLess = view.findViewById(R.id.tvLess);
            ivImage = view.findViewById(R.id.ivImage);
            lnrCom = view.findViewById(R.id.lnrCom);
            lnrLikeVIew = view.findViewById(R.id.lnrLikeVIew);
            lnrComment = view.findViewById(R.id.lnrComment);
            lnrShare = view.findViewById(R.id.lnrShare);
            lnrLike = view.findViewById(R.id.lnrLike);
            frmFiles = view.findViewById(R.id.frmFiles);
            lnrccomment = view.findViewById(R.id.lnrccomment);

            rvFiles = view.findViewById(R.id.rvFiles);
            // Tints the like-count icon solid white.
            icLikec.setColorFilter(Color.argb(255, 0xFF, 0xFF, 0xFF));
            rvFilesNew = view.findViewById(R.id.rvFilesNew);

            // The two-column grid backs updateData, and the one-column grid backs updateDataNew
            // and updateDataAudioNew.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            GridLayoutManager gridLayoutManager1 = new GridLayoutManager(context, 1);
            rvFiles.setLayoutManager(gridLayoutManager);
            rvFilesNew.setLayoutManager(gridLayoutManager1);

            // Opens the gallery with the whole file list and a start index passed as a string.
            // ivImage11 starts at "0"; ivImage2 and ivImage3 start at "0" and "1"; ivImage4 to
            // ivImage6 start at "0" to "2".
            ivImage11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new ArrayList is filled from the post's file list so it can be passed as a
                    // string-array-list extra.
                    ArrayList arrayList = new ArrayList();
                    arrayList.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", arrayList);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });
            ivImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", arrayList);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });
            ivImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", arrayList);
                    intent.putExtra("pos", "1");
                    context.startActivity(intent);

                }
            });
            ivImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", arrayList);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });
            ivImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", arrayList);
                    intent.putExtra("pos", "1");
                    context.startActivity(intent);

                }
            });
            ivImage6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", arrayList);
                    intent.putExtra("pos", "2");
                    context.startActivity(intent);
                }
            });
            // Same like routing as the label listeners set at bind, but it reads the post at the
            // current adapter position.
            lnrLikeVIew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!data.get(getAdapterPosition()).getTotal_like().equals("0")) {
                        if (context instanceof MainNewActivity) {
                            ((MainNewActivity) context).filterData(data.get(getAdapterPosition()).getPost_id());
                        } else if (context instanceof StudentNewDashboardActivity) {
                            ((StudentNewDashboardActivity) context).filterData(data.get(getAdapterPosition()).getPost_id());
                        } else if (context instanceof OwnWallPostActivity) {
                            ((OwnWallPostActivity) context).openLikeSection(data.get(getAdapterPosition()).getPost_id());
                        }
                    } else {
                        Toast.makeText(context, "Not any like", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Builds the options menu on each tap. In pending-request mode on the main screen,
            // approve and delete are shown and edit is hidden; elsewhere the items keep the
            // visibility from the menu resource.
            ivAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popupMenu = new PopupMenu(context, ivAction);

                    popupMenu.inflate(R.menu.options_menu);

                    MenuItem menuItemApprove = popupMenu.getMenu().findItem(R.id.approved);
                    MenuItem menuItemEdit = popupMenu.getMenu().findItem(R.id.edit);
                    MenuItem menuItemDelete = popupMenu.getMenu().findItem(R.id.delete);

                    if (context instanceof MainNewActivity && ((MainNewActivity) context).type.equalsIgnoreCase(Constant.PENDING_REQUEST)) {
                        menuItemApprove.setVisible(true);
                        menuItemDelete.setVisible(true);
                        menuItemEdit.setVisible(false);
                    }

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The bean is read when an item is chosen, so it reflects the row's
                            // position at that moment.
                            SDPBean bean = data.get(getAdapterPosition());
                            switch (item.getItemId()) {
                                case R.id.edit:
                                    // Editing is allowed only while approval is "0" or "false";
                                    // otherwise an alert says the post can no longer be edited.
                                    if (bean.getApproved().equalsIgnoreCase("0") || bean.getApproved().equalsIgnoreCase("false")) {
                                        Intent intent = new Intent(context, DemoActivity.class);
                                        intent.putExtra("action", "edit");
                                        intent.putExtra("cid", bean.getPost_id());
                                        context.startActivity(intent);
                                    } else {
                                        new CommonAlertDialog(context).setMessage("You can not edit this post after approval");
                                    }
                                    return true;
                                case R.id.approved:
                                    // Approval is sent straight away, with no confirmation or
                                    // connectivity check, unlike delete.
                                    new postApprove().execute(bean.getPost_id());
                                    return true;

                                case R.id.delete:
                                    // Delete asks for confirmation in a custom dialog that back or
                                    // outside taps cannot dismiss; only its Yes and No buttons
                                    // close it.
                                    final Dialog dialog = new Dialog(context);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    LayoutInflater inflater = LayoutInflater.from(context);
                                    View dialogView = inflater.inflate(R.layout.dialog_design, null);
                                    TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
                                    TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
                                    TextView tvNo = dialogView.findViewById(R.id.tvNo);
                                    TextView tvYes = dialogView.findViewById(R.id.tvYes);

                                    tvTitle.setText(context.getResources().getString(R.string.confirmation));
                                    tvMessage.setText(context.getResources().getString(R.string.are_you_sure_delete));

                                    tvYes.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.cancel();
                                            ConnectionDetector de = new ConnectionDetector(context);
                                            // Connectivity is checked only after confirmation;
                                            // without a connection a toast is shown and nothing is
                                            // sent.
                                            if (de.isConnectingToInternet()) {
                                                new postDelete().execute(bean.getPost_id());
                                            } else {
                                                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    tvNo.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.cancel();
                                        }
                                    });

                                    dialog.setContentView(dialogView);
                                    dialog.setCancelable(false);
                                    // Gives the dialog window a rounded background.
                                    dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_round));
                                    dialog.show();
                                    return true;

                                default:
                                    return false;
                            }
                        }
                    });

                    popupMenu.show();
                }
            });

            lnrShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Reads the post fresh from the list and stores its title and description in
                    // adapter fields, because openDocument and later download completions build
                    // the share text from them.
                    final String links = data.get(getAdapterPosition()).getFile_list();
                    // Comma-separated links become one per line for the plain-text share used by
                    // post types without local files.
                    final String attachment = links.replace(",", "\n");
                    title = data.get(getAdapterPosition()).getTitle();
                    msg = data.get(getAdapterPosition()).getDesc();
                    String type = data.get(getAdapterPosition()).getType();

                    // Images: a single link shares a local copy, downloading it first if needed;
                    // several links collect what is already cached and download the rest.
                    if (data.get(getAdapterPosition()).getType().equals("i")) {
                        uris = new ArrayList<>();
                        String str = data.get(getAdapterPosition()).getFile_list();
                        String[] parts = str.split(",");
                        if (parts.length == 1) {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                String url = str.replace(",", "");
                                String[] parts1 = url.split("/");
                                String filename = parts1[parts1.length - 1];
                                if (checkFile(filename, "i")) {
                                    File folder = Webservice.createFolders(context, "i");
                                    String path = folder + "/" + filename;
                                    openDocument(path);
                                } else {
                                    // "s" makes the download share the file on its own when it
                                    // finishes.
                                    new DownloadFileFromURL("s").execute(url);
                                }
                            } else {
                                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                // Files already cached are added to uris now. Each missing file
                                // starts its own download with "m", which appends to uris when it
                                // completes.
                                for (int i = 0; i < parts.length; i++) {
                                    String url = parts[i];
                                    String[] parts1 = url.split("/");
                                    String filename = parts1[parts1.length - 1];
                                    if (checkFile(filename, "i")) {
                                        File folder = Webservice.createFolders(context, "i");
                                        String path = folder + "/" + filename;
                                        openDocument1(path);
                                    } else {
                                        new DownloadFileFromURL("m").execute(url);
                                    }
                                }
                            } else {
                                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }

                            // If any file is already cached, the chooser opens with the files
                            // cached at this moment. Otherwise a snackbar offers to share later;
                            // its action reads uris at tap time, so it includes files whose
                            // downloads have finished by then.
                            if (uris.size() > 0) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg +
                                        "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                intent.setType("*/*");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // createChooser shows the app picker every time instead of using a
                                // default app.
                                context.startActivity(Intent.createChooser(intent, "Share File"));
                            } else {
                                final Snackbar snackbar = Snackbar.make(lnrmain, "Share file after downloading complete", Snackbar.LENGTH_LONG);
                                snackbar.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg +
                                                "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                        intent.setType("*/*");
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(Intent.createChooser(intent, "Share File"));
                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.show();
                            }
                        }

                    } else if (data.get(getAdapterPosition()).getType().equals("d")) {
                        // Documents follow the same flow as images, but connectivity is checked
                        // for each file inside the loop.
                        uris = new ArrayList<>();
                        String str = data.get(getAdapterPosition()).getFile_list();
                        String[] parts = str.split(",");
                        if (parts.length == 1) {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                String url = str.replace(",", "");

                                String[] parts1 = url.split("/");
                                String filename = parts1[parts1.length - 1];
                                if (checkFile(filename, "d")) {
                                    File folder = Webservice.createFolders(context, "d");
                                    String path = folder + "/" + filename;
                                    openDocument(path);
                                } else {
                                    new DownloadFileFromURL("s").execute(url);
                                }
                            } else {
                                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            for (int i = 0; i < parts.length; i++) {
                                if (new ConnectionDetector(context).isConnectingToInternet()) {
                                    String url = parts[i];
                                    String[] parts1 = url.split("/");
                                    String filename = parts1[parts1.length - 1];
                                    if (checkFile(filename, "d")) {
                                        File folder = Webservice.createFolders(context, "d");
                                        String path = folder + "/" + filename;
                                        openDocument1(path);
                                    } else {
                                        new DownloadFileFromURL("m").execute(url);
                                    }
                                } else {
                                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                }
                            }
                            if (uris.size() > 0) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg +
                                        "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                intent.setType("*/*");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(intent, "Share File"));
                            } else {
                                final Snackbar snackbar = Snackbar.make(lnrmain, "Share file after downloading complete", Snackbar.LENGTH_LONG);
                                snackbar.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg +
                                                "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                        intent.setType("*/*");
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(Intent.createChooser(intent, "Share File"));
                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.show();
                            }
                        }
                    } else if (data.get(getAdapterPosition()).getType().equals("a")) {
                        uris = new ArrayList<>();
                        String str = data.get(getAdapterPosition()).getFile_list();
                        String[] parts = str.split(",");
                        if (parts.length == 1) {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                String url = str.replace(",", "");

                                String[] parts1 = url.split("/");
                                String filename = parts1[parts1.length - 1];
                                // Audio files are looked up in the "d" folder, because
                                // DownloadFileFromURL saves there every name that does not end in
                                // .jpg, .png or .gif in all lower or all upper case.
                                if (checkFile(filename, "d")) {
                                    File folder = Webservice.createFolders(context, "d");
                                    String path = folder + "/" + filename;
                                    openDocument(path);
                                } else {
                                    new DownloadFileFromURL("s").execute(url);
                                }
                            } else {
                                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            for (int i = 0; i < parts.length; i++) {
                                if (new ConnectionDetector(context).isConnectingToInternet()) {
                                    String url = parts[i];
                                    String[] parts1 = url.split("/");
                                    String filename = parts1[parts1.length - 1];
                                    if (checkFile(filename, "d")) {
                                        File folder = Webservice.createFolders(context, "d");
                                        String path = folder + "/" + filename;
                                        openDocument1(path);
                                    } else {
                                        new DownloadFileFromURL("m").execute(url);
                                    }
                                } else {
                                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                }
                            }
                            if (uris.size() > 0) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg +
                                        "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                intent.setType("*/*");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(intent, "Share File"));
                            } else {
                                final Snackbar snackbar = Snackbar.make(lnrmain, "Share file after downloading complete", Snackbar.LENGTH_LONG);
                                snackbar.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg +
                                                "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                        intent.setType("*/*");
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(Intent.createChooser(intent, "Share File"));
                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.show();
                            }
                        }
                    } else {
                        // The remaining types share text only: text posts send the title and
                        // description, and others, such as video, also list their links.
                        if (type.equals("t")) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg +
                                    "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                            sendIntent.setType("text/plain");
                            // The plain-text share goes straight to startActivity without a
                            // chooser.
                            context.startActivity(sendIntent);
                        } else {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg + "\nFiles:-" + attachment +
                                    "\nDownload App from this link :-  https://play.google.com/store/apps/details?id=" + context.getPackageName());
                            sendIntent.setType("text/plain");
                            context.startActivity(sendIntent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Holder for the progress row that getItemViewType returns for null entries.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Downloads one URL into the app's image or document folder behind a progress dialog. It then
     * passes the file to openDocument for the "s" flag, or appends it to uris for a multi-file
     * share for any other flag.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;
        private String docSize = "";

        public DownloadFileFromURL(String docSize) {
            this.docSize = docSize;
        }

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A spinner dialog that cannot be cancelled, with the percentage written into its
            // message.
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
            int count;
            // The last path segment is the file name. Only .jpg, .png and .gif, in all lower or
            // all upper case, go to the image folder, so "photo.Jpg" lands in the document folder.
            String[] parts = f_url[0].split("/");
            String filename = parts[parts.length - 1];
            File folder = null;
            if (filename.endsWith(".JPG") || filename.endsWith(".jpg")) {
                folder = Webservice.createFolders(context, "i");
            } else if (filename.endsWith(".png") || filename.endsWith(".PNG")) {
                folder = Webservice.createFolders(context, "i");
            } else if (filename.endsWith(".GIF") || filename.endsWith(".gif")) {
                folder = Webservice.createFolders(context, "i");
            } else {
                folder = Webservice.createFolders(context, "d");
            }
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);

                URLConnection conection = url.openConnection();
                // The connection is used only to read the content length; the bytes come from a
                // second stream opened by url.openStream().
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                output = new FileOutputStream(folder + "/" + filename.toLowerCase());

                // Reads in 1 KB chunks; inside this method the local array hides the adapter's
                // data list. Progress is total * 100 / length, so 512000 of 1024000 bytes
                // publishes "50".
                byte data[] = new byte[1024];

                long total = 0;

                // read returns -1 at the end of the stream, which ends the loop.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                Log.e("DownloadError", e.toString());
                // Any failure deletes the partial file, so checkFile will not later treat it as
                // already downloaded, and returns null.
                new File(folder + "/" + filename.toLowerCase()).delete();
                return null;
            } finally {
                // Closes both streams on every path, including after an exception.
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The file is saved under a lower-cased name, so Report.PDF becomes report.pdf.
            // A failed download returns null above, so onPostExecute shares only a written file.
            String filePath = folder + "/" + filename.toLowerCase();
            return filePath;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog after the file was downloaded
         */
        @Override
        protected void onPostExecute(String filePath) {
            // The dialog is dismissed first so it also closes when the download failed.
            progressDialog.dismiss();
            if (filePath == null) {
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // "s" shares the file alone. Otherwise the file is appended to uris, which the share
            // click's snackbar action reads later.
            if (docSize.equalsIgnoreCase("s")) {
                openDocument(filePath);
            } else {
                openDocument1(filePath);
            }
        }
    }

    //add like by post
    private class displayPostLike extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... voids) {
            //Create soap object
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertPostLike);
            Element[] header1 = new Element[1];
            header1[0] = new Element();
            header1[0].setNamespace(Webservice.NAMESPACE);
            header1[0].setName("AuthUser");
            Element user = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            user.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header1[0].addChild(Node.ELEMENT, user);
            Element pwd = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            pwd.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header1[0].addChild(Node.ELEMENT, pwd);
            Element tok = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            tok.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header1[0].addChild(Node.ELEMENT, tok);

            // Sends the post id, the user id from the login preference and the user type; the
            // caller passes its own id as the first argument, but this request reads only the
            // second and third arguments.
            request.addProperty("post_id", voids[1]);
            request.addProperty("user_id", loginPreference.getEmp_id());
            request.addProperty("type", voids[2]);
            L.e("like" + request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = header1;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            //Create transport object by passing URL
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            //Invoke it
            try {
                // Errors are only logged. The caller has already updated the count and label, so a
                // failed call leaves them changed locally.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.insertPostLike, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }

            //Get the response
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            String str = null;
            if (response != null) {
                str = response.toString();
            }


            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return str;
        }

        @Override
        protected void onPostExecute(String s) {
            // The reply is parsed, but neither outcome changes the UI; the like handler has
            // already updated the count and label.
            if (s != null && !s.equals("[]")) {
                JSONObject root = null;
                try {
                    root = new JSONObject(s);
                    String success = root.getString("Success");
                    if (success.equals("0")) {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(s);
        }
    }

    /**
     * Fetches link metadata for one post and stores it in that post's bean. The bean is taken from
     * the list when the task is created at bind time, so a late result goes to the right post even
     * if rows shift in the meantime.
     */
    class GetLinkPreview extends AsyncTask<String, String, String> {
        int pos;
        SDPBean bean;

        public GetLinkPreview(int position) {
            this.pos = position;
            // The position must still be valid in the list when the task is created, or get throws
            // IndexOutOfBoundsException.
            bean = data.get(pos);
        }

        @Override
        protected String doInBackground(final String... strings) {
            // RichPreview reports through this listener. Errors are only logged and leave
            // previewStatus "false", so a later bind tries again.
            RichPreview richPreview = new RichPreview(new ResponseListener() {
                @Override
                public void onData(MetaData metaData) {
                    // Results that arrive after a scroll with negative dy, when isScrollUp is
                    // false, are dropped. The status stays "false", so the next bind of this post
                    // starts another fetch.
                    if (isScrollUp) {
                        try {
                            metaDataContent = null;
                            metaDataContent = metaData;
                            // Checked again here because another task for the same post may
                            // already have filled the fields.
                            if (bean.getPreviewStatus().equalsIgnoreCase("false")) {
                                bean.setPreview_name(metaDataContent.getTitle());
                                bean.setPreview_desc(metaDataContent.getDescription());
                                bean.setUrl(metaDataContent.getImageurl());
                                bean.setWebsite_name(metaDataContent.getSitename());
                                // Marking the bean "true" makes later binds show the stored fields
                                // and stops further fetches; the full refresh then rebinds the row
                                // with them.
                                bean.setPreviewStatus("true");
                                // The bean is the list's own object, so the change needs no
                                // write-back, which could land on a shifted index.
                                notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            Log.e("error", e.toString());
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    L.e("error_rich" + e.toString());
                }
            });

            try {
                // Only a status of exactly "false", ignoring case, starts a fetch.
                if (bean.getPreviewStatus().equalsIgnoreCase("false")) {
                    L.e("link" + strings[0]);
                    richPreview.getPreview(strings[0]);
                }
            } catch (Exception e) {

            }

            // The task's result is not used; the metadata reaches the adapter through the
            // listener.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }
}
