/*
 * Holds one live message as given: an untyped payload, an int type code and its creation time as
 * text.
 */
package app.live;

public class MessageItem {
    public Object payload;
    public int messageType;
    public String createdAt;

    public MessageItem(Object payload, int messageType, String createdAt) {
        this.payload = payload;
        this.messageType = messageType;
        this.createdAt = createdAt;
    }
}
