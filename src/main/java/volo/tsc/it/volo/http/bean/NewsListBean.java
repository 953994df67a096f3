/*
 * Gson wrapper around the news array of the answer.
 */
package volo.tsc.it.volo.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * News items arrive under "array"; the list is null when the key is absent.
 */
public class NewsListBean implements Serializable {

    /**
     * Uses the same "array" key as ServiziBean and ChatListUser.
     */
    @SerializedName("array")
    private List<NewsBean> newsBeans;

    public List<NewsBean> getNewsBeans() {
        return newsBeans;
    }
}
