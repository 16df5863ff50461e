/*
 * Splash screen that initializes the Audience Network SDK, checks connectivity, and starts
 * background tasks to load app configuration, the store's listed version and two lists of custom
 * ad entries. It then opens the main or the update screen. Version fills newVersion, ImageTASK and
 * Betweentask fill the static imagePojos and betweenAd lists, and MyTask posts to the
 * configuration endpoint. MyTask's response listener copies ad and URL settings into the
 * application object and chooses the next activity. Endpoint URLs, JSON keys and request fields
 * come from native methods in native-lib, which the static initializer loads.
 */
package com.zenvino.islamicfullscreenvideostatus;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AudienceNetworkAds;
import com.zenvino.islamicfullscreenvideostatus.Pojo.IslamicFullVdoImagePojo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class IslamicFullVdoSplashActivity extends AppCompatActivity {
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
try {


	setContentView(R.layout.islamicfullactivity_splash);

	// The cast relies on IslamicFullVdoMyApplication being the application class; a
	// ClassCastException falls into the catch below.
	my = (IslamicFullVdoMyApplication) this.getApplicationContext();
	AudienceNetworkAds.initialize(my);
	// Inside the SDK's separate ads process the method stops here, so no dialog, network check or
	// tasks run there.
	if (AudienceNetworkAds.isInAdsProcess(my)) {
		return;
	}
	dialog = new ProgressDialog(this);
	dialog.setCancelable(false);
	dialog.setMessage("App initialize...");
	preferences = getSharedPreferences("Splash", MODE_PRIVATE);
	// The "data" preference is reset to "test" on every launch; MyTask reads it back after queuing
	// its request.
	preferences.edit().putString("data", "test").apply();

	if (isNetworkAvailable()) {

		file = new File(Environment.getExternalStorageDirectory().getPath() + "/IslamicFullScreenVideoStatusV1");
		if (!file.exists()) file.mkdir();


		// These lists are static and outlive the activity, so clearing them stops a relaunch in
		// the same process from appending entries a second time.
		imagePojos.clear();
		imagePojoname.clear();
		betweenAd.clear();
		betweenAdname.clear();

		// AsyncTask.execute runs tasks one at a time on a shared serial executor, so Version's
		// blocking page fetch (up to its 30 s timeout) finishes before MyTask queues the
		// configuration request that later reads newVersion.
		new Version().execute();
		new ImageTASK().execute();
		new Betweentask().execute();

		myTask = new MyTask();
		// The dialog is dismissed only in MyTask's navigation branches, or by onDestroy.
		dialog.show();
		myTask.execute();
	} else {

		Toast.makeText(my, "No Network Available", Toast.LENGTH_SHORT).show();

		finish();

	}

} catch (Exception e) {

	// Any setup exception, including a failed cast or a null connectivity service from
	// requireNonNull, ends the splash with the same toast.
	Toast.makeText(my, "No Network Available", Toast.LENGTH_SHORT).show();

	finish();
}
}



@Override
protected void onDestroy() {
super.onDestroy();
// Dismissing here avoids a leaked-window error when finish() runs while the dialog is still
// showing.
if (dialog != null && dialog.isShowing()) {
dialog.dismiss();
}
}

IslamicFullVdoMyApplication my;
ProgressDialog dialog;
File file;
MyTask myTask;
SharedPreferences preferences;

/**
 * True only when an active network exists and reports connected; server reachability is not
 * checked.
 */
