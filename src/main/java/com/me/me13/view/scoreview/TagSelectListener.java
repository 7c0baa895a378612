package com.me.me13.view.scoreview;

import java.util.List;

// Reports the selected tag positions of a FlowTagLayout after each tap.
public interface TagSelectListener {
    /**
     * selectedList is a copy in the order the tags were chosen. position is the tag that was just
     * toggled.
     */
    void onTagSelect(FlowTagLayout parent, List<Integer> selectedList, int position);
}
