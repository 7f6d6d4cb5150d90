/*
 * Shows the connected state: elapsed time, the last connected server's flag, country and city, and
 * a native ad. onCreateView binds views, starts a chronometer from the stored "dateStart"
 * preference and dismisses the activity's progress dialog. onViewCreated schedules TickRunnable,
 * requests the native ad, and rebuilds the server from the "LAST_CONNECTED_SERVER" preference with
 * Gson. TickRunnable uses tickCount to stop after ten runs, and TimerTickListener formats the
 * chronometer text.
 */
package vpn.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ads2.AdManager;
import app.ads2.AppConfig;
import app.ads2.PrefsHelper;

import com.google.android.ads.nativetemplates.TemplateView;
import com.dorrolin.app.MainActivity;
import com.dorrolin.app.R;
import com.dorrolin.app.models.response.ServerResponse;

import java.util.Objects;

import ads.NativeAdLoader;

public class ConnectedFragment extends Fragment {
    public MainActivity activity;
    public TextView countryNameView;
    public TextView bytesInView;
    public TextView bytesOutView;
    public TextView cityNameView;
    public TextView rateAppView;
    public ImageView countryFlagView;
    public View rootView;
    public Chronometer durationChronometer;
    public ConstraintLayout rootLayout;
    public TemplateView nativeBannerView;
    /**
     * Incremented by TickRunnable on each run; once it reaches 10 the runnable stops reposting.
     * Starts at 0 for each fragment instance.
     */
    public int tickCount;
    public static final int DEFAULT_VALUE = 0;

    public ConnectedFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.rootView = inflater.inflate(R.layout.fragment_connected, container, false);
        // The cast requires the host to be MainActivity; progressDialog, the Glide call and the
        // rest of the fragment use this field.
        this.activity = (MainActivity) getActivity();
        View root = this.rootView;
        this.durationChronometer = (Chronometer) root.findViewById(R.id.chronDuration);
        this.bytesInView = (TextView) root.findViewById(R.id.tvByteIn);
        this.bytesOutView = (TextView) root.findViewById(R.id.tvByteOut);
        this.rootLayout = (ConstraintLayout) root.findViewById(R.id.constraintLayout);
        new androidx.constraintlayout.widget.ConstraintSet().clone(this.rootLayout);
        this.rateAppView = (TextView) root.findViewById(R.id.txtRateApp);
        ImageView shineImage = (ImageView) root.findViewById(R.id.img_shine);
        TextView connectedText = (TextView) root.findViewById(R.id.txtConnected);
        this.countryFlagView = (ImageView) root.findViewById(R.id.imgCountryFlag);
        this.countryNameView = (TextView) root.findViewById(R.id.tvCountryName);
        this.cityNameView = (TextView) root.findViewById(R.id.tvCityName);
        TextView changeLocationText = (TextView) root.findViewById(R.id.tvChangeLocation);
        LinearLayout speedLayout = (LinearLayout) root.findViewById(R.id.linearSpeedSection);
        CardView connectButton = (CardView) root.findViewById(R.id.btn_connect);
        this.nativeBannerView = (TemplateView) root.findViewById(R.id.native_banner);
        this.rateAppView.setOnClickListener(new RateAppClickListener(this));
        // The base is an elapsedRealtime timestamp, so the chronometer shows time since the stored
        // connection start. With no stored value the default is the current time, so it starts at
        // 00:00:00.
        this.durationChronometer.setBase((Long) PrefsHelper.getPref(requireContext(), "dateStart", SystemClock.elapsedRealtime()));
        // The shared listener rewrites the text on every tick as zero-padded HH:MM:SS.
        this.durationChronometer.setOnChronometerTickListener(TimerTickListener.INSTANCE);
        this.durationChronometer.start();

        // Closes the activity's progress dialog as soon as the connected view is built.
        this.activity.progressDialog.dismiss();
        return this.rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A no-argument Handler binds to the current thread's looper, here the UI thread;
        // TickRunnable reposts itself on it for about ten seconds.
        Handler handler = new Handler();
        handler.postDelayed(new TickRunnable(this, handler), 1000L);

        // builds the native ad loader and requests an ad
        FragmentActivity fragmentActivity = requireActivity();
        String unitId = AppConfig.systemSettings.getNative_id();
        Objects.requireNonNull(fragmentActivity, "context cannot be null");
        ConnectedNativeAdListener adListener = ConnectedNativeAdListener.instance;
        NativeAdLoader adLoader = new NativeAdLoader(fragmentActivity, unitId, adListener);
        adLoader.load(AdManager.adConfig);

        // Deserializes the saved server JSON back into a server item, which supplies the flag,
        // country name and city shown below.
        ServerResponse.Data.Items selectedServer = new com.google.gson.Gson().fromJson(
                PrefsHelper.getPref(requireContext(), "LAST_CONNECTED_SERVER", "").toString(),
                ServerResponse.Data.Items.class
        );
        com.bumptech.glide.Glide.with(activity).load(selectedServer.getFlag()).into(countryFlagView);
        countryNameView.setText(selectedServer.getCountry().getName());
        cityNameView.setText(selectedServer.getCity());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
