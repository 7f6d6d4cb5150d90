/*
 * Orders server items by ascending ping, so sorting with it puts the lowest ping first.
 */
package app.ads;

import com.dorrolin.app.models.response.ServerResponse;

import java.util.Comparator;

public final class PingComparator implements Comparator<ServerResponse.Data.Items> {
    @Override
    public final int compare(ServerResponse.Data.Items a, ServerResponse.Data.Items b) {
        return Double.compare(a.getPing(), b.getPing());
    }
}
