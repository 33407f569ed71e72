// Stand-in for AMap search's com.amap.api.services.poisearch.PoiSearchV2. The served AMap search SDK asks
// AMap's web service, which can't be had here, so the stand-in searches a small POI data file shipped with it
// (pois.csv beside this class, on the classpath): POIs whose name or address holds the query's keyword, and,
// with a search bound, only those within its radius of its centre, nearest first. At most one page (20).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Location;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearchV2 {
    private static final int PAGE_SIZE = 20;
    private static List<PoiItemV2> sPois;
    private Query mQuery;
    private SearchBound mBound;

    public PoiSearchV2(Context context, Query query) {
        mQuery = query;
    }

    public Query getQuery() {
        return mQuery;
    }

    public void setQuery(Query query) {
        mQuery = query;
    }

    public SearchBound getBound() {
        return mBound;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    /** Searches synchronously, as the real one does. */
    public PoiResultV2 searchPOI() throws IOException {
        String keyword = mQuery == null ? "" : mQuery.getQueryString().trim();
        ArrayList<PoiItemV2> found = new ArrayList<>();
        for (PoiItemV2 poi : pois()) {
            boolean matches = keyword.isEmpty() || poi.getTitle().contains(keyword) || poi.getSnippet().contains(keyword);
            if (matches && (mBound == null || distance(mBound.getCenter(), poi.getLatLonPoint()) <= mBound.getRange())) {
                found.add(poi);
            }
        }
        if (mBound != null) {
            final LatLonPoint center = mBound.getCenter();
            Collections.sort(found, new Comparator<PoiItemV2>() {
                @Override
                public int compare(PoiItemV2 a, PoiItemV2 b) {
                    return Float.compare(distance(center, a.getLatLonPoint()), distance(center, b.getLatLonPoint()));
                }
            });
        }
        return new PoiResultV2(new ArrayList<>(found.subList(0, Math.min(PAGE_SIZE, found.size()))));
    }

    private static float distance(LatLonPoint a, LatLonPoint b) {
        float[] result = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), result);
        return result[0];
    }

    /** pois.csv: latitude,longitude,title,city,district,address per line. */
    private static synchronized List<PoiItemV2> pois() throws IOException {
        if (sPois == null) {
            List<PoiItemV2> pois = new ArrayList<>();
            try (InputStream in = PoiSearchV2.class.getResourceAsStream("pois.csv");
                 BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] f = line.split(",", 6);
                    if (f.length == 6) {
                        pois.add(new PoiItemV2(new LatLonPoint(Double.parseDouble(f[0]), Double.parseDouble(f[1])), f[2], f[3], f[4], f[5]));
                    }
                }
            }
            sPois = pois;
        }
        return sPois;
    }

    public static class Query {
        private final String mQueryString;

        /** @param category AMap type codes; the data file has no types, so they don't narrow the search */
        public Query(String query, String category) {
            mQueryString = query;
        }

        public String getQueryString() {
            return mQueryString;
        }
    }

    public static class SearchBound {
        private final LatLonPoint mCenter;
        private final int mRange;

        /** @param range the radius in metres */
        public SearchBound(LatLonPoint center, int range) {
            mCenter = center;
            mRange = range;
        }

        public LatLonPoint getCenter() {
            return mCenter;
        }

        public int getRange() {
            return mRange;
        }
    }
}
