/*
 * Builds one full-screen image page for the intro from the drawable id found in the fragment's
 * arguments.
 */
package volo.tsc.it.volo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One intro slide: the drawable passed in the "image" argument.
 */
public class FragmentSlide extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        // CENTER_CROP fills the whole page and keeps the aspect ratio by cutting off whichever
        // edges overflow.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The arguments must carry an int under "image"; a missing key reads as 0, which leaves
        // the view with no drawable.
        imageView.setImageResource(getArguments().getInt("image"));
        return imageView;
    }
}
