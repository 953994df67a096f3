/*
 * Gson-mapped response wrapping SomministrazioniBean records under the JSON key "array", plus an
 * errorCode; its list is what SomministrazioniAdapter displays.
 */
package volo.tsc.it.volo.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SomministrazioniListBean implements Serializable {

    @SerializedName("errorCode")
    private int errorCode;

    /**
     * Null when "array" is missing from the response.
     */
    @SerializedName("array")
    private List<SomministrazioniBean> somministrazioniBeans;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public List<SomministrazioniBean> getSomministrazioniBeans() {
        return somministrazioniBeans;
    }

    public void setSomministrazioniBeans(List<SomministrazioniBean> somministrazioniBeans) {
        this.somministrazioniBeans = somministrazioniBeans;
    }
}
