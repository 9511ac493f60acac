/*
 * Shows a fixed error screen and tells the host activity, through ErrorScreenListener, once that
 * screen's view has been inflated. The host activity must implement the listener, or attaching
 * throws.
 */
package com.pritelor.locker.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritelor.locker.R;

public class UnfortunatelyStoppedFragment extends Fragment {
    private ErrorScreenListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ErrorScreenListener) {
            listener = (ErrorScreenListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unfortunately_stoped, container, false);
        // The callback fires each time the view is created, before onCreateView returns it to be
        // added to the container.
        if (listener != null) {
            listener.onFragmentReady();
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface ErrorScreenListener {
        void onFragmentReady();
    }
}
