/*
 * Turns an inflated root view and its layout id into the matching generated binding. Layouts with
 * one variant go straight to their static bind method; for the two lock layouts the root's tag
 * chooses between a frame binding and a linear one. An unknown layout id gives null, but a lock
 * layout whose tag matches neither variant ends in an exception.
 */
package com.pritelor.locker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.pritelor.locker.R;

/**
 * The layout-to-binding table: each layout id to its binding. The two lock layouts have a
 * FrameLayout root in layout/ and a LinearLayout root in layout-land/; the root tag picks the
 * binding.
 */
public class DataBinderMapper {

    public static ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Read once; only the lock cases use it, and the error message quotes it.
        Object tag = view.getTag();
        switch (layoutId) {
            case R.layout.activity_flash:
                return FlashActivityBinding.bind(view, bindingComponent);
            case R.layout.activity_general:
                return GeneralActivityBinding.bind(view, bindingComponent);
            case R.layout.activity_home:
                return HomeActivityBinding.bind(view, bindingComponent);
            case R.layout.fragment_app_list:
                return AppListFragmentBinding.bind(view, bindingComponent);
            case R.layout.fragment_ask_usage_permision:
                return AskUsagePermissionFragmentBinding.bind(view, bindingComponent);
            case R.layout.fragment_fake_call:
                return FakeCallFragmentBinding.bind(view, bindingComponent);
            case R.layout.fragment_set_pattern:
                return SetPatternFragmentBinding.bind(view, bindingComponent);
            case R.layout.fragment_fp_and_pattern:
                // Example: a portrait inflation tagged "layout/fragment_fp_and_pattern_0" gets
                // LockScreenFrameBinding.
                if ("layout/fragment_fp_and_pattern_0".equals(tag)) {
                    return new LockScreenFrameBinding(bindingComponent, view);
                }
                if ("layout-land/fragment_fp_and_pattern_0".equals(tag)) {
                    return new LockScreenLinearBinding(bindingComponent, view);
                }
                // break rather than return, so an unmatched tag reaches the throw below.
                break;
            case R.layout.fragment_lock_pattern:
                if ("layout/fragment_lock_pattern_0".equals(tag)) {
                    return new LockPatternFrameBinding(bindingComponent, view);
                }
                if ("layout-land/fragment_lock_pattern_0".equals(tag)) {
                    return new LockPatternLinearBinding(bindingComponent, view);
                }
                break;
            default:
                return null;
        }
        // The entry name puts the layout's name, not its number, into the message.
        throw new IllegalArgumentException("The tag for " + view.getResources().getResourceEntryName(layoutId)
                + " is invalid. Received: " + tag);
    }
}
