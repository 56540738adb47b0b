/*
 * Turns custom notification broadcasts, each carrying a NetEase IM CustomNotification, into system
 * notifications. onReceive checks the action, parses the notification content as JSON, caches it
 * and picks a builder by the payload's status; some statuses ring first. Each builder reuses the
 * received intent as the tap target, points it at WebInfoActivity or HomeActivity with the payload
 * id as an extra, and posts under that id, so a later payload with the same id replaces the
 * earlier notification. The builders rely on the large icon and notification manager fields that
 * onReceive fills just before dispatching.
 */
package com.quasato.forbuild.main.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.HomeActivity;
import com.quasato.forbuild.main.WebInfoActivity;
import com.quasato.forbuild.main.avchat.AVChatSoundPlayer;
import com.quasato.forbuild.main.main.helper.CustomNotificationCache;

public class CustomNotificationReceiver extends BroadcastReceiver {
    /**
     * Set in onReceive right before the status switch; every builder attaches it as the large
     * icon.
     */
    Bitmap LargeBitmap = null;
    /**
     * Holds only the most recently built notification; each builder overwrites it just before
     * posting.
     */
    private Notification notify1;
    /**
     * Fetched in onReceive before the switch; every builder posts through it, so it has to be set
     * before any builder runs.
     */
    private NotificationManager mNManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The accepted action is built from the app's package name, e.g. a package com.example
        // gives com.example.ACTION.RECEIVE_CUSTOM_NOTIFICATION; any other action skips all
        // processing, including the receive log at the end.
        String CUSTOM_NOTIFICATION = context.getPackageName() + ".ACTION.RECEIVE_CUSTOM_NOTIFICATION";
        if (CUSTOM_NOTIFICATION.equals(intent.getAction())) {

            // 获取自定义通知消息实体
            CustomNotification notification = (CustomNotification) intent.getSerializableExtra("com.netease.nim.EXTRA.BROADCAST_MSG");
            try {
                // The whole notification content is parsed as one JSON object; malformed JSON
                // jumps to the JSONException handler below, so nothing is cached or shown for it.
                JSONObject obj = JSONObject.parseObject(notification.getContent());
                    if (obj != null) {
                        // Payloads without an id or whose id is 1 are neither cached nor shown, only logged.
                        if (obj.getInteger("id") != null && obj.getInteger("id") != 1) {
                            // Caching happens before the status is read, so a payload with a
                            // usable id is cached even when its status is missing or matches no
                            // case.
                            CustomNotificationCache.getInstance().addCustomNotification(notification);
                            // Both fields are filled here, before the switch, because every
                            // builder method reads them instead of taking them as parameters.
                            LargeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.login_icon);
                            mNManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // The body is only logged after the switch; the text shown in the
                            // notification is the title.
                            String content = obj.getString("body");
                            String status = obj.getString("status");
                            String title = obj.getString("title");
                            // Unboxing is safe here because the id was already checked for null
                            // above.
                            int id = obj.getInteger("id");
                            // These two values are only used by Dialog and ReplyDialog, which
                            // forward them as the content and text extras; a missing key gives
                            // null.
                            String user_class = obj.getString("user_class");
                            String inspect_status = obj.getString("inspect_status");
                            if (status != null) {
                                // Matching is exact and case-sensitive. Statuses 11 to 14, 32 and 33 also play the
                                // ring before notifying. An unlisted status shows nothing, but its
                                // body is still logged.
                                switch (status) {
                                    case "7":
                                        Dialog(intent, context, title, id, user_class, inspect_status);
                                        break;
                                    case "8":
                                        Dialog(intent, context, title, id, user_class, inspect_status);
                                        break;
                                    case "9":
                                        Dialog(intent, context, title, id, user_class, inspect_status);
                                        break;
                                    case "10":
                                        Dialog(intent, context, title, id, user_class, inspect_status);
                                        break;
                                    case "11":
                                        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
                                        Dialog(intent, context, title, id, user_class, inspect_status);
                                        break;
                                    case "12":
                                        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
                                        Dialog(intent, context, title, id, user_class, inspect_status);
                                        break;
                                    case "13":
                                        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
                                        Dialog(intent, context, title, id, user_class, inspect_status);
                                        break;
                                    case "14":
                                        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
                                        Dialog(intent, context, title, id, user_class, inspect_status);
                                        break;
                                    case "notice":
                                        TongzhiDialog(intent, context, title, id);
                                        break;
                                    case "reply":
                                        ReplyDialog(intent, context, title, id, user_class, inspect_status);
                                        break;
                                    case "inspect":
                                        Dialog(intent, context, title, id, user_class, inspect_status);
                                        break;
                                    case "task":
                                        TaskDialog(intent, context, title, id);
                                        break;
                                    case "replyTask":
                                        TaskDialog(intent, context, title, id);
                                        break;
                                    case "AnQuan":
                                        JiaoDi(intent, context, title, id);
                                        break;
                                    case "ZhiLiang":
                                        JiaoDi(intent, context, title, id);
                                        break;
                                    case "22":
                                        Dialog(intent, context, title, id, user_class, inspect_status);
                                        break;
                                    case "23":
                                        Dialog(intent, context, title, id, user_class, inspect_status);
                                        break;
                                    case "24":
                                        Dialog(intent, context, title, id, user_class, inspect_status);
                                        break;
                                    case "25":
                                        Dialog(intent, context, title, id, user_class, inspect_status);
                                        break;
                                    case "26":
                                        Dialog(intent, context, title, id, user_class, inspect_status);
                                        break;
                                    case "30":
                                        Dialog(intent, context, title, id, user_class, inspect_status);
                                        break;
                                    case "31":
                                        Dialog(intent, context, title, id, user_class, inspect_status);
                                        break;
                                    case "32":
                                        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
                                        Dialog(intent, context, title, id, user_class, inspect_status);
                                        break;
                                    case "33":
                                        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
                                        Dialog(intent, context, title, id, user_class, inspect_status);
                                        break;
                                }

                                // Runs for every non-null status, whether a case matched or not,
                                // and logs under an empty tag.
                                Log.d("", "" + content);
                            }
                        }
                    }
                } catch(JSONException e){
                    // Parse errors are logged and swallowed; the receive log below still runs.
                    LogUtil.e("demo", e.getMessage());
                }

