// Stand-in for sunfusheng MarqueeView (not served): one line of the marquee, its text and a side note (e.g. a time).
package com.sunfusheng.marqueeview;

public class Titles {
    final String note;
    final String title;

    public Titles(String note, String title) {
        this.note = note;
        this.title = title;
    }
}
