/*
 * Advances the owner's pager one page every 3000 ms, wrapping from the last item back to the
 * first, and reschedules itself on the owner's handler.
 */
package com.obdera.chinaacc.caishui.course.view;

/**
 * 自动轮播
 */
class AutoScrollTask implements Runnable {

	final TopInformationView owner;

	AutoScrollTask(TopInformationView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			owner.currentIndex = (owner.viewPager.getCurrentItem() + 1) % owner.items.size();
			owner.viewPager.setCurrentItem(owner.currentIndex, true);
			owner.handler.postDelayed(this, 3000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
