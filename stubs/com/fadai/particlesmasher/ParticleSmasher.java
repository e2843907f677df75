// Plain stand-in for the unavailable ParticleSmasher effect library: the view vanishes without particles.
package com.fadai.particlesmasher;

import android.app.Activity;
import android.view.View;

public class ParticleSmasher {

    public ParticleSmasher(Activity activity) {
    }

    public Smash with(View view) {
        return new Smash(view);
    }

    /** Brings back a smashed view: undoes what start() did. */
    public void reShowView(View view) {
        view.setAlpha(1f);
        view.setVisibility(View.VISIBLE);
    }

    public static class Smash {
        private final View view;

        Smash(View view) {
            this.view = view;
        }

        public Smash setStyle(int style) {
            return this;
        }

        public Smash setHorizontalMultiple(float multiple) {
            return this;
        }

        public Smash setVerticalMultiple(float multiple) {
            return this;
        }

        public void start() {
            view.setAlpha(0f);
            view.setVisibility(View.INVISIBLE);
        }
    }
}
