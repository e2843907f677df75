/*
 * Base for presenter-backed fragments: it inflates the subclass layout, then in onViewCreated
 * binds views with Butter Knife, creates the presenter and hands over to finishCreateView.
 * onDestroyView undoes that in turn: it unbinds views, detaches the presenter and drops any
 * EventBus registration made through createEventBus. It also offers helpers for a press-scale
 * animation, sizing a top spacer from notch data cached in preferences, posting MessageEvent
 * objects, and a click throttle shared by all fragments.
 */
package com.melnelin.qcf.mjhz.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SizeUtils;
import com.melnelin.qcf.mjhz.bean.MessageEvent;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.smarx.notchlib.NotchScreenManager;
import com.trello.rxlifecycle.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment<PRESENTER extends BasePresenter> extends RxFragment {

    private Unbinder bind;
    protected PRESENTER mPresenter;
    /**
     * Static, so one 500 ms throttle window is shared by every fragment and every caller of
     * isFastClick.
     */
    private static long lastClickTime;
    private OnEventBusListener onEventBusListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Butterknife
        bind = ButterKnife.bind(this, view);
        // The presenter survives view recreation: it is created only for the first view, while the
        // bindings are renewed for every view.
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        finishCreateView(savedInstanceState);
    }

    public abstract void finishCreateView(Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bind != null) {
            bind.unbind();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected PRESENTER createPresenter() {
        return null;
    }

    /**
     * 获取资源文件id
     */

    protected abstract int getLayoutId();


    /**
     * 设置缩放touch事件,根据实际需求设置scaleX,scaleY属性.
     */
    protected void addScaleTouch(final View scaleView) {
        // Returning false leaves the touch unconsumed, so the view's own click handling still runs
        // after the scale animation starts.
        scaleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(50).start();
                        break;
                    case MotionEvent.ACTION_UP:
                        v.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * "screenTopH" caches the height in pixels, and a value above zero skips the notch query.
     * Otherwise the height is the bottom edge of the first notch rectangle, or 10 dp without a
     * notch. That height is applied in the asynchronous callback and stored for later calls. A
     * stored bottom of 0 leads to a fresh query on the next call.
     */
    protected void setStatusHeight(View view) {
        if (PreferenceUtil.getInt("screenTopH", 0)>0){
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = PreferenceUtil.getInt("screenTopH", 0);
            view.setLayoutParams(params);
        }else {
            NotchScreenManager.getInstance().setDisplayInNotch(requireActivity());
            NotchScreenManager.getInstance().getNotchInfo(requireActivity(), notchScreenInfo -> {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (notchScreenInfo.hasNotch && notchScreenInfo.notchRects.size() > 0) {
                    params.height = notchScreenInfo.notchRects.get(0).bottom;
                    PreferenceUtil.put("screenTopH", params.height);
                } else {
                    PreferenceUtil.put("screenTopH", SizeUtils.dp2px(10));
                    params.height = SizeUtils.dp2px(10);
                }
                view.setLayoutParams(params);
            });
        }
    }

    public void createEventBus(OnEventBusListener OnEventBusListener){
        // A second call while already registered keeps the first listener and ignores the new one.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            this.onEventBusListener = OnEventBusListener;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        onEventBusListener.onMessageEvent(messageEvent);
    }

    public void postEventBus(int message,Object obj){
        EventBus.getDefault().post(new MessageEvent(message,obj));
    }

    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Example: a click at 1000 ms is accepted. A click at 1300 ms returns true and leaves the
        // window unchanged. A click at 1600 ms is 600 ms after 1000 and is accepted. Because of
        // Math.abs, a clock set back by under 500 ms also counts as fast.
        if (Math.abs(time - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public interface OnEventBusListener{
        void onMessageEvent(MessageEvent messageEvent);
    }
}
