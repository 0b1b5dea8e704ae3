// Stand-in for a Tencent transit route result (only MapAdapter names it).
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

import java.util.List;

public class TransitResultObject extends BaseObject {
    public static class Route {
        public float distance;
        public float duration;
        public List<Segment> steps;
    }

    public static class Segment {
    }

    public static class Transit extends Segment {
        public List<Line> lines;
    }

    public static class Line {
        public String title;
    }
}
