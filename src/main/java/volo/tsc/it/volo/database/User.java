/*
 * Realm model for the logged-in user, written by LoginActivity from the login answer.
 */
package volo.tsc.it.volo.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The logged-in user. HttpService reads the first stored User and puts its userID into every URL
 * that needs the AssistitiID.
 */
public class User extends RealmObject {

    /**
     * Holds the id returned by the login call; MainActivity treats any stored User as logged in.
     */
    @PrimaryKey
    private String userID;
    private String email;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
