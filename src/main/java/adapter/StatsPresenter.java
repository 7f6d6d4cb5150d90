/*
 * Binds each server in the list to a row: onCreateViewHolder inflates the item layout and
 * ServerHolder looks its four views up once, then onBindViewHolder fills them from the server at
 * that position and sets the row's click to pass that server, with true, to the activity's
 * connectToServer. The list is used by reference, so callers change it in place and then call
 * refresh.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrolin.app.MainActivity;
import com.dorrolin.app.R;
import com.dorrolin.app.models.response.ServerResponse;

import java.util.ArrayList;

/**
 * The bottom sheet's server list: flag, country, city and ping of each server. Tapping a row
 * selects that server and connects to it.
 */
public final class StatsPresenter extends RecyclerView.Adapter<StatsPresenter.ServerHolder> {
    /**
     * Held by reference and never copied here, so getItemCount reads its current size on each
     * call; a change made elsewhere shows only after refresh.
     */
    public ArrayList<ServerResponse.Data.Items> servers;
    public final MainActivity activity;

    public StatsPresenter(ArrayList<ServerResponse.Data.Items> servers, MainActivity activity) {
        this.servers = servers;
        this.activity = activity;
    }

    /**
     * Rebinds every row, since nothing here tracks which positions changed.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public final ServerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        return new ServerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server, parent, false));
    }

    @Override
    public final void onBindViewHolder(ServerHolder holder, int position) {
        final ServerResponse.Data.Items server = servers.get(position);
        // Glide ties the request to the activity's lifecycle, and a new load into a recycled
        // ImageView replaces the earlier one.
        com.bumptech.glide.Glide.with(activity).load(server.getFlag()).into(holder.flagView);
        holder.countryNameView.setText(server.getCountry().getName());
        holder.cityNameView.setText(server.getCity());
        // A ping of 42 shows as "42 ms".
        holder.pingView.setText(server.getPing() + " ms");
        // The listener is set again on every bind, so a recycled row always connects to the server
        // it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.connectToServer(server, true);
            }
        });
    }

    @Override
    public final int getItemCount() {
        return servers.size();
    }

    public static final class ServerHolder extends RecyclerView.ViewHolder {
        public final ImageView flagView;
        public final TextView countryNameView;
        public final TextView cityNameView;
        public final TextView pingView;

        public ServerHolder(View itemView) {
            super(itemView);
            flagView = itemView.findViewById(R.id.imgFlag);
            countryNameView = itemView.findViewById(R.id.tvServerCountry);
            cityNameView = itemView.findViewById(R.id.tvServerCity);
            pingView = itemView.findViewById(R.id.tvPing);
        }
    }
}
