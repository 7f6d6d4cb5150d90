package app.stunnel;

import com.dorrolin.app.sslsocks.service.StunnelIntentService;

import java.io.IOException;

import okio.BufferedSource;

/**
 * Reads one output stream of the stunnel process line by line into the service's output, which
 * it posts to statusMessage, until the process closes the stream.
 */
public final class ProcessOutputReader extends Thread {
    public final BufferedSource source;
    public final StunnelIntentService service;

    public ProcessOutputReader(BufferedSource source, StunnelIntentService service) {
        this.source = source;
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            String line;
            while ((line = source.readUtf8Line()) != null) {
                synchronized (service) {
                    service.output += line + "\n";
                    StunnelIntentService.statusMessage.postValue(service.output);
                }
            }
        } catch (IOException e) {
            // the process has ended
        }
    }
}
