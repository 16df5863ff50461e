/*
 * Serves as a brief exit screen: it shows its layout, stops the notification service and, one
 * second later, closes this activity and all activities below it in the task with finishAffinity.
 * If setup throws a NullPointerException, it stops the service and closes at once without the
 * delay.
 */
package com.zenvino.islamicfullscreenvideostatus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvino.islamicfullscreenvideostatus.Service.IslamicFullVdoNotificationService;

public class IslamicFullVdoLastActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.islamicfullactivity_last);

            // Stop notification service
            Intent intent = new Intent(IslamicFullVdoLastActivity.this, IslamicFullVdoNotificationService.class);
            stopService(intent);


            // The 1000 ms delay keeps the layout visible before the task closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishAffinity();
                }
            },1000);

        }catch (NullPointerException e){
            Intent intent = new Intent(IslamicFullVdoLastActivity.this, IslamicFullVdoNotificationService.class);
            stopService(intent);
            finishAffinity();
        }
    }
}
