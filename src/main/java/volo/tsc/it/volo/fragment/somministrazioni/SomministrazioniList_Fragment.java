/*
 * Displays administrations in a ListView, unpacking the list from the arguments and handing it to
 * SomministrazioniAdapter in one pass inside onCreateView.
 */
package volo.tsc.it.volo.fragment.somministrazioni;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import volo.tsc.it.volo.R;
import volo.tsc.it.volo.http.bean.SomministrazioniBean;
import volo.tsc.it.volo.utils.Costant;

/**
 * Lists the administrations handed over under Costant.SOMMINISTRAZIONI.
 */
public class SomministrazioniList_Fragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_somministrazionilist, container, false);
        ListView listView = (ListView) view.findViewById(R.id.list_somministrazioni);
        // The argument under Costant.SOMMINISTRAZIONI must be a Serializable List of
        // SomministrazioniBean, and the cast is unchecked. Being an argument, it is still there
        // after recreation.
        List<SomministrazioniBean> somministrazioniBeans = (List<SomministrazioniBean>) getArguments().getSerializable(Costant.SOMMINISTRAZIONI);
        // getActivity supplies the adapter's context; it is not null while the fragment's view is
        // being created.
        listView.setAdapter(new SomministrazioniAdapter(somministrazioniBeans, getActivity()));
        return view;
    }
}
