/*
 * Shows a list of detection records passed in the arguments and opens a chart for one detection
 * type. onCreateView reads the list under Costant.RILEVAZIONI, and onViewCreated attaches a
 * RilevazioniAdapter to it. The floating button builds a dialog of the distinct types found in
 * that list. Choosing a type filters the records of that type and starts
 * ChartsAndroid_rilevazioni_activity with them and the type name.
 */
package volo.tsc.it.volo.fragment.rilevazioni;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melnykov.fab.FloatingActionButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import volo.tsc.it.volo.ChartsAndroid_rilevazioni_activity;
import volo.tsc.it.volo.R;
import volo.tsc.it.volo.http.bean.RivelazioniBean;
import volo.tsc.it.volo.utils.Costant;

public class RilevazioniList_Fragment extends Fragment {

	private FloatingActionButton fab;
	private List<RivelazioniBean> rivelazioniBeans;
	private ListView listView;
	private RilevazioniAdapter rilevazioniAdapter;
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_rilevazionilist, container, false);
		
		fab = (FloatingActionButton)view.findViewById(R.id.fab);
		listView = (ListView)view.findViewById(R.id.list_rilevazioni);
		Bundle bundle = this.getArguments();
		// This is an unchecked cast, so the arguments must hold a List of RivelazioniBean under
		// Costant.RILEVAZIONI. The same list object backs the adapter and the type filter below.
		this.rivelazioniBeans = (List<RivelazioniBean>) bundle.getSerializable(Costant.RILEVAZIONI);

		return view;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		rilevazioniAdapter = new RilevazioniAdapter(rivelazioniBeans, getActivity());
		listView.setDividerHeight(1);
		listView.setAdapter(rilevazioniAdapter);
		
		
		fab.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<String> listType = new ArrayList<String>();
				// arrayType is captured by the selection callback, so it must stay assigned only
				// once.
				String[] arrayType ;
				int y;
				// Distinct types are kept in the order they first appear. For example, the types
				// A, B, A, C give A, B, C. Each contains check scans the list built so far.
				for(y=0;y<rivelazioniBeans.size();y++)
					if(!listType.contains(rivelazioniBeans.get(y).getTiporilevazione()))
						listType.add(rivelazioniBeans.get(y).getTiporilevazione());
				
				arrayType = new String[listType.size()];
				for(y=0;y<listType.size();y++)
					arrayType[y] = listType.get(y);
					// The dialog's items follow arrayType's order, so the which index passed to
					// onSelection is a valid index into arrayType.
					MaterialDialog rilevazioneDialog = new MaterialDialog.Builder(getActivity())
					.title(getString(R.string.rilevazioni))
					.items(arrayType)
			        .itemsCallback(new MaterialDialog.ListCallback() {
			            @Override
			            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
			            	List<RivelazioniBean> rivelazioniBeansTipo ;
			            	int c;
			            	rivelazioniBeansTipo = new ArrayList<RivelazioniBean>();
			            	// Records are kept when their type equals the chosen one, in their
			            	// original order. In the A, B, A, C example, choosing A keeps the
			            	// first and third records.
			            	for(c=0;c<rivelazioniBeans.size();c++){
			            		if(rivelazioniBeans.get(c).getTiporilevazione().equals(arrayType[which]))
			            				rivelazioniBeansTipo.add(rivelazioniBeans.get(c));
			            	}
			            	Log.d("Rilevazioni_Fragment", "start intent size:"+rivelazioniBeansTipo.size());
			            	Intent intent = new Intent(getActivity(), ChartsAndroid_rilevazioni_activity.class);
			            	// ArrayList is Serializable, so the filtered list can travel as a
			            	// single extra under Costant.RILEVAZIONI. The chosen type name goes
			            	// with it under the "TIPO" key.
			            	intent.putExtra(Costant.RILEVAZIONI, (Serializable)rivelazioniBeansTipo);
			            	intent.putExtra("TIPO", arrayType[which]);
			            	startActivity(intent);
			            }
			        }).build();
			        
				rilevazioneDialog.show();
			}
		});
	}
	
	

}
