/*
 * Gson model for one news item, passed whole in a Bundle from the list to News_Fragment.
 */
package volo.tsc.it.volo.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One news item as sent; UrlPhoto may be absent, which leaves it null.
 */
public class NewsBean implements Serializable {

    @SerializedName("Titolo")
    private String titolo;
    @SerializedName("Descrizione")
    private String descrizione;
    /**
     * Kept as the raw string; this class doesn't parse the date.
     */
    @SerializedName("ValidTo")
    private String validTo;
    @SerializedName("UrlPhoto")
    private String urlPhoto;

    public String getTitolo() {
        return titolo;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public String getValidTo() {
        return validTo;
    }

    public String getUrlPhoto() {
        return urlPhoto;
    }
}
