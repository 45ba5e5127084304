/*
 * Handles callbacks from the Frontia push library and mostly just logs them. On bind, the user ID
 * is broadcast inside the app with action on_bindresult and extra on_platUid, then saved through
 * UserIdStore. Unbind, notification clicks and incoming messages are only logged.
 */
package com.lorbemex.suv.push.platform;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

public class PushMessageReceiver  extends FrontiaPushMessageReceiver{
	/**
	 * Created anew on each bind callback and not read anywhere else in this class.
	 */
	private UserIdStore userIdStore;

	/*
	 * 解绑定回调方法 参数说明： errorCode 错误码 requestId 请求标识号
	 */
	@Override
	public void a(int errorCode, String requestId) {
		StringBuffer responseString = new StringBuffer();

		responseString.append("解绑成功\n");
		responseString.append("errCode:" + errorCode);
		responseString.append("requestId" + requestId + "\n");

		Log.d("PushMessageReceiver", responseString.toString());

	}

	/*
	 * 绑定回调方法 参数说明： userId 用户ID，广播出去并保存
	 */
	@Override
	public void a(final Context context, final String userId) {
		Log.e("PushMessageReceiver", "userId = "+userId);
			// LocalBroadcastManager delivers this only to receivers registered in this app's
			// process.
			Intent i=new Intent();
   			i.setAction("on_bindresult");
   			i.putExtra("on_platUid",userId);
   			LocalBroadcastManager.getInstance(context).sendBroadcast(i);
   			// The broadcast is sent before the ID is saved here.
   			userIdStore=new UserIdStore(context);
   			userIdStore.saveUserId(userId);
	}

	/*
	 * 接收通知点击的函数。 参数说明： title 推送的通知的标题 description 推送的通知的描述
	 * customContentString 自定义内容
	 */
	@Override
	public void a(Context context, String title,
			String description, String customContentString) {
		Log.e("PushMessageReceiver","sssssss");
		StringBuffer responseString = new StringBuffer();
		responseString.append("通知被点击" + "\n");
		responseString.append("title:" + title + "\n");
		responseString.append("description:" + description);
		responseString.append("customContentString:" + customContentString + "\n");

		Log.d("PushMessageReceiver",
				responseString.toString());

		
	}

	/*
	 * 接收消息的函数，只记录日志。
	 */
	@Override
	public void b(Context context, String message) {
		// The message text itself is neither logged nor used.
		Log.e("PushMessageReceiver", "receive message!!");
	}
}
