/*
 * Adapts a list of catalogue services to ListView rows that show only the description; positions
 * double as item ids.
 */
package volo.tsc.it.volo.fragment.richiediservizio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import volo.tsc.it.volo.R;
import volo.tsc.it.volo.http.bean.ServiziDetailsBean;

/**
 * One row per service, showing its description.
 */
public class Servizi_Adapter extends BaseAdapter {

    private List<ServiziDetailsBean> serviziList;
    private Context context;

    public Servizi_Adapter(List<ServiziDetailsBean> serviziList, Context context) {
        this.serviziList = serviziList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must not be null. A ServiziBean without the "array" key yields null, which
        // would throw here.
        return serviziList.size();
    }

    @Override
    public Object getItem(int position) {
        return serviziList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, and only the description text is reset, which is
        // all a row shows.
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_servizi, parent, false);
        ((TextView) convertView.findViewById(R.id.descrizione)).setText(serviziList.get(position).getDescrizione());
        return convertView;
    }
}
