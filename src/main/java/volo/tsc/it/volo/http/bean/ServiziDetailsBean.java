/*
 * Gson model for one catalogue service, also shown in Servizi_Adapter's rows; its setters allow
 * building one by hand.
 */
package volo.tsc.it.volo.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One service; the code is what request-service sends as ServizioID.
 */
public class ServiziDetailsBean implements Serializable {

    /**
     * Kept exactly as received, with no trimming or number conversion.
     */
    @SerializedName("Codice")
    private String codice;
    @SerializedName("Descrizione")
    private String descrizione;

    public String getCodice() {
        return codice;
    }

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }
}
