/*
 * Gson-mapped response wrapping a list of RivelazioniBean under the JSON key "array", together
 * with an errorCode.
 */
package volo.tsc.it.volo.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RivelazioniListBean implements Serializable {

    @SerializedName("errorCode")
    private int errorCode;

    /**
     * Null when the "array" key is absent, and empty when the server sends an empty array.
     */
    @SerializedName("array")
    private List<RivelazioniBean> rivelazioniBeans;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public List<RivelazioniBean> getRivelazioniBeans() {
        return rivelazioniBeans;
    }

    public void setRivelazioniBeans(List<RivelazioniBean> rivelazioniBeans) {
        this.rivelazioniBeans = rivelazioniBeans;
    }
}
