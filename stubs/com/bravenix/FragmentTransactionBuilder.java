// Stand-in for the maker's shared UI library (not published): shows a PMBaseFragment in its activity's container.
package com.bravenix;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class FragmentTransactionBuilder {

    private final PMBaseActivity activity;
    private final Class<? extends PMBaseFragment> fragmentClass;
    private Bundle arguments;

    FragmentTransactionBuilder(PMBaseActivity activity, Class<? extends PMBaseFragment> fragmentClass) {
        this.activity = activity;
        this.fragmentClass = fragmentClass;
    }

    public FragmentTransactionBuilder withArguments(Bundle arguments) {
        this.arguments = arguments;
        return this;
    }

    /** Creates the fragment and puts it in place of the container's current one. */
    public void execute() {
        Fragment fragment = activity.getSupportFragmentManager().getFragmentFactory()
                .instantiate(activity.getClassLoader(), fragmentClass.getName());
        if (arguments != null) fragment.setArguments(new Bundle(arguments));
        activity.getSupportFragmentManager().beginTransaction()
                .replace(activity.getFragmentContainerResourceId(), fragment, fragmentClass.getName())
                .commit();
    }
}
