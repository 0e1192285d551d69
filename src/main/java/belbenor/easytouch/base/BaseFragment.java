package belbenor.easytouch.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base Fragment to implement basic functionality of Fragment.
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching to the fragment; the container only
        // supplies layout params for the inflated root view.
        return inflater.inflate(getLayoutID(), container, false);
    }

    /**
     * layout id to be inflated as the fragment's view
     *
     * @return id for layout
     */
    public abstract int getLayoutID();

}
