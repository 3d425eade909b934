package app.function;

import android.view.View;

import com.syvenex.jrwx.model.EventHome;

import rg.c_2;

/**
 * One stateless instance; a click only posts EventHome(13).
 */
public final class LessonEntryClickListener implements View.OnClickListener {
   public static final LessonEntryClickListener INSTANCE = new LessonEntryClickListener();

   @Override
   public final void onClick(View it) {
      c_2.e().c(new EventHome(13));
   }
}
