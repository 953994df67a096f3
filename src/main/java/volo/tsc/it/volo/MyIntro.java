/*
 * Runs a four-page image introduction. Each drawable id goes to a new FragmentSlide under the
 * "image" argument key, and both the skip and the done button close the activity.
 */
package volo.tsc.it.volo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;

public class MyIntro extends AppIntro {

    @Override
    public void init(Bundle savedInstanceState) {
        int []images = {R.drawable.appintro_1, R.drawable.appintro_2,R.drawable.appintro_3,R.drawable.appintro_4};
        // Slides appear in array order, one for each drawable.
        for (int i : images) {
            Fragment fragment = new FragmentSlide();
            Bundle bundle = new Bundle();
            bundle.putInt("image",i);
            fragment.setArguments(bundle);
            addSlide(fragment);
        }

        setBarColor(Color.TRANSPARENT);
        setSeparatorColor(Color.TRANSPARENT);
        // Skip is hidden, so Done is the normal way out.
        showSkipButton(false);
        showDoneButton(true);
        setSkipText(getString(R.string.salta));
        setDoneText(getString(R.string.fine));

        // Set vibration intensity.
        setVibrateIntensity(30);
    }

    @Override
    public void onSkipPressed() {
        finish();
    }

    @Override
    public void onDonePressed() {
        finish();
    }

    // Paging needs nothing beyond the library's own handling.
    @Override
    public void onNextPressed() {
    }

    /**
     * Changing slides needs no extra work here.
     */
    @Override
    public void onSlideChanged() {
    }
}
