/*
 * Shows news titles in a list and, on a tap, pushes News_Fragment for that item into the
 * activity's content_frame. onCreateView takes the list from the arguments, onViewCreated turns it
 * into titles, and the tapped position indexes the same list, so rows and items share one order.
 */
package volo.tsc.it.volo.fragment.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.fingerlinks.mobile.android.navigator.Navigator;

import volo.tsc.it.volo.R;
import volo.tsc.it.volo.http.bean.NewsBean;
import volo.tsc.it.volo.utils.Costant;

/**
 * Lists the news titles handed over under Costant.NEWS. A tap opens that item in News_Fragment.
 */
public class NewsListFragment extends Fragment {

    private ListView listView;
    private List<NewsBean> newsBeans;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newslist, container, false);
        listView = (ListView) view.findViewById(R.id.list_news);
        // The argument must be a Serializable List of NewsBean; the cast is unchecked.
        newsBeans = (List<NewsBean>) getArguments().getSerializable(Costant.NEWS);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<String> titles = new ArrayList<>();
        for (NewsBean newsBean : newsBeans)
            titles.add(newsBean.getTitolo());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.row_news, R.id.title, titles));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // News_Fragment receives a single NewsBean under the same Costant.NEWS key that
                // carried the whole list here.
                bundle.putSerializable(Costant.NEWS, newsBeans.get(position));
                // The item is added with add, not replace, and put on the back stack, so this list
                // stays underneath and Back returns to it. MainActivity finishes only when the
                // home is the last entry left.
                Navigator.with(getActivity())
                        .build()
                        .goTo(Fragment.instantiate(getActivity(), News_Fragment.class.getName(), bundle), R.id.content_frame)
                        .addToBackStack().animation().add().commit();
            }
        });
    }
}
