/*
 * A RecyclerView that refreshes its whole adapter when the user's schedule changes. Two sources
 * feed this: broadcast messages under "MY_SCHEDULE_ITEM" and MyScheduleUpdateEvent posts on the
 * greenrobot EventBus. Both are registered on attach and unregistered on detach, so updates arrive
 * only while the view is in a window. Each route ends in onMessage, which calls
 * notifyDataSetChanged.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.sydato.android.app.activity.guide.details.session.MyScheduleUpdateEvent;
import com.sydato.sync.messaging.BroadcastMessageManager;
import com.sydato.sync.messaging.MessageListener;

public class FeedSessionRecyclerView extends RecyclerView implements MessageListener {
  /**
   * Kept here, and set in setAdapter, so onMessage can refresh it without a lookup.
   */
  private Adapter adapter;
  private BroadcastMessageManager broadcastMessageManager;

  public FeedSessionRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.broadcastMessageManager = new BroadcastMessageManager(context);
  }

  @Override
  public void setAdapter(Adapter adapter) {
    super.setAdapter(adapter);
    this.adapter = adapter;
  }

  /**
   * The EventBus calls this main-thread handler, which keeps the adapter refresh on the UI thread.
   */
  public void onEventMainThread(MyScheduleUpdateEvent event) {
    onMessage();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    broadcastMessageManager.registerListener("MY_SCHEDULE_ITEM", this);
    de.greenrobot.event.EventBus.getDefault().register(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    broadcastMessageManager.unregisterListener("MY_SCHEDULE_ITEM", this);
    de.greenrobot.event.EventBus.getDefault().unregister(this);
  }

  @Override
  public void onMessage() {
    if (adapter != null) {
      this.adapter.notifyDataSetChanged();
    }
  }

}
