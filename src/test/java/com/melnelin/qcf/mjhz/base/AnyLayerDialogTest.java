package com.melnelin.qcf.mjhz.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.melnelin.qcf.mjhz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import per.goweii.anylayer.AnyLayer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnyLayerDialogTest {

    @Test
    public void layerShowsLayoutAndBoundClickDismissesIt() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        View[] clicked = new View[1];

        AnyLayer layer = AnyLayer.with(activity).contentView(R.layout.dialog_vip_pro)
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.ivDismiss, (anyLayer, v) -> clicked[0] = v);
        assertSame(layer, layer.show());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View dismiss = layer.getView(R.id.ivDismiss);
        assertSame(dismiss, activity.findViewById(R.id.ivDismiss));

        // A touch outside the content leaves a non-cancelable layer up.
        ((View) dismiss.getParent().getParent()).performClick();
        assertTrue(layer.isShow());

        dismiss.performClick();
        assertSame(dismiss, clicked[0]);
        assertFalse(layer.isShow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before, content.getChildCount());
    }
}
