/*
 * Shows the connecting state: the chosen server's flag, country and city, a spinning image and a
 * looping progress bar. onCreateView binds views, wires the button to ConnectingClickListener and
 * posts ProgressTickRunnable, which advances the bar every 50 ms. onDestroy removes all handler
 * callbacks, which stops that loop. The server details are read from the activity's selectedServer
 * in onViewCreated, after the views exist.
 */
package vpn.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.dorrolin.app.MainActivity;
import com.dorrolin.app.R;

public class ConnectingFragment extends Fragment {

    public MainActivity activity;

    public CardView connectButton;

    public ImageView connectingImage;

    public ImageView countryFlagView;

    public ProgressBar progressBar;

    /**
     * Created in onCreateView. ProgressTickRunnable keeps reposting itself on it until onDestroy
     * clears its queue.
     */
    public Handler handler;

    /**
     * Current bar value, cycling from 0 to 99; ProgressTickRunnable reads and writes it.
     */
    public int progress = 0;

    public TextView stateView;

    public TextView countryNameView;

    public TextView cityNameView;

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.activity = (MainActivity) getActivity();
        View rootView = layoutInflater.inflate(R.layout.fragment_connecting, viewGroup, false);
        Log.d("Dev@log", "initViews() called with: view = [" + rootView + "]");
        ImageView shineImage = (ImageView) rootView.findViewById(R.id.img_shine);
        this.connectingImage = (ImageView) rootView.findViewById(R.id.imgConnecting);
        this.stateView = (TextView) rootView.findViewById(R.id.txtState);
        this.countryFlagView = (ImageView) rootView.findViewById(R.id.imgCountryFlag);
        this.countryNameView = (TextView) rootView.findViewById(R.id.tvCountryName);
        this.cityNameView = (TextView) rootView.findViewById(R.id.tvCityName);
        this.connectButton = (CardView) rootView.findViewById(R.id.btn_connect);
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        this.connectButton.setOnClickListener(new ConnectingClickListener(this));
        this.handler = new Handler();
        this.handler.postDelayed(new ProgressTickRunnable(this), 50L);
        // Rotates from 0 to 180 degrees around the image's own center: type 1 is RELATIVE_TO_SELF
        // and both pivots are 0.5.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setDuration(800L);
        // A count of -1 is Animation.INFINITE, so the rotation repeats without end.
        rotateAnimation.setRepeatCount(-1);
        this.connectingImage.startAnimation(rotateAnimation);
        return rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, stopping the progress loop; progress is
        // then reset to 0.
        this.handler.removeCallbacksAndMessages(null);
        this.progress = 0;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The activity's selectedServer must be set before this fragment is shown, because it is
        // read directly with no null check.
        this.countryNameView.setText(this.activity.selectedServer.getCountry().getName());
        this.cityNameView.setText(this.activity.selectedServer.getCity());
        com.bumptech.glide.Glide.with(this.activity).load(this.activity.selectedServer.getFlag()).into(this.countryFlagView);
    }
}
