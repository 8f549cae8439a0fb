/*
 * Holds a protected loaded flag that is reset to false each time the fragment's view is destroyed.
 */
package app.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    protected boolean loaded = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
    }

}
