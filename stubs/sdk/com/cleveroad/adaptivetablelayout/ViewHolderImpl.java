// Stand-in for AdaptiveTableLayout's com.cleveroad.adaptivetablelayout.ViewHolderImpl (not served here):
// holds one cell's view.
package com.cleveroad.adaptivetablelayout;

import android.view.View;

public class ViewHolderImpl {
    private final View mItemView;

    public ViewHolderImpl(View itemView) {
        mItemView = itemView;
    }

    public View getItemView() {
        return mItemView;
    }
}
