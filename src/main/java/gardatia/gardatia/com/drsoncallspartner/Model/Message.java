/*
 * Holds the four values given to the constructor and returns them through ChatKit's IMessage
 * getters; nothing changes them later.
 */
package gardatia.gardatia.com.drsoncallspartner.Model;

import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.IUser;

import java.util.Date;

/**
 * One chat message as ChatKit shows it. The text is null for a message that has only an
 * attachment.
 */
public class Message implements IMessage {

    private String id;
    /**
     * Stored as an Author, which implements IUser, so getUser can return it under the interface
     * type.
     */
    private Author user;
    private String text;
    /**
     * The caller's Date object itself is kept and returned, not a copy.
     */
    private Date createdAt;

    public Message(String id, Author user, String text, Date createdAt) {
        this.id = id;
        this.user = user;
        this.text = text;
        this.createdAt = createdAt;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public IUser getUser() {
        return user;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }
}
