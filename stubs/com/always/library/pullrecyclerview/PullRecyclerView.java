/*
 * Stand-in for com.always.library (the app's base library, served by no registry):
 * PullRecyclerView, a RecyclerView inside a SwipeRefreshLayout, both made in code.
 */
package com.always.library.pullrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PullRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private OnRecyclerRefreshListener listener;

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onPullRefresh();
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setColorSchemeResources(int... colorResIds) {
        swipeRefreshLayout.setColorSchemeResources(colorResIds);
    }

    /** Whether a pull starts a refresh. */
    public void enablePullRefresh(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    public void setOnRecyclerRefreshListener(OnRecyclerRefreshListener listener) {
        this.listener = listener;
    }

    /** A tip at the end of a fully loaded list; the app only turns it off, and this shows none. */
    public void enableLoadDoneTip(boolean enable, int tipResId) {
    }

    /** Shows the refresh indicator and refreshes, as a pull would. */
    public void postRefreshing() {
        post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                if (listener != null) {
                    listener.onPullRefresh();
                }
            }
        });
    }

    public void stopRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    public interface OnRecyclerRefreshListener {
        void onPullRefresh();

        void onLoadMore();
    }
}
