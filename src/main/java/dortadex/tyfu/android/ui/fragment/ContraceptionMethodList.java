/*
 * Fixed option list for the contraception-method picker; the chosen entry is shown as is and saved
 * by actionSave as contraceptiontype.
 */
package dortadex.tyfu.android.ui.fragment;

import java.util.ArrayList;

class ContraceptionMethodList extends ArrayList<String> {
    private static final long serialVersionUID = 1L;
    private final FamilyPlanFragment fragment;

    ContraceptionMethodList(FamilyPlanFragment fragment) {

        super();
        this.fragment = fragment;
        this.add("药具(避孕药、避孕套等)");
        this.add("放置宫内节育器");
        this.add("男扎");
        this.add("女扎");

    }
}
