/*
 * Callback that passes updated telefono, cellulare and email strings to its listener.
 */
package volo.tsc.it.volo.interfaces;

public interface UpdateContatti {

    void onUpdate(String telefono, String cellulare, String email);
}
