// Stand-in for the QuickBlox SDK's QBUser (QuickBlox is served by no registry here): the stand-in
// checks no passwords, so it keeps none.
package com.quickblox.users.model;

public class QBUser {
    private final String login;
    private Integer id;
    private String fullName;

    public QBUser(String login, String password) {
        this.login = login;
    }

    public String getLogin() {
        return login;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
}
