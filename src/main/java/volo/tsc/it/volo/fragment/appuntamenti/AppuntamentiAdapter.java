/*
 * Feeds a ListView with appointment rows, each showing service, volunteer and time from the
 * backing list. The image shows when the annullato value is zero, and the cancelled label shows
 * instead when it is not. Rows are inflated once and then reused through a holder kept in the
 * view's tag. The list can be swapped through the setter, but the view only redraws after
 * notifyDataSetChanged is called.
 */
package volo.tsc.it.volo.fragment.appuntamenti;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import volo.tsc.it.volo.R;
import volo.tsc.it.volo.http.bean.AppuntamentiBean;

public class AppuntamentiAdapter extends BaseAdapter {

    private List<AppuntamentiBean> appuntamentiBeanList;
    private Context context;

    public AppuntamentiAdapter(List<AppuntamentiBean> appuntamentiBeanList, Context context) {
        this.appuntamentiBeanList = appuntamentiBeanList;
        this.context = context;
    }

    /**
     * Replaces the list reference without notifying; the list fragment calls notifyDataSetChanged
     * right after this on each refresh.
     */
    public void setAppuntamentiBeanList(List<AppuntamentiBean> appuntamentiBeanList) {
        this.appuntamentiBeanList = appuntamentiBeanList;
    }

    @Override
    public int getCount() {
        return appuntamentiBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return appuntamentiBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id refers to whatever item sits at that index after
        // a list swap.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyViewHolder holder = null;

        // A null convertView means no recycled row is free, so a new row is inflated and its
        // holder stored in the tag. Otherwise the stored holder is reused, which avoids repeated
        // findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_appuntamenti, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // Both visibilities are set in each branch because a recycled row keeps whatever state the
        // previous item left on it.
        if (appuntamentiBeanList.get(position).getAnnullato() == 0) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.annullato.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.annullato.setVisibility(View.VISIBLE);
        }

        holder.servizio.setText(appuntamentiBeanList.get(position).getServizio());
        holder.volontario.setText(appuntamentiBeanList.get(position).getVolontario());
        holder.orario.setText(appuntamentiBeanList.get(position).getOrario());
        return convertView;
    }

    /**
     * Holds a row's child views, looked up once when the row is inflated.
     */
    private class MyViewHolder {
        private TextView volontario;
        private TextView orario;
        private TextView servizio;
        private TextView annullato;

        private ImageView imageView;

        public MyViewHolder(View item) {

            volontario = (TextView) item.findViewById(R.id.volontario);
            orario = (TextView) item.findViewById(R.id.orario);
            servizio = (TextView) item.findViewById(R.id.servizio);

            annullato = (TextView) item.findViewById(R.id.annullato);

            imageView = (ImageView) item.findViewById(R.id.image);
        }
    }
}
