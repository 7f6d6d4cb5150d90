/*
 * Supplies TabLayoutMediator with each tab's text, taken from the titles array at the tab's
 * position.
 */
package listeners;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Titles each tab from the given array, by position.
 */
public final class TabTitleProvider implements TabLayoutMediator.TabConfigurationStrategy {

    public final String[] titles;

    public TabTitleProvider(String[] titlesArray) {
        this.titles = titlesArray;
    }

    @Override
    public final void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // The array needs an entry for every position the mediator configures; a shorter one
        // throws ArrayIndexOutOfBoundsException.
        tab.setText(titles[position]);
    }
}
