/*
 * Rounded progress bar with a blue share on the left and red on the right, a percentage label at
 * each end, and a styled sentence below. The constructor inflates R.layout.shade and keeps its
 * text views. update sets the sentence first and then the bar. Both setters rely on those views
 * having been found, which does not happen in the layout editor.
 */
package com.obdera.chinaacc.caishui.report.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;

public class ShadeView extends RelativeLayout {
	private View shadeView;

	private TextView leftText;
	private TextView rightText;
	private TextView shapeView;
	private TextView descText;
	private Context context;

	public ShadeView(Context context) {
		this(context, null);
	}

	public ShadeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShadeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// The padding values are raw pixels, not dp.
		setPadding(15, 15, 15, 15);
		initView(context);
	}

	private void initView(Context context) {
		shadeView = View.inflate(context, R.layout.shade, null);
		// In edit mode the method returns before addView. The preview then shows an empty layout
		// and the text view fields stay null.
		if (!isInEditMode()) {
			leftText = (TextView) shadeView.findViewById(R.id.left);
			rightText = (TextView) shadeView.findViewById(R.id.right);

		} else {
			return;
		}
		if (!isInEditMode()) {
			leftText.setTextColor(Color.parseColor("#2F93D8"));
			rightText.setTextColor(Color.parseColor("#ED535B"));
			descText = (TextView) shadeView.findViewById(R.id.desc);
			shapeView = (TextView) shadeView.findViewById(R.id.shape);
			// The bar starts at progress 0, where both gradient stops sit at 0.
			shapeView.setBackgroundDrawable(createShape(0));
		} else {
			return;
		}
		addView(shadeView);
	}

	public View getShadeView() {
		return shadeView;
	}

	public void update(float rate, float description, String descStr) {
		setDescription(description, descStr);
		setRate(rate);
	}

	/**
	 * description is a fraction, so 0.85 becomes a defeat of 85. descText2 must not be null,
	 * because its length decides where the red span starts.
	 */
	public void setDescription(float description, String descText2) {
		int defeat = (int) (description * 100);

		String desc1 = "你击败了" + defeat + "%的同学" + "    ";
		String desc2 = desc1 + descText2;

		int desc2Length = desc2.length();
		int descText2Length = descText2.length();

		SpannableStringBuilder ssBuilder = new SpannableStringBuilder(desc2);

		// 第一段样式
		TextAppearanceSpan aSpan = new TextAppearanceSpan(context, android.R.style.TextAppearance_Large);
		// The span starts at 4 to skip the four-character prefix. It ends 7 before the end of
		// desc1, leaving out the three characters after % and the four spaces. For a defeat of 85,
		// desc1 has 14 characters and the span [4, 7) covers "85%".
		ssBuilder.setSpan(aSpan, 4, desc1.length() - 7, Spanned.SPAN_POINT_POINT);

		// 后面一段样式
		TextAppearanceSpan lastAppearanceSpan = new TextAppearanceSpan(context, android.R.style.TextAppearance_Medium);
		// The last descText2Length characters are exactly descText2, which is styled medium and
		// red.
		ssBuilder.setSpan(lastAppearanceSpan, desc2Length - descText2Length, desc2Length, Spanned.SPAN_POINT_POINT);
		ssBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ED535B")), desc2Length - descText2Length,
				desc2Length, Spanned.SPAN_POINT_POINT);

		ssBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#2F9FD8")), 4, (desc1.length() - 7),
				Spanned.SPAN_POINT_POINT);

		descText.setText(ssBuilder);
	}

	public void setRate(float rate) {
		// Only the upper end is clamped. A rate of 0.456 gives irate 45, so the labels read 45%
		// and 55%.
		if (rate >= 1)
			rate = 1;
		// A new drawable is made on each call, so the gradient is rebuilt with the new stops.
		ShapeDrawable sd = createShape(rate);

		shapeView.setBackgroundDrawable(sd);

		int irate = (int) (100 * rate);
		leftText.setText(irate + "%");
		rightText.setText((100 - irate) + "%");
	}

	/**
	 * This overload takes a ShapeDrawable. A call whose argument has that static type lands here
	 * and replaces the bar's background, not this layout's.
	 */
	public void setBackground(ShapeDrawable drawable) {
		shapeView.setBackgroundDrawable(drawable);
	}

	public ShapeDrawable createShape(float rate) {
		ShapeDrawable sd = new ShapeDrawable();
		// The padding is 7 on each side. The eight radii are x/y pairs for the four corners, all
		// 15, with no inner cut-out.
		sd.setPadding(7, 7, 7, 7);

		ProgressShaderFactory psf = new ProgressShaderFactory(this, rate);
		sd.setShaderFactory(psf);
		sd.setShape(new RoundRectShape(new float[] { 15, 15, 15, 15, 15, 15, 15, 15 }, null, null));
		return sd;
	}
}
