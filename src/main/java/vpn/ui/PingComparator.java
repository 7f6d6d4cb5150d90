/*
 * Orders server items by ascending ping using Double.compare; for example, pings 80 and 35 sort as
 * 35, 80. ConnectClickListener takes the first one as the fastest.
 */
package vpn.ui;

import com.dorrolin.app.models.response.ServerResponse;

import java.util.Comparator;

public final class PingComparator implements Comparator {
    public static final PingComparator INSTANCE = new PingComparator();
    @Override
    public final int compare(Object first, Object second) {
        ServerResponse.Data.Items s1 = (ServerResponse.Data.Items)first;
        ServerResponse.Data.Items s2 = (ServerResponse.Data.Items)second;
        return Double.compare(s1.getPing(), s2.getPing());
    }
}
