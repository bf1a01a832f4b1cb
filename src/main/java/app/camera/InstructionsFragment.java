/*
 * Shows a walkthrough: a pager of four page fragments with a row of dots that tracks the current
 * page. onCreateView inflates the layout, slides it in from the right, fills the pager, wires the
 * dots and applies the font. The injected dotsController and fontApplier must already be set by
 * then, and the attach and create callbacks do that.
 */
package app.camera;

import app.gateway.Analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.fentaria.norgrenexpress.FindITApplication;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.ui.activities.BaseActivity;

import app.ui.BaseScreenFragment;
import app.ui.FragmentListPagerAdapter;
import contracts.DotsController;
import app.interfaces.FontApplier;

import java.util.Arrays;

public class InstructionsFragment extends BaseScreenFragment {

    DotsController dotsController;

    FontApplier fontApplier;

    @Override
    public String getLayoutName() {
        return "instructions";
    }

    private ViewPager pager;
    private FragmentListPagerAdapter pagerAdapter;

    /**
     * Gives the controller the page count so it draws one dot per page. It also registers the
     * controller as the pager's change listener so the dots follow swipes. The adapter must be
     * filled first, and the root view must be a FrameLayout or the cast throws.
     */
    private void setupDots(View v) {

        LinearLayout dotLayout = v.findViewById(R.id.viewPagerCountDots);

        int dotCount = pagerAdapter.getCount();

        dotsController.setupDots(
                dotCount,
                getActivity(),
                dotLayout,
                (FrameLayout) v
        );

        pager.addOnPageChangeListener(dotsController);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Analytics.logScreenView("Instructions", getActivity());

        View v = inflater.inflate(R.layout.fragment_instructions, container, false);

        // Each frame changes only the left padding and keeps the other three. The padding falls
        // from 2000 at the start to 0 at the end; halfway through (interpolatedTime 0.5) it is
        // 2000 - 1000 = 1000 pixels, so the content moves in from the right over the 500 ms set
        // below.
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                int currentRight = v.getPaddingRight();
                int currentTop = v.getPaddingTop();
                int currentBottom = v.getPaddingBottom();

                int newLeft = 2000 - (int)(2000 * interpolatedTime);
                v.setPadding(newLeft, currentTop, currentRight, currentBottom);
            }
        };
        animation.setDuration(500);
        v.startAnimation(animation);

        pager = v.findViewById(R.id.pager);
        pagerAdapter = new FragmentListPagerAdapter(getActivity().getFragmentManager());
        // The order of this list is the page order, and its size is the dot count.
        pagerAdapter.addFragments(Arrays.asList(
                WelcomeFragment.newInstance(),
                FindProductFragment.newInstance(),
                FindDistributorFragment.newInstance(),
                GoFragment.newInstance()
        ));

        pager.setAdapter(pagerAdapter);
        setupDots(v);

        fontApplier.applyFont(v, "");

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((BaseActivity) activity).getAppInstance().component.inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((BaseActivity) context).getAppInstance().component.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((FindITApplication)getActivity().getApplication()).getComponent().inject(this);
    }
}
