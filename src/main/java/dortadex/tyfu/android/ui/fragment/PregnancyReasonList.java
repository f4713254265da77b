/*
 * Option list for the weibiyun reason picker; the chosen entry is shown in weibiyunView and saved
 * as uncontraception.
 */
package dortadex.tyfu.android.ui.fragment;

import java.util.ArrayList;

class PregnancyReasonList extends ArrayList<String> {
    private static final long serialVersionUID = 1L;
    private final FamilyPlanFragment fragment;

    PregnancyReasonList(FamilyPlanFragment fragment) {

        super();
        this.fragment = fragment;
        this.add("缺乏相关知识");
        this.add("未采取相应避孕措施");

    }
}
