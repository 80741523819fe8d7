/*
 * Receives broadcasts from the push SDK and turns them into stored red-dot flags, in-app
 * broadcasts and a status-bar notification. onReceive branches on the bundle's "action" value:
 * 10001 carries a payload, which is acknowledged to the SDK and, if showing pushes is enabled,
 * parsed as JSON with "type" and "message" fields and passed to showRedDot. 10002 carries the
 * client id, which is saved only when none is stored yet. showRedDot writes flags through the
 * shared Informaticon, sends an action-only broadcast after each write, then posts one
 * notification. Exceptions are logged, not rethrown.
 */
package com.evravex.yb.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.igexin.sdk.PushManager;
import com.evravex.yb.R;
import com.evravex.yb.main.fragment.MainActivity;

import org.json.JSONObject;

public class PushDemoReceiver extends BroadcastReceiver {

	@SuppressLint("ShowToast")
	@Override
	public void onReceive(Context context, Intent intent) {
		// Also covers a null extras bundle, whose NullPointerException is caught and logged below.
		try {
			boolean isShow = Informaticon.get(context).getShowPush();
			Bundle bundle = intent.getExtras();
			Log.d("Escape", "onReceive() action=" + bundle.getInt("action"));
			switch (bundle.getInt("action")) {
			case 10001:
				// 获取透传（payload）数据
				byte[] payload = bundle.getByteArray("payload");
				String taskid = bundle.getString("taskid");
				String messageid = bundle.getString("messageid");
				// The feedback is sent before the isShow check, so a message is acknowledged even
				// when showing pushes is turned off.
				PushManager.getInstance().sendFeedbackMessage(context, taskid,
						messageid, 90001);
				if (isShow && payload != null) {
					// Decodes with the platform default charset.
					String data = new String(payload);
					Log.d("Escape", "透传消息 Payload:" + data);
					try {
						JSONObject jsonObject = new JSONObject(data);
						// A missing "type" or "message" field throws JSONException, which the
						// inner catch logs, so no flag or notification follows.
						int messageType = jsonObject.getInt("type");
						String message = jsonObject.getString("message");
						// Type 0 or an empty message is dropped without a notification.
						if (messageType != 0
								&& !TextUtils.isEmpty(message)
								) {
							showRedDot(context, messageType, message);
						}
					} catch (Exception e) {
						Log.d("Escape", "推送解析异常" + e.toString());
					}
				}
				break;
			case 10002:
				// 获取ClientID(CID)
				String cid = bundle.getString("clientid");
				String sClientid = Informaticon.get(context).getClientId();
				// Only the first id is kept; a different id reported later does not overwrite a
				// stored one.
				if (TextUtils.isEmpty(sClientid)) {
					// 本地尚无cid时保存
					Informaticon.get(context).setClientId(cid);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Escape", "推送解析异常" + e.toString());
		}
	}

	/**
	 * 红点消息逻辑
	 * 
	 * @param context
	 * @param messageType
	 * @param message
	 */
	@SuppressWarnings("deprecation")
	private void showRedDot(Context context, int messageType, String message) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.app_icon1;
		notification.when = System.currentTimeMillis();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		// 指定个性化视图
		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.notification_custom); // 获取自定义视图
		contentView.setTextViewText(R.id.tv_custom_content, message);
		notification.contentView = contentView;
		// 指定通知被用户点击后启动的Intent
		Intent notificationIntent = new Intent(context, MainActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

		// Each known type sets PUSH_MAIN or PUSH_MAIN_RIGHT plus its feature flag and broadcasts
		// after each write. For example, type 10014 sets PUSH_MAIN, sends "main_red_show", sets
		// PUSH_COOKBOOK, then sends "cook_book". Type 10015 sets no feature flag, and 10016 and
		// 10022 take identical steps.
		if (messageType == 10013) {// 友班
			Informaticon.get(context).setMainRedDot(true);
			sendBroadIntent(context, "main_red_show");
			Informaticon.get(context).setMessageRedDot(true);
			sendBroadIntent(context, Constants.ACTION_GROTH_TREDDOT);
		} else if (messageType == 10014) {// 食谱
			Informaticon.get(context).setMainRedDot(true);
			sendBroadIntent(context, "main_red_show");
			Informaticon.get(context).setCookbookRedDot(true);
			sendBroadIntent(context, Constants.ACTION_COOK_BOOK);
		} else if (messageType == 10015) {//班级相册
			Informaticon.get(context).setMainRightRedDot(true);
			sendBroadIntent(context, "main_right_red_show");
			sendBroadIntent(context, Constants.ACTION_CLA_INFO);
		} else if (messageType == 10017) {//班级动态
			Informaticon.get(context).setMainRightRedDot(true);
			sendBroadIntent(context, "main_right_red_show");
			Informaticon.get(context).setClaDynamicRedDot(true);
			sendBroadIntent(context, Constants.ACTION_CLA_DYNC);
		} else if (messageType == 10018) {//班级信息
			Informaticon.get(context).setMainRedDot(true);
			sendBroadIntent(context, "main_red_show");
            Informaticon.get(context).setClaInfoRedDot(true);
			Informaticon.get(context).setClaAndInfoRedDot(true);
			sendBroadIntent(context, Constants.ACTION_KINDER_NET);
		} else if (messageType == 10019) {//晨检信息
			Informaticon.get(context).setMainRedDot(true);
			sendBroadIntent(context, "main_red_show");
			Informaticon.get(context).setMorningCheckRedDot(true);
			sendBroadIntent(context, Constants.ACTION_MORING_CHECK);
		} else if (messageType == 10016) {//交费信息
			Informaticon.get(context).setMainRedDot(true);
			sendBroadIntent(context, "main_red_show");
			Informaticon.get(context).setChargeRedDot(true);
			sendBroadIntent(context, Constants.ACTION_CHARGE);
		} else if (messageType == 10022) {
			Informaticon.get(context).setMainRedDot(true);
			sendBroadIntent(context, "main_red_show");
			Informaticon.get(context).setChargeRedDot(true);
			sendBroadIntent(context, Constants.ACTION_CHARGE);
		}
		// Runs after the branch for every call, so a type matching no case, such as 10020, still
		// produces a notification without setting any flag.
		notification.setLatestEventInfo(context, "童讯家长", message, contentIntent);
		Log.d("Escape", "message" + message);
		// A fixed id of 1 makes each new push replace the previous notification instead of adding
		// another.
		nm.notify(1, notification);
	}

	/**
	 * The intent carries only an action and no extras, so the flag written just before is the only
	 * data behind it.
	 */
	private void sendBroadIntent(Context context, String action) {
		Intent intent = new Intent(action);
		context.sendBroadcast(intent);
	}
}
