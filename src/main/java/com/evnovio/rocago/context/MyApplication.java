/*
 * Keeps the signed-in user in a static field shared by the whole process. On start-up the
 * application initialises its helper libraries, then loads that user from shared preferences,
 * where it is stored as Base64-encoded JSON under the key ub64. setCurrentUser writes the user
 * back in the same form.
 */
package com.evnovio.rocago.context;

import android.app.Application;
import android.util.Base64;

import cn.sharesdk.framework.ShareSDK;

import com.evnovio.rocago.ble.BleBox;
import com.evnovio.rocago.entity.User;
import com.evnovio.rocago.util.TextUtil;
import com.google.gson.Gson;
import com.zalvarel.lutil.Lutil;

public class MyApplication extends Application {

	private static User currentUser;

	@Override
	public void onCreate() {
		super.onCreate();
		Lutil.init(this);
		ShareSDK.initSDK(this);
		currentUser = getCurrentUser();
		BleBox.init(this);
	}

	public static User getCurrentUser() {
		// Preferences are read only while no user is cached. A stored value that fails the JSON
		// check leaves the result null.
		if (currentUser == null) {
			String ub64 = Lutil.preferences.getString("ub64", "");
			String json = new String(Base64.decode(ub64, Base64.DEFAULT));
			if (TextUtil.isJson(json)) {
				currentUser = new Gson().fromJson(json, User.class);
			}
		}
		return currentUser;
	}

	public static void setCurrentUser(User user) {
		currentUser = user;
		String json = new Gson().toJson(currentUser);
		String ub64 = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
		Lutil.preferences.edit().putString("ub64", ub64).apply();
	}

	public static boolean isLoginValid() {
		// Login counts as valid only for a loaded user with a non-zero userId and a state other
		// than 1.
		return currentUser != null && currentUser.userId != 0 && currentUser.state != 1;
	}

}
