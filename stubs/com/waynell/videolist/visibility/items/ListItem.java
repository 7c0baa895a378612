package com.waynell.videolist.visibility.items;

import android.view.View;

// Stand-in for the video list's ListItem: the list makes an item active
// with setActive(view, position) and inactive with deactivate(view, position).
public interface ListItem {
    void setActive(View view, int position);

    void deactivate(View view, int position);
}
