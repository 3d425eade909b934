package app.tabs;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Test-only host: shows one home tab fragment, as the home screen's content area does.
 */
public class TabHostActivity extends FragmentActivity {

    public static final int CONTENT_ID = 0x7f0affff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(CONTENT_ID);
        setContentView(content);
    }

    public void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(CONTENT_ID, fragment, "tab").commitNow();
    }
}
