/*
 * Home screen for choosing between a fast location and a selected location, then connecting.
 * onCreateView binds views and attaches the connect and card listeners. onViewCreated moves the
 * shared ad view from AdManager into this layout, fills the location views and outlines the card
 * that matches AppConfig.notificationsEnabled. That flag is shared state: the card listeners flip
 * it, and ConnectClickListener reads it to decide how to connect.
 */
package vpn.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.ads2.AdManager;
import app.ads2.AppConfig;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.card.MaterialCardView;
import com.dorrolin.app.MainActivity;
import com.dorrolin.app.R;
import com.dorrolin.app.models.response.ServerResponse;

import java.util.ArrayList;

public class HomeFragment extends Fragment {
    /**
     * Host activity, set in onCreateView; the listeners reach selectedServer and the connect
     * methods through it.
     */
    public MainActivity activity;
    public ConstraintLayout mainLayout;
    /**
     * Created in onCreateView and used in onViewCreated to place the ad view.
     */
    public androidx.constraintlayout.widget.ConstraintSet constraintSet;
    public ArrayList<LatLng> locations = new ArrayList<>();
    public MaterialCardView fastLocationCard;
    public TextView fastLocationView;
    public ImageView fastLocationIcon;
    public MaterialCardView selectedLocationCard;
    public ImageView selectedServerIcon;
    public TextView countryNameView;
    public CardView connectButton;
    public MapController mapController;
    public static final int DEFAULT_VALUE = 0;

    public HomeFragment() {
        new ArrayList<>();
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.activity = (MainActivity) getActivity();
        View rootView = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
        this.countryNameView = (TextView) rootView.findViewById(R.id.tv_country_name);
        this.fastLocationView = (TextView) rootView.findViewById(R.id.tvFastLocation);
        this.fastLocationIcon = (ImageView) rootView.findViewById(R.id.imgFastLocation);
        ImageView mapImage = (ImageView) rootView.findViewById(R.id.imgMap);
        this.mapController = new MapController(mapImage);
        this.connectButton = (CardView) rootView.findViewById(R.id.btn_connect);
        this.selectedServerIcon = (ImageView) rootView.findViewById(R.id.selectedServerIcon);
        this.mainLayout = (ConstraintLayout) rootView.findViewById(R.id.mainConstraint);

        this.constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
        this.fastLocationCard = (MaterialCardView) rootView.findViewById(R.id.cardFastLocation);
        this.selectedLocationCard = (MaterialCardView) rootView.findViewById(R.id.cardSelectedLocation);

        this.connectButton.setOnClickListener(new ConnectClickListener(this));
        // Listeners are crossed by name: the selected-location card gets FastLocationClickListener
        // and the fast-location card gets SelectedLocationClickListener. Each listener outlines
        // the card it is attached to.
        this.selectedLocationCard.setOnClickListener(new FastLocationClickListener(this));
        this.fastLocationCard.setOnClickListener(new SelectedLocationClickListener(this));
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(AdManager.adRequest != null){
            // A view can have only one parent, and addView throws IllegalStateException otherwise,
            // so the shared ad view is first detached from any previous layout.
            if(AdManager.adRequest.getParent() != null){
                ((ViewGroup)AdManager.adRequest.getParent()).removeView(AdManager.adRequest);
            }
            AdManager.adRequest.setElevation(1000.0f); // keeps the ad view above the card views
            mainLayout.addView(AdManager.adRequest);
            // Sides 3, 7 and 6 are ConstraintSet TOP, END and START, so the ad is pinned to the
            // top and centered between both horizontal edges.
            constraintSet.connect(AdManager.adRequest.getId(), 3, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, 3);
            constraintSet.connect(AdManager.adRequest.getId(), 7, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, 7);
            constraintSet.connect(AdManager.adRequest.getId(), 6, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, 6);
            // The height of 120 is in pixels; the width of -2 is WRAP_CONTENT.
            constraintSet.getConstraint(AdManager.adRequest.getId()).layout.mHeight = 120;
            constraintSet.getConstraint(AdManager.adRequest.getId()).layout.mWidth = -2;
            constraintSet.applyTo(mainLayout); // now the ad view gets constrained in the layout

        }

        // Must run after onCreateView has bound the text and image views it fills.
        updateLocationViews();
        // Exactly one card gets the 3-wide primary stroke, matching what the two card listeners
        // set.
        if(AppConfig.notificationsEnabled) {
            this.selectedLocationCard.setStrokeWidth(0);
            this.fastLocationCard.setStrokeColor(getResources().getColor(R.color.colorPrimary));
            this.fastLocationCard.setStrokeWidth(3);
        }else {
            this.fastLocationCard.setStrokeWidth(0);
            this.selectedLocationCard.setStrokeColor(getResources().getColor(R.color.colorPrimary));
            this.selectedLocationCard.setStrokeWidth(3);
        }
        
    }

    /**
     * Fills both cards. In fast-location mode, the selected card shows AppConfig.selectedServer,
     * or the first entry of serverList when that is null; otherwise it shows the activity's
     * selectedServer. SelectedLocationClickListener copies the choice into
     * AppConfig.selectedServer, so the card keeps showing it after switching modes. The fast card
     * always shows AppConfig.currentServer.
     */
    public final void updateLocationViews() {
        com.bumptech.glide.Glide.with(activity).load(
                (AppConfig.notificationsEnabled ?
                        AppConfig.selectedServer !=null ?
                                AppConfig.selectedServer : AppConfig.serverList.get(0): activity.selectedServer).getFlag()).into(this.selectedServerIcon);
        countryNameView.setText((AppConfig.notificationsEnabled ? AppConfig.selectedServer !=null ? AppConfig.selectedServer : AppConfig.serverList.get(0): activity.selectedServer).getCountry().getName());
        fastLocationView.setText(AppConfig.currentServer.getCountry().getName());
        com.bumptech.glide.Glide.with(activity).load(AppConfig.currentServer.getFlag()).into(this.fastLocationIcon);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override // androidx.fragment.app.Fragment, android.content.ComponentCallbacks
    public final void onLowMemory() {
        super.onLowMemory();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onPause() {
        super.onPause();
    }

}
