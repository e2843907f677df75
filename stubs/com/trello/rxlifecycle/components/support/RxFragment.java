// Plain stand-in for RxLifecycle's fragment base, on AndroidX (the served 1.x one extends the old support library).
package com.trello.rxlifecycle.components.support;

import androidx.fragment.app.Fragment;

public class RxFragment extends Fragment {
}
