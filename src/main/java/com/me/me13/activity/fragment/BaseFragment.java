/*
 * Base fragment that inflates a layout id handed over by the subclass constructor, binds its
 * annotated views with ButterKnife, then runs the subclass hooks. onCreateView calls initViews
 * before initData, so initData can rely on views already set up. setUserVisibleHint sends each
 * visibility change to onFragmentVisible or onFragmentHidden.
 */
package com.me.me13.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.lang.reflect.Field;

/**
 * fragment 基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Layout resource id fixed at construction; each subclass passes its own layout through the
     * constructor.
     */
    private int layoutId;
    protected View rootView;


    public BaseFragment(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // Inflated with no parent, so the root's layout params from the container are ignored.
         rootView = View.inflate(getActivity(), layoutId, null);
        // Binding has to come before initViews, because subclasses read their @Bind fields there
        // and those stay null until bound.
        ButterKnife.bind(this, rootView);
        initViews();//初始化view
        initData();//初始化数据
        return rootView;
    }

    protected abstract void initViews();//初始化view

    protected abstract void initData();//初始化数据

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //进行显示
            onFragmentVisible();
        } else {
            //进行隐藏
            onFragmentHidden();
        }
    }

    /**
     * 切换到前台时
     * 可为普通fragment切换到前台
     */
    protected abstract void onFragmentVisible();

    /**
     * 切换到后台时
     * 可为普通fragment切换到后台
     */
    protected abstract void onFragmentHidden();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //通过反射将Fragment中名为s的字段置空
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Errors from the reflective lookup or write are only printed, so detaching goes on
            // even if the field is absent.
            Field e = Fragment.class.getDeclaredField("s");
            e.setAccessible(true);
            e.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
