package com.obdera.chinaacc.caishui.exam.database;

import com.obdera.chinaacc.caishui.exam.entity.ExamPaper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * 试卷时间比较
 */
class PaperTimeComparator implements Comparator {
	final PaperDao dao;

	PaperTimeComparator(PaperDao dao) {
		this.dao = dao;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return comparePaperTime((ExamPaper) lhs, (ExamPaper) rhs);
	}

	/**
	 * 根据时间比较大小，time1-time2>=0时，大数在前面
	 * 
	 * @param paper1
	 *            试卷
	 * @param paper2
	 *            试卷
	 * @return 结果
	 */
	public int comparePaperTime(ExamPaper paper1, ExamPaper paper2) {
		// Newer first. Later times give -1, equal times give 0; unparseable text gives 1.
		// createTime must be "yyyy-MM-dd HH:mm:ss".
		int result = 1;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d1 = format.parse(paper1.getCreateTime());
			Date d2 = format.parse(paper2.getCreateTime());
			if (d1.getTime() > d2.getTime()) {
				result = -1;
			} else if (d1.getTime() == d2.getTime()) {
				result = 0;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
}
