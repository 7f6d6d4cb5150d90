/*
 * Builds its rows from AppConfig.notifications and, on a tap, looks up the item by position in
 * that same list, so rows and items match only while the list keeps the order it had when the
 * adapter was made. The read request carries the saved token and the device's ANDROID_ID, and it
 * goes out asynchronously with NotificationReadCallback handling the answer.
 */
package com.dorrolin.app.activities;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrolin.app.R;
import com.dorrolin.app.models.requests.NotificationRequest;
import com.dorrolin.app.models.response.NotificationResponse;

import app.ads2.AppConfig;
import app.ads2.PrefsHelper;
import app.network.ApiService;
import app.network.RetrofitClient;
import app.ui.NotificationReadCallback;

/**
 * Lists AppConfig.notifications (filled by the splash); tapping one marks it read on the backend.
 */
public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        ListView notificationList = findViewById(R.id.notificationList);
        notificationList.setAdapter(new ArrayAdapter<NotificationResponse.Data.Item>(this, R.layout.item_notification, AppConfig.notifications) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the row the ListView recycles and inflates item_notification only when
                // none is passed.
                View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.item_notification, parent, false);
                NotificationResponse.Data.Item item = getItem(position);
                ((TextView) row.findViewById(R.id.txtTitle)).setText(item.getTitle());
                ((TextView) row.findViewById(R.id.txtMessage)).setText(item.getMessage());
                return row;
            }
        });
        // The position indexes the list the adapter was built on, so the tapped row and the item
        // sent agree.
        notificationList.setOnItemClickListener((parent, view, position, id) -> readNotification(AppConfig.notifications.get(position)));
    }

    public void readNotification(NotificationResponse.Data.Item item) {
        // Without a saved token, the request carries an empty string.
        String token = (String) PrefsHelper.getPref(this, "TOKEN", "");
        String device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The client is built on each tap from AppConfig.baseUrl, so it uses whatever base URL is
        // set at that moment.
        ApiService apiService = RetrofitClient.getClient(AppConfig.baseUrl).create(ApiService.class);
        // enqueue returns at once, and the screen does not wait for the backend.
        apiService.readNotification(new NotificationRequest(token, device, item.getId())).enqueue(new NotificationReadCallback(this));
    }
}
