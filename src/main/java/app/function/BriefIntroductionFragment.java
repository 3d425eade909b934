/*
 * Shows a company's brief introduction as three tappable rows, each opening the company detail
 * screen on a different page. The view-based initView stores the three row layouts in fields.
 * initData then reads the name and code arguments and attaches a click handler to each row, so
 * initView must run first or the fields are still null. Every handler forwards the same name and
 * code and differs only in the position extra.
 */
package app.function;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.CompanyDeatialActivity;
import com.syvenex.jrwx.fragment.BaseFragment;

public class BriefIntroductionFragment extends BaseFragment {

    /**
     * Row layouts bound in initView, in the same order as the position each one sends: 0, 1 and 2.
     */
    public LinearLayout firstTab;
    public LinearLayout secondTab;
    public LinearLayout thirdTab;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_brief_introduction;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initView(@androidx.annotation.NonNull View view, Bundle savedInstanceState, @androidx.annotation.NonNull LayoutInflater inflater) {
        firstTab = view.findViewById(R.id.ll0);
        secondTab = view.findViewById(R.id.ll1);
        thirdTab = view.findViewById(R.id.ll2);
    }

    @Override
    public void initData() {
        // Read once here and captured by the three handlers, so a tap forwards the values the
        // arguments held when initData ran.
        String name = getArguments().getString("name");
        String code = getArguments().getString("code");
        firstTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CompanyDeatialActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("name", name);
                intent.putExtra("code", code);
                startActivity(intent);
            }
        });
        secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CompanyDeatialActivity.class);
                intent.putExtra("position", 1);
                intent.putExtra("name", name);
                intent.putExtra("code", code);
                startActivity(intent);
            }
        });
        thirdTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CompanyDeatialActivity.class);
                intent.putExtra("position", 2);
                intent.putExtra("name", name);
                intent.putExtra("code", code);
                startActivity(intent);
            }
        });
    }


}
