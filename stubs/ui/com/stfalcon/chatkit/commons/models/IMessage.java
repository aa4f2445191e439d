// Stand-in for ChatKit's IMessage (ChatKit is served by no registry here): a message the list shows.
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

public interface IMessage {
    String getId();

    String getText();

    IUser getUser();

    Date getCreatedAt();
}
