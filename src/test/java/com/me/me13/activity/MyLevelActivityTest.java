package com.me.me13.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.me.me13.AppHarness;
import com.me.me13.R;

import org.junit.Test;

import java.util.List;

import static com.me.me13.activity.NewRankActivityTest.all;
import static com.me.me13.activity.NewRankActivityTest.resOf;
import static com.me.me13.activity.NewRankActivityTest.textAt;
import static org.junit.Assert.assertEquals;

public class MyLevelActivityTest extends AppHarness {

    @Test
    public void heldLevelsLightLockedLevelsDarkWithTheirUnlockLevel() {
        long me = loginNewUser("13800000401", 1);
        store.update(me, "grade", 22); // levels 1..7 held (unlocked at 3, 6, ... 21), 8..10 locked
        MyLevelActivity activity = start(MyLevelActivity.class, new Intent());
        View body = activity.findViewById(R.id.h_body);
        waitFor(() -> all(body, R.id.img_level_icon).size() == 10);

        List<View> icons = all(body, R.id.img_level_icon), names = all(body, R.id.tv_desc_level),
                unlock = all(body, R.id.tv_unlock_level), unlocked = all(body, R.id.ll_unlock);
        int black = activity.getResources().getColor(R.color.black), grey = activity.getResources().getColor(R.color.text_default_l);
        assertEquals(R.drawable.tag_level_7, resOf(icons.get(6)));
        assertEquals(black, ((TextView) names.get(6)).getCurrentTextColor());
        assertEquals(View.VISIBLE, unlocked.get(6).getVisibility());
        assertEquals(View.GONE, unlock.get(6).getVisibility());

        assertEquals(R.drawable.tag_level_dark_8, resOf(icons.get(7)));
        assertEquals(R.drawable.tag_level_dark_9, resOf(icons.get(8)));
        assertEquals(grey, ((TextView) names.get(7)).getCurrentTextColor());
        assertEquals(View.GONE, unlocked.get(7).getVisibility());
        assertEquals(View.VISIBLE, unlock.get(7).getVisibility());
        assertEquals("24", textAt(unlock, 7));
        assertEquals("2", textAt(all(body, R.id.tv_next_level), 7));

        ((View) icons.get(7).getParent()).performClick(); // the row shows the level's name
        waitForToast(textAt(names, 7));
    }
}
