/*
 * Serves as both the panel controller and the grid's adapter. show inflates the panel into the
 * given overlay and fills in the title and gold balance. It then sets itself as the grid's adapter
 * and fires a list request; when that succeeds, the gift list is replaced and the first cell is
 * checked. The send button reads the grid's checked position and posts a send request. On success
 * the new gold balance is stored and the panel is removed; on failure either the recharge dialog
 * opens in a ChatActivity or the message is shown as a toast. setUser must be called before show.
 */
package com.me.me13.view.gift.panel;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.me.me13.R;
import com.me.me13.UserSession;
import com.me.me13.activity.ChatActivity;
import com.me.me13.model.GiftModel;
import com.me.me13.model.UserModel;
import com.me.me13.net.BaseTask;
import com.me.me13.net.ViewResult;
import com.me.me13.util.JsonUtil;
import com.me.me13.util.ScreenUtil;
import com.me.me13.util.glide.GlideImageUtil;

import java.util.ArrayList;
import java.util.List;

// Bottom panel in an overlay listing the gifts; "send" posts the chosen one to the user. The gift
// itself comes back as a GIFT message through the IM. Reply code 2 means not enough gold.
public class GiftPanel extends BaseAdapter {
    private final Activity activity;
    private UserModel user;
    /**
     * Starts empty, so the adapter reports zero cells until the list request returns; it is
     * replaced as a whole, never edited in place.
     */
    private List<GiftModel> gifts = new ArrayList<>();
    /**
     * The inflated panel; removing it from the overlay is how the panel closes.
     */
    private View view;
    private GridView grid;

    public GiftPanel(Activity activity) {
        this.activity = activity;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public void show(final FrameLayout overlay) {
        // Inflated with the overlay as parent but not attached, so the overlay's layout params
        // apply; addView attaches it later.
        view = LayoutInflater.from(activity).inflate(R.layout.f_gift_panel, overlay, false);
        // A tap on the panel background closes it; the grid and the send button handle their own
        // taps.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                overlay.removeView(view);
            }
        });
        ((TextView) view.findViewById(R.id.f_gift_title)).setText(activity.getString(R.string.f_gift_to, user.getNick()));
        ((TextView) view.findViewById(R.id.f_gift_gold)).setText(String.valueOf(UserSession.leftGold));
        grid = (GridView) view.findViewById(R.id.f_gift_grid);
        grid.setAdapter(this);
        view.findViewById(R.id.f_gift_send).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Returns INVALID_POSITION when nothing is checked or when the grid is not in
                // single choice mode.
                int pos = grid.getCheckedItemPosition();
                // The size check keeps get from throwing if the checked position lies past the end
                // of the current list.
                if (pos != AdapterView.INVALID_POSITION && pos < gifts.size()) {
                    send(overlay, gifts.get(pos));
                }
            }
        });
        overlay.addView(view);
        // The list request starts after the panel is already showing, so the grid stays empty
        // until the reply arrives.
        GiftSendTask task = new GiftSendTask(activity);
        task.setTaskListener(new Listener() {
            @Override
            public void doSuccess(Object result, String message) {
                Object data = ((ViewResult) result).getData();
                // The reply data is turned back into JSON text and parsed into GiftModel objects;
                // a null data field gives an empty list.
                gifts = data == null ? new ArrayList<GiftModel>() : JsonUtil.Json2List(data.toString(), GiftModel.class);
                notifyDataSetChanged();
                if (!gifts.isEmpty()) {
                    // Checking position 0 gives send a default choice; with an empty list nothing
                    // is checked and the send button does nothing.
                    grid.setItemChecked(0, true);
                }
            }
        });
        task.list();
    }

    /**
     * Each send uses a new task object with its own listener.
     */
    private void send(final FrameLayout overlay, GiftModel gift) {
        GiftSendTask task = new GiftSendTask(activity);
        task.setTaskListener(new Listener() {
            @Override
            public void doSuccess(Object result, String message) {
                Object data = ((ViewResult) result).getData();
                // The balance only changes when the reply data is a JSON object carrying leftGold;
                // otherwise UserSession.leftGold keeps its old value.
                if (data instanceof JSONObject && ((JSONObject) data).containsKey("leftGold")) {
                    UserSession.leftGold = ((JSONObject) data).getLongValue("leftGold");
                }
                // On success the panel closes without any message.
                overlay.removeView(view);
            }

            @Override
            public void doFial(ViewResult r, String message) {
                // Outside a ChatActivity, code 2 is handled like any other failure, with the
                // default toast.
                if (r.getCode() == 2 && activity instanceof ChatActivity) {
                    overlay.removeView(view);
                    ((ChatActivity) activity).showRechargeDialog();
                } else {
                    super.doFial(r, message);
                }
            }
        });
        // Sends a count of one; GiftSendTask adds the session user as the sender.
        task.send(gift.getGiftId(), user.getUserId());
    }

    /**
     * Shared base for both requests: doFial shows the message as a toast and doAfter does nothing,
     * so each use only has to supply doSuccess.
     */
    private abstract class Listener implements BaseTask.TaskListener {
        public void doFial(ViewResult r, String message) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }

        public void doAfter() {
        }
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not gift ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a new cell on each call: a vertical column, 100 dp tall, holding a 48 dp icon,
        // the gift name and the price.
        LinearLayout cell = new LinearLayout(activity);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(activity, 100)));
        GiftModel gift = gifts.get(position);
        ImageView image = new ImageView(activity);
        int size = ScreenUtil.dip2px(activity, 48);
        cell.addView(image, new LinearLayout.LayoutParams(size, size));
        // No transformation is applied; a missing or empty image URL shows photo_default.
        GlideImageUtil.setPhotoFast(activity, null, gift.getImgUrl(), image, R.drawable.photo_default);
        TextView name = new TextView(activity);
        name.setText(gift.getName());
        name.setTextColor(0xFF333333);
        cell.addView(name);
        TextView price = new TextView(activity);
        price.setText(String.valueOf(gift.getPrice()));
        price.setTextColor(0xFF999999);
        cell.addView(price);
        return cell;
    }
}
