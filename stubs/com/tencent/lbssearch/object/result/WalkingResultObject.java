// Stand-in for a Tencent walking route result (only MapAdapter names it).
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

import java.util.List;

public class WalkingResultObject extends BaseObject {
    public static class Route {
        public float distance;
        public float duration;
        public List<Step> steps;
    }

    public static class Step {
        public String instruction;
    }
}
