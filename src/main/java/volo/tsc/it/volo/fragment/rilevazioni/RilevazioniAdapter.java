/*
 * Lists detection records, one row per RivelazioniBean. Each row is inflated from row_rilevazioni,
 * and a MyViewHolder is stored as the row's tag so a recycled row skips the findViewById lookups.
 * getView fills five text fields from the bean at that position. The adapter holds a reference to
 * the caller's list, so getCount and getItem reflect that list as it is at the time of each call.
 */
package volo.tsc.it.volo.fragment.rilevazioni;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import volo.tsc.it.volo.R;
import volo.tsc.it.volo.http.bean.RivelazioniBean;

public class RilevazioniAdapter extends BaseAdapter{

	private List<RivelazioniBean> rivelazioniBeans;
	private Context context;
	
	
	public RilevazioniAdapter(List<RivelazioniBean> rivelazioniBeans, Context context) {
		super();
		this.rivelazioniBeans = rivelazioniBeans;
		this.context = context;
	}
	
	
	/**
	 * Only swaps the list reference. It does not notify the ListView, so the rows already on
	 * screen stay as they are until the adapter is refreshed.
	 */
	public void setRivelazioniBeans(List<RivelazioniBean> rivelazioniBeans) {
		this.rivelazioniBeans = rivelazioniBeans;
	}


	@Override
	public int getCount() {
		return rivelazioniBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return rivelazioniBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are only stable while the list stays in the same
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			MyViewHolder holder;
			// A row is inflated only when the ListView has none to recycle. A recycled row carries
			// the holder set as its tag here, so the cast in the else branch relies on every row
			// coming from this branch.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rilevazioni, parent, false);
				holder = new MyViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (MyViewHolder) convertView.getTag();
			}
					
			holder.volontario.setText(rivelazioniBeans.get(position).getVolontario());
			
			holder.tipo.setText(rivelazioniBeans.get(position).getTiporilevazione());
			
			holder.orario.setText(rivelazioniBeans.get(position).getDataOra());
			
			holder.valore.setText(rivelazioniBeans.get(position).getValore2());
			
			holder.valore2.setText(rivelazioniBeans.get(position).getValore());
			
		return convertView;
	}
	
	private class MyViewHolder{
		
		private TextView volontario,orario,tipo,valore,valore2;

		public MyViewHolder(View item) {
			volontario = (TextView)item.findViewById(R.id.operatore);
			orario = (TextView)item.findViewById(R.id.orario);
			tipo = (TextView)item.findViewById(R.id.tipo_rilevazione);
			valore = (TextView)item.findViewById(R.id.valore);
			valore2 = (TextView)item.findViewById(R.id.valore2);
		}
	}

}
