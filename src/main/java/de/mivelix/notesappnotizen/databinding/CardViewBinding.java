/*
 * Gives typed access to the card_view layout: a LinearLayout root holding a CardView, three
 * TextViews and an ImageView. inflate builds the tree and passes the root to bind, which resolves
 * card_view, file_date_added_text, file_length_text, file_name_text and imageView in that order.
 * bind throws a NullPointerException naming the first id without a matching view. The private
 * constructor runs only after every lookup has succeeded, so each public field is non-null.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.mivelix.notesappnotizen.R;

public final class CardViewBinding implements ViewBinding {
    /**
     * Outer LinearLayout returned by getRoot. Unlike cardView, it is not found by id but taken
     * directly from the argument to bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final TextView fileDateAddedText;

    @NonNull
    public final TextView fileLengthText;

    @NonNull
    public final TextView fileNameText;

    @NonNull
    public final ImageView imageView;

    private CardViewBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
            @NonNull TextView fileDateAddedText, @NonNull TextView fileLengthText,
            @NonNull TextView fileNameText, @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.fileDateAddedText = fileDateAddedText;
        this.fileLengthText = fileLengthText;
        this.fileNameText = fileNameText;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies the root's layout params, while attaching is left to the addView
        // below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.card_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.card_view;
            // The assignment casts the found view to CardView. A view with this id of another
            // class throws ClassCastException rather than taking the missing-id path.
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.file_date_added_text;
            TextView fileDateAddedText = ViewBindings.findChildViewById(rootView, id);
            if (fileDateAddedText == null) {
                break missingId;
            }

            id = R.id.file_length_text;
            TextView fileLengthText = ViewBindings.findChildViewById(rootView, id);
            if (fileLengthText == null) {
                break missingId;
            }

            id = R.id.file_name_text;
            TextView fileNameText = ViewBindings.findChildViewById(rootView, id);
            if (fileNameText == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed. The cast means the layout root must be a
            // LinearLayout.
            return new CardViewBinding((LinearLayout) rootView, cardView, fileDateAddedText,
                    fileLengthText, fileNameText, imageView);
        }
        // id names the first absent view, giving for example "Missing required view with ID:
        // de.mivelix.notesappnotizen:id/imageView".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
