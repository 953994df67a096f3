/*
 * Shows a list of SomministrazioniBean records in a list view, one row per bean, built from the
 * row_somministrazioni layout. The adapter keeps a reference to the caller's list and does not
 * copy it, so later changes to that list appear in the rows. setSomministrazioniBeans swaps the
 * list but does not refresh the view itself; BaseAdapter redraws only after notifyDataSetChanged.
 * Recycled rows keep a MyViewHolder in their tag, so findViewById runs once per inflated row.
 */
package volo.tsc.it.volo.fragment.somministrazioni;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import volo.tsc.it.volo.R;
import volo.tsc.it.volo.http.bean.SomministrazioniBean;

public class SomministrazioniAdapter extends BaseAdapter {

    private Context context;
    private List<SomministrazioniBean> somministrazioniBeans;

    public SomministrazioniAdapter(List<SomministrazioniBean> somministrazioniBeans, Context context) {
        this.somministrazioniBeans = somministrazioniBeans;
        this.context = context;
    }

    public void setSomministrazioniBeans(List<SomministrazioniBean> somministrazioniBeans) {
        this.somministrazioniBeans = somministrazioniBeans;
    }

    @Override
    public int getCount(){
        // The list must be non-null before the adapter is attached, because the view asks for the
        // count first.
        return this.somministrazioniBeans.size();
    }

    @Override
    public Object getItem(int position){
        return this.somministrazioniBeans.get(position);
    }

    @Override
    public long getItemId(int position){
        // The position doubles as the id, so ids are not tied to a record and change when the list
        // is swapped or reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        MyViewHolder mViewHolder;

        // A null view means no recycled row is available: the row is inflated with attachToRoot
        // false because the list view adds it itself.
        if(view==null){
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.row_somministrazioni, parent, false);
            mViewHolder = new MyViewHolder(view);
            view.setTag(mViewHolder);
        } else{
            mViewHolder = (MyViewHolder) view.getTag();
        }

        // The volunteer name goes into the view with id operatore, and the dose view shows the
        // Valore field.
        mViewHolder.volontario.setText(this.somministrazioniBeans.get(position).getVolontario());
        mViewHolder.dose.setText(this.somministrazioniBeans.get(position).getValore());
        mViewHolder.orario.setText(this.somministrazioniBeans.get(position).getDataOra());
        mViewHolder.farmaco.setText(this.somministrazioniBeans.get(position).getFarmaco());

        return view;
    }

    private class MyViewHolder {

        private TextView volontario,orario,farmaco,dose;

        public MyViewHolder(View item) {
            volontario = (TextView) item.findViewById(R.id.operatore);
            orario = (TextView) item.findViewById(R.id.orario);
            farmaco = (TextView) item.findViewById(R.id.farmaco);
            dose = (TextView) item.findViewById(R.id.dose);
        }
    }

}
