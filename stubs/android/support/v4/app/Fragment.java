package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/*
 * Stand-in for the support Fragment, on the platform android.app.Fragment. The app calls these
 * members by their obfuscated names, which mean:
 *   c()  getContext (the host activity)      d()  getActivity, as a FragmentActivity
 *   e()  getResources                        f()  getChildFragmentManager
 *   a(Intent) startActivity                  a(Intent,int) startActivityForResult
 *   a(int,int,Intent) onActivityResult       c(boolean) setUserVisibleHint
 *   l() onResume   m() onPause   p() onDestroyView   q() onDestroy   s() onDetach
 *   a(LayoutInflater,ViewGroup,Bundle) onCreateView
 *   field s: the child FragmentManager (BaseFragment clears it on detach).
 * The platform calls onCreateView; right after the view is made, a(...) runs too and its
 * super call returns that view, so overrides of either name run. c(boolean) is called by
 * FragmentPagerAdapter when a page becomes the current one or stops being it.
 */
public class Fragment extends android.app.Fragment {
    private FragmentManager s;
    private View createdView;

    public Context c() {
        return getActivity();
    }

    public FragmentActivity d() {
        return (FragmentActivity) getActivity();
    }

    public Resources e() {
        return getResources();
    }

    public FragmentManager f() {
        if (s == null) {
            s = new FragmentManager(getChildFragmentManager());
        }
        return s;
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    public void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createdView != null ? createdView : onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createdView = view;
        try {
            a(LayoutInflater.from(view.getContext()), (ViewGroup) view.getParent(), savedInstanceState);
        } finally {
            createdView = null;
        }
    }

    public void c(boolean isVisibleToUser) {
    }

    @Override
    public void onResume() {
        super.onResume();
        l();
    }

    public void l() {
    }

    @Override
    public void onPause() {
        super.onPause();
        m();
    }

    public void m() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        p();
    }

    public void p() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        q();
    }

    public void q() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        s();
    }

    public void s() {
    }
}
