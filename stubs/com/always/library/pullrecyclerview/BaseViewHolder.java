/*
 * Stand-in for com.always.library (the app's base library, served by no registry):
 * the view holder of BaseRecyclerAdapter.
 */
package com.always.library.pullrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getView() {
        return itemView;
    }

    public void setText(int viewId, String text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
    }
}
