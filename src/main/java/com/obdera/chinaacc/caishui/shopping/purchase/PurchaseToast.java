/*
 * Shows toast messages that always use the course_labelzy icon. The text is chosen by warning
 * type, passed as a string, or given as a string resource id. Each call builds a new
 * ImageMessageToast and shows it with show2.
 */
package com.obdera.chinaacc.caishui.shopping.purchase;

import android.content.Context;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.view.ImageMessageToast;

public class PurchaseToast {
    /**
     * In showWarning, each constant maps to exactly one string resource.
     */
    public enum WarnType {
        NET_WARN, UNLOAD_WARN, NO_SELECT_COURSE, DELETE_COURSE_FAIL
    }

    /**
     * A null warnType makes the switch throw NullPointerException.
     */
    public static void showWarning(Context context, WarnType warnType) {
        switch (warnType) {
            case NET_WARN:// 网络警告
                new ImageMessageToast(context).setIconRes(R.drawable.course_labelzy)
                        .setTextRes(R.string.global_no_internet).show2();
                break;
            case UNLOAD_WARN:// 未登录警告
                new ImageMessageToast(context).setIconRes(R.drawable.course_labelzy)
                        .setTextRes(R.string.global_please_login).show2();
                break;
            case NO_SELECT_COURSE:// 选择课程
                new ImageMessageToast(context).setIconRes(R.drawable.course_labelzy)
                        .setTextRes(R.string.buy_no_course).show2();
                break;
            case DELETE_COURSE_FAIL:// 删除已选
                new ImageMessageToast(context).setIconRes(R.drawable.course_labelzy)
                        .setTextRes(R.string.buy_delete_course_fault).show2();
                break;
		// None of the four constants reaches this branch.
		default:
			break;
        }
    }
    
    public static void showMessage(Context context, String msg){
        new ImageMessageToast(context).setIconRes(R.drawable.course_labelzy)
        .setText(msg).show2();
    }
    
    public static void showMessageResId(Context context, int msgResId){
        new ImageMessageToast(context).setIconRes(R.drawable.course_labelzy)
        .setTextRes(msgResId).show2();
    }
}
