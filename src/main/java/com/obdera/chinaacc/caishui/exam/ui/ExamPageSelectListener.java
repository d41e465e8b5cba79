/*
 * Reacts when the question pager lands on a new page by syncing ExamActivity's shared state with
 * that page. It records the new index and the question id taken from questionIds, and sets the
 * favorite button's icon and text from the favorite store. It copies the section name and saves
 * the typed short answer, both read from the pager's selected view. It then hides the soft
 * keyboard and calls updateCount. All work happens through fields and methods of the activity, so
 * questionIds must already be loaded before any page is selected.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;

class ExamPageSelectListener
  implements ViewFlow.OnPageSelectedListener
{
  final ExamActivity activity;

  ExamPageSelectListener(ExamActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onPageSelected(View view, int position)
  {
    this.activity.currentIndex = position;
    // The position indexes questionIds directly, so the pager's pages and this list must stay in
    // the same order.
    this.activity.currentQuestionId = ((String) this.activity.questionIds.get(position));
    this.activity.answerShownIndex = -1;
    // The favorite check uses the question id set just above together with the current token, so
    // the button always matches the new page.
    if (!this.activity.favoriteStore.isFavorite(this.activity.currentQuestionId, PageExtra.getToken()))
    {
      this.activity.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(R.drawable.exam_icon_not_favorite), null, null, null);
      this.activity.favoriteButton.setText(R.string.exam_do_favorite);
    }
    else
    {
      this.activity.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(R.drawable.exam_icon_has_favorite), null, null, null);
      this.activity.favoriteButton.setText(R.string.exam_cancel_favorite);
    }
    // The section name is read from a TextView inside the selected page and copied into the
    // activity's header.
    TextView partNameTextView = (TextView)this.activity.questionFlow.getSelectedView().findViewById(R.id.paperPartNameTextView);
    this.activity.partNameView.setText(partNameTextView.getText());
    // The answer text comes from the selected page's input field and is handed to saveShortAnswer,
    // which reads currentQuestionId as already updated above.
    EditText inputAnswer = (EditText) this.activity.questionFlow.getSelectedView().findViewById(R.id.inputAnswerEditText);
    String answer = inputAnswer.getText().toString();
    this.activity.saveShortAnswer(answer);
    // hide the soft keyboard when switching to another question
    try
    {
        // With no focused view there is no window token to hide the keyboard from, so the call is
        // skipped.
        if (this.activity.getCurrentFocus() != null)
        {
            InputMethodManager inputManager = (InputMethodManager)this.activity.getSystemService("input_method");
            // The flag value 2 is InputMethodManager.HIDE_NOT_ALWAYS.
            inputManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 2);
        }
    }
    catch (Exception e)
    {
        // A failure here is only logged, so updateCount below still runs.
        e.printStackTrace();
    }
    this.activity.updateCount();
  }
}
