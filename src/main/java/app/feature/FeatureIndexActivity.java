/*
 * Shows the featured indicator names as a vertical list, one row per entry of names, and starts
 * IndexDetailActivity when a row is tapped. initData builds the list and its click handler, and
 * initEvent wires the back arrow to finish the screen. The int constants and the Companion getters
 * give other code the same index values that the rows send.
 */
package app.feature;

import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.IndexDetailActivity;
import com.syvenex.jrwx.activity.base.BaseActivity;

import java.util.Arrays;
import java.util.List;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

/**
 * The featured indicators (特色指标), one row each; a row opens its detail, IndexDetailActivity,
 * with the indicator's type as "position". A type is the row's index.
 */
public class FeatureIndexActivity extends BaseActivity {

    public static final Companion Companion = new Companion();

    /**
     * Each value must equal the index of its name in names, since the detail screen gets the row
     * index, not a looked-up type.
     */
    public static final int NINE_TURN_TYPE = 0;
    public static final int TREND_CHANNEL_TYPE = 1;
    public static final int QUANT_STRUCTURE_TYPE = 2;
    public static final int DOUBLE_DRAGON_TYPE = 3;
    public static final int FISH_LEAP_TYPE = 4;
    public static final int INTRADAY_T_TYPE = 5;

    /**
     * The names by type.
     */
    public final List<String> names = Arrays.asList("九转序列", "趋势通道", "定量结构", "双龙之翼", "鱼跃龙门", "分时线做T");

    @Override
    protected int getLayout() {
        return R.layout.activity_feature_index;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_topTitle)).setText("特色指标");
        RecyclerView list = findViewById(R.id.rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        NameAdapter adapter = new NameAdapter(names);
        // position is the tapped row's index in names, so tapping "双龙之翼" sends 3, matching
        // DOUBLE_DRAGON_TYPE.
        adapter.setOnItemClickListener((position, view) -> {
            Intent intent = new Intent(this, IndexDetailActivity.class);
            intent.putExtra("position", position);
            startActivity(intent);
        });
        list.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_topLeft).setOnClickListener(v -> finish());
    }

    public static final class NameAdapter extends BaseRecyclerViewAdapter<String> {

        /**
         * The adapter is given names as its data, so the row order is the order of names.
         */
        public NameAdapter(@NonNull List<String> names) {
            super(names);
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_feature_index;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, int position, String name, int viewType) {
            holder.setText(R.id.tv, name);
        }
    }

    public static final class Companion {

        /**
         * Each Companion getter returns its constant unchanged; for example, getFishLeapType()
         * gives 4.
         */
        public final int getNineTurnType() {
            return NINE_TURN_TYPE;
        }

        public final int getTrendChannelType() {
            return TREND_CHANNEL_TYPE;
        }

        public final int getQuantStructureType() {
            return QUANT_STRUCTURE_TYPE;
        }

        public final int getDoubleDragonType() {
            return DOUBLE_DRAGON_TYPE;
        }

        public final int getFishLeapType() {
            return FISH_LEAP_TYPE;
        }

        public final int getIntradayTType() {
            return INTRADAY_T_TYPE;
        }
    }
}
