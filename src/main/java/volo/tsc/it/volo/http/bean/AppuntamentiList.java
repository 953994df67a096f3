/*
 * Gson-mapped server response carrying two lists of AppuntamentiBean, one under the JSON key
 * "speciali" and one under "giornalieri", plus an errorCode. Any list whose key is missing from
 * the JSON stays null, so callers need a null check before iterating.
 */
package volo.tsc.it.volo.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AppuntamentiList implements Serializable {

    @SerializedName("speciali")
    private List<AppuntamentiBean> appuntamentiListSpeciali;

    @SerializedName("giornalieri")
    private List<AppuntamentiBean> appuntamentiListGiornalieri;

    /**
     * Stays 0 when the response has no errorCode key, since Gson leaves an absent int field at its
     * default.
     */
    @SerializedName("errorCode")
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public List<AppuntamentiBean> getAppuntamentiListGiornalieri() {
        return appuntamentiListGiornalieri;
    }

    public void setAppuntamentiListGiornalieri(List<AppuntamentiBean> appuntamentiListGiornalieri) {
        this.appuntamentiListGiornalieri = appuntamentiListGiornalieri;
    }

    public List<AppuntamentiBean> getAppuntamentiListSpeciali() {
        return appuntamentiListSpeciali;
    }

    public void setAppuntamentiListSpeciali(List<AppuntamentiBean> appuntamentiListSpeciali) {
        this.appuntamentiListSpeciali = appuntamentiListSpeciali;
    }
}
