/*
 * Base fragment that inflates the subclass layout, binds views with ButterKnife once the view
 * exists, and releases that binding when the view is destroyed. A single listener registered
 * through is_hidden is told about each show or hide change as a visibility flag.
 */
package com.raldator.en.bafenyilib.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BFYBaseFragment extends Fragment {

    private FragmentHiddenListener hiddenListener;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getBaseLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here rather than in onCreateView, so initBaseView already sees the bound
        // fields.
        unbinder = ButterKnife.bind(this, view);
        initBaseView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Unbinding clears the bound view fields so the fragment no longer holds the destroyed
            // view; nulling the reference makes a repeated call do nothing.
            unbinder.unbind();
            unbinder = null;
        }
    }

    public interface FragmentHiddenListener {
        void onResult(boolean visible);
    }

    public void is_hidden(FragmentHiddenListener hiddenListener) {
        // A later call replaces the earlier listener, and passing null stops the callbacks.
        this.hiddenListener = hiddenListener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hiddenListener != null) {
            // The listener gets the negated flag, so a call with hidden=true gives
            // onResult(false).
            hiddenListener.onResult(!hidden);
        }
    }

    /**
     * BaseFragment 中返回需要绑定的布局文件
     * @return 布局文件
     */
    protected abstract int getBaseLayoutId();

    /**
     * 初始化数据
     * @param savedInstanceState onCreate 中的参数
     */
    protected abstract void initBaseView(Bundle savedInstanceState);
}
