/*
 * Shows the pictures saved in the Snooper folder of the app's external files directory as a grid.
 * Each picture comes with the icon and name of the app taken from its file name, the time of the
 * attempt and a share button. The grid is filled in onCreateView from a loadSnapPaths scan, and
 * the delete menu item empties the folder and rebuilds the grid from a fresh scan. When camera or
 * storage permission is missing on Android M and later, the empty view offers a button that
 * requests both. Once both are granted, onRequestPermissionsResult stores true under the
 * snooper-snap preference key.
 */
package com.pritelor.locker.fragment;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.content.FileProvider;
import com.pritelor.locker.R;
import com.squareup.picasso.Picasso;
import com.pritelor.locker.extra.AppPreferences;
import com.pritelor.locker.extra.UsageHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SnooperSnapFragment extends Fragment {

    GridView snapGrid;
    LinearLayout emptyLayout;
    TextView emptyText;
    Button emptyButton;

    /**
     * Walks the folder listing from its last entry to its first. It keeps paths that contain
     * ".jpg" anywhere, or that split into exactly three parts on "-". A missing folder makes
     * listFiles return null and gives an empty result.
     */
    public ArrayList<String> loadSnapPaths() {
        ArrayList<String> snapPaths = new ArrayList<>();
        File snapDir = new File(getActivity().getExternalFilesDir(null), "Snooper");
        File[] snapFiles = snapDir.listFiles();
        if (snapFiles != null) {
            for (int i = snapFiles.length - 1; i >= 0; i--) {
                if (snapFiles[i].getAbsolutePath().contains(".jpg")) {
                    snapPaths.add(snapFiles[i].getAbsolutePath());
                } else if (snapFiles[i].getAbsolutePath().split("-").length == 3) {
                    snapPaths.add(snapFiles[i].getAbsolutePath());
                }
            }
            // The options menu with its delete item is offered only when the folder holds at least
            // one file of any kind, including files skipped above.
            if (snapFiles.length > 0) {
                setHasOptionsMenu(true);
            }
        }
        return snapPaths;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.snooper_snap, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_snooper_snap, container, false);
        if (getActivity() != null) {
            AppPreferences.getInstance(getActivity()).setSnooperSnap("");
        }
        emptyText = (TextView) view.findViewById(R.id.tvEmptyView);
        emptyButton = (Button) view.findViewById(R.id.bEmptyView);
        emptyLayout = (LinearLayout) view.findViewById(R.id.llEmptyView);
        snapGrid = (GridView) view.findViewById(R.id.lvSnapImages);
        // With no snapshots the grid shows the llEmptyView layout, whose text and button are set
        // just below.
        snapGrid.setEmptyView(view.findViewById(R.id.llEmptyView));
        snapGrid.setAdapter(new SnapAdapter(getActivity(), loadSnapPaths()));
        // Below Android M permissions are granted at install, so only M and later check camera and
        // storage at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            emptyButton.setVisibility(View.VISIBLE);
            emptyText.setText("Enable camera permission to capture intruder pictures.");
        } else {
            emptyButton.setVisibility(View.GONE);
            emptyText.setText("Everything is all right");
        }
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                            || getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 101 is what onRequestPermissionsResult matches on.
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_snooper_snap_delete) {
            // Every file in the folder is deleted, not only those shown in the grid. The grid then
            // gets a new adapter from a fresh scan, which normally finds nothing and shows the
            // empty view.
            File snapDir = new File(getActivity().getExternalFilesDir(null), "Snooper");
            File[] snapFiles = snapDir.listFiles();
            if (snapFiles != null) {
                for (int i = snapFiles.length - 1; i >= 0; i--) {
                    snapFiles[i].delete();
                }
            }
            if (getActivity() != null) {
                snapGrid.setAdapter(new SnapAdapter(getActivity(), loadSnapPaths()));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101: {
                // Only the first result, the camera, is checked here. Both permissions are then
                // read again, so the preference is set only when camera and storage are both
                // granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                            || getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                        Toast.makeText(getActivity(), R.string.permission_denied, Toast.LENGTH_LONG).show();
                    } else {
                        AppPreferences.getInstance(getActivity()).edit().putBoolean(getString(R.string.pref_key_snooper_snap), true).apply();
                        // The empty view changes with a transition and loses the request button.
                        TransitionManager.beginDelayedTransition(emptyLayout);
                        emptyButton.setVisibility(View.GONE);
                        emptyText.setText("Everything is all right");
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.permission_denied, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public class SnapAdapter extends ArrayAdapter<String> implements Filterable {
        public SnapAdapter(Context context, ArrayList<String> snapPaths) {
            super(context, 0, snapPaths);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final String snapPath = getItem(i);
            // The whole absolute path is split on "_": index 1 is used as the package name, and
            // index 2 without ".jpg" as the number given to UsageHelper.formatTimestamp. For
            // ".../Snooper/snap_com.example.mail_1234.jpg" that gives com.example.mail and 1234.
            // An underscore in any folder name would shift these indices.
            final String[] splits = snapPath.split("_");
            // A recycled row keeps its old images and listeners, so both branches below set every
            // field again, including clearing the share listener.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.single_snap, viewGroup, false);
            }
            final TextView appName = (TextView) view.findViewById(R.id.tvSingleSnapAppName);
            final TextView time = (TextView) view.findViewById(R.id.tvSingleSnapTime);
            ImageView app = (ImageView) view.findViewById(R.id.tvSingleSnapApp);
            ImageView person = (ImageView) view.findViewById(R.id.ivSingleSnapPerson);
            ImageView share = (ImageView) view.findViewById(R.id.ivSingleSnapShare);
            // Picasso loads the picture file off the UI thread and puts it into the person image.
            Picasso.with(getActivity())
                .load(new File(snapPath))
                .into(person);
            // If the package is not installed, the row shows the default icon and the package name,
            // with no time and no share handler.
            try {
                app.setImageDrawable(getActivity().getPackageManager().getApplicationIcon(splits[1]));
                String name = getActivity().getPackageManager().getApplicationLabel(getActivity().getPackageManager().getApplicationInfo(splits[1], 0)).toString();
                time.setText("Tried to break in " + UsageHelper.formatTimestamp(Long.parseLong(splits[2].replace(".jpg", ""))));
                appName.setText(name);
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The layout three levels above the tapped share icon must be a
                        // LinearLayout. It is drawn to a bitmap so the shared image shows that
                        // whole layout, not just the photo.
                        LinearLayout linearLayout = (LinearLayout) view.getParent().getParent().getParent();
                        try {
                            // Exporting the altered image
                            File f = new File(getActivity().getExternalCacheDir(), "share_snooper.png");
                            // The same cache file is used for every share, so each export replaces
                            // the previous one.
                            if (f.exists()) f.delete();
                            FileOutputStream out = new FileOutputStream(f);

                            // Exporting the linear layout
                            captureView(linearLayout).compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.close();

                            // Sharing in a new intent
                            Uri bmpUri = FileProvider.getUriForFile(getActivity(), "com.example.locker.provider", f);
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/png");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://share.example/app");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                            startActivity(Intent.createChooser(shareIntent, "Share via..."));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                app.setImageResource(R.drawable.default_app_icon);
                appName.setText(splits[1]);
                time.setText("");
                share.setOnClickListener(null);
            }
            return view;
        }

        public Bitmap captureView(ViewGroup v) {
            // The view must already be laid out, because a width or height of zero makes
            // createBitmap throw. ARGB_8888 keeps the alpha channel for the PNG export.
            Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);

            // draw renders the view and all its children into the bitmap as they currently appear.
            v.draw(canvas);

            return returnedBitmap;
        }

    }
}
