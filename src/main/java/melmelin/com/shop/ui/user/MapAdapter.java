/*
 * Turns lbssearch route results for walking, driving or transit into list rows, each with a
 * distance and duration label and a short description. The lists are checked in the order walking,
 * driving, transit, and the last non-null one wins in getCount, getItem and getView, so the count
 * and the rows come from the same list.
 */
package melmelin.com.shop.ui.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.TransitResultObject;
import com.tencent.lbssearch.object.result.WalkingResultObject;

import java.util.List;

import melmelin.com.shop.R;

public class MapAdapter extends BaseAdapter {
    private List<WalkingResultObject.Route> walkingRoutes;
    private List<DrivingResultObject.Route> drivingRoutes;
    private List<TransitResultObject.Route> transitRoutes;
    private Context context;

    /**
     * Caches a row's two text views so that a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView label;
        TextView desc;
    }

    /**
     * Values under 1000 are truncated to a whole number; larger ones are divided by 1000 and cut
     * to two decimals, e.g. 1234.5 becomes 123.45, then 123, then "1.23".
     */
    protected String formatDistance(float distance) {
        if (distance < 1000)
            return Integer.toString((int) distance) + "";
        else
            return Float.toString((int) (distance/10)/(float)100) + "";
    }

    /**
     * Values under 60 are truncated to a whole number; larger ones give the quotient by 60
     * followed by the remainder, e.g. 135 gives 2 and then 15.
     */
    protected String formatDuration(float duration) {
        if (duration < 60){
            return Integer.toString((int) duration) + "";
        }
        else{
            return Integer.toString((int) (duration/60)) + ""  + Integer.toString((int) (duration%60)) + "" ;
        }
    }

    @Override
    public int getCount() {
        // later route lists take precedence over earlier ones
        int count = 0;
        if(walkingRoutes != null)
            count = walkingRoutes.size();
        if(drivingRoutes != null)
            count = drivingRoutes.size();
        if(transitRoutes != null)
            count = transitRoutes.size();

        return count;
    }

    @Override
    public Object getItem(int position) {
        // Each non-null list overwrites the previous pick, so when several lists are set the
        // transit route is returned.
        Object item = null;
        if(walkingRoutes != null)
            item = walkingRoutes.get(position);
        if(drivingRoutes != null)
            item = drivingRoutes.get(position);
        if(transitRoutes != null)
            item = transitRoutes.get(position);
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder stored as the tag, while a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.suggestion_list_item, null);

            holder.label = (TextView)convertView.findViewById(R.id.label);
            holder.desc = (TextView)convertView.findViewById(R.id.desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String labelText = "";
        String descText = "";

        if(walkingRoutes != null) {
            WalkingResultObject.Route route = walkingRoutes.get(position);
            labelText = new String(formatDistance(route.distance) + "" + formatDuration(route.duration));
            // The description is the first step's instruction followed by an ellipsis marker, or
            // empty when there are no steps.
            if(route.steps != null && route.steps.size() > 0) {
                descText = new String(route.steps.get(0).instruction + "... ...");
            }else
                descText = new String("");
        }
        if(drivingRoutes != null) {
            DrivingResultObject.Route route = drivingRoutes.get(position);
            labelText = new String(formatDistance(route.distance) + "" + formatDuration(route.duration));
            if(route.steps != null && route.steps.size() > 0) {
                descText = new String(route.steps.get(0).instruction + "... ...");
            }else
                descText = new String("");
        }

        if(transitRoutes != null) {
            TransitResultObject.Route route = transitRoutes.get(position);
            labelText = new String(formatDistance(route.distance) + "，预计用时：" + formatDuration(route.duration));

            List<TransitResultObject.Segment> segments = route.steps;
            if(segments == null) {
                descText = new String("");
            } else {
                StringBuilder stringBuilder = new  StringBuilder();
                // Only transit segments add text, namely their line titles joined by "/". After
                // segment i, " -> " is added when i is neither first nor last and the next segment
                // is transit; e.g. walk, transit(A, B), walk, transit(C) gives "A/B -> C".
                for(int i = 0; i < segments.size(); i++) {
                    TransitResultObject.Segment seg = segments.get(i);
                    if(seg instanceof TransitResultObject.Transit) {
                        List<TransitResultObject.Line> lines = ((TransitResultObject.Transit)seg).lines;
                        // A transit segment with a null line list adds nothing; a non-null list
                        // must hold at least one line, since its first title is read directly.
                        if(lines == null)
                            continue;

                        stringBuilder.append(lines.get(0).title);
                        if (lines.size() > 1)
                        {
                            for (int lineIndex = 1; lineIndex < lines.size(); lineIndex++)
                                stringBuilder.append("/" + lines.get(lineIndex).title);
                        }
                    }
                    if((i != 0) && (i < segments.size() - 1)) {
                        TransitResultObject.Segment nestSeg = segments.get(i + 1);
                        if(nestSeg instanceof TransitResultObject.Transit) {
                            stringBuilder.append(" -> ");
                        }
                    }
                }
                descText = stringBuilder.toString();
            }
        }

        holder.label.setText(labelText);
        holder.desc.setText(descText);
        return convertView;
    }
}
