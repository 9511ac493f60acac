/*
 * Shows the apps stored in the app content table as a searchable list where tapping a row flips
 * that app's locked state. onCreateView sets up an empty list, its adapter and loader 0. The
 * loader queries the table, and onLoadFinished passes the cursor to onAppsLoaded. That method
 * marks rows locked from preference keys, fills and sorts the list, then destroys the loader. Taps
 * go through toggleLock, which saves the new state and refreshes the adapter, or asks the host
 * through AppListListener to prompt when no recent usage stats were found. Search text feeds the
 * adapter's filter.
 */
package com.pritelor.locker.fragment;

import android.app.Fragment;
import android.app.LoaderManager;
import android.app.usage.UsageStats;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pritelor.locker.R;
import com.pritelor.locker.applist.AppInfo;
import com.pritelor.locker.applist.AppListAdapter;
import com.pritelor.locker.data.AppContract;
import com.pritelor.locker.databinding.AppListFragmentBinding;
import com.pritelor.locker.extra.AppPreferences;
import com.pritelor.locker.extra.UsageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppListFragment extends Fragment
        implements LoaderManager.LoaderCallbacks, SearchView.OnQueryTextListener, AdapterView.OnItemClickListener {

    AppListFragmentBinding binding;
    /**
     * List handed to the adapter's constructor; onAppsLoaded appends to it and toggleLock replaces
     * entries, each followed by notifyDataSetChanged.
     */
    ArrayList<AppInfo> apps;
    AppListAdapter adapter;
    /**
     * Read only when a listener is attached; toggleLock treats an empty list as the signal to ask
     * the host to prompt instead of toggling.
     */
    List<UsageStats> usageStats;
    /**
     * Assigned in onCreateOptionsMenu, so it stays null until the menu is built; setAppIcon reads
     * its iconified state.
     */
    public SearchView searchView;
    private AppListListener listener;

    public AppListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AppListListener, otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof AppListListener) {
            listener = (AppListListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which is where the search view is created.
        setHasOptionsMenu(true);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = new String[]{"_id", "app_name", "app_pkg_name", "app_lock_status"};

        // Orders rows by the stored lock column first, then by name, though onAppsLoaded sorts the
        // list again with AppInfo's own ordering.
        String sortOrder = "app_lock_status DESC, app_name ASC";

        return new CursorLoader(getActivity(), AppContract.AppTable.uri, projection, null, null, sortOrder);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.apps_menu, menu);
        searchView = (SearchView) menu.findItem(R.id.menu_item_search).getActionView();
        // Plain text input with keyboard suggestions turned off.
        searchView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        searchView.setOnQueryTextListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_app_list, container, false);

        apps = new ArrayList<>();

        // onAttach runs before onCreateView, so the listener is normally set here.
        if (listener != null) {
            usageStats = UsageHelper.queryRecentStats(getActivity());
        }

        adapter = new AppListAdapter(getActivity(), apps, this, getActivity().getPackageManager());
        binding.appList.setAdapter(adapter);
        binding.appList.setTextFilterEnabled(true);
        binding.appList.setOnItemClickListener(this);

        // Loader id 0 is the id destroyed later in onAppsLoaded through loader.getId().
        getLoaderManager().initLoader(0, null, this);
        return binding.getRoot();
    }

    /**
     * Builds the locked package list from every preference whose key contains pref_key_pkg and
     * whose value prints as true, stripping that marker to get the package name; for example key
     * pref_key_pkgabc with value true yields abc.
     */
    public void onAppsLoaded(Loader<Cursor> loader, Cursor cursor) {
        List<String> lockedPackages = new ArrayList<>();
        for (Map.Entry<String, ?> entry : AppPreferences.getInstance(getActivity()).getPrefs().getAll().entrySet()) {
            if (entry.getKey().contains("pref_key_pkg") && entry.getValue().toString().equals("true"))
                lockedPackages.add(entry.getKey().replace("pref_key_pkg", ""));
        }

        // With an empty cursor the list stays empty, the progress view stays visible and the
        // adapter is not notified.
        if (cursor.getCount() > 0) {
            // Starting from before the first row, moveToNext visits each row once.
            while (cursor.moveToNext()) {
                apps.add(new AppInfo(cursor, lockedPackages));
            }

            // Sorts by AppInfo's comparison, which replaces the SQL sort order.
            Collections.sort(apps);
            binding.loadingProgress.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }

        // Destroying the loader after its first delivery stops further callbacks for this query.
        getLoaderManager().destroyLoader(loader.getId());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        toggleLock(position);
    }

    /**
     * Flips the flag of apps at position, saving it through setPackageLocked before updating the
     * in-memory AppInfo so both agree, then shows a toast naming the new state. When usageStats is
     * empty nothing changes and the host is asked to prompt instead.
     */
    public void toggleLock(int position) {
        if (!usageStats.isEmpty()) {
            AppInfo info = apps.get(position);
            boolean toggle = !apps.get(position).isLocked();
            AppPreferences.getInstance(getActivity()).setPackageLocked(info.getPackageName(), toggle);

            info.setLocked(toggle);
            Toast.makeText(getActivity(), info.getAppName() + (info.isLocked() ? " is locked" : " is unlocked"), Toast.LENGTH_SHORT).show();
            apps.set(position, info);
            adapter.notifyDataSetChanged();
        } else {
            if (listener != null)
                listener.promptSelection();
        }
    }

    /**
     * Stores the icon only while the fragment is attached and the search view is collapsed, so
     * icons arriving during a search are dropped; searchView must already exist.
     */
    public void setAppIcon(int position, Drawable icon) {
        if (getActivity() != null && searchView.isIconified()) {
            apps.get(position).setIcon(icon);
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The loader callbacks use raw types, so the data is cast back to the Cursor that
        // CursorLoader produces.
        onAppsLoaded(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // adapter stays null until onCreateView runs.
        if (adapter != null) {
            adapter.getFilter().filter(newText);
        }
        // True marks the text change as handled.
        return true;
    }

    /**
     * Implemented by the host; toggleLock calls promptSelection when no recent usage stats are
     * available.
     */
    public interface AppListListener {
        void promptSelection();
    }
}
