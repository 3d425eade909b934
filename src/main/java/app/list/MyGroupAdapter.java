/*
 * Lists the user's stock groups and switches every row between a plain clickable mode and an edit
 * mode with edit, delete and drag handles. Drag and swipe callbacks from ItemTouchCallBack reorder
 * or remove entries in groupList directly. Editing opens NewGroupActivity for a result through the
 * fragment. Deleting asks for confirmation, calls MyStockApi.deleteGroup, then updates the stored
 * group version and StockCache before dropping the row, and has the fragment reset its group id
 * when the deleted group was the current one. The group with id 0 is refused for both edit and
 * delete.
 */
package app.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.market.NewGroupActivity;
import com.syvenex.jrwx.model.GroupListObject.MyDataEntity;
import com.syvenex.jrwx.model.StockActionObject.DataEntity;

import app.api.MyStockApi;
import app.cache.StockCache;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.function.MyAldaZaFragment;
import app.quota.AppConfig;
import app.util.ApiTask;
import app.util.ToastUtils;

import app.callback.ItemTouchCallBack;
import app.callback.OnItemClickListener;

import app.touch.GroupEditListener;

import app.exception.ApiException;

import java.util.Collections;
import java.util.List;

public class MyGroupAdapter extends RecyclerView.Adapter<MyGroupViewHolder> implements ItemTouchCallBack.ItemDragSwipe {
    public Activity activity;
    /**
     * Read in onBindViewHolder and changed through setEditMode, which rebinds every row.
     */
    public boolean editMode;
    public GroupEditListener groupEditListener;
    public List<MyDataEntity> groupList;
    public OnItemClickListener onItemClickListener;
    public MyAldaZaFragment fragment;
    /**
     * Preferences file named sp_user; the delete flow writes the server's group_version here.
     */
    public SharedPreferencesHelper spUtil;

    @Override
    public void removeItem(int position) {
        // The position equals the groupList index, since this adapter has no header rows.
        this.groupList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // Swaps the two entries; for neighbouring positions this is the same as a one-step move.
        Collections.swap(this.groupList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemMoveFinished(int fromPosition, int toPosition) {
    }

    public MyGroupAdapter(Activity activity, List<MyDataEntity> groupList, MyAldaZaFragment fragment) {
        this.activity = activity;
        this.groupList = groupList;
        this.fragment = fragment;
        this.spUtil = new SharedPreferencesHelper(activity.getApplication(), "sp_user");
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setEditMode(boolean edit) {
        this.editMode = edit;
        // Rebinds all rows so their handles and listeners follow the new mode.
        notifyDataSetChanged();
    }

    public void setGroupEditListener(GroupEditListener drag) {
        this.groupEditListener = drag;
    }

    @Override
    public MyGroupViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyGroupViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_group, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final MyGroupViewHolder holder, final int i) {
        final MyDataEntity item = this.groupList.get(i);
        if (this.editMode) {
            // 0 is View.VISIBLE; the 8 used in the else branch is View.GONE.
            holder.editView.setVisibility(0);
            holder.deleteView.setVisibility(0);
            holder.moveView.setVisibility(0);
            // Clears the normal-mode row click, so tapping a row in edit mode does nothing.
            holder.itemView.setOnClickListener(null);
            if (this.groupEditListener != null) {
                // Any touch on the handle, including the first down event, starts the drag;
                // returning false lets the event go on to other handlers.
                holder.moveView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        groupEditListener.startDrag(holder);
                        return false;
                    }
                });
            }
            holder.editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Id 0 is the default group, and the toast refuses to change it.
                    if (item.getId() == 0) {
                        ToastUtils.showText(activity, "默认分组不能修改");
                        return;
                    }
                    // The fragment starts the activity, so the fragment receives the result under
                    // request code 0.
                    Intent intent = new Intent(activity, NewGroupActivity.class);
                    intent.putExtra("name", item.getTitle());
                    intent.putExtra("id", item.getId());
                    fragment.startActivityForResult(intent, 0);
                }
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getId() == 0) {
                        ToastUtils.showText(activity, "默认分组不能修改");
                        return;
                    }
                    new AlertDialog.Builder(activity, R.style.DialogFitWidth).setTitle("提示").setMessage("是否删除 " + item.getTitle() + "?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            new ApiTask<Boolean>() {
                                @Override
                                public Boolean doInBackground() throws ApiException {
                                    // Returns true only when the server gives back a DataEntity;
                                    // only in that case are the stored version, the cached group
                                    // and its stocks updated.
                                    DataEntity dataEntity = MyStockApi.deleteGroup(AppConfig.token, item.getId());
                                    if (dataEntity != null) {
                                        spUtil.put("group_version", dataEntity.getVersion());
                                        StockCache.deleteGroup(item.getId());
                                        StockCache.removeGroupStocks(item.getId());
                                        return Boolean.valueOf(true);
                                    }
                                    return Boolean.valueOf(false);
                                }

                                @Override
                                public void onResult(Boolean result) {
                                    if (result != null && result.booleanValue()) {
                                        // If the deleted group is the one currently shown, the
                                        // fragment falls back through resetGroupID before the row
                                        // disappears.
                                        if (AppConfig.currentGroupId == item.getId() && fragment != null) {
                                            fragment.resetGroupID();
                                        }
                                        ToastUtils.showText(activity, "删除成功");
                                        // Removes by object rather than by position, so a row that
                                        // moved after binding is still the one removed.
                                        groupList.remove(item);
                                        notifyDataSetChanged();
                                    }
                                }
                            }.run();
                        }
                    }).setNegativeButton("取消", null).show();
                }
            });
        } else {
            if (this.onItemClickListener != null) {
                // Reports the position i that was captured when the row was bound.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(i, holder.itemView);
                    }
                });
            }
            holder.editView.setVisibility(8);
            holder.deleteView.setVisibility(8);
            holder.moveView.setVisibility(8);
        }
        // The name is set in both modes.
        holder.nameView.setText(item.getTitle());
    }

    @Override
    public int getItemCount() {
        return this.groupList.size();
    }
}
