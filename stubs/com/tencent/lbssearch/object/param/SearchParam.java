// Stand-in for Tencent place-search parameters (kept nowhere: no search service answers them here).
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class SearchParam {
    public static class Nearby {
        public Nearby point(Location point) {
            return this;
        }

        public Nearby r(int radius) {
            return this;
        }
    }

    public SearchParam keyword(String keyword) {
        return this;
    }

    public SearchParam boundary(Nearby boundary) {
        return this;
    }

    public SearchParam page_size(int pageSize) {
        return this;
    }
}
