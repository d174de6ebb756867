/*
 * Turns each incoming push message into either an in-app chat update or a system notification.
 * onMessageReceived stores the message's type, two parameters and image URL in instance fields
 * and, when type is present, raises a stored counter and sends a refresh. A chat message ("ch")
 * whose chat screen is visible is forwarded through Webservice.updateMessage; other messages go to
 * showNotificationWithImage, which downloads the image on a background thread and then calls
 * showNotification to pick the screen to open from the type and the stored login type. The shared
 * fields are guarded by a lock on the service, and the async step snapshots and restores them so a
 * later message cannot change where an earlier notification leads.
 */
package in.ixdatix.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import in.ixdatix.NestAcademy.AdminDashboardActivity;
import in.ixdatix.NestAcademy.Feedback.activity.ChatTabActivity;
import in.ixdatix.NestAcademy.Feedback.activity.DisplayFeedbackActivity;
import in.ixdatix.NestAcademy.Feedback.bean.ChatBean;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentNewDashboardActivity;
import in.ixdatix.NestAcademy.StudentNotice.activity.StudentNoticeActivity;
import in.ixdatix.NestAcademy.Transportation.activity.DisplayPendintPickupRequestActivity;
import in.ixdatix.NestAcademy.studytube.StudyContentActivity;
import in.ixdatix.NestAcademy.studytube.StudyTubeOptionActivity;
import in.ixdatix.NestAcademy.studytube.StudyVideoActivity;
import in.ixdatix.NestAcademy.video.activity.HomeVideosActivity;
import in.ixdatix.NestAcademy.wallpost.activity.MainNewActivity;
import in.ixdatix.action.AppController;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;
import in.ixdatix.preference.LoginPreference;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingServiceNew1 extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessaging";
    public static int page;
    /**
     * param1, param2 and type hold the latest message's values; showNotification reads them, so
     * they must match the message being shown when it runs.
     */
    private String param1 = "";
    private String param2 = "";
    private String type = "";
    private String id="";

    public MyFirebaseMessagingServiceNew1() {
    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // onMessageReceived runs off the main thread while onPostExecute below runs on it; both
        // lock this instance so a new message's field writes cannot interleave with an earlier
        // notification's restore and build.
        synchronized (this) {
        Log.e(TAG, "data123--" + remoteMessage.getData().toString());
        Log.e(TAG, "new1--" + remoteMessage.getNotification().getBody());
        Log.e(TAG, "new1--" + remoteMessage.getNotification().getTitle());
        Log.e(TAG, "url--" + remoteMessage.getNotification().getImageUrl());
        Log.e(TAG, "sound--" + remoteMessage.getNotification().getSound());

        // With no image URL, getImageUrl gives null and String.valueOf turns it into the text
        // "null", which new URL rejects in the download task, so the notification simply has no
        // picture.
        id = String.valueOf(remoteMessage.getNotification().getImageUrl());
        try {
            // The data map itself: its toString form "{key=value, ...}" does not parse once a value
            // is empty or holds a space.
            JSONObject jsonObject = new JSONObject(remoteMessage.getData());
            // type, param1 and param2 are instance fields that showNotification reads later. A
            // missing pram1 or pram2 leaves its field empty. If type is missing, the fields keep
            // values from an earlier message, and the counter is not raised.
            try
            {
                type = jsonObject.getString("type");
                param1 = jsonObject.optString("pram1");
                param2 = jsonObject.optString("pram2");
                Log.e("type=", type);
                String count = new LoginPreference(AppController.getContext()).getNoti_count();
                // Worked example: a stored "" parses as 0 and "1" is saved; a stored "4" becomes
                // "5". A non-numeric value throws, the catch below swallows it, and the counter
                // and refresh are skipped, though type and both params are already set.
                int increase_count = Integer.parseInt(count.isEmpty() || count.equalsIgnoreCase("") ? "0" : count);
                increase_count++;
                new LoginPreference(AppController.getContext()).setNoti_count(String.valueOf(increase_count));
                Webservice.updateLoader(AppController.getContext(), "in.ixdatix.NestAcademy.REFRESH_SELECT", true);

            }
            catch (Exception e)
            {

            }
            String pram1 = "";
            // pram1 stays empty when the "pram1" key is absent.
            if (jsonObject.has("pram1"))
                pram1 = jsonObject.getString("pram1");
            // Any type other than "ch", including an empty one, goes straight to the notification
            // path.
            if (type.equalsIgnoreCase("ch"))
            {
                try
                {
                    // pram1 must itself be JSON text holding an object with a "result" array; if
                    // not, the JSONException below is logged and nothing is forwarded or shown.
                    JSONObject jsonObject1 = new JSONObject(pram1);
                    JSONArray array = jsonObject1.getJSONArray("result");
                    Gson gson = new Gson();
                    ChatBean chatBean1 = new ChatBean();
                    // An empty result array forwards nothing and shows no notification.
                    if (array.length() > 0)
                    {
                        // Every element is decoded but each overwrites chatBean1, so with three
                        // results only the third is forwarded or notified.
                        for (int i = 0; array.length() > i; i++)
                        {
                            ChatBean bean = gson.fromJson(array.get(i).toString(), ChatBean.class);
                            chatBean1 = bean;
                        }
                        // The feedback screen is checked first: if both screens report visible,
                        // only the DISPLAY_MESSAGE action is sent.
                        if (DisplayFeedbackActivity.isActivityVisible())
                        {
                            Log.e("chat", "" + page);
                            Webservice.updateMessage(getApplicationContext(), "com.ixdatix.NestAcademy.DISPLAY_MESSAGE", chatBean1.getChat_id(), chatBean1.getRoom_id(), chatBean1.getFrom_id(), chatBean1.getTo_id(), chatBean1.getDate(), chatBean1.getTime(), chatBean1.getMsg(), chatBean1.getMsg_type(), chatBean1.getDoc());
                        }
                        else if (ChatTabActivity.isActivityVisible())
                        {
                            Log.e("recent chat", "" + page);
                            Webservice.updateMessage(getApplicationContext(), "com.ixdatix.NestAcademy.DISPLAY_MESSAGE1", chatBean1.getChat_id(), chatBean1.getRoom_id(), chatBean1.getFrom_id(), chatBean1.getTo_id(), chatBean1.getDate(), chatBean1.getTime(), chatBean1.getMsg(), chatBean1.getMsg_type(), chatBean1.getDoc());
                        }
                        else
                        {
                            Log.e("else noti.", "");
                            // Reached only when neither chat screen is visible; the resulting
                            // notification opens ChatTabActivity.
                            showNotificationWithImage(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody());
                        }
                    }


                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                showNotificationWithImage(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody());
            }

        }
        catch (JSONException e)
        {
            // Any JSONException not handled by the inner catches ends here, and the message
            // produces no notification.
            Log.e("catch_exception", e.getMessage());
            e.printStackTrace();

        }
        }
    }

    /**
     * Expects type, param1 and param2 to hold the values of the message being shown;
     * showNotificationWithImage restores them under the lock before calling.
     */
    private void showNotification(Bitmap bmp, String title, String body)
    {
        Random random = new Random();
        // Ids fall in 0 to 99, so two notifications that draw the same number replace each other
        // in the shade.
        int notificationId = random.nextInt(100);
        Intent intent = null;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // For em, sr, as, av and ss only a student gets a target; any other login type leaves
        // intent null for the fallback below.
        if (type.equalsIgnoreCase("wp"))
        {
            if (new LoginPreference(AppController.getContext()).getLogin_type().equalsIgnoreCase(Constant.TEACHER))
            {
                intent = new Intent(getApplicationContext(), MainNewActivity.class);
            }
            else
            {
                intent = new Intent(getApplicationContext(), StudentNewDashboardActivity.class);
            }
        }
        else if (type.equalsIgnoreCase("yt"))
        {
            intent = new Intent(getApplicationContext(), HomeVideosActivity.class);
        }
        else if (type.equalsIgnoreCase("em"))
        {
            if (new LoginPreference(AppController.getContext()).getLogin_type().equalsIgnoreCase(Constant.STUDENT))
            {
                // param1 and param2 travel as sub_id and sub_name; either is "" when the message
                // lacked pram1 or pram2.
                intent = new Intent(getApplicationContext(), StudyContentActivity.class).putExtra(Constant.TYPE, Constant.EXAM_MATERIAL).putExtra("sub_id", param1).putExtra("sub_name", param2);
            }
        }
        else if (type.equalsIgnoreCase("sr"))
        {
            if (new LoginPreference(AppController.getContext()).getLogin_type().equalsIgnoreCase(Constant.STUDENT))
            {
                intent = new Intent(getApplicationContext(), StudyContentActivity.class).putExtra(Constant.TYPE, Constant.RESULT).putExtra("sub_id", param1).putExtra("sub_name", param2);
            }
        }
        else if (type.equalsIgnoreCase("as"))
        {
            if (new LoginPreference(AppController.getContext()).getLogin_type().equalsIgnoreCase(Constant.STUDENT))
            {
                intent = new Intent(getApplicationContext(), StudyContentActivity.class).putExtra(Constant.TYPE, Constant.ASSIGNMENT_MATERIAL).putExtra("sub_id", param1).putExtra("sub_name", param2);
            }
        }
        else if (type.equalsIgnoreCase("av"))
        {
            if (new LoginPreference(AppController.getContext()).getLogin_type().equalsIgnoreCase(Constant.STUDENT))
            {
                intent = new Intent(getApplicationContext(), StudyVideoActivity.class).putExtra("sub_id", param1).putExtra("sub_name", param2);
            }
        }
        else if (type.equalsIgnoreCase("ss"))
        {
            if (new LoginPreference(AppController.getContext()).getLogin_type().equalsIgnoreCase(Constant.STUDENT))
            {
                // This screen takes the subject under different keys, SubjectId and Subject_name.
                intent = new Intent(getApplicationContext(), StudyTubeOptionActivity.class).putExtra("SubjectId", param1).putExtra("Subject_name", param2);
            }
        }
        else if (type.equalsIgnoreCase("snt"))
        {
            intent = new Intent(getApplicationContext(), StudentNoticeActivity.class).putExtra(Constant.TYPE, Constant.STUDENT);
        }
        else if (type.equalsIgnoreCase("pr"))
        {
            intent = new Intent(getApplicationContext(), DisplayPendintPickupRequestActivity.class);
        }
        else if (type.equalsIgnoreCase("ch"))
        {
            intent = new Intent(getApplicationContext(), ChatTabActivity.class);
        }
        else
        {
            // Any unrecognised type code, including "", opens a dashboard chosen by login type.
            if (new LoginPreference(AppController.getContext()).getLogin_type().equalsIgnoreCase(Constant.TEACHER))
            {
                intent = new Intent(getApplicationContext(), AdminDashboardActivity.class);
            }
            else
            {
                intent = new Intent(getApplicationContext(), StudentNewDashboardActivity.class);
            }
        }
        if (intent == null)
        {
            // Teachers fall back to AdminDashboardActivity, not the MainNewActivity that wp sends
            // them to.
            intent = new Intent(getApplicationContext(), new LoginPreference(AppController.getContext()).getLogin_type().equalsIgnoreCase(Constant.TEACHER) ? AdminDashboardActivity.class : StudentNewDashboardActivity.class);
        }
        // NEW_TASK is needed because the activity is launched from a service context; CLEAR_TOP
        // closes activities above the target if it is already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the notification id, so each notification keeps its own
        // PendingIntent and extras. FLAG_IMMUTABLE is required from Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The channel id must match the one created below; on Android 8 and later a notification
        // posted to a channel that does not exist is not shown.
        NotificationCompat.Builder contentBuilder = new NotificationCompat.Builder(getApplicationContext(), "HEADS_UP_NOTIFICATION");


        contentBuilder.setSmallIcon(R.drawable.ic_logo);
        contentBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        contentBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        contentBuilder.setContentTitle(title);
        contentBuilder.setContentText(body);

        // Without a downloaded bitmap the notification shows only the title and body.
        if (bmp != null) {
            contentBuilder.setStyle
                    (new NotificationCompat.BigPictureStyle().bigPicture(bmp));
        }

        contentBuilder.setContentIntent(pendingIntent);
        contentBuilder.setAutoCancel(true);
        // Priority and the defaults above only matter before Android 8; later versions use the
        // channel's high importance and its disabled vibration and lights.
        contentBuilder.setPriority(Notification.PRIORITY_MAX);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Configure the notification channel.
            if (null != notificationManager && notificationManager.getNotificationChannel("HEADS_UP_NOTIFICATION") == null) {
                NotificationChannel notificationChannel = new NotificationChannel
                        ("HEADS_UP_NOTIFICATION", "Heads Up Notification", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("This notification channel is used to notify user");

                notificationChannel.enableVibration(false);
                notificationChannel.enableLights(false);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        Notification notificationBuilder = contentBuilder.build();
        if (notificationManager != null)
            notificationManager.notify(notificationId, notificationBuilder);
    }

    private void showNotificationWithImage(String title, String body)
    {
        // Snapshot, because another message can overwrite the fields while the download runs;
        // onPostExecute puts these values back before showNotification reads them.
        final String msgType = type;
        final String msgParam1 = param1;
        final String msgParam2 = param2;
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... args) {
                HttpURLConnection connection = null;
                try {
                    // args[0] is the id passed to execute; the text "null" or any bad URL throws
                    // here and the task returns null.
                    URL url = new URL(args[0]);
                    connection =
                            (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    try {
                        // decodeStream returns null for data that is not an image, the same result
                        // as a failed download.
                        Bitmap myBitmap = BitmapFactory.decodeStream(input);
                        return myBitmap;
                    } finally {
                        input.close();
                    }
                } catch (Exception e) {
                    return null;
                } finally {
                    if (connection != null)
                        connection.disconnect();
                }
            }

            @Override
            protected void onPostExecute(Bitmap myBitmap)
            {
                // Same lock as onMessageReceived, so restoring the fields and building the
                // notification happen as one step against a concurrent message.
                synchronized (MyFirebaseMessagingServiceNew1.this) {
                    type = msgType;
                    param1 = msgParam1;
                    param2 = msgParam2;
                    showNotification(myBitmap, title, body);
                }
            }
        }.execute(id);
    }
}
