/*
 * Gives typed access to the three ImageButtons of the brush_size layout, whose root must be a
 * LinearLayout. inflate creates the tree and hands it to bind, which looks up large, medium and
 * small in that order. bind throws a NullPointerException naming the first id it cannot find.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.mivelix.notesappnotizen.R;

public final class BrushSizeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton large;

    @NonNull
    public final ImageButton medium;

    @NonNull
    public final ImageButton small;

    private BrushSizeBinding(@NonNull LinearLayout rootView, @NonNull ImageButton large,
            @NonNull ImageButton medium, @NonNull ImageButton small) {
        this.rootView = rootView;
        this.large = large;
        this.medium = medium;
        this.small = small;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BrushSizeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BrushSizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent with attach false applies the parent's layout params. The root
        // is added by hand only when attachToParent is true, and that case needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.brush_size, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BrushSizeBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.large;
            // findChildViewById searches below rootView and returns null when nothing has the id.
            // The assignment casts the result to ImageButton, so a view of another class with this
            // id throws ClassCastException.
            ImageButton large = ViewBindings.findChildViewById(rootView, id);
            if (large == null) {
                break missingId;
            }

            id = R.id.medium;
            ImageButton medium = ViewBindings.findChildViewById(rootView, id);
            if (medium == null) {
                break missingId;
            }

            id = R.id.small;
            ImageButton small = ViewBindings.findChildViewById(rootView, id);
            if (small == null) {
                break missingId;
            }

            // Reached only after all three lookups succeed. The cast requires the layout root to
            // be a LinearLayout.
            return new BrushSizeBinding((LinearLayout) rootView, large, medium, small);
        }
        // If both medium and small are absent, only medium is reported, because the lookups stop
        // at the first null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
