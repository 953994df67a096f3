/*
 * Holds one measurement record read from JSON by Gson, with every value kept as the raw string the
 * server sent, including the date and time. Nothing is parsed or checked here.
 */
package volo.tsc.it.volo.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RivelazioniBean implements Serializable {

    /**
     * The JSON key is "TipoRivelazione", while the field and its getter and setter use the
     * spelling tiporilevazione; renaming the field is safe only if the annotation stays the same.
     */
    @SerializedName("TipoRivelazione")
    private String tiporilevazione;
    @SerializedName("Volontario")
    private String volontario;
    @SerializedName("DataOra")
    private String dataOra;
    @SerializedName("Valore")
    private String valore;
    /**
     * Second value for record types that carry two readings; null when the JSON has no Valore2
     * key.
     */
    @SerializedName("Valore2")
    private String valore2;
    @SerializedName("Note")
    private String note;

    public String getTiporilevazione() {
        return tiporilevazione;
    }

    public void setTiporilevazione(String tiporilevazione) {
        this.tiporilevazione = tiporilevazione;
    }

    public String getVolontario() {
        return volontario;
    }

    public void setVolontario(String volontario) {
        this.volontario = volontario;
    }

    public String getDataOra() {
        return dataOra;
    }

    public void setDataOra(String dataOra) {
        this.dataOra = dataOra;
    }

    public String getValore() {
        return valore;
    }

    public void setValore(String valore) {
        this.valore = valore;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getValore2() {
        return valore2;
    }

    public void setValore2(String valore2) {
        this.valore2 = valore2;
    }
}
