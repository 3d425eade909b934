/*
 * Shared stateless click handler: any click posts EventHome(13) to the default EventBus for its
 * subscribers to handle.
 */
package app.function;

import android.view.View;

import com.syvenex.jrwx.model.EventHome;

import org.greenrobot.eventbus.EventBus;

public final class LessonEntryClickListener implements View.OnClickListener {
   public static final LessonEntryClickListener INSTANCE = new LessonEntryClickListener();

   @Override
   public final void onClick(View it) {
      EventBus.getDefault().post(new EventHome(13));
   }
}
