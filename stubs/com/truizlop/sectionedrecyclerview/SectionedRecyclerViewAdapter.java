// Stand-in for sectionedrecyclerview (not served): sections of header, items and optional footer laid out
// on adapter positions; the positions are recounted whenever the data is reported changed.
package com.truizlop.sectionedrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder,
        F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;
    private static final int TYPE_ITEM = -3;

    private int[] sectionOf = new int[0];
    private int[] positionInSection = new int[0];
    private int[] typeOf = new int[0];

    public SectionedRecyclerViewAdapter() {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setupIndices();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                setupIndices();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                setupIndices();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                setupIndices();
            }
        });
    }

    private void setupIndices() {
        int count = 0;
        int sections = getSectionCount();
        for (int s = 0; s < sections; s++) {
            count += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        sectionOf = new int[count];
        positionInSection = new int[count];
        typeOf = new int[count];
        int p = 0;
        for (int s = 0; s < sections; s++) {
            sectionOf[p] = s;
            typeOf[p++] = TYPE_HEADER;
            for (int i = 0, n = getItemCountForSection(s); i < n; i++) {
                sectionOf[p] = s;
                positionInSection[p] = i;
                typeOf[p++] = TYPE_ITEM;
            }
            if (hasFooterInSection(s)) {
                sectionOf[p] = s;
                typeOf[p++] = TYPE_FOOTER;
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        setupIndices();
    }

    @Override
    public int getItemCount() {
        return typeOf.length;
    }

    /**
     * View types are fixed here at -1 for headers, -2 for footers and -3 for items; the library's
     * adapter instead asks overridable getSectionHeaderViewType, getSectionFooterViewType and
     * getSectionItemViewType, which this stub does not have.
     */
    @Override
    public int getItemViewType(int position) {
        return typeOf[position];
    }

    public boolean isSectionHeaderPosition(int position) {
        return typeOf[position] == TYPE_HEADER;
    }

    public boolean isSectionFooterPosition(int position) {
        return typeOf[position] == TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int section = sectionOf[position];
        if (typeOf[position] == TYPE_HEADER) {
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (typeOf[position] == TYPE_FOOTER) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            onBindItemViewHolder((VH) holder, section, positionInSection[position]);
        }
    }

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);
}
