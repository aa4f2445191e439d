/*
 * Holds the id, name and avatar given to the constructor and returns them through ChatKit's IUser
 * getters; nothing changes them after construction, and a null avatar is returned as null.
 */
package gardatia.gardatia.com.drsoncallspartner.Model;

import com.stfalcon.chatkit.commons.models.IUser;

/**
 * The author of a chat message as ChatKit shows it. ChatActivity passes a null avatar.
 */
public class Author implements IUser {

    private String id;
    private String name;
    private String avatar;

    public Author(String id, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }
}
