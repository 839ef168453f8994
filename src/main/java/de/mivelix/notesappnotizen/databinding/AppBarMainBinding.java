/*
 * Wraps the app_bar_main layout in typed, non-null references. inflate builds the view tree from
 * R.layout.app_bar_main and passes its root to bind, which finds each required child by id and
 * stops at the first one missing with a NullPointerException naming it. The activitymain child is
 * itself passed through ActivityMainBinding.bind, so this class holds a nested binding rather than
 * a raw view. All fields are final and set once in the private constructor, so instances come only
 * from inflate or bind.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import de.mivelix.notesappnotizen.R;

public final class AppBarMainBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ActivityMainBinding activitymain;

    @NonNull
    public final AppBarLayout appbar;

    /**
     * Same object as the root view: bind casts rootView itself rather than looking up a child, so
     * this field and getRoot return one CoordinatorLayout.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final Toolbar toolbar;

    private AppBarMainBinding(@NonNull CoordinatorLayout rootView, @NonNull ActivityMainBinding activitymain,
            @NonNull AppBarLayout appbar, @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.activitymain = activitymain;
        this.appbar = appbar;
        this.coordinatorLayout = coordinatorLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no container supplies layout params and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Giving the parent while forcing attach to false lets the inflater take layout params
        // from the parent and leaves attaching to the addView below. With attachToParent true,
        // parent must be non-null.
        View root = inflater.inflate(R.layout.app_bar_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppBarMainBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.activitymain;
            View activitymain = ViewBindings.findChildViewById(rootView, id);
            if (activitymain == null) {
                break missingId;
            }
            // The found child is handed to ActivityMainBinding.bind, and only that result is kept.
            ActivityMainBinding binding_activitymain = ActivityMainBinding.bind(activitymain);

            id = R.id.appbar;
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            // The root must itself be a CoordinatorLayout, or this cast throws ClassCastException
            // before the toolbar lookup runs.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new AppBarMainBinding((CoordinatorLayout) rootView, binding_activitymain, appbar,
                    coordinatorLayout, toolbar);
        }
        // id still holds the failed lookup, so the message reads like "Missing required view with
        // ID: de.mivelix.notesappnotizen:id/toolbar".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
