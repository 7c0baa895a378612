package com.waynell.videolist.visibility.b;

import android.view.View;

// Stand-in for the video list's ListItem (obfuscated visibility.b.a): the list makes an item active
// with a(view, position) and inactive with b(view, position).
public interface a {
    void a(View view, int position);

    void b(View view, int position);
}
