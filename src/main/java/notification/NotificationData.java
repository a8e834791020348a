/*
 * Plain mutable holder that NotificationSender reads; data starts as an empty map, so pairs can be
 * added at once.
 */
package notification;

import java.util.HashMap;
import java.util.Map;

/**
 * A notification to post: its text and the extras that travel with its tap.
 */
public class NotificationData {
    public String title;
    public String body;
    public Map<String, String> data = new HashMap<>();
}
