/*
 * Realm model for one chat message, persisted with an integer id as primary key and tagged with
 * the volunteer it belongs to.
 */
package volo.tsc.it.volo.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One chat message. ChatRoomActivity queries the fields "id" and "volontarioId" by name; date is
 * "dd-MM-yyyy HH:mm"; user is "MALATO" for messages sent from this device, "OPERATORE" otherwise.
 */
public class ChatBean extends RealmObject {

    /**
     * As the primary key, id must be unique across all stored messages, not only within one
     * volunteer's chat.
     */
    @PrimaryKey
    private int id;
    private String message;
    private String user;
    /**
     * Holds the same value as ChatListUser.UsersBean.getId for the volunteer the message belongs
     * to.
     */
    private int volontarioId;
    private String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setVolontarioId(int volontarioId) {
        this.volontarioId = volontarioId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
