/*
 * Tests PricePickerDialog on a TitleActivity with the prices 10, 20 and 50: builder makes the
 * dialog, the setters set message and buttons, and show followed by an idle main looper makes it
 * the latest dialog. The wheel is turned by real touch events and a draw, while the events list
 * records price changes and button clicks in order, so one string checks the whole sequence.
 */
package com.me.me13.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;

import com.me.me13.AppHarness;
import com.me.me13.R;
import com.me.me13.activity.TitleActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class PricePickerDialogTest extends AppHarness {
    /**
     * Shared by both dialogs of the first test, so its second assert sees the first dialog's
     * events plus no.
     */
    private final List<String> events = new ArrayList<>();

    private PricePickerDialog picker() {
        return new PricePickerDialog(start(TitleActivity.class, new Intent()), new String[]{"10", "20", "50"}).builder();
    }

    /**
     * Idling the main looper runs work posted by show before the dialog is read back.
     */
    private static Dialog show(PricePickerDialog picker) {
        picker.show();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    // a tap on the wheel below its middle turns it one step, settled by the next frame
    private static void tapBelow(Dialog dialog, NumberPicker wheel) {
        long t = SystemClock.uptimeMillis();
        // The touch lands 5 px above the bottom edge, below the middle, where NumberPicker treats
        // a short tap as a step to the next value.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() - 5;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Drawing drives NumberPicker's computeScroll, which moves the scroll on and, once it
        // ends, reports the new value.
        dialog.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void showsThePricesReportsTheChosenOneAndItsButtonsRunAndClose() {
        PricePickerDialog picker = picker().setMsg("price").setPositiveButton("ok", v -> events.add("ok"))
                .setNegativeButton("no", v -> events.add("no"));
        picker.setOnPriceChangedListener(money -> events.add("price " + money));
        Dialog dialog = show(picker);
        NumberPicker wheel = dialog.findViewById(R.id.np_price);
        assertArrayEquals(new String[]{"10", "20", "50"}, wheel.getDisplayedValues());
        assertEquals("price", text(dialog.getWindow().getDecorView(), R.id.txt_msg));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txt_msg).getVisibility());
        tapBelow(dialog, wheel);
        tapBelow(dialog, wheel);
        dialog.findViewById(R.id.btn_pos).performClick();
        // Two taps from 10 go through 20 to 50, each reported once, then ok runs and the dialog
        // closes.
        assertEquals("[price 20, price 50, ok]", events.toString());
        assertFalse(dialog.isShowing());

        // With an empty negative label its handler still runs on click and closes the dialog.
        Dialog other = show(picker().setPositiveButton("ok", v -> events.add("ok")).setNegativeButton("", v -> events.add("no")));
        other.findViewById(R.id.btn_neg).performClick();
        assertEquals("[price 20, price 50, ok, no]", events.toString());
        assertFalse(other.isShowing());
    }

    @Test
    public void withNoButtonSetOneConfirmButtonCloses() {
        Dialog dialog = show(picker());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_neg).getVisibility());
        dialog.findViewById(R.id.btn_pos).performClick();
        assertFalse(dialog.isShowing());
    }
}
