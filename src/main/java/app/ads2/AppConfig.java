/*
 * Keeps app-wide state in static fields that any class can read and change: the backend base URL,
 * the server list and chosen servers, notifications, system settings, the session token and the
 * readiness and connecting flags.
 */
package app.ads2;

import com.dorrolin.app.models.response.NotificationResponse;
import com.dorrolin.app.models.response.OptionResponse;
import com.dorrolin.app.models.response.ServerResponse;

import java.util.ArrayList;

public final class AppConfig {
     public static String baseUrl = "https://backend.example/api/";
     public static ArrayList<ServerResponse.Data.Items> serverList = new ArrayList<>();
     public static ServerResponse.Data.Items selectedServer;
     public static ServerResponse.Data.Items currentServer;
     public static boolean notificationsEnabled = true;
     public static boolean isReady = false;
     public static ArrayList<NotificationResponse.Data.Item> notifications = new ArrayList<>();
     /**
      * Stays null until settings are loaded, and AdManager.loadAd dereferences it.
      */
     public static OptionResponse.Data.SystemSettings systemSettings = null;
     public static String sessionToken = "";
     public static boolean isConnecting = false;
}
