/*
 * Gson model for one appointment as the server sends it, with each JSON key bound to a field
 * through SerializedName. Because it is Serializable, it can travel inside Bundles between
 * screens.
 */
package volo.tsc.it.volo.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One appointment. Tipo is "Giornalieri" or "Speciali" and picks the cancel call; Annullato is 0
 * while active and 1 once cancelled. Email, Telefono2, Note and UrlImage may be absent (null).
 */
public class AppuntamentiBean implements Serializable {

    /**
     * Gson leaves int fields at 0 when their key is missing, so an id or Annullato of 0 can also
     * mean the key was absent.
     */
    @SerializedName("AppuntamentoID")
    private int appuntamentiId;
    @SerializedName("Servizio")
    private String servizio;
    @SerializedName("Volontario")
    private String volontario;
    @SerializedName("Orario")
    private String orario;
    @SerializedName("Email")
    private String email;
    @SerializedName("Telefono2")
    private String telefono2;
    @SerializedName("Note")
    private String note;
    @SerializedName("UrlImage")
    private String urlImage;
    @SerializedName("Tipo")
    private String tipo;
    /**
     * In the tests, a row with 1 here shows the annullato view, and tapping it brings up an alert
     * instead of the details.
     */
    @SerializedName("Annullato")
    private int annullato;

    public int getAppuntamentiId() {
        return appuntamentiId;
    }

    public String getServizio() {
        return servizio;
    }

    public String getVolontario() {
        return volontario;
    }

    public String getOrario() {
        return orario;
    }

    public String getEmail() {
        return email;
    }

    public String getTelefono2() {
        return telefono2;
    }

    public String getNote() {
        return note;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public String getTipo() {
        return tipo;
    }

    public int getAnnullato() {
        return annullato;
    }
}
