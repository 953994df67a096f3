/*
 * Gson wrapper around the service catalogue, with one ServiziDetailsBean per entry.
 */
package volo.tsc.it.volo.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The service catalogue: services arrive under "array"; the list is null when the key is absent.
 */
public class ServiziBean implements Serializable {

    /**
     * Uses the same "array" key as the other list answers.
     */
    @SerializedName("array")
    private List<ServiziDetailsBean> arrayDetailsList;

    public List<ServiziDetailsBean> getArrayDetailsList() {
        return arrayDetailsList;
    }
}
