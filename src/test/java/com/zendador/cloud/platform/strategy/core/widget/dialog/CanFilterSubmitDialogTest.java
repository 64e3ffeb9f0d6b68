/*
 * Drives two dialog widgets inside a Robolectric activity. One is the CAN filter dialog's
 * sectioned id field, whose text is regrouped into space-separated pairs as it changes. The other
 * is a FakeDialog whose button labels are given as resource ids, here checked with zero.
 */
package com.zendador.cloud.platform.strategy.core.widget.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.widget.text.SectionInputEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The CAN filter's id is typed in sections of two; a backspace right after a separator deletes the character before it. */
@RunWith(RobolectricTestRunner.class)
public class CanFilterSubmitDialogTest {

    @Test
    public void backspaceAfterASeparatorDeletesTheCharacterBeforeIt() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CanFilterSubmitDialog dialog = CanFilterSubmitDialog.newBuilder(activity).build();
        dialog.show();
        SectionInputEditText id = dialog.findViewById(R.id.can_id_editView);
        id.setText("18FEEE00");
        // Eight characters typed in one go come back as four pairs joined by single spaces.
        assertEquals("18 FE EE 00", id.getText().toString());

        // Position 3 sits just after the first space ("18 |FE"), so the backspace skips the
        // separator and removes the '8'. The seven characters "1FEEE00" are then regrouped from
        // the start as "1F EE E0 0", which leaves one character in the last section.
        id.setSelection(3);
        id.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));

        assertEquals("1F EE E0 0", id.getText().toString());
    }

    /** A fake dialog given no button texts (resource id 0) hides both buttons. */
    @Test
    public void fakeDialogWithoutButtonTextsHidesTheButtons() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Both setters return the dialog, so the chain ends on the same object that findViewById
        // is then called on.
        FakeDialog dialog = new FakeDialog(activity).setPositiveText(0).setNegativeText(0);
        assertEquals(View.GONE, dialog.findViewById(R.id.bt_confirm).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.bt_cancel).getVisibility());
    }
}
