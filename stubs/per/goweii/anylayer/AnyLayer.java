// Small replacement of the unavailable AnyLayer library: a dialog layer laid over the activity's content.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Builder and handle of one layer: every builder call returns this instance. show() inflates the
 * content into a full-screen frame added to the activity's content view; dismiss() animates the
 * content out and removes the frame.
 */
public class AnyLayer {

    /**
     * With no content animation set, the content fades in when first drawn and fades out on
     * dismiss, and the frame leaves its parent only when that out-animation ends.
     */
    private final Activity activity;
    private int contentLayout;
    private int backgroundColor = Color.TRANSPARENT;
    private int gravity = Gravity.CENTER;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private long animDuration = -1;
    private LayerManager.IAnim contentAnim;
    private LayerManager.IDataBinder dataBinder;
    /** Click listener of each child id; a later one for the same id replaces the earlier. */
    private final Map<Integer, LayerManager.OnLayerClickListener> clicks = new HashMap<>();

    private FrameLayout layerView;
    private View content;
    private ViewTreeObserver.OnPreDrawListener startInAnim;
    private Animator inAnimator;
    private boolean showing;

    private AnyLayer(Activity activity) {
        this.activity = activity;
    }

    /** Every caller passes an Activity. */
    public static AnyLayer with(Context context) {
        return new AnyLayer((Activity) context);
    }

    public AnyLayer contentView(int layoutId) {
        contentLayout = layoutId;
        return this;
    }

    public AnyLayer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public AnyLayer defaultContentAnimDuration(long duration) {
        animDuration = duration;
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim anim) {
        contentAnim = anim;
        return this;
    }

    public AnyLayer bindData(LayerManager.IDataBinder binder) {
        dataBinder = binder;
        return this;
    }

    public AnyLayer onClick(int viewId, LayerManager.OnLayerClickListener listener) {
        clicks.put(viewId, listener);
        return this;
    }

    /** Calls the listener, if any, then dismisses. */
    public AnyLayer onClickToDismiss(int viewId, LayerManager.OnLayerClickListener listener) {
        return onClick(viewId, (layer, v) -> {
            if (listener != null) {
                listener.onClick(layer, v);
            }
            dismiss();
        });
    }

    public AnyLayer onClickToDismiss(int viewId) {
        return onClickToDismiss(viewId, null);
    }

    public boolean isShow() {
        return showing;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        return content == null ? null : (V) content.findViewById(viewId);
    }

    public AnyLayer show() {
        if (showing) {
            return this;
        }
        showing = true;
        ViewGroup parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        layerView = new FrameLayout(activity);
        layerView.setBackgroundColor(backgroundColor);
        // The frame takes every touch, so nothing under the layer is reached while it shows.
        layerView.setClickable(true);
        layerView.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
        layerView.setFocusableInTouchMode(true);
        layerView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnClickKeyBack) {
                dismiss();
            }
            return true;
        });
        content = LayoutInflater.from(activity).inflate(contentLayout, layerView, false);
        // A touch on the content itself is not a touch outside.
        content.setClickable(true);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = gravity;
        layerView.addView(content);
        parent.addView(layerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layerView.requestFocus();
        for (Map.Entry<Integer, LayerManager.OnLayerClickListener> click : clicks.entrySet()) {
            View child = content.findViewById(click.getKey());
            if (child != null) {
                child.setOnClickListener(v -> {
                    if (showing) {
                        click.getValue().onClick(this, v);
                    }
                });
            }
        }
        if (dataBinder != null) {
            dataBinder.bind(this);
        }
        // The in-animation starts once the content is measured, so size-based animations work.
        View shown = content;
        startInAnim = () -> {
            shown.getViewTreeObserver().removeOnPreDrawListener(startInAnim);
            startInAnim = null;
            inAnimator = createAnim(shown, true);
            inAnimator.start();
            return true;
        };
        shown.getViewTreeObserver().addOnPreDrawListener(startInAnim);
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (startInAnim != null) {
            content.getViewTreeObserver().removeOnPreDrawListener(startInAnim);
            startInAnim = null;
        }
        if (inAnimator != null) {
            inAnimator.cancel();
            inAnimator = null;
        }
        FrameLayout layer = layerView;
        layer.setOnKeyListener(null);
        Animator out = createAnim(content, false);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup parent = (ViewGroup) layer.getParent();
                if (parent != null) {
                    parent.removeView(layer);
                }
            }
        });
        out.start();
    }

    private Animator createAnim(View target, boolean in) {
        Animator anim;
        if (contentAnim != null) {
            anim = in ? contentAnim.inAnim(target) : contentAnim.outAnim(target);
        } else {
            anim = in ? AnimHelper.createAlphaInAnim(target) : AnimHelper.createAlphaOutAnim(target);
        }
        if (animDuration >= 0) {
            anim.setDuration(animDuration);
        }
        return anim;
    }
}