                // Logged for every broadcast with the accepted action, whether a notification was
                // shown, skipped or failed to parse.
                LogUtil.i("demo", "receive custom notification: " + notification.getContent()
                        + " from :" + notification.getSessionId() + "/" + notification.getSessionType());
            }

        }

    /**
     * Builds the notification for the "AnQuan" and "ZhiLiang" statuses. Tapping it opens
     * WebInfoActivity with the "交底" label.
     */
    private void JiaoDi(Intent intent, Context context, String content, int id) {
        // The received broadcast intent is retargeted and reused rather than copied, so its
        // existing action and extras, including the IM notification extra, travel with the launch
        // intent.
        intent.setClass(context, WebInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 如果设置，这个任务和它的活动堆栈所有其他活动以上的
        // The id travels as a String extra, e.g. id 42 arrives as "42".
        intent.putExtra("id", String.valueOf(id));
        intent.putExtra("text", "交底");
        // The id doubles as request code; with FLAG_UPDATE_CURRENT a second payload with the same
        // id and the same target activity overwrites the extras of the pending intent already
        // held, while a different id gets its own pending intent.
        PendingIntent pit = PendingIntent.getActivity(
                context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder mBuilder = new Notification.Builder(context);
        // Lights and vibration come from the system defaults while the sound is the app's raw
        // message resource addressed by an android.resource URI; sound is left out of setDefaults
        // so that this custom sound is the one used.
        mBuilder.setContentTitle("通知")
                .setContentText(content)
                .setTicker("收到交底发送过来的信息~")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.login_icon)
                .setLargeIcon(LargeBitmap)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.message))
                .setAutoCancel(true)
                .setContentIntent(pit);
        notify1 = mBuilder.build();
        // No tag is used, so posting under the payload id replaces any shown notification with
        // that id, e.g. two payloads with id 7 leave a single notification.
        mNManager.notify(id, notify1);
    }

    /**
     * Builds the notification for the task and replyTask statuses; the steps match JiaoDi, but the
     * launch is labelled "任务" and the ticker is the general one.
     */
    private void TaskDialog(Intent intent, Context context, String content, int id) {
        intent.setClass(context, WebInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 如果设置，这个任务和它的活动堆栈所有其他活动以上的
        intent.putExtra("id", String.valueOf(id));
        // WebInfoActivity gets this label as its text extra, which is what tells task payloads
        // apart from the notice and 交底 ones sharing the same activity.
        intent.putExtra("text", "任务");
        PendingIntent pit = PendingIntent.getActivity(
                context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder mBuilder = new Notification.Builder(context);
        mBuilder.setContentTitle("通知")
                .setContentText(content)
                .setTicker("收到通知发送过来的信息~")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.login_icon)
                .setLargeIcon(LargeBitmap)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.message))
                .setAutoCancel(true)
                .setContentIntent(pit);
        notify1 = mBuilder.build();
        // Shares the id space with every other builder, so a task payload can replace a
        // notification posted for any other status with the same id.
        mNManager.notify(id, notify1);
    }

    /**
     * Builds the notification for the notice status; it differs from TaskDialog only in the "通知"
     * label sent to WebInfoActivity.
     */
    private void TongzhiDialog(Intent intent, Context context, String content, int id) {
        intent.setClass(context, WebInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 如果设置，这个任务和它的活动堆栈所有其他活动以上的
        intent.putExtra("id", String.valueOf(id));
        intent.putExtra("text", "通知");
        PendingIntent pit = PendingIntent.getActivity(
                context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder mBuilder = new Notification.Builder(context);
        mBuilder.setContentTitle("通知")
                .setContentText(content)
                .setTicker("收到通知发送过来的信息~")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.login_icon)
                .setLargeIcon(LargeBitmap)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.message))
                .setAutoCancel(true)
                .setContentIntent(pit);
        notify1 = mBuilder.build();
        mNManager.notify(id, notify1);
    }

    /**
     * Builds the notification for the reply status. The content parameter receives the payload
     * title and is the shown text, while name and value receive user_class and inspect_status; it
     * differs from Dialog only in its ticker text.
     */
    private void ReplyDialog(Intent intent, Context context, String content, int id, String name, String value) {
        intent.setClass(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 如果设置，这个任务和它的活动堆栈所有其他活动以上的
        intent.putExtra("id", String.valueOf(id));
        // The extra named content carries user_class, not the text shown in the notification.
        intent.putExtra("content", name);
        intent.putExtra("text", value);
        PendingIntent pit = PendingIntent.getActivity(
                context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder mBuilder = new Notification.Builder(context);
        mBuilder.setContentTitle("通知")
                .setContentText(content)
                .setTicker("收到通知发送过来的信息~")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.login_icon)
                .setLargeIcon(LargeBitmap)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.message))
                .setAutoCancel(true)
                .setContentIntent(pit);
        notify1 = mBuilder.build();
        mNManager.notify(id, notify1);

    }

    /**
     * Builds the notification for every numeric status and for inspect, opening HomeActivity on
     * tap with the same extras as ReplyDialog.
     */
    private void Dialog(Intent intent, Context context, String content, int id, String name, String value) {
        intent.setClass(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 如果设置，这个任务和它的活动堆栈所有其他活动以上的
        intent.putExtra("id", String.valueOf(id));
        // Either extra is null when the payload lacks user_class or inspect_status, since the
        // values come straight from the JSON getString calls.
        intent.putExtra("content", name);
        intent.putExtra("text", value);
        PendingIntent pit = PendingIntent.getActivity(
                context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder mBuilder = new Notification.Builder(context);
        mBuilder.setContentTitle("通知")
                .setContentText(content)
                .setTicker("收到一条信息~")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.login_icon)
                .setLargeIcon(LargeBitmap)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.message))
                .setAutoCancel(true)
                .setContentIntent(pit);

        notify1 = mBuilder.build();
        // Any payload sharing this id replaces this notification, whichever builder posted it.
        mNManager.notify(id, notify1);

    }

    }
