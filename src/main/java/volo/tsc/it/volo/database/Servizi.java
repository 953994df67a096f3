/*
 * Realm model that caches one catalogue service, its code and description, under an integer id.
 */
package volo.tsc.it.volo.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One service of the catalogue, stored by SplashActivity with its list position as id.
 */
public class Servizi extends RealmObject {

    /**
     * Because the list position is the id, ids run 0, 1, 2 and so on in catalogue order, and two
     * loads of the same catalogue produce the same keys.
     */
    @PrimaryKey
    private int id;
    private String codice;
    private String descrizione;

    public void setId(int id) {
        this.id = id;
    }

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
