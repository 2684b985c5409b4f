// Stand-in for the platform's message queue.
package kd.bos.mq;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class MessagePublisher {
    public static final List<Object> PUBLISHED = new ArrayList<>();

    public static void publish(String queue, Object message) {
        Logger.getLogger(MessagePublisher.class.getName()).info(queue + ": " + message);
        PUBLISHED.add(message);
    }
}
