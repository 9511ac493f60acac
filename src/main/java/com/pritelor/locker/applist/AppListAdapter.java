/*
 * Feeds AppInfo rows into a list, showing each app's name, a locked or unlocked padlock and its
 * icon. An icon already held by the row's AppInfo is shown at once. Otherwise an IconLoadTask
 * fetches it from the PackageManager off the UI thread and hands it to the AppListFragment along
 * with the row position. Filtering matches the typed text against app names, using a copy of the
 * items taken the first time getFilter is called, and refills the adapter with the matches.
 */
package com.pritelor.locker.applist;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritelor.locker.R;
import com.pritelor.locker.fragment.AppListFragment;

import java.util.ArrayList;

public class AppListAdapter extends ArrayAdapter<AppInfo> implements Filterable {
    public int requestCodeFirst = 100;
    public int requestCodeSecond = 101;
    AppListFragment listener;
    ArrayList<AppInfo> items;
    PackageManager packageManager;

    public AppListAdapter(Context context, ArrayList<AppInfo> items, AppListFragment listener, PackageManager packageManager) {
        super(context, 0, items);
        this.listener = listener;
        this.items = items;
        this.packageManager = packageManager;
    }


    private Filter filter;
    private class AppFilter<T> extends Filter {
        /**
         * This is a snapshot of the list taken when the filter was built, and every query filters
         * this copy, so items added to the adapter later are never searched.
         */
        private ArrayList<T> originalItems = new ArrayList<>();
        public AppFilter(ArrayList<T> items) {
            synchronized (this) {
                originalItems.addAll(items);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence cons) {
            // The match is a case-insensitive substring test on toString, which for AppInfo is the
            // app name: "ma" keeps both "Maps" and "Gmail".
            String val = cons.toString().toLowerCase();

            FilterResults filterResults = new FilterResults();
            // An empty query hands back the snapshot list itself rather than a new list.
            if (val == null || val.length() <= 0) {
                synchronized (this) {
                    filterResults.values = originalItems;
                    filterResults.count = originalItems.size();
                }
            }
            else {
                final ArrayList<T> filteredItems = new ArrayList<>();
                for (T object : originalItems) {
                    if (object.toString().toLowerCase().contains(val))
                        filteredItems.add(object);
                }
                filterResults.count = filteredItems.size();
                filterResults.values = filteredItems;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread with the list built in performFiltering; the adapter's
            // contents are replaced by clearing them and re-adding each match in order.
            ArrayList<AppInfo> res = (ArrayList<AppInfo>) filterResults.values;
            notifyDataSetChanged();
            clear();
            int count = res.size();
            for (int i = 0; i < count; i++) {
                AppInfo obj = res.get(i);
                add(obj);
            }
            notifyDataSetInvalidated();
        }
    }

    @Override
    public Filter getFilter() {
        // The filter is built once, on first use, so its snapshot reflects the items at that
        // moment.
        if(filter == null) {
            filter = new AppFilter<AppInfo>(items);
        }
        return filter;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppInfo app = getItem(position);
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.single_app, parent, false);
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.ivSingleAppIcon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvSingleAppName);
            holder.lockView = (ImageView) convertView.findViewById(R.id.ivLockStatusIcon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
            // A recycled row may still have a load running for its former position. Cancelling it
            // keeps that icon from landing in this row, since a cancelled AsyncTask does not run
            // onPostExecute.
            holder.loadTask.cancel(true);
        }
        // showIcon reads this position tag back to tell the fragment which row the icon belongs
        // to.
        holder.iconView.setTag(position);
        // A task is created on every bind so the next recycle always has one to cancel, but it
        // runs only when no icon is cached.
        holder.loadTask = new IconLoadTask(holder.iconView, app.getPackageName());
        if (app.isLocked()) {
            holder.lockView.setImageResource(R.drawable.lock_close_color);
        } else {
            holder.lockView.setImageResource(R.drawable.lock_normal);
        }
        holder.nameView.setText(app.getAppName());
        if (app.getIcon() != null) {
            holder.iconView.setImageDrawable(app.getIcon());
        }
        else {
            holder.loadTask.execute();
        }
        return convertView;
    }

    class IconLoadTask extends AsyncTask<Void, Void, Drawable> {
        ImageView imageView;
        String packageName;

        IconLoadTask(ImageView imageView, String packageName) {
            this.imageView = imageView;
            this.packageName = packageName;
        }

        @Override
        protected Drawable doInBackground(Void... params) {
            // A task cancelled before it starts skips the lookup. Any exception, such as the
            // package no longer being installed, gives null; showIcon still reports that null and
            // sets it, which clears the image.
            if (!isCancelled()) {
                try {
                    return packageManager.getApplicationIcon(packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            showIcon(drawable);
        }

        protected void showIcon(Drawable drawable) {
            super.onPostExecute(drawable);
            listener.setAppIcon((Integer) imageView.getTag(), drawable);
            imageView.setImageDrawable(drawable);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background load, so the row shows the default icon
            // until the real one arrives.
            imageView.setImageResource(R.drawable.default_app_icon);
            super.onPreExecute();
        }
    }

    /**
     * Kept in each row view's tag so the child views are looked up only when the row is first
     * inflated.
     */
    static class ViewHolder {
        ImageView iconView;
        TextView nameView;
        ImageView lockView;
        IconLoadTask loadTask;
    }
}
