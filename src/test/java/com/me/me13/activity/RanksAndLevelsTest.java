/*
 * Robolectric tests for three list screens. NewRankActivity ranks users by wealth,
 * LoveRankActivity ranks a user's gift senders, and MyLevelActivity lists levels against the
 * user's grade. Each test seeds the store, or sends gifts through the API, then waits for a fixed
 * row count. It collects views by id across all rows, top to bottom, and checks texts, drawable
 * resources and visibility at given row indexes.
 */
package com.me.me13.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.me.me13.AppHarness;
import com.me.me13.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

// NewRankActivity, LoveRankActivity and MyLevelActivity
public class RanksAndLevelsTest extends AppHarness {

    // the views of that id in the rows, top to bottom
    private static List<View> all(View v, int id) {
        // The views are in traversal order, which the tests treat as row order, top to bottom.
        return views(v, x -> x.getId() == id);
    }

    private static String textAt(List<View> views, int i) {
        return ((TextView) views.get(i)).getText().toString();
    }

    private static int resOf(View image) {
        return resId(((ImageView) image).getDrawable());
    }

    @Test
    public void usersRankedByContributionWithTheFirstThreeCrowned() {
        loginNewUser("13800000201", 1);
        long[] ids = new long[4];
        for (int i = 0; i < 4; i++) {
            ids[i] = store.register("1380000021" + i, "123456", "u" + i, 2);
            // Wealth 100, 200, 300 and 400 with grades 1 to 4, so the order is u3, u2, u1, u0. The
            // top row shows 400 and LV4.
            store.update(ids[i], "wealth", 100L * (i + 1));
            store.update(ids[i], "grade", i + 1);
        }
        NewRankActivity activity = start(NewRankActivity.class, new Intent());
        View body = activity.findViewById(R.id.h_body);
        waitFor(() -> all(body, R.id.tv_nick).size() == 4);

        List<View> ranks = all(body, R.id.tv_rank_num), crowns = all(body, R.id.iv_crown), fronts = all(body, R.id.iv_front);
        assertEquals("u3", textAt(all(body, R.id.tv_nick), 0));
        assertEquals("贡献值：400", textAt(all(body, R.id.tv_contribute), 0));
        assertEquals("LV4", textAt(all(body, R.id.text_level), 0));
        assertEquals("3", textAt(ranks, 2));
        assertEquals(R.drawable.icon_crown_1, resOf(crowns.get(0)));
        assertEquals(R.drawable.icon_front_3, resOf(fronts.get(2)));
        assertEquals("4", textAt(ranks, 3));
        // Only the first three rows carry a crown and a front image. The fourth shows just its
        // number.
        assertEquals(View.GONE, crowns.get(3).getVisibility());
        assertEquals(View.GONE, fronts.get(3).getVisibility());

        all(body, R.id.iv_head).get(1).performClick();
        // The second row is u2, so its avatar opens the profile of ids[2].
        assertEquals(ids[2], nextStarted(activity).getLongExtra(PersonInfoActivity.PERSON_USERID_KEY, 0));
    }

    // another account sends count gifts (giftId 6 costs 1000, giftId 1 costs 10) through the API
    private void gift(long from, long to, int giftId, int count) throws Exception {
        // 100000 gold covers the largest purchase below, 25 gifts at 1000 (25000).
        store.update(from, "gold", 100000L);
        api(from, "/gift/send", null, "toUserId", "" + to, "giftId", "" + giftId, "count", "" + count);
    }

    @Test
    public void guardiansOfTheUserByGoldWithRanksTwoAndThreeStyled() throws Exception {
        loginNewUser("13800000301", 2);
        long target = store.register("13800000302", "123456", "star", 2);
        // Each pair is a gift id and a count. The totals are 25000, 5000, 100 and 10 gold, giving
        // the order g0 to g3. The 5000 for g1 is read from row 1.
        int[][] gifts = {{6, 25}, {6, 5}, {1, 10}, {1, 1}};
        for (int i = 0; i < 4; i++) gift(store.register("1380000031" + i, "123456", "g" + i, 1), target, gifts[i][0], gifts[i][1]);
        TitleActivity host = start(TitleActivity.class, new Intent());
        LoveRankActivity.start(host, target);
        View body = start(LoveRankActivity.class, nextStarted(host)).findViewById(R.id.h_body);
        waitFor(() -> all(body, R.id.tv_nick).size() == 4);

        List<View> gold = all(body, R.id.text_contribute), ranks = all(body, R.id.tv_rank_no), fronts = all(body, R.id.image_user_front);
        assertEquals("g0", textAt(all(body, R.id.tv_nick), 0));
        assertEquals("2", textAt(gold, 0));
        assertEquals("5000", textAt(gold, 1));
        // Ranks two and three are shown by image instead of a number, so their rank text is empty.
        assertEquals("", textAt(ranks, 1));
        assertEquals(R.drawable.icon_love_rank_front_no_2, resOf(fronts.get(1)));
        assertEquals(R.drawable.icon_love_rank_front_no_3, resOf(fronts.get(2)));
        assertEquals("4", textAt(ranks, 3));
        assertEquals(View.GONE, fronts.get(3).getVisibility());
    }

    @Test
    public void heldLevelsLightLockedLevelsDarkWithTheirUnlockLevel() {
        store.update(loginNewUser("13800000401", 1), "grade", 22); // levels 1..7 held (unlocked at 3, 6, ... 21)
        MyLevelActivity activity = start(MyLevelActivity.class, new Intent());
        View body = activity.findViewById(R.id.h_body);
        waitFor(() -> all(body, R.id.img_level_icon).size() == 10);

        List<View> icons = all(body, R.id.img_level_icon), names = all(body, R.id.tv_desc_level), unlock = all(body, R.id.tv_unlock_level);
        assertEquals(R.drawable.tag_level_7, resOf(icons.get(6)));
        assertEquals(activity.getResources().getColor(R.color.black), ((TextView) names.get(6)).getCurrentTextColor());
        assertEquals(R.drawable.tag_level_dark_8, resOf(icons.get(7)));
        assertEquals(R.drawable.tag_level_dark_9, resOf(icons.get(8)));
        assertEquals(activity.getResources().getColor(R.color.text_default_l), ((TextView) names.get(7)).getCurrentTextColor());
        // Level 8 unlocks at grade 24, three grades per level, which the user's grade of 22 has
        // not reached.
        assertEquals("24", textAt(unlock, 7));

        ((View) icons.get(7).getParent()).performClick(); // the row shows the level's name
        // Tapping the row of level 8 shows that level's name as a toast.
        waitForToast(textAt(names, 7));
    }
}
