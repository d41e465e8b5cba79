package com.obdera.chinaacc.caishui.exam.ui;

/**
 * Adds hooks for the flow's scroll offsets and for flow changes to the page-selection callback.
 */
public abstract interface ExamViewFlowListener extends ViewFlow.OnPageSelectedListener
{
  public abstract void onFlowScrolled(int left, int top, int oldLeft, int oldTop);

  public abstract void onFlowChanged(ViewFlow flow);
}
