/*
 * Holds the two views of the main activity layout and hands the root to the view-binding contract.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of R.layout.activity_main, whose root carries the id main_layout.
 */
public final class ActivityMainBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * When built from that layout this is the same view as rootView, since the root carries
     * main_layout; the constructor does not check this.
     */
    public final ConstraintLayout mainLayout;

    public ActivityMainBinding(ConstraintLayout rootView, ConstraintLayout mainLayout) {
        this.rootView = rootView;
        this.mainLayout = mainLayout;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
