/*
 * Rewrites the chronometer's text on each tick as the time elapsed since its base, in zero-padded
 * HH:MM:SS form; hours keep growing past 24.
 */
package vpn.ui;

import android.os.SystemClock;
import android.widget.Chronometer;


public final class TimerTickListener implements Chronometer.OnChronometerTickListener {
    public static final TimerTickListener INSTANCE = new TimerTickListener();

    @Override
    public final void onChronometerTick(Chronometer chron) {
        long elapsed = SystemClock.elapsedRealtime() - chron.getBase();
        // Splits the milliseconds by subtraction. For example, 3,725,000 ms gives 1 hour, leaving
        // 125,000, which gives 2 minutes, leaving 5,000, which gives 5 seconds, shown as 01:02:05.
        int hours = (int) (elapsed / 3600000);
        elapsed -= hours * 3600000;
        int minutes = (int) elapsed / 60000;
        elapsed -= minutes * 60000;
        int secs = (int) elapsed / 1000;

        StringBuilder sb = new StringBuilder();
        // Values under 10 get a leading zero. Larger values print all their digits, so 123 hours
        // shows as 123.
        if (hours < 10) {
            sb.append("0");
            sb.append(hours);
        } else {
            sb.append(hours);
            sb.append("");
        }
        String hoursStr = sb.toString();

        sb = new StringBuilder();
        if (minutes < 10) {
            sb.append("0");
            sb.append(minutes);
        } else {
            sb.append(minutes);
            sb.append("");
        }
        String minutesStr = sb.toString();

        String secsStr = secs < 10 ? "0" + secs : "" + secs;

        chron.setText(hoursStr + ":" + minutesStr + ":" + secsStr);
    }
}
