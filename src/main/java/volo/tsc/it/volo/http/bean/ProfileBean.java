/*
 * Gson model for the profile answer: a top-level error code next to a nested Profile object with
 * the user's personal data. A reader has to check errorCode and test getProfile for null before
 * using any field, because an error answer may carry only the code. Both classes are Serializable,
 * so the record can be handed to a screen in a Bundle.
 */
package volo.tsc.it.volo.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's profile record under "Profile"; errorCode is 0 when omitted, and the record is null
 * when "Profile" is absent (as in an error answer).
 */
public class ProfileBean implements Serializable {

    /**
     * Gson leaves this at 0 when the key is missing, so 0 can't tell a success from an omitted
     * code.
     */
    @SerializedName("errorCode")
    private int errorCode;

    @SerializedName("Profile")
    private Profile profile;

    public int getErrorCode() {
        return errorCode;
    }

    public Profile getProfile() {
        return profile;
    }

    /**
     * The profile fields, each kept as the string sent.
     */
    public static class Profile implements Serializable {

        @SerializedName("Name")
        private String name;
        /**
         * Dates such as DataIscrizione and DataNascita stay as sent; nothing here parses or checks
         * their format.
         */
        @SerializedName("DataIscrizione")
        private String dataIscrizione;
        @SerializedName("AslName")
        private String aslName;
        @SerializedName("LuogoNascita")
        private String luogoNascita;
        @SerializedName("DataNascita")
        private String dataNascita;
        @SerializedName("Nazionalita")
        private String nazionalita;
        @SerializedName("Indirizzo")
        private String indirizzo;
        /**
         * CodiceFiscale, Cap and the phone numbers are strings, so leading zeros and any
         * formatting are kept.
         */
        @SerializedName("CodiceFiscale")
        private String codiceFiscale;
        @SerializedName("Cap")
        private String cap;
        @SerializedName("Provincia")
        private String provincia;
        @SerializedName("Citta")
        private String citta;
        @SerializedName("Telefono")
        private String telefono;
        @SerializedName("Telefono2")
        private String telefono2;
        /**
         * Allergie and Note are free text and, like every other field here, are null when the
         * server leaves them out.
         */
        @SerializedName("Allergie")
        private String allergie;
        @SerializedName("Note")
        private String note;
        /**
         * This is the profile's own mail field, separate from the email User keeps from the login
         * answer.
         */
        @SerializedName("Mail")
        private String mail;

        public String getName() {
            return name;
        }

        public String getDataIscrizione() {
            return dataIscrizione;
        }

        public String getAslName() {
            return aslName;
        }

        public String getLuogoNascita() {
            return luogoNascita;
        }

        public String getDataNascita() {
            return dataNascita;
        }

        public String getNazionalita() {
            return nazionalita;
        }

        public String getIndirizzo() {
            return indirizzo;
        }

        public String getCodiceFiscale() {
            return codiceFiscale;
        }

        public String getCap() {
            return cap;
        }

        public String getProvincia() {
            return provincia;
        }

        public String getCitta() {
            return citta;
        }

        public String getTelefono() {
            return telefono;
        }

        public String getTelefono2() {
            return telefono2;
        }

        public String getAllergie() {
            return allergie;
        }

        public String getNote() {
            return note;
        }

        public String getMail() {
            return mail;
        }
    }
}
