/*
 * Builds one page of the guide. newInstance stores the page position in the fragment's arguments,
 * and onViewCreated reads it back from there to choose the string for the layout's text view.
 */
package belbenor.easytouch.fragnments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import belbenor.easytouch.R;
import belbenor.easytouch.base.BaseFragment;

/**
 * One page of the home screen guide; the position picks its text.
 */
public class GuideFragment extends BaseFragment {

    private static final String ARG_POSITION = "position";

    /**
     * Guide texts in page order, one per position of GuidePagerAdapter.
     */
    private static final int[] GUIDE_TEXTS = {R.string.guide_text_one, R.string.guide_text_two,
            R.string.guide_text_three};

    /**
     * The position goes into the arguments bundle rather than a field, so a fragment the framework
     * rebuilds after recreation shows the same page.
     */
    public static GuideFragment newInstance(int position) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_guide;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without an arguments bundle the page is 0. A position outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException at the lookup below.
        int position = getArguments() != null ? getArguments().getInt(ARG_POSITION, 0) : 0;
        ((TextView) view.findViewById(R.id.tv_guide)).setText(GUIDE_TEXTS[position]);
    }
}
