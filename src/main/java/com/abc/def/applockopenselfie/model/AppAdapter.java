/*
 * Lists the stored apps in a RecyclerView with a lock toggle on each row and filters them by app
 * name. Two list references are kept: appList is the full set that filtering searches, and
 * appListFiltered is the list rows are bound from. updateList points both at the same new list.
 * The hosting Context must implement ItemClickListener, which is told of each toggle change after
 * the adapter updates the AppInfo in place. While the 'active_lock' preference is false, switching
 * a toggle on asks the listener to activate locking instead of locking that app.
 */
package com.abc.def.applockopenselfie.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.abc.def.applockopenselfie.R;
import com.abc.def.applockopenselfie.utils.ItemClickListener;
import com.abc.def.applockopenselfie.utils.PreferencesUtils;

import java.util.ArrayList;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.MyHolder> implements Filterable {
    private Context mContext;
    private ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
    /**
     * Rows, the item count and positions all come from this list, so a position passed to the
     * listener indexes it, not appList.
     */
    private ArrayList<AppInfo> appListFiltered = new ArrayList<AppInfo>();
    private ItemClickListener clickListener;

    public AppAdapter(Context context, ArrayList<AppInfo> appArrayList) {
        super();
        // The cast throws ClassCastException when the context does not implement
        // ItemClickListener.
        clickListener = (ItemClickListener) context;
        mContext = context;
        appList = appArrayList;
        // Both fields start as the caller's own list object, so with no filter applied they refer
        // to the same entries.
        appListFiltered = appArrayList;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView title, content;
        ImageView icon;
        ToggleButton onOff;

        public MyHolder(View view) {
            super(view);
            title = view.findViewById(R.id.main_lv_title);
            content = view.findViewById(R.id.main_lv_content);
            icon = view.findViewById(R.id.main_lv_icon);
            onOff = view.findViewById(R.id.toggleButton1);
        }
    }

    @Override
    public AppAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.main_list_imp, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final AppAdapter.MyHolder holder, final int position) {
        final AppInfo appInfo = appListFiltered.get(position);
        // Apps whose icon could not be loaded show the no_icon drawable.
        if (appInfo.appicon != null)
            holder.icon.setImageDrawable(appInfo.appicon);
        else
            holder.icon.setImageResource(R.drawable.no_icon);
        holder.title.setText(appInfo.appname);
        // setChecked only changes the checked state; the click listener below reacts to user taps.
        holder.onOff.setChecked(appInfo.islock);
        holder.onOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the 'active_lock' preference false and the toggle just switched on, the
                // AppInfo is left unchanged and the host is asked to turn locking on.
                if (!PreferencesUtils.getBoolean(mContext, "active_lock", false) && holder.onOff.isChecked()) {
                    clickListener.activeAppLock();
                    return;
                }
                if (!holder.onOff.isChecked())
                    PreferencesUtils.removeLastOpenedApp(mContext, appInfo.packagename);
                if (holder.onOff.isChecked())
                    showToast("Locked: " + appInfo.appname);
                else
                    showToast("UnLock: " + appInfo.appname);
                // The shared AppInfo changes before the listener call, so the listener sees the
                // new lock state; position is the one captured at bind time.
                appInfo.islock = holder.onOff.isChecked();
                clickListener.onClickItem(position, appInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return appListFiltered.size();
    }

    public void updateList(ArrayList<AppInfo> appArrayList) {
        appList = appArrayList;
        appListFiltered = appArrayList;
        notifyDataSetChanged();
    }

    private void showToast(String s) {
        Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // This runs on the filter thread, so the shown list changes only in publishResults.
                ArrayList<AppInfo> results;
                // An empty query gives back the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    results = appList;
                } else {
                    ArrayList<AppInfo> filteredList = new ArrayList<>();
                    for (AppInfo appInfo : appList) {
                        // Case-insensitive substring match on the app name: the query 'cam'
                        // matches both 'Camera' and 'WebCam'.
                        if (appInfo.appname.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(appInfo);
                        }
                    }

                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only the displayed list is swapped and appList is left as it was, so clearing
                // the query brings every app back.
                appListFiltered = (ArrayList<AppInfo>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