private boolean isNetworkAvailable() {
ConnectivityManager connectivityManager
= Objects.requireNonNull((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
return activeNetworkInfo != null && activeNetworkInfo.isConnected();
}
/**
 * Written by Version on a background thread and read by MyTask's response listener; stays null if
 * the fetch fails.
 */
private String newVersion;
@SuppressLint("StaticFieldLeak")
public class Version extends AsyncTask<Void, Void, String> {



	@Override
	protected String doInBackground(Void... voids) {
		try {
			// Takes the own text of the eighth element (index 7) that matches both CSS classes on
			// this package's store page. MyTask compares that text with the installed versionName.
			// Any exception leaves newVersion unchanged.
			newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName())
					.timeout(30000)
					.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
					.referrer("http://www.google.com")
					.get()
					.select(".hAyfc .htlgb")
					.get(7)
					.ownText();

			return newVersion;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newVersion;
	}
	}
@SuppressLint("StaticFieldLeak")
class MyTask extends AsyncTask<Void, Void, Void> {
@Override
protected Void doInBackground(Void... voids) {

	// Built on the background thread, but Volley delivers the listeners on the main thread, so
	// they can touch the dialog and start activities.
	StringRequest request = new StringRequest(Request.Method.POST, parseUrl(), new Response.Listener<String>() {
	@Override
	public void onResponse(String response) {

		try {
			JSONObject jsonObject = new JSONObject(response);
			// getString throws JSONException for a missing key, which skips every later setter and
			// the navigation below, leaving the splash on screen.
			my.setData(jsonObject.getJSONArray(data()));
			my.setBanner_id(jsonObject.getString(id_b()));
			my.setIntertitial_id(jsonObject.getString(id_f()));
			my.setApp_id(jsonObject.getString(app_id()));
			my.setNative_id(jsonObject.getString(id_fn()));
			my.setBannernative_id(jsonObject.getString(fb_bannernative()));
			my.setFbInter_id(jsonObject.getString(id_fbfull()));
			my.setFb_bannerid(jsonObject.getString(fb_banner()));
			my.setUpdateid(jsonObject.getString(appupdate()));
			my.setMoreid(jsonObject.getString(moreapp()));


			// The installed versionName is compared only when the flag is "yes". For example,
			// installed "1.2" against fetched "1.3" opens the update screen. A null newVersion
			// never equals versionName, so it also leads there.
			if (jsonObject.getString(appnewversion()).equals("yes")) {
				PackageInfo pInfo = null;
				try {
					pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					String currentVersion = pInfo.versionName;

					if (currentVersion.equals(newVersion)) {
						dialog.dismiss();
						Intent i = new Intent(IslamicFullVdoSplashActivity.this, IslamicFullVdoMainActivity.class);
						startActivity(i);
						finish();

					} else {
						dialog.dismiss();

						Intent i = new Intent(IslamicFullVdoSplashActivity.this, IslamicFullVdoUpdateActivity.class);
						startActivity(i);
						finish();
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			} else {

				// Any other flag value skips the version check.
				dialog.dismiss();
				Intent i = new Intent(IslamicFullVdoSplashActivity.this, IslamicFullVdoMainActivity.class);
				startActivity(i);
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}, new Response.ErrorListener() {
	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("Volley", "" + error.getMessage());
		Toast.makeText(my, "Check your connection", Toast.LENGTH_SHORT).show();
		IslamicFullVdoSplashActivity.this.finish();
	}
}) {
	@Override
	protected Map<String, String> getParams() {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put(cat(), catkey());
		return hashMap;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<>();
		headers.put(auth(), authkey());
		return headers;
	}
	};
	// A new request queue is created for each request.
	Volley.newRequestQueue(IslamicFullVdoSplashActivity.this).add(request);
	if (preferences.getString("data", "test").equals("test")) {
	myTask.cancel(true);
	myTask.execute();
	}
	return null;
}
	}
@SuppressLint("StaticFieldLeak")
private class ImageTASK extends AsyncTask<Void, Void, Void> {
@Override
protected Void doInBackground(Void... voids) {

	StringRequest stringRequest = new StringRequest(Request.Method.GET, getCustomAdSUrl(), new Response.Listener<String>() {
	@Override
	public void onResponse(String response) {
		try {
			// data[0] holds entries separated by "^^", each split by "**". For example,
			// "a**b**c^^d**e" adds pojo(b, a, c) with name "c", then pojo(e, d).
			JSONObject jsonObject = new JSONObject(response);
			String imageaddress = jsonObject.getJSONArray("data").getString(0);
			if (imageaddress != null && imageaddress.length() != 0) {
				String[] temp = imageaddress.split(Pattern.quote("^^"));
				if (temp.length != 0) {
					for (String s : temp) {
						String[] finaldata = s.split(Pattern.quote("**"));
						if (finaldata.length == 3) {
							imagePojos.add(new IslamicFullVdoImagePojo(finaldata[1], finaldata[0], finaldata[2]));
							// Names are added only for three-field entries, so imagePojoname lines
							// up index for index with imagePojos only when every entry has three
							// fields.
							imagePojoname.add(finaldata[2].trim());
						} else {

							imagePojos.add(new IslamicFullVdoImagePojo(finaldata[1], finaldata[0]));

						}

					}
				}

			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

		}, new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {

			// Failures are only logged, so the lists stay empty for this launch.
			Log.d("zzzz", "onErrorResponse: " + error.getMessage());


	}
			});
	Volley.newRequestQueue(IslamicFullVdoSplashActivity.this).add(stringRequest);
	return null;
}
}
/**
 * Static so other screens can read them without a reference to this activity; they live as long as
 * the process.
 */
public static List<IslamicFullVdoImagePojo> imagePojos = new ArrayList<>();
public static List<String> imagePojoname = new ArrayList<>();
public static List<IslamicFullVdoImagePojo> betweenAd = new ArrayList<>();
public static List<String> betweenAdname = new ArrayList<>();
/**
 * Position parsed from the between-ad response; stays 0 until that response arrives.
 */
public static int betweenposi;
private class Betweentask extends AsyncTask<Void, Void, Void> {
@Override
protected Void doInBackground(Void... voids) {

	StringRequest stringRequest = new StringRequest(Request.Method.GET, betweenAd(), new Response.Listener<String>() {
	@Override
	public void onResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String imageaddress = jsonObject.getJSONArray("data").getString(0);
			if (imageaddress != null && imageaddress.length() != 0) {
				// The format is "<position>****<entries>", with entries as in ImageTASK. For
				// example, "5****a**b**c" sets betweenposi to 5 and adds pojo(b, a, c). With no
				// "****", or more than one, only the position is read.
				String[] temp = imageaddress.split(Pattern.quote("****"));
				betweenposi = Integer.parseInt(temp[0]);
				if (temp.length == 2 && temp[1] != null) {

					String[] temp2 = temp[1].split(Pattern.quote("^^"));
					if (temp2.length != 0) {
						for (String s : temp2) {
							String[] finaldata = s.split(Pattern.quote("**"));
							if (finaldata.length == 3) {
								betweenAd.add(new IslamicFullVdoImagePojo(finaldata[1], finaldata[0], finaldata[2]));
								betweenAdname.add(finaldata[2].trim());
							} else {

								betweenAd.add(new IslamicFullVdoImagePojo(finaldata[1], finaldata[0]));

							}

						}
					}

				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

		}, new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {

			Log.d("zzzz", "onErrorResponse: " + error.getMessage());


	}
			});
	Volley.newRequestQueue(IslamicFullVdoSplashActivity.this).add(stringRequest);
	return null;
}
}
/**
 * These native methods return the URLs, JSON keys and request fields used above; they can be
 * called only after the static block has loaded native-lib.
 */
public native String parseUrl();

public native String data();

public native String app_id();

public native String cat();

public native String catkey();

public native String auth();

public native String authkey();

public native String id_b();

public native String id_f();

public native String id_fbfull();

public native String id_fn();

public native String fb_bannernative();

public native String fb_banner();

	public native String betweenAd();

	public native String getCustomAdSUrl();

	public native String moreapp();

	public native String appnewversion();

	public native String appupdate();

static {
// Runs when the class first loads, before any native method call.
System.loadLibrary("native-lib");
}


}
