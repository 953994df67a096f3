/*
 * Shows the services stored in the default Realm as a list and opens the request screen for the
 * one tapped. onCreateView reads every Servizi row, copies its codice and descrizione into
 * ServiziDetailsBean objects in serviziList, then closes the Realm. onViewCreated, which runs
 * after onCreateView, builds the adapter on that same list. The click handler looks up the bean by
 * its position in serviziList and passes it to Servizio_Send in the fragment arguments.
 */
package volo.tsc.it.volo.fragment.richiediservizio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.fingerlinks.mobile.android.navigator.Navigator;

import volo.tsc.it.volo.R;
import volo.tsc.it.volo.database.Servizi;
import volo.tsc.it.volo.http.bean.ServiziDetailsBean;
import volo.tsc.it.volo.utils.Costant;

public class Servizio_Fragment extends Fragment{

	private Servizi_Adapter servizi_adapter;
	private ListView listView;
	private List<ServiziDetailsBean> serviziList;
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_richiediservizio, container, false); 
		
		listView = (ListView)view.findViewById(R.id.list_servizi);
		
		Realm realm = Realm.getDefaultInstance();

		// Realm-managed objects can't be read once their Realm is closed, so each row's two fields
		// are copied into plain beans before realm.close() below; the adapter and the click
		// handler use only those copies.
		List<Servizi> serviziRealmResults = realm.where(Servizi.class).findAll();
		serviziList = new ArrayList<>();

		for (Servizi serviziRealmResult : serviziRealmResults) {
			ServiziDetailsBean serviziDetailsBean = new ServiziDetailsBean();
			serviziDetailsBean.setCodice(serviziRealmResult.getCodice());
			serviziDetailsBean.setDescrizione(serviziRealmResult.getDescrizione());
			serviziList.add(serviziDetailsBean);
		}

		realm.close();
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		servizi_adapter = new Servizi_Adapter(serviziList, getActivity());
		listView.setDividerHeight(0);
		listView.setAdapter(servizi_adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The bean is put in the Bundle under Costant.SERVIZI, the key Servizio_Send reads
				// its arguments from. The tapped position is used directly as an index into
				// serviziList, the list the adapter shows.
				bundle.putSerializable(Costant.SERVIZI, serviziList.get(position));
				// A new Servizio_Send is built with those arguments, placed in content_frame and
				// added to the back stack, so pressing back returns to this list.
				Navigator.with(getActivity()).build()
					.goTo(Fragment.instantiate(getActivity(), Servizio_Send.class.getName(),bundle), R.id.content_frame)
					.addToBackStack()
					.animation()
					.add()
					.commit();
			}
		});
	}
	
}
