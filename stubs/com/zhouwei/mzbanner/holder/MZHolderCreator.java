// Stand-in for MZBannerView's MZHolderCreator: gives the view holder for a banner page.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
