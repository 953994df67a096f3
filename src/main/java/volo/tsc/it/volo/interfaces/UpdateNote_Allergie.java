/*
 * Callback that passes updated note and allergie strings to its listener.
 */
package volo.tsc.it.volo.interfaces;

public interface UpdateNote_Allergie {

    void onUpdate(String note, String allergie);
}
