package android.support.v4.app;

/*
 * Stand-in for the support Fragment: the platform android.app.Fragment, whose lifecycle and
 * members (getActivity, getContext, getChildFragmentManager, onResume, ...) the app uses.
 */
public class Fragment extends android.app.Fragment {
}
