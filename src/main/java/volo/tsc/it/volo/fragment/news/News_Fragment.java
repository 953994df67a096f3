/*
 * Shows the details of one news item. onCreateView inflates the layout, binds the image and three
 * text views, and reads the NewsBean from the fragment arguments under Costant.NEWS. onViewCreated
 * then fills those views, loading the photo through Glide with a placeholder and a center crop.
 * The arguments must hold a NewsBean before the view is created, because both callbacks use it
 * directly.
 */
package volo.tsc.it.volo.fragment.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import volo.tsc.it.volo.R;
import volo.tsc.it.volo.http.bean.NewsBean;
import volo.tsc.it.volo.utils.Costant;

public class News_Fragment extends Fragment {

    private NewsBean newsBean;

    private ImageView imageView;
    private TextView txt_title;
    private TextView txt_descrizione;
    private TextView txt_valid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newsdetils, container, false);

        imageView = (ImageView)view.findViewById(R.id.image);
        txt_title = (TextView)view.findViewById(R.id.title);
        txt_descrizione = (TextView)view.findViewById(R.id.descrizione);
        txt_valid = (TextView)view.findViewById(R.id.valid);

        Bundle bundle = this.getArguments();
        // Kept in a field because onViewCreated runs after this method returns and reads the same
        // bean to fill the views.
        newsBean = (NewsBean)bundle.getSerializable(Costant.NEWS);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Load Image
        Glide.with(getActivity())
                .load(newsBean.getUrlPhoto())
                .placeholder(R.drawable.placeholder)
                .centerCrop()
                .into(imageView);

        // The title, description and validity texts go straight from the bean's getters into the
        // views, with no formatting.
        txt_title.setText(newsBean.getTitolo());
        txt_descrizione.setText(newsBean.getDescrizione());
        txt_valid.setText(newsBean.getValidTo());

    }
}
