/*
 * One administration record read from JSON by Gson, with each field kept as the raw string the
 * server sent. SomministrazioniAdapter shows every field except Note.
 */
package volo.tsc.it.volo.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SomministrazioniBean implements Serializable {
    @SerializedName("Volontario")
    private String volontario;
    @SerializedName("DataOra")
    private String dataOra;
    @SerializedName("Valore")
    private String valore;
    @SerializedName("Note")
    private String note;
    /**
     * Package-private, unlike the other fields, but Gson still maps it through the annotation.
     */
    @SerializedName("Farmaco")
    String farmaco;

    public String getFarmaco() {
        return farmaco;
    }

    public void setFarmaco(String farmaco) {
        this.farmaco = farmaco;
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
}
