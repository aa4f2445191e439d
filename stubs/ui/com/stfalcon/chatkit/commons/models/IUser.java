// Stand-in for ChatKit's IUser (ChatKit is served by no registry here): the author of a message.
package com.stfalcon.chatkit.commons.models;

public interface IUser {
    String getId();

    String getName();

    String getAvatar();
}
