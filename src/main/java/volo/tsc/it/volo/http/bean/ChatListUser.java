/*
 * Gson model for the chat partners answer, a single array of volunteers. Being Serializable, a
 * volunteer or the whole list can be passed in a Bundle.
 */
package volo.tsc.it.volo.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The volunteers one can chat with, under "array"; the list is null when the key is absent.
 */
public class ChatListUser implements Serializable {

    @SerializedName("array")
    private List<UsersBean> usersBeen;

    public List<UsersBean> getUsersBeen() {
        return usersBeen;
    }

    /**
     * One volunteer; the id keys the chat messages stored for that volunteer.
     */
    public static class UsersBean implements Serializable {

        @SerializedName("Id")
        private int id;
        /**
         * Used as the row text in UserChatListFragment.
         */
        @SerializedName("Nome")
        private String nome;

        public int getId() {
            return id;
        }

        public String getNome() {
            return nome;
        }
    }
}
