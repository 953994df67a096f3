/*
 * Shows the appointments in a two-tab ViewPager whose pages and titles come from TabAdapter, fed
 * with the list unpacked from the arguments. The TabLayout mirrors the pager.
 */
package volo.tsc.it.volo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import volo.tsc.it.volo.R;
import volo.tsc.it.volo.fragment.pager.TabAdapter;
import volo.tsc.it.volo.http.bean.AppuntamentiList;
import volo.tsc.it.volo.utils.Costant;

/**
 * Appointments in two tabs, daily and special, from the AppuntamentiList in the arguments.
 */
public class List_Fragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        // The list must be stored under Costant.APPUNTAMENTI as a Serializable. Arguments survive
        // recreation, so the same list is rebuilt after a rotation.
        AppuntamentiList appuntamentiList = (AppuntamentiList) getArguments().getSerializable(Costant.APPUNTAMENTI);
        // getChildFragmentManager nests the tab fragments in this fragment, so they are restored
        // and removed together with it.
        viewPager.setAdapter(new TabAdapter(getChildFragmentManager(), appuntamentiList));
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
