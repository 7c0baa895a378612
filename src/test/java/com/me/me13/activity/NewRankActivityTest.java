package com.me.me13.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.me.me13.AppHarness;
import com.me.me13.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NewRankActivityTest extends AppHarness {

    static List<View> all(View v, int id) {
        List<View> out = new ArrayList<>();
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }

    static String textAt(List<View> views, int i) {
        return ((TextView) views.get(i)).getText().toString();
    }

    static int resOf(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void usersRankedByContributionWithTheFirstThreeCrowned() {
        loginNewUser("13800000201", 1);
        long[] ids = new long[4];
        for (int i = 0; i < 4; i++) {
            ids[i] = store.register("1380000021" + i, "123456", "u" + i, 2);
            store.update(ids[i], "wealth", 100L * (i + 1));
            store.update(ids[i], "grade", i + 1);
        }
        NewRankActivity activity = start(NewRankActivity.class, new Intent());
        View body = activity.findViewById(R.id.h_body);
        waitFor(() -> all(body, R.id.tv_nick).size() == 4);

        List<View> nicks = all(body, R.id.tv_nick), ranks = all(body, R.id.tv_rank_num), crowns = all(body, R.id.iv_crown),
                fronts = all(body, R.id.iv_front), values = all(body, R.id.tv_contribute), levels = all(body, R.id.text_level);
        assertEquals("u3", textAt(nicks, 0));
        assertEquals("u0", textAt(nicks, 3));
        assertEquals("贡献值：400", textAt(values, 0));
        assertEquals("LV4", textAt(levels, 0));
        int[] crownIcons = {R.drawable.icon_crown_1, R.drawable.icon_crown_2, R.drawable.icon_crown_3};
        int[] frontIcons = {R.drawable.icon_front_1, R.drawable.icon_front_2, R.drawable.icon_front_3};
        for (int i = 0; i < 3; i++) {
            assertEquals("" + (i + 1), textAt(ranks, i));
            assertEquals(View.VISIBLE, crowns.get(i).getVisibility());
            assertEquals(crownIcons[i], resOf(crowns.get(i)));
            assertEquals(frontIcons[i], resOf(fronts.get(i)));
        }
        assertEquals(activity.getResources().getColor(R.color.gold), ((TextView) ranks.get(0)).getCurrentTextColor());
        assertEquals("4", textAt(ranks, 3));
        assertEquals(View.GONE, crowns.get(3).getVisibility());
        assertEquals(View.GONE, fronts.get(3).getVisibility());

        all(body, R.id.iv_head).get(1).performClick();
        Intent next = nextStarted(activity);
        assertEquals(PersonInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ids[2], next.getLongExtra(PersonInfoActivity.PERSON_USERID_KEY, 0));
    }
}
