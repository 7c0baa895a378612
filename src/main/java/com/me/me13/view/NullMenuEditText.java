/*
 * Suppresses the text selection and insertion menus by installing one callback whose create step
 * returns false, which tells the framework not to start the action mode at all.
 */
package com.me.me13.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

// EditText without the copy/paste action menu.
public class NullMenuEditText extends EditText {
    public NullMenuEditText(Context context) {
        // Chains to the two-argument constructor, so both construction paths install the callback.
        this(context, null);
    }

    public NullMenuEditText(Context context, AttributeSet attrs) {
        // Passes editTextStyle explicitly as the default style attribute, as EditText's own
        // two-argument constructor does, so styling matches a plain EditText.
        super(context, attrs, android.R.attr.editTextStyle);
        ActionMode.Callback none = new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        };
        setCustomSelectionActionModeCallback(none);
        // The insertion callback covers the paste menu shown at the cursor, which the selection
        // callback alone does not reach.
        setCustomInsertionActionModeCallback(none);
    }
}
