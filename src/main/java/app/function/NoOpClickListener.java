package app.function;

import android.view.View;

/**
 * Shared stateless listener that consumes clicks and does nothing.
 */
public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    // Consumes the click without any action.
    @Override
    public final void onClick(View view) {
    }
}
