// Small replacement of the unavailable AnyLayer library: the callback types that AnyLayer takes.
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

public final class LayerManager {

    private LayerManager() {
    }

    /** Animations of the layer's content on show and dismiss. */
    public interface IAnim {
        Animator inAnim(View target);

        Animator outAnim(View target);
    }

    /** Fills the content once it is attached. */
    public interface IDataBinder {
        void bind(AnyLayer anyLayer);
    }

    /** A click on a child of the content; the view is the clicked child. */
    public interface OnLayerClickListener {
        void onClick(AnyLayer anyLayer, View v);
    }
}
