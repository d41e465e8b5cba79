/*
 * Pull-to-refresh callback for the paper list. Refreshing requests papers again for the
 * controller's current center, while load-more does nothing.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import com.obdera.lib.widget.XListView;

class PaperRefreshListener
  implements XListView.RefreshListener
{
  final PaperController controller;

  PaperRefreshListener(PaperController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onLoadMore()
  {
  }

  @Override
  public void onRefresh()
  {
    this.controller.requestPapers(this.controller.centerKey.getCenterId());
  }
}
