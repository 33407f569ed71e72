package com.kelin.banner;

import android.view.View;
import android.view.ViewGroup;

/**
 * One page of a {@link com.kelin.banner.view.BannerView}.
 * (Java, so that Kotlin callers can both override {@code getValue()} and read {@code value}.)
 */
public interface BannerEntry<T> {

    /**
     * Creates the view of this page.
     */
    View onCreateView(ViewGroup parent);

    /**
     * The image this page shows.
     */
    String getImageUrl();

    /**
     * The data this page stands for, handed to the click listener.
     */
    T getValue();
}
