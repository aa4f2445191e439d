/*
 * Represents one user in an online-users chat list: name, user id, quickblox login details,
 * profile picture, and the last message with its send time. Gson fills the fields from JSON, and
 * setters for the last message, its date string, its Date form and the unread count let callers
 * update an entry in place after parsing.
 */
package gardatia.gardatia.com.drsoncallspartner.Apis;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class OnlineUsersListDetails
{
    @SerializedName("first_name")
    private String first_name;

    @SerializedName("last_name")
    private String last_name;

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("quickblox_id")
    private String quickblox_id;

    @SerializedName("login")
    private String login;

    @SerializedName("password")
    private String password;

    @SerializedName("lastMessage")
    private String lastMessage;

    /**
     * String form of the send time, separate from lastMessageSentDateLong; the two setters do not
     * keep them in sync.
     */
    @SerializedName("lastMessageSentDate")
    private String lastMessageSentDate;

    public Date getLastMessageSentDateLong()
    {
        return lastMessageSentDateLong;
    }

    public void setLastMessageSentDateLong(Date lastMessageSentDateLong)
    {
        this.lastMessageSentDateLong = lastMessageSentDateLong;
    }


    /**
     * Starts null and stays null unless the JSON has this key or setLastMessageSentDateLong is
     * called, so readers must check for null.
     */
    @SerializedName("lastMessageSentDateLong")
    private Date lastMessageSentDateLong = null;


    public Integer getUnreadMessageCount()
    {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(Integer unreadMessageCount)
    {
        this.unreadMessageCount = unreadMessageCount;
    }

    /**
     * A boxed Integer, so it is null when absent; unboxing it into an int then throws
     * NullPointerException.
     */
    @SerializedName("unreadMessageCount")
    private Integer unreadMessageCount;

    public String getLastMessageSentDate()
    {
        return lastMessageSentDate;
    }

    public String getLastMessage()
    {
        return lastMessage;
    }

    public void setLastMessageSentDate(String lastMessageSentDate)
    {
        this.lastMessageSentDate = lastMessageSentDate;
    }

    public void setLastMessage(String lastMessage)
    {
        this.lastMessage = lastMessage;
    }

    public String getFirst_name()
    {
        return first_name;
    }

    public String getLast_name()
    {
        return last_name;
    }

    public String getUser_id()
    {
        return user_id;
    }

    public String getQuickblox_id()
    {
        return quickblox_id;
    }

    public String getLogin()
    {
        return login;
    }

    public String getPassword()
    {
        return password;
    }

    @SerializedName("profile_pic")
    private String profile_pic;

    public String getProfile_pic()
    {
        return profile_pic;
    }
}
