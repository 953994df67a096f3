/*
 * Supplies the two appointment tabs of a ViewPager. Each page is a new AppuntamentiList_Fragment
 * whose arguments carry one of the two lists from the AppuntamentiList given to the constructor,
 * plus a type tag. FragmentStatePagerAdapter calls getItem only when it must build a page, so
 * every page reads from that same list object.
 */
package volo.tsc.it.volo.fragment.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.io.Serializable;

import volo.tsc.it.volo.fragment.appuntamenti.AppuntamentiList_Fragment;
import volo.tsc.it.volo.http.bean.AppuntamentiList;
import volo.tsc.it.volo.utils.Costant;

/**
 * TabAdapter Fragment per lista Appuntamenti
 */

public class TabAdapter extends FragmentStatePagerAdapter {


    private AppuntamentiList appuntamentiList;


    public TabAdapter(FragmentManager fm, AppuntamentiList mlist) {
        super(fm);
        this.appuntamentiList = mlist;
    }

    @Override
    public Fragment getItem(int position) {

        Bundle bundle = new Bundle();
        Fragment fragment = new AppuntamentiList_Fragment();

        // Position 0 gets the daily list tagged GIORNALIERI, and position 1 gets the special list
        // tagged SPECIALI. Any other position would leave the bundle empty, but getCount returning
        // 2 keeps positions at 0 or 1.
        switch (position) {
            case 0:
                // putSerializable needs a Serializable, so the returned list is cast, and the cast
                // fails at runtime if its concrete type is not Serializable.
                bundle.putSerializable(Costant.APPUNTAMENTI, (Serializable) appuntamentiList.getAppuntamentiListGiornalieri());
                bundle.putString(Costant.TYPE, Costant.GIORNALIERI);
                break;
            case 1:
                bundle.putSerializable(Costant.APPUNTAMENTI, (Serializable) appuntamentiList.getAppuntamentiListSpeciali());
                bundle.putString(Costant.TYPE, Costant.SPECIALI);
                break;
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // This count must match the cases handled in getItem and getPageTitle.
        return 2;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Attività Pianificate";
            case 1:
                return "Richieste Speciali";
            default:
                // This falls back to the PagerAdapter default, which is null.
                return super.getPageTitle(position);
        }
    }
}
