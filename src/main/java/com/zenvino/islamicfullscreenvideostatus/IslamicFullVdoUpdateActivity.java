/*
 * Shows a non-cancelable prompt built from a server message, with a button that opens the store
 * listing of a package named in that message. onCreate checks connectivity and starts Updatetask,
 * which queues a Volley GET to the URL stored in the application object by the splash screen. The
 * response listener splits the reply into pop and msg and calls popup() on the main thread.
 * popup() reads the button label and the target package from pop.
 */
package com.zenvino.islamicfullscreenvideostatus;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.InputStream;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class IslamicFullVdoUpdateActivity extends AppCompatActivity {
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
try {

	// getUpdateid() holds a value only after the splash screen's configuration response has set
	// it.
	myApplication = (IslamicFullVdoMyApplication) this.getApplicationContext();

	if (isNetworkAvailable()) {

		updatetask = new Updatetask();
		updatetask.execute();
	} else {

		Toast.makeText(myApplication, "Please check your internet connection!!!", Toast.LENGTH_SHORT).show();
		this.finish();
	}
} catch (Exception e) {

	Toast.makeText(myApplication, "Some error occurred! Please try again after some time", Toast.LENGTH_SHORT).show();
	this.finish();
}
}

IslamicFullVdoMyApplication myApplication;
Updatetask updatetask;
/**
 * Reply parts split on "****": index 0 is "label:message", 1 is the button text, 2 is the package
 * id.
 */
String[] pop;
String msg = "msg";

@SuppressLint("StaticFieldLeak")
public class Updatetask extends AsyncTask<Void, Void, Void> {
@Override
protected Void doInBackground(Void... params) {
	StringRequest request = new StringRequest(Request.Method.GET, myApplication.getUpdateid(), new Response.Listener<String>() {
	@Override
	public void onResponse(String response) {

		try {
			JSONObject jsonObject = new JSONObject(response);
			String data = jsonObject.getJSONArray("data").getString(0);

			pop = data.split(Pattern.quote("****"));
			// For example, "Note:New version****Update****pkg.name" gives msg "New version" and
			// pop[1] "Update". split(":")[1] keeps only the text between the first and second
			// colons.
			msg = pop[0].split(":")[1];
			popup();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}, new Response.ErrorListener() {
	@Override
	public void onErrorResponse(VolleyError error) {

		// On failure only a toast appears; the activity stays open without a prompt.
		Toast.makeText(myApplication, "Some error occurred please try again later", Toast.LENGTH_SHORT).show();

	}
});
Volley.newRequestQueue(IslamicFullVdoUpdateActivity.this).add(request);
if (msg.equals("msg")) {
updatetask.cancel(true);
updatetask.execute();
}
return null;
}

@Override
protected void onPostExecute(Void aVoid) {
super.onPostExecute(aVoid);
}
	}
private boolean isNetworkAvailable() {
ConnectivityManager connectivityManager
= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
return activeNetworkInfo != null && activeNetworkInfo.isConnected();
}

public void popup() {
AlertDialog.Builder alert = new AlertDialog.Builder(IslamicFullVdoUpdateActivity.this);
// Inflate the custom alert layout
View inflatView = LayoutInflater.from(IslamicFullVdoUpdateActivity.this).inflate(R.layout.islamicfullcustomalert, null);
Button btnOk = inflatView.findViewById(R.id.button);
TextView txt = inflatView.findViewById(R.id.textView);
btnOk.setText(pop[1]);
// Back presses and outside taps cannot close the dialog, leaving the button as its only action.
alert.setCancelable(false);
txt.setText(msg);
btnOk.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View v) {

		// Tries the store app's market: scheme first and falls back to the web listing when no
		// activity handles it.
		Uri uri = Uri.parse("market://details?id=" + pop[2]);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + pop[2])));
		}
	}
});
alert.setView(inflatView);
alert.show();
}

InputStream is = null;
static {
// Loads native-lib when the class first loads.
System.loadLibrary("native-lib");
}

}
