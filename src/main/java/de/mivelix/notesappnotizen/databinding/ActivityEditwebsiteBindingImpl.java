/*
 * Supplies the concrete binding for activity_editwebsite. A static table assigns each tagged view
 * id a slot. The public constructor has the library walk the root view's tree once to fill a
 * 17-slot array, and the private constructor casts those slots into the fields of the abstract
 * parent. The layout has no bound variables or expressions, so rebinding only clears the dirty
 * flag that invalidateAll sets.
 */
package de.mivelix.notesappnotizen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.mivelix.notesappnotizen.R;

public class ActivityEditwebsiteBindingImpl extends ActivityEditwebsiteBinding  {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is left for the root, so the
        // ids use slots 1 through 16.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbarlayout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.item_category, 3);
        sViewsWithIds.put(R.id.age_weight_layout, 4);
        sViewsWithIds.put(R.id.websitetitle, 5);
        sViewsWithIds.put(R.id.websitelink, 6);
        sViewsWithIds.put(R.id.height_sex_layout, 7);
        sViewsWithIds.put(R.id.heighttext, 8);
        sViewsWithIds.put(R.id.websitedescription, 9);
        sViewsWithIds.put(R.id.metric, 10);
        sViewsWithIds.put(R.id.image_layout, 11);
        sViewsWithIds.put(R.id.websiteimage, 12);
        sViewsWithIds.put(R.id.makescreenshot, 13);
        sViewsWithIds.put(R.id.thewebview, 14);
        sViewsWithIds.put(R.id.buttons_layout, 15);
        sViewsWithIds.put(R.id.save_btn, 16);
    }

    public ActivityEditwebsiteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the root plus the 16 mapped ids; mapBindings stores each view it finds with a
        // mapped id at that id's slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityEditwebsiteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast in the order the parent constructor expects. For example, bindings[4] is
        // the view with R.id.age_weight_layout and is passed as ageWeightLayout. The 0 says no
        // observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.Spinner) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (android.widget.LinearLayout) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[16]
            , (android.webkit.WebView) bindings[14]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.EditText) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[5]
            );
        // Clears the binding tag that the processed layout puts on the root view.
        this.activityWebsite.setTag(null);

        // Stores this binding on the root view, where DataBindingUtil.getBinding can find it
        // later.
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag used; setting it means a full rebind is pending.
                mDirtyFlags = 0x1L;
        }
        // Posts a pending rebind instead of binding immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has not run since the last invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, clearing the flags is the whole rebind; the lock
            // pairs with the ones in invalidateAll and hasPendingBindings.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
