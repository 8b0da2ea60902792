package com.ixnevel.c4uprofessionals.utility.autolooppager;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the pages of an AutoLoopPager. The pager creates a holder once, binds it to each page
 * it shows, and hands it back through onRecycleViewHolder before binding it to the next page.
 */
public abstract class RecycleAdapter<VH extends RecycleAdapter.ViewHolder> {

	protected abstract int getCount();

	protected abstract VH onCreateViewHolder(ViewGroup parent);

	protected abstract void onBindViewHolder(VH holder, int position);

	protected abstract void onRecycleViewHolder(VH holder);

	public static class ViewHolder {
		public final View itemView;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}
}
